package app.ads

import java.util.UUID

class SessionIdHolder {
    companion object SessionIdCompanion {
        private var sessionId: String? = null

        fun getOrCreateSessionId(): String? {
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
         * This also overwrites the cached id, so a direct call changes what getOrCreateSessionId
         * returns afterwards.
         */
        fun createSessionId(): String {
            return UUID.randomUUID().toString().apply {
                sessionId = this
            }
        }
    }
}
