package mp4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.media3.common.util.ParsableByteArray;

/**
 * Base for parsed atoms. The type packs four characters into one int with the first character in
 * the high byte.
 */
abstract class Atom
{

    /**
     * The type of the atom as defined by the four-character code.
     */
    public final int type;
    public Atom( int type )
    {
        this.type = type;
    }

    /**
     * High byte first: 0x41424344 gives "ABCD". Each byte becomes one char, so values above 127
     * are not ASCII letters.
     */
    public static String fourccToString( int i )
    {
        return "" + (char) ( i >> 24 & 255 )
               + (char) ( i >> 16 & 255 )
               + (char) ( i >> 8 & 255 )
               + (char) ( i & 255 );
    }

    /**
     * Keeps the low 24 bits of a version/flags word. For example, 0x01000005 gives flags 5.
     */
    public static int getFlags( int val )
    {
        return 16777215 & val;
    }

    /**
     * The top 8 bits. The & 255 undoes the sign extension from >>, so 0xFF000000 gives 255, not
     * -1.
     */
    public static int getVersion( int val )
    {
        return val >> 24 & 255;
    }

    @Override
    public String toString()
    {
        return fourccToString( type );
    }

    /**
     * An atom with optional leaf atoms and container atoms as children.
     */
    static final class Container
          extends Atom
    {

        public final List<Atom.Leaf>     leaves;
        public final List<Atom.Container> containers;

        public final long size;

        /**
         * endPosition is stored in size exactly as given.
         */
        public Container( int type, long endPosition )
        {
            super( type );
            this.size = endPosition;
            leaves     = new ArrayList<Atom.Leaf>();
            containers = new ArrayList<Atom.Container>();
        }

        /**
         * Returns the child container of the given type, or null if no such child exists.
         *
         * @param type the type of the child container to return.
         * @return the child, or null if not found.
         */
        public Atom.Container findContainer( int type )
        {
            // Linear scan. When several children share a type, the first one added wins.
            int containersSize = containers.size();
            for( int i = 0; i < containersSize; i++ )
            {
                Atom.Container atom = containers.get( i );
                if( atom.type == type )
                {
                    return atom;
                }
            }
            return null;
        }

        public Atom.Leaf findLeaf( int type )
        {
            // Same first-match rule as findContainer.
            int leavesSize = leaves.size();

            for( int i = 0; i < leavesSize; i++ )
            {
                Atom.Leaf child = leaves.get( i );
                if( child.type == type )
                {
                    return child;
                }
            }
            return null;
        }

        @Override
        public String toString()
        {
            // Calls toString on every child, so the text covers the whole subtree.
            return fourccToString( type )
                   + " leaves: " + Arrays.toString( leaves.toArray() )
                   + " containers: " + Arrays.toString( containers.toArray() );
        }

        public void addContainer( Atom.Container atom )
        {
            containers.add( atom );
        }

        public void addLeaf( Atom.Leaf atom )
        {
            leaves.add( atom );
        }

    }

        /**
         * An atom leaf holding its data.
         */
        static final class Leaf
              extends Atom
        {

            /**
             * Payload buffer, kept by reference.
             */
            public final ParsableByteArray data;

            public Leaf( int type, ParsableByteArray data )
            {
                super( type );
                this.data = data;
            }

        }

}
