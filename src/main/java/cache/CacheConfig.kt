package cache

import java.util.concurrent.ExecutorService

/**
 * How the SDK's data is stored: the thread it is written on and the largest file, in bytes (null
 * for no limit).
 */
class CacheConfig private constructor(val executor: ExecutorService, val maxFileSize: Long?) {
    object Factory {
        fun create(executor: ExecutorService, maxFileSize: Long?): CacheConfig = CacheConfig(executor, maxFileSize)
    }
}
