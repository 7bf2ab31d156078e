/*
 * Base class for tab listeners that only need onTabSelected. The unselect and reselect callbacks
 * just log a debug line.
 */
package com.seltetor.now.android.ui.mobile.livetv;

import com.google.android.material.tabs.TabLayout;

import timber.log.Timber;

abstract class TabSelectedAdapter implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Timber.d("onTabUnselected begin");
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Timber.d("onTabReselected begin");
    }
}
