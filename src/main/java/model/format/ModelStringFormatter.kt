/*
 * Serializes a Gson JsonObject to its JSON text by calling toString.
 */
package model.format

import com.google.gson.JsonObject
import serialization.EventSerializer

class ModelStringFormatter : EventSerializer<JsonObject> {
    override fun serialize(model: JsonObject): String {
        return model.toString()
    }
}
