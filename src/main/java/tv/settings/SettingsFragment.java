/*
 * Hosts the TV settings menu: a vertical list of option names beside a container whose contents
 * are replaced by the chosen option's screen. Focusing or clicking a row goes through openSetting.
 * openSetting maps the displayed text to a sub-screen and, when triggered, publishes that option's
 * index on this fragment's SettingsViewModel. Child screens reach the same view model by scoping
 * it to this parent. The selected index feeds back into the adapter, which re-highlights or resets
 * the remembered row while the list lacks focus. A "menu_option" argument is consumed once, on the
 * first row focus.
 */
package tv.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.resources7.LayoutIds;
import app.resources7.ResourceIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;
import app.viewmodels.SettingsViewModel;

import catchup.BaseItemViewHolder;

import java.util.Arrays;
import java.util.List;

import settings.SettingsRepository;

import shortcut.Toggleable;

import tv.settings.SettingsItemAdapter.SettingsItemViewHolder;

public class SettingsFragment extends Fragment implements Toggleable {

    /**
     * Owned by this fragment and shared with child screens that scope their ViewModelProvider to
     * it.
     */
    private SettingsViewModel viewModel;
    private SettingsItemAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Read in onCreate, before any view exists, so the click listener can count About clicks.
     */
    private SettingsRepository settingsSession;

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The row's text is the only key. Options are matched against string resources, so the
            // list must show exactly those strings.
            if (view instanceof TextView && hasFocus) {
                String option = ((TextView) view).getText().toString();

                // When getArguments() returns a bundle, the option named by its "menu_option" entry is
                // opened instead of the focused row, and that option's row is rebound.
                if (getArguments() != null) {
                    openSetting(getArguments().getString("menu_option"), true);
                    adapter.notifyItemChanged(indexOfOption(getArguments().getString("menu_option")));
                    adapter.postNotifySelectedChanged();
                    // Clearing the arguments makes the redirect happen only once. Later focus
                    // changes open the focused row.
                    setArguments(null);
                } else {
                    // Focus alone opens the screen but does not publish its index.
                    openSetting(option, false);
                }

                // Runs on every focus gain after any index openSetting published, so focus on a
                // menu row always leaves the selected index at 1.
                viewModel.selectIndex(1);
            }
        }
    };

    private BaseItemViewHolder.SelectionListener<SettingsItemViewHolder> itemClickListener =
            new BaseItemViewHolder.SelectionListener<SettingsItemViewHolder>() {
                @Override
                public void onItemClick(SettingsItemViewHolder viewHolder) {
                    String option = viewHolder.getNameView().getText().toString();

                    if (option.equals(getString(StringResources.tv_settings_about))) {
                        // Every click on About bumps the counter before the screen opens.
                        settingsSession.incrementDeveloperOptionsCounter();
                    }

                    // Clicks pass triggered as true, so unlike plain focus they publish the
                    // option's index.
                    openSetting(option, true);
                }

                @Override
                public boolean onItemLongClick(SettingsItemViewHolder viewHolder) {
                    return false;
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsSession = NetworkProvider.INSTANCE.getSettingsStore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.tv_settings_layout_items, container, false);
        // Scoped to this fragment; child fragments reach it through getParentFragment.
        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        viewModel.getSelectedIndex().observe(SettingsFragment.this.getViewLifecycleOwner(), this::onViewModelState);
        recyclerView = root.findViewById(ViewIds.tv_settings_item_list);
        final ViewGroup settingsContainer = root.findViewById(ViewIds.tv_settings_container);
        // The adapter takes the options from the view model and routes row clicks and row focus to
        // the two listeners above.
        adapter = new SettingsItemAdapter(viewModel.getOptions(), itemClickListener, focusListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            // Keeps focus on the last item when moving down and hands it to the settings container when moving right.
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                // On the last row a downward search returns the focused view, so focus stays put
                // instead of leaving the list.
                if (getPosition(focused) == getItemCount() - 1 && direction == View.FOCUS_DOWN) {
                    return focused;
                }

                if (direction == View.FOCUS_RIGHT) {
                    // Any rightward search from a row goes to the container holding the current
                    // sub-screen.
                    return settingsContainer;
                }

                return super.onInterceptFocusSearch(focused, direction);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Starts at index 1, the same value that focus on a menu row publishes.
        viewModel.selectIndex(1);
        root.requestFocus();
        return root;
    }


    @Override
    public void onStart() {
        super.onStart();
        ServiceLocator.getContainer().getTrackingManager().onStatusChanged(null);
    }

    @Override
    public boolean isToggled() {
        // Returns true when focus is outside the list and posts a re-highlight of the remembered
        // row. When the list already has focus, nothing changes and false is returned.
        if (!recyclerView.hasFocus()) {
            adapter.postNotifySelectedChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares option with string resources in order. Unknown text opens nothing and maps to index
     * 1. Example: the manage-devices text shows DeviceManagementFragment and, when triggered,
     * selects index 3. Each match replaces the current sub-screen.
     */
    private void openSetting(String option, boolean triggered) {
        int selectedIndex;
        if (option.equals(getString(StringResources.tv_settings_sign_out))) {
            showSubFragment(new LogoutFragment());
            selectedIndex = 5;
        } else if (option.equals(getString(StringResources.tv_settings_about))) {
            showSubFragment(new AboutFragment());
            selectedIndex = 4;
        } else if (option.equals(getString(StringResources.tv_settings_video_quality))) {
            showSubFragment(new VideoQualityFragment());
            selectedIndex = 2;
        } else if (option.equals(getString(StringResources.tv_settings_manage_devices))) {
            showSubFragment(new DeviceManagementFragment());
            selectedIndex = 3;
        } else if (option.equals(getString(StringResources.tv_settings_developer))) {
            showSubFragment(new DeveloperSettingsFragment());
            selectedIndex = 6;
        } else {
            selectedIndex = 1;
        }
        if (triggered) {
            viewModel.selectIndex(selectedIndex);
        }
    }

    public void showSubFragment(Fragment fragment) {
        // Replaces without adding to the back stack, so Back does not step between option screens.
        // Sub-screens that push onto this manager with addToBackStack do create entries.
        getChildFragmentManager().beginTransaction()
                .replace(ViewIds.tv_settings_container, fragment)
                .commit();
    }

    /**
     * Returns the position of a known settings option in the options list, or 0 for any other option.
     */
    private int indexOfOption(String option) {
        // Read from the array resource on each call. indexOf returns -1 when a known option is
        // missing from the array.
        List<String> options = Arrays.asList(getResources().getStringArray(ResourceIds.tv_settings_options));
        if (option.equals(getString(StringResources.tv_settings_video_quality))) {
            return options.indexOf(option);
        } else if (option.equals(getString(StringResources.tv_settings_manage_devices))) {
            return options.indexOf(option);
        } else if (option.equals(getString(StringResources.tv_settings_about))) {
            return options.indexOf(option);
        } else if (option.equals(getString(StringResources.tv_settings_sign_out))) {
            return options.indexOf(option);
        } else if (option.equals(getString(StringResources.tv_settings_developer))) {
            return options.indexOf(option);
        } else {
            // Any other text maps to row 0.
            return 0;
        }
    }


    private void onViewModelState(Integer selectedIndex) {
        // Acts only while the list lacks focus. Index 1 re-highlights the remembered row; any
        // other index resets its styling.
        if (1 == selectedIndex && !recyclerView.hasFocus()) {
            adapter.postNotifySelectedChanged();
        } else if (1 != selectedIndex && !recyclerView.hasFocus()) {
            adapter.postNotifyFocusReset();
        }
    }
}
