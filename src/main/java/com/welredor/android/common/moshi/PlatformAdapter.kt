package com.welredor.android.common.moshi

import clientinfo.Platform
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * A [Platform] travels as its value ("android", "androidtv", ...).
 */
object PlatformAdapter {
    @ToJson
    fun toJson(platform: Platform): String = platform.getValue()

    @FromJson
    fun fromJson(value: String): Platform = Platform.fromValue(value)
}
