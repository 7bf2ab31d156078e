package com.welredor.android.common.room

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * The result of query now and again after every change to the given tables, read on the io
 * scheduler; the tables' observer is removed when the subscription ends.
 */
internal fun <T : Any> RoomDatabase.observe(vararg tables: String, query: () -> T): Flowable<T> =
    Flowable.create<Unit>({ emitter ->
        val observer = object : InvalidationTracker.Observer(tables) {
            override fun onInvalidated(tables: Set<String>) = emitter.onNext(Unit)
        }
        invalidationTracker.addObserver(observer)
        emitter.setCancellable { invalidationTracker.removeObserver(observer) }
        emitter.onNext(Unit)
    }, BackpressureStrategy.LATEST)
        .observeOn(Schedulers.io())
        .map { query() }
