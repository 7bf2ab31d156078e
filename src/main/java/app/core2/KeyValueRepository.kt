package app.core2

/**
 * Strings stored under string keys.
 */
interface KeyValueRepository {
    fun get(key: String): String?

    fun put(key: String, item: String?)

    fun clear()
}
