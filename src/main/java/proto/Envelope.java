/*
 * Immutable message holding an extent, a list of groups, a source and a label, created through the
 * nested Builder. Each getter carries a FieldTag number, and toByteArray hands the whole object to
 * MessageEncoder.encode to produce its bytes.
 */
package proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import encoding.MessageEncoder;
import proto.FieldTag;

public final class Envelope
{
    /**
     * Instance built from builder defaults: null extent and source, empty label and no groups.
     */
    private static final  Envelope DEFAULT = newBuilder().build();
    private final Extent        extent;
    private final List<Group>  groups;
    private final Source        source;
    private final String        label;

    // Use newBuilder() to construct.
    Envelope( Extent extent, List<Group> groups, Source source, String label )
    {
        this.extent = extent;
        this.groups = groups;
        this.source = source;
        this.label  = label;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    @FieldTag( tag = 4 )
    public String getLabel()
    {
        return label;
    }

    @FieldTag( tag = 3 )
    public Source getSource()
    {
        return source;
    }

    @FieldTag( tag = 2 )
    public List<Group> getGroups()
    {
        return groups;
    }

    @FieldTag( tag = 1 )
    public Extent getExtent()
    {
        return extent;
    }

    public static final class Builder
    {

        private Extent       extent = null;
        private List<Group> groups = new ArrayList<Group>();
        private Source       source = null;
        /**
         * The label defaults to the empty string, while extent and source stay null until set.
         */
        private String       label  = "";

        // Use Envelope.newBuilder() to construct.
        Builder()
        {
        }

        public Builder addGroup( Group group )
        {
            groups.add( group );
            return this;
        }

        public Envelope build()
        {
            // The groups list is a read-only view over this builder's list, not a copy, so groups
            // added through the same builder after build also appear in envelopes already built.
            return new Envelope(
                  extent,
                  Collections.unmodifiableList( groups ),
                  source,
                  label );
        }

        public Builder setLabel( String label )
        {
            this.label = label;
            return this;
        }

        public Builder setSource( Source source )
        {
            this.source = source;
            return this;
        }

        public Builder setExtent( Extent extent )
        {
            this.extent = extent;
            return this;
        }
    }

    public byte[] toByteArray()
    {
        return MessageEncoder.encode( this );
    }
}
