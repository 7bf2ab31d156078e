package com.welredor.android.engine.model

/**
 * The lookalike models of the workspace.
 */
data class LookalikeData(val models: List<LookalikeModel>)
