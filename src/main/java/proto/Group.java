/*
 * Immutable named list of items, tagged 1 for name and 2 for items, created through the nested
 * Builder with an empty name and an empty list by default.
 */
package proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import proto.FieldTag;

public final class Group
{
    private static final  Group DEFAULT = newBuilder().build();
    private final String  name;
    private final List<Item> items;

    // Use newBuilder() to construct.
    Group( String name, List<Item> items )
    {
        this.name  = name;
        this.items = items;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    @FieldTag( tag = 2 )
    public List<Item> getItems()
    {
        return items;
    }

    @FieldTag( tag = 1 )
    public String getName()
    {
        return name;
    }

    public static final class Builder
    {

        private String  name  = "";
        private List<Item> items = new ArrayList<Item>();

        // Use Group.newBuilder() to construct.
        Builder()
        {
        }

        public Group build()
        {
            return new Group(
                  name,
                  Collections.unmodifiableList( items ) );
        }

        /**
         * Stores the caller's list itself rather than a copy, so later changes the caller makes to
         * that list show through the read-only view that build wraps around it.
         */
        public Builder setItems( List<Item> items )
        {
            this.items = items;
            return this;
        }

        public Builder setName( String name )
        {
            this.name = name;
            return this;
        }
    }
}
