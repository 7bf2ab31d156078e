package rennenix

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import u8.None
import u8.Option
import u8.OptionFactory
import u8.Some
import java.io.EOFException
import java.io.IOException

class OptionJsonAdapter<T>(
    private val adapter: JsonAdapter<T>
) : JsonAdapter<Option<T>>() {
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Option<T>? {
        return try {
            // Input that ends before a value (EOFException) gives none instead of an error.
            OptionFactory.fromNullable(adapter.fromJson(reader))
        } catch (e: EOFException) {
            Option.none()
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Option<T>?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // None and a null Option both write JSON null.
            when (value) {
                is None -> writer.nullValue()
                is Some -> adapter.toJson(writer, value.value)
            }
        }
    }
}
