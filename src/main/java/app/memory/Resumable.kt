package app.memory

/**
 * Something that can be resumed after it was closed.
 */
interface Resumable {
    fun resume()

    fun close()
}
