/*
 * Groups a download's user, server id, URL, target directory and stream keys.
 */
package com.seltetor.player.dto

import java.io.File

class DownloadMetaDataDto(val username: String, val downloadServerId: String, val videoUrl: String, val downloadDirectory: File, val streamKeys: List<DownloadRepresentationKeyDto>)
