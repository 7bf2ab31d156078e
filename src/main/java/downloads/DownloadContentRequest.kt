package downloads

/**
 * JSON body of a download content request; the request carries no fields.
 */
class DownloadContentRequest
