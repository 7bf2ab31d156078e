/*
 * Holds one attribute name and its value; collapse reduces a list of them to one entry per name.
 */
package eventstore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A value set for one attribute.
 */
public class DataSource {

    private final String name;
    private final String value;

    public DataSource(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Keeps the last value given for each attribute.
     */
    public static List<DataSource> collapse(List<DataSource> sources) {
        Map<String, DataSource> last = new LinkedHashMap<>();
        for (DataSource source : sources) {
            // Removing the name first moves a repeated name to the end, so the result is ordered
            // by last occurrence: [a=1, b=2, a=3] gives [b=2, a=3].
            last.remove(source.name);
            last.put(source.name, source);
        }
        return new ArrayList<>(last.values());
    }
}
