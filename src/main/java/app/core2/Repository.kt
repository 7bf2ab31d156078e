package app.core2

/**
 * One stored value: [get] reads it (null when absent), [asString] its stored text, [set] replaces
 * it (null removes it).
 */
interface Repository<T> {
    fun set(value: T?)

    fun asString(): String?

    fun get(): T?
}
