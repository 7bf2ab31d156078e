/*
 * Maps Option values to JSON, writing Some with the inner adapter and None as JSON null. Reading
 * wraps the inner result with fromNullable, so a decoded null becomes None.
 */
package rennenix

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import java.io.EOFException
import java.io.IOException

class OptionJsonAdapter<T>(
    private val adapter: JsonAdapter<T>
) : JsonAdapter<Option<T>>() {
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Option<T>? {
        return try {
            Option.fromNullable(adapter.fromJson(reader))
        } catch (e: EOFException) {
            None
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Option<T>?) {
        // A null Option and None produce the same JSON null.
        if (value == null) {
            writer.nullValue()
        } else {
            when (value) {
                is None -> writer.nullValue()
                is Some -> adapter.toJson(writer, value.value)
            }
        }
    }
}
