/*
 * Declares a step with an integer priority that maps a collection of Builder items to another
 * collection.
 */
package builder;

import java.util.Collection;

public interface Filter {
    int getPriority();

    Collection<? extends Builder> filterItems(Collection<? extends Builder> items);
}
