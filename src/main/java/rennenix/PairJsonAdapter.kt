/*
 * Encodes a Kotlin Pair as a two-element JSON array and decodes it back. The first and second
 * values are handled by their own adapters.
 */
package rennenix

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.io.IOException

class PairJsonAdapter<L, R>(
    private val firstAdapter: JsonAdapter<L>,
    private val secondAdapter: JsonAdapter<R>
) : JsonAdapter<Pair<L, R>>() {

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Pair<L,R> {
        // Input must be an array of exactly two non-null elements. For example, [1, "a"] gives
        // Pair(1, "a"). A null element throws IllegalArgumentException, and [1, "a", true] throws
        // before endArray.
        reader.beginArray()
        val first: L = firstAdapter.fromJson(reader) ?: throw IllegalArgumentException("first is null")
        val second: R = secondAdapter.fromJson(reader) ?: throw IllegalArgumentException("second is null")

        if (reader.hasNext()) {
            throw IllegalArgumentException("Json Pair contains more than 2 elements")
        }

        reader.endArray()

        return Pair(first, second)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Pair<L, R>?) {
        // A null Pair is written as JSON null rather than as an array.
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginArray()

        firstAdapter.toJson(writer, value.first)
        secondAdapter.toJson(writer, value.second)

        writer.endArray()
    }
}
