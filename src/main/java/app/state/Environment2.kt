/*
 * Builds an Environment2 through a factory that wraps a caller-supplied clock function; the
 * private implementation starts with empty session, list and numeric maps and an error handler
 * that ignores its three string arguments.
 */
package app.state

interface Environment2 {

    companion object {
        fun create(currentTimeFunction: () -> Long): Environment2 {
            return EnvironmentImpl(currentTimeFunction)
        }

        private class EnvironmentImpl(private val currentTimeFunction: () -> Long) : Environment2 {
            private var sessionValues = emptyMap<String, Map<String, Boolean>>()
            private var listValues = emptyMap<String, List<String>>()
            private var numericValues = emptyMap<String, Map<String, Map<String, Double>>>()
            private var errorHandler: (String, String, String) -> Unit = { _, _, _ -> }
        }
    }
}
