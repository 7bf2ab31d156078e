package providers

/**
 * The type under which the player's video key metadata provider is bound; it declares no members.
 */
interface VideoKeyMetaProvider
