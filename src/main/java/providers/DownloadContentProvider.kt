package providers

/**
 * The type under which the player's download content provider is bound; it declares no members.
 */
interface DownloadContentProvider
