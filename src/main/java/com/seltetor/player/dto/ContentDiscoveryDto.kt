/*
 * Groups four discovery strings, each defaulting to empty when omitted.
 */
package com.seltetor.player.dto

class ContentDiscoveryDto(val referrer: String = "", val section: String = "", val action: String = "", val category: String = "")
