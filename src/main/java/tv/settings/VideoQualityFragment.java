/*
 * Builds the quality list inside a parent settings fragment using two view models: a
 * PlaybackViewModel owned by this fragment and a SettingsViewModel shared through the parent.
 * Every change of the playback position resubmits the model's full quality list to the adapter.
 * Focusing any row selects index 2 in the settings model, and whenever the requested index becomes
 * 2, the root view takes focus.
 */
package tv.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.ui.leanback.settings.TvSettingsLinearLayoutManager;

import catchup.BaseItemViewHolder;
import app.network2.NetworkProvider;
import app.resources7.LayoutIds;
import app.resources7.ViewIds;
import app.viewmodels.SettingsViewModel;
import player.PlaybackViewModel;

/**
 * Lists video qualities. Clicking one stores the bitrate from the tag on its title view as the max
 * bitrate setting and sets the playback position from it.
 */
public class VideoQualityFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_tv_settings_video_quality, container, false);

        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            throw new IllegalStateException("Tv subsettings should have a parent fragment");
        }
        RecyclerView view = root.findViewById(ViewIds.tv_video_quality_list);

        final VideoQualityAdapter adapter = new VideoQualityAdapter();

        // Owned by this fragment rather than the parent, so its state lasts only as long as this
        // fragment.
        final PlaybackViewModel playbackViewModel = new ViewModelProvider(this).get(PlaybackViewModel.class);
        // The observed position value is never read. Any new value simply triggers a resubmit of
        // getQualities.
        playbackViewModel.getPosition().observe(getViewLifecycleOwner(), position -> onQualityListChanged(adapter, playbackViewModel, position));

        final SettingsViewModel settingsViewModel = new ViewModelProvider(parentFragment).get(SettingsViewModel.class);
        adapter.setOnItemClickListener(new BaseItemViewHolder.SelectionListener<VideoQualityAdapter.VideoQualityViewHolder>() {
            @Override
            public boolean onItemLongClick(VideoQualityAdapter.VideoQualityViewHolder videoQualityViewHolder) {
                // Long presses are not consumed.
                return false;
            }

            @Override
            public void onItemClick(VideoQualityAdapter.VideoQualityViewHolder videoQualityViewHolder) {
                // The tag must hold a Long, or the cast throws ClassCastException. A null tag is
                // passed on as null.
                Long bitrate = (Long) videoQualityViewHolder.titleText.getTag();
                NetworkProvider.INSTANCE.getSettingsStore().setMaxBitrateSetting(bitrate);
                playbackViewModel.setPosition(bitrate);
            }
        });

        adapter.setOnItemFocusChangeListener((v, hasFocus) -> onQualityFocusChange( settingsViewModel, v,  hasFocus) );

        final FragmentActivity activity = requireActivity();
        view.setLayoutManager(new TvSettingsLinearLayoutManager(activity));
        view.setAdapter(adapter);

        // Reacts to the requested index, not the selected index that the row focus handler writes.
        settingsViewModel.getRequestedIndex().observe(getViewLifecycleOwner(), index -> onFocusStateChanged(root, index));

        return root;
    }

    private static void onQualityFocusChange(SettingsViewModel settingsViewModel, View v, boolean hasFocus) {
        if(hasFocus) {
            settingsViewModel.selectIndex(2);
        }
    }

    private static void onQualityListChanged(VideoQualityAdapter adapter, PlaybackViewModel playbackViewModel, Long position) {
        adapter.submitList(playbackViewModel.getQualities());
    }

    private static void onFocusStateChanged(View root, Integer index) {
        // Index 2 is the one rows select on focus. Unlike LogoutFragment, focus is requested even
        // when the root already holds it.
        if(index == 2) {
            root.postDelayed(root::requestFocus, 0);
        }
    }

}
