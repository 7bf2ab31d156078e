package com.seltetor.player.dto

import json.JsonKey

/**
 * Inherits errorCode and errorMessage, read alongside the two nullable payload objects.
 */
data class DrmSessionDto(
    @JsonKey("vodAuthorisation")
    val vodAuthorisation: VodAuthorisation? = null,
    @JsonKey("irdetoControlDto")
    val irdetoControlDto: IrdetoControlDto? = null
) : BaseIrdetoResponse()
