package serialization

/**
 * Turns one model into the text form that is written out.
 */
interface EventSerializer<T> {
    fun serialize(model: T): String
}
