/*
 * Immutable start and end pair of longs, tagged 1 and 2, created through the nested Builder where
 * both default to zero.
 */
package proto;

import proto.FieldTag;

public final class Timespan
{
    /**
     * Instance with start and end both zero.
     */
    private static final  Timespan DEFAULT = newBuilder().build();
    private final long start;
    private final long end;

    // Use newBuilder() to construct.
    Timespan( long start, long end )
    {
        this.start = start;
        this.end   = end;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    @FieldTag( tag = 1 )
    public long getStart()
    {
        return start;
    }

    @FieldTag( tag = 2 )
    public long getEnd()
    {
        return end;
    }

    public static final class Builder
    {

        private long start = 0L;
        private long end = 0L;

        // Use Timespan.newBuilder() to construct.
        Builder()
        {
        }

        /**
         * Copies the current builder values into a new instance; start and end are stored as
         * given, with no ordering enforced between them.
         */
        public Timespan build()
        {
            return new Timespan(
                  start,
                  end );
        }

        public Builder setStart( long start )
        {
            this.start = start;
            return this;
        }

        public Builder setEnd( long end )
        {
            this.end = end;
            return this;
        }
    }
}
