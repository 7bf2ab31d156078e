/*
 * Shows a date and time message with two buttons: one opens the system date settings and leaves
 * this screen open to come back to, and the other finishes with RESULT_OK.
 */
package com.seltetor.now.android.ui.leanback;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.multichoice.gotv.R;

import app.network2.NetworkProvider;
import app.resources7.LayoutIds;
import settings.SettingsRepository;

public class TvDateMessageActivity extends FragmentActivity {

    private SettingsRepository dependencies;



    private final Runnable finishRunnable =
            () -> finishWithResult();

    private Runnable openSettingsRunnable =
            () -> openDateSettings();

    private void finishWithResult() {
        // The launching intent is returned as the result data.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void openDateSettings() {
        startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
    }


    @Override
    public void onBackPressed() {
        // Back never sets a result, so the caller receives the default RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_tv_message);
        dependencies = NetworkProvider.INSTANCE.getSettingsStore();
        // The buttons run the stored runnables, so the settings action and the finish action live
        // in one place.
        findViewById(R.id.time_date_settings).setOnClickListener(v -> openSettingsRunnable.run());
        findViewById(R.id.time_date_continue).setOnClickListener(v -> finishRunnable.run());


    }
}
