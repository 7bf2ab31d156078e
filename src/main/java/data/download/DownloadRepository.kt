package data.download

/**
 * Source of the content a download is made from.
 */
interface DownloadRepository
