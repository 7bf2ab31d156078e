package app.cache;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;

/** Defines which loaded data and decoded resources get cached. */
public abstract class CacheStrategy {

  /** Caches remote data, and resources not already loaded from the resource or memory cache. */
  public static final CacheStrategy ALL =
      new CacheStrategy() {
        @Override
        public boolean isDataCachingEnabled() {
          return true;
        }

        @Override
        public boolean isResourceCachingEnabled() {
          return true;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
          // Only data fetched remotely is written, so local data is never copied into the data
          // cache.
          return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean isResourceCacheable(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
          // Resources that already came out of the resource disk cache or the memory cache are not
          // written again. Every other source is cached.
          return dataSource != DataSource.RESOURCE_DISK_CACHE
              && dataSource != DataSource.MEMORY_CACHE;
        }
      };

  /** Caches nothing. */
  public static final CacheStrategy NONE =
      new CacheStrategy() {
        @Override
        public boolean isDataCachingEnabled() {
          return false;
        }

        @Override
        public boolean isResourceCachingEnabled() {
          return false;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
          return false;
        }

        @Override
        public boolean isResourceCacheable(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
          return false;
        }
      };

  /** Caches source data only, unless it came from the data disk cache or the memory cache. */
  public static final CacheStrategy DATA =
      new CacheStrategy() {
        @Override
        public boolean isDataCachingEnabled() {
          return true;
        }

        @Override
        public boolean isResourceCachingEnabled() {
          return false;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
          // Data that came out of a cache is not written back. Any other source, such as REMOTE or
          // LOCAL, is cached.
          return dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override
        public boolean isResourceCacheable(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
          return false;
        }
      };

  /**
   * Caches decoded resources only, unless they came from the resource disk cache or the memory
   * cache.
   */
  public static final CacheStrategy RESOURCE =
      new CacheStrategy() {
        @Override
        public boolean isDataCachingEnabled() {
          return false;
        }

        @Override
        public boolean isResourceCachingEnabled() {
          return true;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
          return false;
        }

        @Override
        public boolean isResourceCacheable(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
          return dataSource != DataSource.RESOURCE_DISK_CACHE
              && dataSource != DataSource.MEMORY_CACHE;
        }
      };

  /**
   * Caches remote data only, and caches transformed resources when they were decoded from local
   * data or, for an alternate cache key, from the data disk cache.
   */
  public static final CacheStrategy AUTOMATIC =
      new CacheStrategy() {
        @Override
        public boolean isDataCachingEnabled() {
          return true;
        }

        @Override
        public boolean isResourceCachingEnabled() {
          return true;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
          return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean isResourceCacheable(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {

          // Only TRANSFORMED resources qualify. LOCAL qualifies always, and DATA_DISK_CACHE only
          // under an alternate key. A REMOTE source never qualifies here, because its source data
          // is cached through isDataCacheable instead.
          return ((isFromAlternateCacheKey && dataSource == DataSource.DATA_DISK_CACHE)
                  || dataSource == DataSource.LOCAL)
              && encodeStrategy == EncodeStrategy.TRANSFORMED;
        }
      };

  /**
   * Reports whether this strategy writes source data at all. In every strategy here it is true
   * exactly when isDataCacheable can return true.
   */
  public abstract boolean isDataCachingEnabled();

  /**
   * Reports whether this strategy writes decoded resources at all. In every strategy here it is
   * true exactly when isResourceCacheable can return true.
   */
  public abstract boolean isResourceCachingEnabled();

  /**
   * Decides for one load whether its source data is written to the data cache, based on where the
   * data came from.
   */
  public abstract boolean isDataCacheable(DataSource dataSource);

  /**
   * Decides for one decoded resource whether it is written to the resource cache. The flag, the
   * source and the encode strategy may all take part.
   */
  public abstract boolean isResourceCacheable(
      boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy);
}
