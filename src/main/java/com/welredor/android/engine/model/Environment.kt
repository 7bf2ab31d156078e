package com.welredor.android.engine.model

/**
 * What the engine script knows of the user's surroundings: the session and view, the segments of
 * each data provider ("1p" for the first party) and the lookalike models' weights. A null part is
 * left as it is by an update.
 */
data class Environment(
    val sessionId: String? = null,
    val viewId: String? = null,
    val segments: Map<String, Map<String, Boolean>>? = null,
    val lookalikeModels: Map<String, Map<String, Any>>? = null
)
