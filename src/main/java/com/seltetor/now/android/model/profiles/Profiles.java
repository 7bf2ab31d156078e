/*
 * Holds a profile list, whether more may be added, and a selected position that stays UNKNOWN (-1)
 * until setSelectedProfileIndex is called.
 */
package com.seltetor.now.android.model.profiles;

import java.util.ArrayList;
import java.util.List;

public class Profiles {
    private boolean canAdd;
    private List<Profile> profiles = new ArrayList<>();
    private int selectedProfileIndex = UNKNOWN;

    public static final int UNKNOWN = -1;

    public Profiles(boolean canAdd, List<Profile> profiles) {
        this.canAdd = canAdd;
        // Replaces the ArrayList made by the field initializer with the caller's list, which is
        // stored as given and may be null.
        this.profiles = profiles;
    }

    public List<Profile> getProfiles() {
        return profiles;
    }

    public int getSelectedProfileIndex() {
        return selectedProfileIndex;
    }

    public boolean isCanAdd() {
        return canAdd;
    }

    public void setSelectedProfileIndex(int selectedProfileIndex) {
        this.selectedProfileIndex = selectedProfileIndex;
    }
}
