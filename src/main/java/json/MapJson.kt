package json

import app.codec.JsonMapCodec

/**
 * The map as a JSON object string.
 */
fun Map<String, Any>.toJson(): String = JsonMapCodec.encodeMap(this)
