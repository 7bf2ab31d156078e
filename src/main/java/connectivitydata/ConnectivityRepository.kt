package connectivitydata

/**
 * The type under which the player's connectivity repository is bound; it declares no members.
 */
interface ConnectivityRepository
