/*
 * Settings screen that shows the app version, formatted into a string resource, and the value of
 * getTcsUrl, both read from the shared settings store.
 */
package tv.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.network2.NetworkProvider;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;

public class AboutFragment  extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(LayoutIds.fragment_tv_settings_about, container, false);
        TextView appVersionLabel = root.findViewById(ViewIds.appVersionTextView);
        TextView tcsURL = root.findViewById(ViewIds.tcsURLTextView);

        // The values are read only when the view is created, so a later change in the store shows
        // only after the view is rebuilt.
        appVersionLabel.setText(getString(StringResources.tv_settings_app_version, NetworkProvider.INSTANCE.getSettingsStore().getAppVersion()));
        tcsURL.setText(NetworkProvider.INSTANCE.getSettingsStore().getTcsUrl());

        return root;
    }
}
