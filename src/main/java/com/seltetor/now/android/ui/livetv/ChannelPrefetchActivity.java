/*
 * Fetches metadata for the channel id given in the "channel_id" extra, then starts its playback
 * and closes itself. onCreate builds a PlayerViewModel for that id through its factory and
 * observes its content. The first DataState to arrive goes to onChannelMetadataLoaded, which
 * either logs the failure or passes the metadata to the navigator with a launch-source label. Both
 * outcomes finish the activity.
 */
package com.seltetor.now.android.ui.livetv;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import state.DataState;
import app.injection.ServiceLocator;
import app.resources4.LayoutIds;
import timber.log.Timber;
import epg.PlayerViewModel;
import app.playback3.PlayerListener;
import org.threeten.bp.Duration;

public class ChannelPrefetchActivity extends FragmentActivity {

    private void onChannelMetadataLoaded(DataState<VideoMetadata> dataState) {
        // A null DataState throws rather than being treated as an error, so the observed LiveData
        // must only emit non-null values.
        if (dataState == null) {
            throw new IllegalStateException("This should never be null");
        }

        Throwable t = dataState.getException();
        if(t != null) {
            Timber.e(t, "Failed to get channel metadata");
        } else {
            final String launchedFrom;
            // The label comes from the intent: a true "dynamic_shortcut" extra gives "Quick
            // Action", while a false or absent extra gives "Deep Link".
            if (getIntent().getBooleanExtra("dynamic_shortcut", false)) {
                launchedFrom = "Quick Action";
            } else {
                launchedFrom = "Deep Link";
            }

            PlayerListener.QueryOptions queryOptions = new PlayerListener.QueryOptions()
                    .setDeviceId(launchedFrom);

            // Playback starts at Duration.ZERO, and the other optional arguments are passed as
            // null.
            ServiceLocator.getContainer().getNavigator(this)
                    .playVideo(dataState.getData(), queryOptions, null, Duration.ZERO, null, null);
        }

        // Runs on both the error and success paths, so the activity never stays on screen after
        // the first result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_channel_prefetch);

        String channelId = getIntent().getStringExtra("channel_id");

        // The factory is needed because the ViewModel is built with the channel id. On recreation
        // the provider returns the existing instance, so the id is only used the first time.
        PlayerViewModel playerViewModel = new ViewModelProvider(this, new PlayerViewModel.ViewModelFactory(channelId))
                .get(PlayerViewModel.class);
        playerViewModel.getContent().observe(this, this::onChannelMetadataLoaded);
    }
}
