package app.core2

import io.reactivex.Observable

/**
 * Passes on each new user id, after telling onChange the id and how many users came before it (0
 * for the first).
 */
fun Observable<String>.withUserChanges(onChange: (String, Int) -> Unit): Observable<String> =
    distinctUntilChanged()
        .zipWith(generateSequence(0) { it + 1 }.asIterable()) { userId, index -> userId to index }
        .doOnNext { (userId, index) -> onChange(userId, index) }
        .map { it.first }

/**
 * Pairs every item with the one before it (null for the first).
 */
fun <T : Any> Observable<T>.toPairs(): Observable<Pair<T, T?>> =
    scan(Pair<T?, T?>(null, null)) { (current, _), item -> Pair(item, current) }
        .skip(1)
        .map { (current, previous) -> Pair(current!!, previous) }
