package storage

/**
 * Holds one cached value: get returns null when nothing usable is held.
 */
interface Cache<T> {
    fun get(): T?

    fun set(value: T)
}
