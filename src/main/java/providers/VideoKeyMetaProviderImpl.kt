package providers

import data.download.VideoKeyMetaContract

/**
 * Holds the video key metadata repository it is built with.
 */
class VideoKeyMetaProviderImpl(private val videoKeyMetaContract: VideoKeyMetaContract) : VideoKeyMetaProvider
