/*
 * Wraps an InternalLogger as a ReportSink; its body holds only an empty companion object.
 */
package logging2

import logging.InternalLogger
import tracing.ReportSink

internal class LoggerReportSink(private val logger: InternalLogger) :
    ReportSink {

    companion object
}
