package data.download

/**
 * Source of the key metadata of downloaded videos.
 */
interface VideoKeyMetaContract
