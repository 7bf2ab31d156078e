/*
 * Serves a cached value, or else produces one and caches it on success.
 */
package cache

import io.reactivex.Single
import storage.Cache

/**
 * defer reads the cache at each subscription, not when this is called.
 */
fun <T> getOrProduce(cache: Cache<T>, singleProducer: () -> Single<T>): Single<T> =
    Single.defer { fetchOrProduce(cache, singleProducer) }

private fun <T> fetchOrProduce(cache: Cache<T>, singleProducer: () -> Single<T>): Single<T> =
    cache.get()?.let { Single.just(it) } ?: singleProducer().doOnSuccess { cache.set(it) }
