package app.ads

import java.util.UUID

class SessionIdHolder {
    companion object {
        private var sessionId: String? = null

        fun getSessionId(): String? {
            if (null == sessionId) {
                synchronized(SessionIdHolder::class.java) {
                    // Checked again under the lock so that racing first callers share one id.
                    if (null == sessionId) {
                        sessionId = createSessionId()
                    }
                }
            }
            return sessionId
        }

        /**
         * This also overwrites the cached id, so a direct call changes what getSessionId
         * returns afterwards.
         */
        fun createSessionId(): String {
            return UUID.randomUUID().toString().apply {
                sessionId = this
            }
        }
    }
}
