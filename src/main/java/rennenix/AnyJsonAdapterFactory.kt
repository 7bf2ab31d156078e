/*
 * Gives Moshi an adapter for values declared as Any that reads through the next Any adapter in the
 * chain. It changes only writing, where whole-number doubles become integers.
 */
package rennenix

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Type

internal object AnyJsonAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type?, annotations: Set<Annotation>?, moshi: Moshi): JsonAdapter<*>? {
        // Only the exact Any class matches; every other type returns null so Moshi asks the next
        // factory.
        return if(type == Any::class.java)
            // nextAdapter skips this factory, so the wrapped adapter is the one Moshi would
            // otherwise use, and this adapter never wraps itself.
            AnyJsonAdapter(moshi.nextAdapter(this, Any::class.java, annotations ?: emptySet()))
        else null
    }

    private class AnyJsonAdapter(private val adapter: JsonAdapter<Any>) : JsonAdapter<Any>() {

        @Throws(IOException::class)
        override fun fromJson(reader: JsonReader): Any? {
            return adapter.fromJson(reader)
        }

        @Throws(IOException::class)
        override fun toJson(writer: JsonWriter, value: Any?) {
            // Whole-number doubles are written as longs
            if(value is Double) {
                // For example, 3.0 is written as 3 and 2.5 stays 2.5. Whole doubles outside the
                // Long range are written as doubles.
                if (value % 1 == 0.0 && value >= Long.MIN_VALUE.toDouble() && value < Long.MAX_VALUE.toDouble()) writer.value(value.toLong())
                else writer.value(value)
            }
            else adapter.toJson(writer, value)
        }
    }
}
