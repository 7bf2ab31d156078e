/*
 * Wraps a byte array as a cache resource that reports its size as the array length and does no
 * work on recycle, so callers get the same array back.
 */
package app.data.fetch;

import app.cache.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayFetcher implements Resource<byte[]> {
    private final byte[] data;

    public ByteArrayFetcher(byte[] data) {
        // A null array fails here with an exception, so get and getSize can assume data is set.
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public int getSize() {
        return data.length;
    }
}
