/*
 * Hosts the logout screen: onCreate sets its layout, then applies the app background and toolbar
 * through ViewUtils; launch opens it from an Activity context.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import res.R;
import app.ads.ViewUtils;

public class LogoutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        ViewUtils.setDstvBackground(this);
        ViewUtils.setupToolbar(this);
    }

    /**
     * Adds no task flags, so the context should be an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LogoutActivity.class);
        context.startActivity(intent);
    }
}
