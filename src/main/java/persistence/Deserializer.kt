package persistence

/**
 * Reads a model back from its stored text; null when the text cannot be read.
 */
interface Deserializer<T : Any> {
    fun deserialize(model: String): T?
}
