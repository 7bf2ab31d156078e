/*
 * Wraps a list of FlagrConfigItem entries; the list reference is stored and returned as given, so
 * a change made through it is seen by every holder.
 */
package com.seltetor.now.android.model.flagr;

import java.util.List;

public class FlagrResponseItem {

    private List<FlagrConfigItem> flagrConfigItems;

    public FlagrResponseItem(List<FlagrConfigItem> flagrConfigItems) {
        this.flagrConfigItems = flagrConfigItems;
    }

    public List<FlagrConfigItem> getFlagrConfigItems() {
        return flagrConfigItems;
    }

    public void setFlagrConfigItems(List<FlagrConfigItem> flagrConfigItems) {
        this.flagrConfigItems = flagrConfigItems;
    }

}
