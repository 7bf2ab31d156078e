/*
 * Holds a genre name and rank; only name has a getter, and rank appears only in toString.
 */
package app.content;

public class Genre {
    private String name;
    private int rank;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Genre{" +
            "name='" + name + '\'' +
            ", rank=" + rank +
            '}';
    }
}
