/*
 * Splits chunks of equal-size samples into sub-chunks of at most 8192 bytes each and lays them out
 * as parallel arrays in a SampleTable. buildSampleTable first counts the sub-chunks so every array
 * is sized exactly, then walks each chunk from its offset and emits one entry per sub-chunk, with
 * timestamps taken from a running sample count.
 */
package mp4;

import androidx.media3.common.util.Util;

/**
 * Builds sample tables from fixed-size samples grouped into chunks.
 */
final class SampleTables
{

    public static SampleTable buildSampleTable( int sampleSize, long[] chunkOffsets, int[] chunkSizes, long content_duration )
    {
        final int        maximumOverhead   = 8192;
        // Integer division, so sampleSize must lie between 1 and 8192 to give a non-zero divisor
        // below; a sampleSize of 4 allows 2048 samples per sub-chunk.
        final int maxSamplesPerSubChunk = maximumOverhead / sampleSize;

        int fragmentDividedSampleCount = 0;

        for( int chunkSize : chunkSizes )
        {
            // Each chunk needs ceil(samples / max) entries; with max 2048, a chunk of 5000 samples
            // yields 3 entries of 2048, 2048 and 904 samples.
            fragmentDividedSampleCount += Util.ceilDivide(
                  chunkSize,
                  maxSamplesPerSubChunk );
        }

        long[] offsets   = new long[fragmentDividedSampleCount];
        int[]  sizes     = new int[fragmentDividedSampleCount];
        long[] timestamps = new long[fragmentDividedSampleCount];
        int[]  cnt       = new int[fragmentDividedSampleCount];

        int maxSize = 0;

        int dstIndex         = 0;
        // Running count of samples emitted so far across all chunks, not a time; each entry's
        // timestamp is this count times content_duration.
        int sampleTimestamps = 0;
        for( int chunkIndex = 0; chunkIndex < chunkSizes.length; chunkIndex++ )
        {
            int  numberOfSamplesInThisChunk = chunkSizes[chunkIndex];
            long sampleOffset               = chunkOffsets[chunkIndex];

            while( numberOfSamplesInThisChunk > 0 )
            {
                int sampleCount = Math.min(
                      maxSamplesPerSubChunk,
                      numberOfSamplesInThisChunk );
                offsets[dstIndex] = sampleOffset;
                // Continuing the example, entry sizes are 8192, 8192 and 3616 bytes, and the next
                // offset advances by this size so sub-chunks stay contiguous within the chunk.
                sizes[dstIndex] = sampleSize * sampleCount;
                maxSize = Math.max(
                      maxSize,
                      sizes[dstIndex] );
                timestamps[dstIndex] = sampleTimestamps * content_duration;
                // Each entry counts as one access unit, however many samples it merges.
                cnt[dstIndex] = 1;
                sampleOffset += sizes[dstIndex];
                sampleTimestamps += sampleCount;
                numberOfSamplesInThisChunk -= sampleCount;
                dstIndex++;
            }
        }
        // Track duration is the total sample count times content_duration.
        return new SampleTable(
              offsets,
              sizes,
              maxSize,
              timestamps,
              cnt,
              sampleTimestamps * content_duration );
    }

    public static final class SampleTable
    {

        /**
         * Sample offsets in bytes.
         */
        public final long[]  offsets;
        /**
         * Corresponding sample sizes, in bytes.
         */
        public final int[]   sizes;
        /**
         * Maximum size of the samples, in bytes
         */
        public final int     maxSize;
        /**
         * Corresponding timestamps for each sample.
         */
        public final long[]  timestamps;
        /**
         * Number of access units in the corresponding sample.
         */
        public final int[]   counts;
        /**
         * Duration of the track.
         */
        public final long    duration;

        private SampleTable(
              long[] offsets,
              int[] sizes,
              int maxSize,
              long[] timestamps,
              int[] counts,
              long duration
        )
        {
            this.offsets    = offsets;
            this.sizes      = sizes;
            this.maxSize    = maxSize;
            this.timestamps = timestamps;
            this.counts     = counts;
            this.duration   = duration;
        }
    }
}
