package app.thirdparty.db

import io.reactivex.Flowable
import soltavan.SoltaVanUsageEntity

/**
 * Stores third-party data usages until they are published.
 */
interface SoltaVanDao {
    /**
     * Adds the usage, then drops the oldest so that at most maxUsages stay; returns the new id.
     */
    fun add(maxUsages: Int, usage: SoltaVanUsageEntity): Long

    fun getUsages(): Flowable<List<SoltaVanUsageEntity>>

    fun delete(usage: SoltaVanUsageEntity)

    fun clear()
}
