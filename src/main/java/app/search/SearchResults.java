/*
 * Holds search items split into catch-up and TV lists; both start empty and are filled in place.
 */
package app.search;

import com.seltetor.now.android.repository.realm.data.EditorialItem;

import java.util.ArrayList;
import java.util.List;

public class SearchResults {
    public List<EditorialItem> catchUpItems = new ArrayList<>();
    public List<EditorialItem> tvItems = new ArrayList<>();
}
