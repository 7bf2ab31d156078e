package runtime

import logging.InternalLogger

/** The logger of code that is not handed one. */
val internalLogger: InternalLogger = InternalLogger.UNBOUND
