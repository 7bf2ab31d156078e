package trythis

/**
 * The "try this" editorial source the autoplay view model keeps; it declares no members.
 */
interface TryThisRepository
