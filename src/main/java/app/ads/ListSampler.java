package app.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to a given number of elements spread evenly across a list.
 */
public class ListSampler {

    /**
     * count must not be negative, because the ArrayList capacity would throw. E.g. size 10 and
     * count 4 give step 3 and indices 0, 3, 6, 9. A count of size or more returns every element.
     */
    public static <T> List<T> sampleEvenly(List<T> input, int count) {
        int size = input.size();
        int totalElementsInList = Math.min(count, size);

        // Divide the segment evenly among the number of answer slots.
        float sampleInterval = totalElementsInList > 1 ? (float) (size - 1) / (float)
                (totalElementsInList - 1) : 1;

        // Initialize the result list.
        List<T> result = new ArrayList<>(totalElementsInList);
        // Loop enough times to fill the number of slots we have.
        float nextIndex = 0;
        for (int i = 0; i < totalElementsInList; i++) {
            // Round the fractional index that we have to an integral one.
            int roundedIndex = Math.round(nextIndex);
            nextIndex += sampleInterval;
            result.add(input.get(roundedIndex));
        }

        return result;
    }
}
