/*
 * Room type converters: dates become epoch milliseconds and back, while int lists and string-keyed
 * maps become JSON text through one shared Moshi. Each converter passes null through unchanged.
 */
package com.welredor.android.common.room

import androidx.room.TypeConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.welredor.android.common.moshi.DateAdapter
import com.welredor.android.common.moshi.PlatformAdapter
import java.util.Date

/**
 * Column types of the SDK's tables: dates as epoch milliseconds, lists and property maps as JSON.
 */
class Converters {
    /**
     * Example: one second after the epoch is stored as 1000.
     */
    @TypeConverter
    fun fromDate(date: Date?): Long? = date?.time

    @TypeConverter
    fun toDate(time: Long?): Date? = time?.let(::Date)

    @TypeConverter
    fun fromIntList(list: List<Int>?): String? = list?.let(intListAdapter::toJson)

    @TypeConverter
    fun toIntList(json: String?): List<Int>? = json?.let(intListAdapter::fromJson)

    @TypeConverter
    fun fromMap(map: Map<String, Any>?): String? = map?.let(mapAdapter::toJson)

    @TypeConverter
    fun toMap(json: String?): Map<String, Any>? = json?.let(mapAdapter::fromJson)

    private companion object {
        // The date and platform adapters are added ahead of the reflective Kotlin factory, so such
        // values inside a map are written as strings. Reading a map of Any gives them back as
        // plain strings, and any number comes back as a Double.
        val moshi: Moshi = Moshi.Builder()
            .add(DateAdapter)
            .add(PlatformAdapter)
            .addLast(KotlinJsonAdapterFactory())
            .build()

        // Int::class.javaObjectType is the boxed Integer, the type a List actually holds.
        val intListAdapter: JsonAdapter<List<Int>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType))

        val mapAdapter: JsonAdapter<Map<String, Any>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
    }
}
