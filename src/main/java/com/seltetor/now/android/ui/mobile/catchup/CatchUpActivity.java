/*
 * Catch-up screen, reachable through start or through the listed deep links. Each deep link is
 * routed to deepLinkTask, which builds the back stack through the container's navigator, and the
 * link extras are passed along. onCreate sets the layout, mini controller, background and bottom
 * navigation. onDestroy clears Glide's memory cache.
 */
package com.seltetor.now.android.ui.mobile.catchup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Keep;
import androidx.core.app.TaskStackBuilder;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.seltetor.now.android.ui.mobile.BaseActivity;
import com.seltetor.now.android.views.BottomNavigationLayout;

import com.bumptech.glide.Glide;

import app.injection.ServiceLocator;

import app.resources3.ResourceIds;
import app.resources3.ViewIds;

import app.ads.ViewUtils;

public class CatchUpActivity extends BaseActivity {

    /** The Deep link task. */
    @DeepLink({
            "http://video.example/catchup/{sectionName}?filter={genres}&sort={sort}", "https://video.example/catchup/{sectionName}?filter={genres}&sort={sort}",
        "mediaapp://video.example/catchup/{sectionName}?filter={genres}&sort={sort}",
        "videoapp://video.example/catchup/{sectionName}?filter={genres}&sort={sort}",
        "http://video.example/catchup/{sectionName}",
        "https://video.example/catchup/{sectionName}",

        "mediaapp://video.example/catchup/{sectionName}",
        "videoapp://video.example/catchup/{sectionName}",


        "http://video.example/catchup",
        "https://video.example/catchup",
        "videoapp://video.example/catchup",
        "mediaapp://video.example/catchup"
    })
    @Keep
    public static TaskStackBuilder deepLinkTask(final Context context, final Bundle extras) {
        // Construct the back stack.
        return ServiceLocator.getContainer().getNavigator(context.getApplicationContext())
                .createTaskStack(CatchUpActivity.class, extras);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // setup the window
        setContentView(ResourceIds.activity_catchup);

        // Called after setContentView, because the id refers to a view inside the layout that was
        // just set.
        shouldAddMiniController(ViewIds.cast_minicontroller);

        ViewUtils.setDstvBackground(this);

        BottomNavigationLayout bottomNavigationLayout = (BottomNavigationLayout) findViewById(ViewIds.bottom_navigation);
        // Sets up the bottom navigation with this activity and the "catchup" identifier.
        bottomNavigationLayout.setUpNavigation(this, "catchup");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases the images cached in memory once this screen is gone; any exception is
            // ignored, so destroy never fails because of it.
            Glide.get(getApplicationContext()).clearMemory();
        } catch (Exception e) {}
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Launches the screen with no extras, unlike a deep link, which carries its path and query
     * values.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CatchUpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getViewMode() {
        return 1;
    }
}
