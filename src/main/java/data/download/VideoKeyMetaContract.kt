package data.download

/**
 * The type under which the player's video key metadata repository is bound; it declares no members.
 */
interface VideoKeyMetaContract
