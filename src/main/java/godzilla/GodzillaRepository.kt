package godzilla

import promo.Godzilla

/**
 * Source of the promotion state; null when it cannot be fetched.
 */
interface GodzillaRepository {
    suspend fun getGodzillaStatus(): Godzilla?
}
