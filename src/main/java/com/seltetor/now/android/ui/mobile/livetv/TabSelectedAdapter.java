package com.seltetor.now.android.ui.mobile.livetv;

import com.google.android.material.tabs.TabLayout;

import logging.Logger2;

/**
 * Subclasses only implement onTabSelected. The other two callbacks just log.
 */
abstract class TabSelectedAdapter implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Logger2.logMessage("onTabUnselected begin");
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Logger2.logMessage("onTabReselected begin");
    }
}
