/*
 * Holds two read-only API strings: content and download key root.
 */
package com.seltetor.player.dto

class ApiConfig(
    val contentApi: String,
    val downloadKeyRootApi: String,
)
