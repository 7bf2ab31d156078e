package persistence

/**
 * Persists one element.
 */
interface DataWriter<T> {
    fun write(element: T)
}
