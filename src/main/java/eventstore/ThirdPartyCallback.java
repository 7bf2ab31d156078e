/*
 * Describes one batch of tags meant for a named group, and merges batches that target the same
 * group. forGroup copies the caller's tags into an insertion-ordered set. collapse walks the list
 * once and gathers each group's tags in a LinkedHashMap, then builds one callback per group, so
 * groups and tags keep first-seen order and repeated tags are dropped.
 */
package eventstore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tags to add to one tag group.
 */
public class ThirdPartyCallback {

    private final String group;
    private final Set<String> tags;

    private ThirdPartyCallback(String group, Set<String> tags) {
        this.group = group;
        this.tags = tags;
    }

    /**
     * Copying into a new LinkedHashSet means later changes to the caller's set do not reach this
     * object.
     */
    public static ThirdPartyCallback forGroup(String group, Set<String> tags) {
        return new ThirdPartyCallback(group, new LinkedHashSet<>(tags));
    }

    public String getGroup() {
        return group;
    }

    public Set<String> getTags() {
        return tags;
    }

    /**
     * Merges the entries of each group into one, in the order the groups first appear.
     */
    public static List<ThirdPartyCallback> collapse(List<ThirdPartyCallback> callbacks) {
        // Example: (a,{x}), (b,{y}), (a,{y,x,z}) yield [(a,{x,y,z}), (b,{y})]; an empty list
        // yields an empty list.
        Map<String, Set<String>> groups = new LinkedHashMap<>();
        for (ThirdPartyCallback callback : callbacks) {
            Set<String> tags = groups.get(callback.group);
            if (tags == null) {
                tags = new LinkedHashSet<>();
                groups.put(callback.group, tags);
            }
            tags.addAll(callback.tags);
        }
        List<ThirdPartyCallback> result = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : groups.entrySet()) {
            // The private constructor takes the map's sets as they are, without another copy.
            result.add(new ThirdPartyCallback(entry.getKey(), entry.getValue()));
        }
        return result;
    }
}
