/*
 * Resolves placeholder values in event properties to geo/ISP and Watson data, recursing into
 * nested property maps and lists, and always adds the client info under "client". Each enrich call
 * builds its own lazily started, cached source per provider, so every placeholder in one event,
 * nested ones included, shares a single fetch. Each source first reads the configured timeout,
 * then fetches under that limit, and any error or timeout leaves the source empty, which drops the
 * keys that depended on it.
 */
package app.engine

import com.welredor.android.EventProperties
import com.welredor.android.config.api.model.SdkConfiguration
import com.welredor.android.event.api.model.ClientInfo
import com.welredor.android.event.api.model.GeoIspInformation
import com.welredor.android.event.api.model.WatsonInformation
import arrow.core.None
import arrow.core.Some
import arrow.core.toOption
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import logging.Logger
import network.NetworkErrorHandler
import io.reactivex.schedulers.Schedulers
import sdkconfig.ConfigProvider
import java.util.concurrent.TimeUnit

internal class GeoWatsonEventEnricher(
    private val geoInformationProvider: GeoIspInformationProvider,
    private val watsonInformationProvider: WatsonInformationProvider,
    private val configProvider: ConfigProvider,
    private val networkErrorHandler: NetworkErrorHandler,
    private val logger: Logger
) : EventEnricher {
    /**
     * Null properties skip enrichment and yield a map holding only "client"; all work is
     * subscribed on the io scheduler.
     */
    override fun enrich(properties: EventProperties?, context: ClientInfo): Single<MutableMap<String, Any>> =
        (properties?.let {
            // Nothing is fetched here: the deferred source starts only when a geo placeholder
            // subscribes to it, and cache() lets later placeholders reuse that result.
            val geoInformation: Maybe<GeoIspInformation> = cachedSource(
                "GeoIsp",
                { geoInformationProvider.getGeoIspInformation() },
                { it.geoIspTimeoutSeconds }
            )

            // With no context.url value there is nothing to look up, so every Watson-derived key
            // is dropped.
            val watsonInformation: Maybe<WatsonInformation> = if (context.url == null) {
                Maybe.empty()
            } else {
                cachedSource(
                    "Watson",
                    { watsonInformationProvider.fetchWatsonInformation(context.url) },
                    { it.watsonTimeoutSeconds }
                )
            }

            // An event without any placeholder never subscribes to either source, so no lookup is
            // made.
            enrichProperties(
                it,
                geoInformation,
                watsonInformation
            )
        } ?: Single.just(mutableMapOf<String, Any>()))
            .subscribeOn(Schedulers.io())
            .map {
                // Added after enrichment, so it replaces any property whose key is "client".
                it["client"] = context // Include the client information
                it
            }

    /**
     * Returns a new map with the same keys, except placeholder keys whose value could not be
     * resolved, which are left out; e.g. {"c": GEO_CITY, "n": 3} becomes {"c": <city>, "n": 3}, or
     * just {"n": 3} when the geo source is empty.
     */
    private fun enrichProperties(
        properties: EventProperties,
        geoInformation: Maybe<GeoIspInformation>,
        watsonInformation: Maybe<WatsonInformation>
    ): Single<MutableMap<String, Any>> =
        Observable.fromIterable(properties.toMutableMap().entries)
            .flatMapMaybe { (key, value) ->
                when (value) {
                    // Each geo placeholder pulls one field from the shared geo result.
                    EventProperties.GEO_ISP -> mapValue(key, geoInformation) { it.isp }
                    EventProperties.GEO_CITY -> mapValue(key, geoInformation) { it.city }
                    EventProperties.GEO_COUNTRY -> mapValue(key, geoInformation) { it.country }

                    EventProperties.WATSON_CATEGORIES -> mapValue(key, watsonInformation) { it.categories }
                    EventProperties.WATSON_ENTITIES -> mapValue(key, watsonInformation) { it.entities }
                    EventProperties.WATSON_KEYWORDS -> mapValue(key, watsonInformation) { it.keywords }
                    EventProperties.WATSON_TOPICS -> mapValue(key, watsonInformation) { it.topics }
                    // A null at any step of this chain drops the key.
                    EventProperties.WATSON_EMOTION -> mapValue(key, watsonInformation) { it.emotion?.document?.emotion }
                    EventProperties.WATSON_SENTIMENT -> mapValue(key, watsonInformation) { it.sentiment?.label }
                    // Labels that are null are skipped; an empty list is still emitted because
                    // only a null result drops the key.
                    EventProperties.WATSON_TOPIC_LABELS -> mapValue(key, watsonInformation) {
                        it.topics?.mapNotNull { lc -> lc.label }
                    }
                    EventProperties.WATSON_ENTITY_TEXTS -> mapValue(key, watsonInformation) {
                        it.entities?.mapNotNull { tr -> tr.text }
                    }
                    else -> when (value) {
                        is EventProperties -> enrichProperties(
                            value,
                            geoInformation,
                            watsonInformation
                        ).map { key to it }.toMaybe()
                        is List<*> ->
                            Observable.fromIterable(value).flatMapSingle {
                                // Elements that are EventProperties are enriched recursively into
                                // maps; other elements are kept as they are.
                                when (it) {
                                    is EventProperties ->
                                        enrichProperties(it, geoInformation, watsonInformation)
                                    else -> Single.just<Any>(it!!)
                                }
                            }.toList().map { key to it }.toMaybe()
                        else -> Maybe.just(key to value)
                    }
                }
            }.collectInto(mutableMapOf<String, Any>()) { map, pair ->
                map[pair.first] = pair.second
            }

    // Emits the extracted value under the key, or nothing when the extracted value is null
    private fun <T> mapValue(
        key: String,
        source: Maybe<T>,
        extractor: (T) -> Any?
    ): Maybe<Pair<String, Any>> =
        source
            .flatMap {
                // toOption maps a null extraction to None, which completes empty so the key is
                // omitted.
                when (val option = extractor(it).toOption()) {
                    is None -> Maybe.empty()
                    is Some -> Maybe.just(key to option.value)
                }
            }

    // A negative configured timeout disables the source; errors complete empty and the result is cached
    private fun <T> cachedSource(
        name: String,
        source: () -> Single<T>,
        timeout: (SdkConfiguration) -> Int
    ): Maybe<T> = Maybe.defer {
        // Only the first configuration emission is used; if configuration completes without one,
        // firstOrError fails and the outer onErrorComplete turns that into an empty source.
        configProvider.configuration
            .firstOrError()
            .map(timeout)
            .flatMapMaybe { timeoutSeconds ->
                when {
                    // A zero timeout still starts the source, but under a zero-second limit.
                    timeoutSeconds < 0 -> Maybe.empty()
                    else -> Single.defer { source() }
                        .compose(
                            networkErrorHandler.singleErrorHandler(
                                errorMessageFunc = { "Unable to enrich from source $name" }
                            )
                        )
                        .timeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
                        .toMaybe()
                }
            }
    }.onErrorComplete().cache()
}
