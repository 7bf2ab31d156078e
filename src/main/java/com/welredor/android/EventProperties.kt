package com.welredor.android

/**
 * The properties of a tracked event: string keys with values that may be numbers, strings,
 * booleans, dates, lists, nested properties or one of the enrichment markers below, which the SDK
 * replaces by the looked-up geo/ISP or Watson value before the event is stored.
 */
class EventProperties private constructor(private val properties: Map<String, Any>) : Map<String, Any> by properties {

    fun toBuilder(): Builder = Builder(properties)

    override fun equals(other: Any?): Boolean = other is EventProperties && other.properties == properties

    override fun hashCode(): Int = properties.hashCode()

    override fun toString(): String = properties.toString()

    class Builder(properties: Map<String, Any> = emptyMap()) {
        private val properties = LinkedHashMap(properties)

        /**
         * A null value leaves the key out.
         */
        fun with(key: String, value: Any?): Builder = apply {
            if (value != null) properties[key] = value else properties.remove(key)
        }

        fun build(): EventProperties = EventProperties(LinkedHashMap(properties))
    }

    /**
     * A value standing for information the SDK looks up when the event is tracked.
     */
    private class Enrichment(private val name: String) {
        override fun toString(): String = name
    }

    companion object {
        /**
         * Pairs with a null value are left out.
         */
        @JvmStatic
        fun of(vararg properties: Pair<String, Any?>): EventProperties =
            properties.fold(Builder()) { builder, (key, value) -> builder.with(key, value) }.build()

        @JvmField val WATSON_CATEGORIES: Any = Enrichment("watson_categories")
        @JvmField val WATSON_EMOTION: Any = Enrichment("watson_emotion")
        @JvmField val WATSON_SENTIMENT: Any = Enrichment("watson_sentiment")
        @JvmField val WATSON_ENTITIES: Any = Enrichment("watson_entities")
        @JvmField val WATSON_ENTITY_TEXTS: Any = Enrichment("watson_entity_texts")
        @JvmField val WATSON_KEYWORDS: Any = Enrichment("watson_keywords")
        @JvmField val WATSON_TOPICS: Any = Enrichment("watson_topics")
        @JvmField val WATSON_TOPIC_LABELS: Any = Enrichment("watson_topic_labels")
        @JvmField val GEO_CITY: Any = Enrichment("geo_city")
        @JvmField val GEO_COUNTRY: Any = Enrichment("geo_country")
        @JvmField val GEO_ISP: Any = Enrichment("geo_isp")
    }
}
