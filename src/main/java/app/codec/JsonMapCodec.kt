/*
 * Serializes string-keyed maps to JSON text and back through one Moshi adapter for Map<String,
 * Any>, built once when the object is first used.
 */
package app.codec

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

object JsonMapCodec {
    private val moshi = Moshi.Builder().build()
    private val mapAdapter = moshi.adapter<Map<String, @JvmSuppressWildcards Any>>(
        Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            Any::class.java
        )
    )

    /**
     * A JSON null literal makes fromJson return null, which becomes an IllegalArgumentException;
     * malformed text surfaces as IOException.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun decodeMap(flattenedMap: String): Map<String, Any> = mapAdapter.fromJson(flattenedMap)
        ?: throw IllegalArgumentException("Unable to deserialize properties: $flattenedMap")

    @JvmStatic
    fun encodeMap(map: Map<String, Any>): String = mapAdapter.toJson(map)
}
