/*
 * Hosts the channels screen inside a single fragment container. start packs channelId and
 * channelName into the intent under the keys onCreate reads back. onCreate sets the layout,
 * toolbar and background, then adds a ChannelsFragment built with channelId and the channel groups
 * address derived from the store's website url, and reports channelName to the tracking manager.
 * The options menu opens search or goes back.
 */
package com.seltetor.now.android.ui.mobile.channels

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.seltetor.now.android.ui.mobile.BaseActivity
import com.seltetor.now.android.ui.mobile.search.SearchResultActivity
import app.injection.ServiceLocator
import app.di.AppComponents
import app.resources3.ResourceIds
import app.resources3.MenuResources
import app.resources3.StringIds
import app.resources3.ViewIds
import app.ads.ViewUtils

class ChannelsUIGridActivity: BaseActivity() {

    companion object {
        /**
         * Both values may be null; the extra keys must match the ones read in onCreate.
         */
        fun start(context: Context, channelId: String?, channelName: String?) {
            val channelsUIGridActivity = Intent(context, ChannelsUIGridActivity::class.java)
            channelsUIGridActivity.putExtra("channelId", channelId)
            channelsUIGridActivity.putExtra("channelName", channelName)
            context.startActivity(channelsUIGridActivity)
        }
    }

    private fun configureActionBar() {
        ViewUtils.setupToolbar(this)
        // Skipped entirely when supportActionBar is null after setupToolbar.
        supportActionBar?.let { ab ->
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setHomeButtonEnabled(true)
            ab.setTitle(getString(StringIds.nav_channels))
            ab.setDisplayShowCustomEnabled(true)
            ab.setDisplayShowHomeEnabled(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ResourceIds.activity_channel_ui)

        configureActionBar()
        ViewUtils.setDstvBackground(this)
        // Only on first creation; after a recreation the fragment manager restores the existing
        // fragment and the tracking call is not repeated.
        if (savedInstanceState == null) {
            val channelId: String? = intent.extras?.getString("channelId")
            val channelName: String? = intent.extras?.getString("channelName")
            // The fragment lists the channel groups and selects the one under channelId (the first
            // when it is null), whose channels it then shows, as the home's Channel Groups tab
            // does. channelName is used only for analytics below.
            val channelsFragment = ChannelsFragment.newInstance(channelId, AppComponents.store.websiteUrl + "/api/dstv_now/channel_groups")
            // replace removes any fragment already in the container before adding this one.
            supportFragmentManager
                .beginTransaction()
                .replace(ViewIds.channel_ui_container, channelsFragment)
                .commit()
            ServiceLocator.getContainer().trackingManager.onWarning(channelName)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuResources.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val i = item.itemId
        // Search logs the Search event before launching, and returning true marks the item as
        // handled.
        if (i == ViewIds.menu_search) {
            ServiceLocator.getContainer().trackingManager.onUrlOpen("Search")
            SearchResultActivity.startCatchUpSearch(this)
            return true
        } else if (i == android.R.id.home) {
            // Up in the action bar behaves like the back button rather than opening a parent
            // screen.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getViewMode(): Int {
        return 1
    }
}
