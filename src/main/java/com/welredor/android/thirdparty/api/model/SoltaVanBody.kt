package com.welredor.android.thirdparty.api.model

/**
 * The aliases whose third-party segments are requested.
 */
data class SoltaVanBody(val aliases: Map<String, String>)
