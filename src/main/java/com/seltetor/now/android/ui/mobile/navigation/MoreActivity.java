package com.seltetor.now.android.ui.mobile.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;

import com.seltetor.now.android.ui.mobile.BaseActivity;
import com.seltetor.now.android.views.BottomNavigationLayout;

import app.injection.ServiceLocator;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;

/**
 * The More page (profiles and the menu entries), shown by MoreFragment inside activity_more. The
 * deep-link routes (DeepLinkRegistry) to the profile editor and the "my" pages open it through a
 * built back stack.
 */
public class MoreActivity extends BaseActivity {

    @Keep
    public static TaskStackBuilder deepLinkTask(Context context, Bundle extras) {
        return ServiceLocator.getContainer().getNavigator(context.getApplicationContext())
                .createTaskStack(MoreActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_more);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));

        // Placed into a view of the inflated layout, so it follows setContentView.
        shouldAddMiniController(ViewIds.cast_minicontroller);

        ((BottomNavigationLayout) findViewById(ViewIds.bottom_navigation)).setUpNavigation(this, "more");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MoreActivity.class));
    }

    @Override
    public int getViewMode() {
        return 1;
    }
}
