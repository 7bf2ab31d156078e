package app.core2

/**
 * Values of one type stored under string keys: [get] gives the value, [getRaw] its stored text.
 */
interface ConfigRepository<T> {
    fun store(key: String, value: T?)

    fun get(key: String): T?

    fun getRaw(key: String): String?
}
