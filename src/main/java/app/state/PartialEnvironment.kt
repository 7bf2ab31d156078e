/*
 * Carries optional session, view, segment and lookalike-model inputs; each defaults to null so
 * callers can supply any subset.
 */
package app.state

data class PartialEnvironment(
    val sessionId: String? = null,
    val viewId: String? = null,
    val segments: Map<String, Map<String, Boolean>>? = null,
    val lookalikeModels: Map<String, Map<String, Map<String, Double>>>? = null
)
