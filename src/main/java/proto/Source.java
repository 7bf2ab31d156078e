/*
 * Immutable wrapper around a single Timespan, tagged 1, created through the nested Builder; when
 * setSpan is never called the span stays null, as in the DEFAULT instance.
 */
package proto;

import proto.FieldTag;

public final class Source
{
    private static final  Source DEFAULT = newBuilder().build();
    private final Timespan span;

    // Use newBuilder() to construct.
    Source( Timespan span )
    {
        this.span = span;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    @FieldTag( tag = 1 )
    public Timespan getSpan()
    {
        return span;
    }

    public static final class Builder
    {

        /**
         * Null until setSpan is called; build passes it on unchanged.
         */
        private Timespan span = null;

        // Use Source.newBuilder() to construct.
        Builder()
        {
        }

        public Source build()
        {
            return new Source( span );
        }

        public Builder setSpan( Timespan span )
        {
            this.span = span;
            return this;
        }
    }
}
