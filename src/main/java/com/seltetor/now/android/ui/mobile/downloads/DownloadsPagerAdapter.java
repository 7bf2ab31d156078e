/*
 * Gives one fragment per tab from the tab types set by setTabs, with titles that append a per-tab
 * count that setTabCount updates. Type 2 maps to OtherDevicesDownloadsFragment and types 1, 3 and
 * 4 map to CurrentDeviceDownloadsFragment, each given its type.
 */
package com.seltetor.now.android.ui.mobile.downloads;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.downloads.OtherDevicesDownloadsFragment;

/**
 * Pager Adapter for the Download Fragments
 */
public class DownloadsPagerAdapter extends FragmentPagerAdapter {

    private int[] tabTypes = new int[0];
    private int[] tabCounts = new int[0];
    private List<String> tabTitles = new ArrayList<>();

    DownloadsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Appends the count in brackets, e.g. title "This device" with count 3 gives "This device
        // (3)".
        return tabTitles.get(position) +  " " + "(" + tabCounts[position] + ")";
    }

    @Override
    public Fragment getItem(int tabPosition) {
        switch (tabTypes[tabPosition]) {
            case 2:
                return OtherDevicesDownloadsFragment.newInstance(2);
            case 1:
                return CurrentDeviceDownloadsFragment.newInstance(1);
            case 3:
                return CurrentDeviceDownloadsFragment.newInstance(3);
            case 4:
                return CurrentDeviceDownloadsFragment.newInstance(4);

        }
        return null;
    }


    void setTabs(int[] tabTypes, List<String> tabTitles) {
        this.tabTypes = tabTypes;
        // All counts start at zero whenever the tab set changes.
        this.tabCounts = new int[this.tabTypes.length];
        this.tabTitles = tabTitles;
        // The check runs after the fields are assigned, so a mismatch throws with the new arrays
        // already stored.
        if (tabTypes.length != tabTitles.size()) {
            throw new IllegalArgumentException("Size should be the same!");
        }
    }

    /**
     * Updates only the first tab of that type; a type not in the current tabs is ignored.
     */
    public void setTabCount(int tabType, int tabCount) {
        for (int i = 0; i < tabTypes.length; i++) {
            if (tabType == tabTypes[i]) {
                tabCounts[i] = tabCount;
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return tabTypes.length;
    }
}
