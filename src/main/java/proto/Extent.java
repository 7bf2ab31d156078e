/*
 * Immutable pair of long offset and length, tagged 1 and 2, built through the nested Builder where
 * both start at zero.
 */
package proto;

import proto.FieldTag;

public final class Extent
{
    /**
     * Shared instance with zero offset and zero length, made from an untouched builder.
     */
    private static final  Extent DEFAULT = newBuilder().build();
    private final long offset;
    private final long length;

    // Use newBuilder() to construct.
    Extent( long offset, long length )
    {
        this.offset = offset;
        this.length = length;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    @FieldTag( tag = 2 )
    public long getLength()
    {
        return length;
    }

    @FieldTag( tag = 1 )
    public long getOffset()
    {
        return offset;
    }

    /**
     * Builder fields are copied into a new Extent at each build, so one builder can produce
     * several instances with different values.
     */
    public static final class Builder
    {

        private long offset = 0L;
        private long length = 0L;

        // Use Extent.newBuilder() to construct.
        Builder()
        {
        }

        public Extent build()
        {
            return new Extent(
                  offset,
                  length );
        }

        public Builder setLength( long length )
        {
            this.length = length;
            return this;
        }

        public Builder setOffset( long offset )
        {
            this.offset = offset;
            return this;
        }
    }
}
