package com.welredor.android.engine.model

/**
 * A lookalike model: the weight of each segment.
 */
data class LookalikeModel(
    val id: String,
    val weights: Map<String, Double>
)
