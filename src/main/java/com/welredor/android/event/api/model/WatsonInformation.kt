/*
 * Holds a page's content analysis as parsed from the response; every field, nested ones included,
 * is nullable, so a partial answer still parses.
 */
package com.welredor.android.event.api.model

/**
 * What the content analysis of a page url found.
 */
data class WatsonInformation(
    val categories: List<Label>?,
    val emotion: Emotion?,
    val entities: List<Entity>?,
    val keywords: List<Entity>?,
    val sentiment: Label?,
    val topics: List<Label>?
) {
    data class Label(val label: String?, val score: Double?)

    data class Entity(val relevance: Double?, val text: String?)

    /**
     * The emotion scores sit under document, as a map of names to scores.
     */
    data class Emotion(val document: Document?) {
        data class Document(val emotion: Map<String, Double>?)
    }
}
