/*
 * Converts NativeEvent to and from a JSON object, handing each field to a Moshi adapter for its
 * type. Reading matches keys against a prebuilt options table and skips unknown keys. Required
 * fields are checked only after the object closes. Writing emits the five keys in a fixed order.
 */
package com.welredor.android.engine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NativeEventJsonAdapter(moshi: Moshi) : JsonAdapter<NativeEvent>() {
  /**
   * Key order sets the indices that selectName returns in fromJson, so 0 is name and 4 is view_id;
   * reordering means updating that when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "properties", "time",
      "session_id", "view_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      Any::class.java), emptySet(), "properties")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "time")

  /**
   * Shared by session_id and view_id, and accepts JSON null, whereas a null read through
   * stringAdapter for name is rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "sessionId")

  /**
   * Fields start null so a key that never appeared can be told apart from one that was read; the
   * required ones are checked after endObject.
   */
  override fun fromJson(reader: JsonReader): NativeEvent {
    var name: String? = null
    var properties: Map<String, Any>? = null
    var time: Long? = null
    var sessionId: String? = null
    var viewId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options or -1; a repeated key simply overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> properties = mapOfStringAnyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("properties",
            "properties", reader)
        2 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        // An explicit null and an absent key both leave sessionId null, so the two cases are
        // indistinguishable afterwards.
        3 -> sessionId = nullableStringAdapter.fromJson(reader)
        4 -> viewId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"name":"tap","time":5} fails here with missingProperty for properties, since only
    // the two ids may be absent.
    return NativeEvent(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        properties = properties ?: throw Util.missingProperty("properties", "properties",
            reader),
        time = time ?: throw Util.missingProperty("time", "time", reader),
        sessionId = sessionId,
        viewId = viewId
    )
  }

  override fun toJson(writer: JsonWriter, value: NativeEvent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("properties")
    mapOfStringAnyAdapter.toJson(writer, value.properties)
    writer.name("time")
    longAdapter.toJson(writer, value.time)
    writer.name("session_id")
    // Null ids still go through the nullable adapter as JSON null; whether the key survives
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.sessionId)
    writer.name("view_id")
    nullableStringAdapter.toJson(writer, value.viewId)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("NativeEvent").append(')') }
}
