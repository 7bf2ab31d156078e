package data.download

/**
 * The type under which the player's download content repository is bound; it declares no members.
 */
interface DownloadRepository
