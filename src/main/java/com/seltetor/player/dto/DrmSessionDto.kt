/*
 * Parses a DRM session reply; either payload may be null, and error fields come from
 * BaseIrdetoResponse.
 */
package com.seltetor.player.dto

import com.google.gson.annotations.SerializedName

data class DrmSessionDto(
    @SerializedName("vodAuthorisation")
    val vodAuthorisation: VodAuthorisation? = null,
    @SerializedName("irdetoControlDto")
    val irdetoControlDto: IrdetoControlDto? = null
) : BaseIrdetoResponse()
