package com.seltetor.now.android.ui.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.seltetor.now.android.ui.mobile.dratanex.HomeFragment;
import com.seltetor.now.android.views.BottomNavigationLayout;

import app.resources3.ResourceIds;
import app.resources3.ViewIds;

/**
 * Home tab of the phone UI: hosts HomeFragment under the toolbar, with the bottom navigation
 * marking "home".
 */
public class MainActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_main);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        shouldAddMiniController(ViewIds.cast_minicontroller);
        updateSplashImage();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.main_content, new HomeFragment())
                    .commit();
        }

        ((BottomNavigationLayout) findViewById(ViewIds.bottom_navigation)).setUpNavigation(this, "home");
    }

    /**
     * The toolbar lies over the content; the content starts below it once the app bar is laid out.
     */
    public void adjustToolbarPadding() {
        View appBar = findViewById(ViewIds.appbar);
        View content = findViewById(ViewIds.main_content);
        appBar.post(() -> content.setPadding(content.getPaddingLeft(), appBar.getHeight(),
                content.getPaddingRight(), content.getPaddingBottom()));
    }

    @Override
    public int getViewMode() {
        return 1;
    }
}
