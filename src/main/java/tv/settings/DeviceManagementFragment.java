/*
 * Shows the user's devices as a focusable list and swaps in an error-and-retry screen or a
 * progress view as the presenter reports state. Rows come from UserDeviceAdapter. A click replaces
 * the parent's settings container with a registration screen or a device screen, on the parent's
 * child back stack. Focus is coordinated through the parent's SettingsViewModel: focusing a row
 * calls selectIndex(3), and when its requested index becomes 3 the list takes focus. Every retry
 * path asks the current presenter to reload the list.
 */
package tv.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.DeviceErrorMessages;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;
import app.viewmodels.SettingsViewModel;

import catchup.BaseItemViewHolder;

import com.seltetor.now.android.model.UserDevice;
import com.seltetor.now.android.model.UserDeviceList;
import com.seltetor.now.android.presentation.settings.devicemanagement.DeviceManagementContract;
import com.seltetor.now.android.ui.leanback.settings.TvSettingsLinearLayoutManager;

import errorstate.ErrorStateView;

import timber.log.Timber;

import network.NetworkUtils;

/**
 * View side of DeviceManagementContract. The presenter is attached in onStart and detached in onStop, and
 * it decides what this screen shows.
 */
public class DeviceManagementFragment extends Fragment implements DeviceManagementContract.View {

    /**
     * Created once per view in onCreateView and fed by showListDevices.
     */
    private UserDeviceAdapter adapter;
    private RecyclerView devicesList;
    private TextView footerText;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * Wraps retryView. Each error entry point sets its own retry listener on it before the error
     * is shown.
     */
    private ErrorStateView retryScreen;
    private View retryView;
    private View progressView;
    /**
     * Replaced with a new instance on every onStart, so it is set only once the fragment has
     * started; onStop and the retry handlers use it.
     */
    private DeviceManagementContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_tv_settings_device_management, container, false);
        // The view model comes from the parent fragment, not from this one. With no such
        // fragment, creation fails here rather than on first use.
        Fragment fragment = getParentFragment();
        if (fragment == null) {
            throw new IllegalStateException("Tv subsettings should have a parent fragment");
        }
        // Scoped to the parent, so this is the instance the parent gets from its own
        // ViewModelProvider(this), shared with anything else scoped to that parent.
        final SettingsViewModel settingsViewModel = new ViewModelProvider(fragment).get(SettingsViewModel.class);
        retryView = root.findViewById(ViewIds.tv_settings_retry_screen);
        progressView = root.findViewById(ViewIds.tv_settings_progress);

        // The error view must exist before any presenter callback, and none can arrive before
        // onStart attaches the presenter.
        retryScreen = new ErrorStateView(retryView);
        devicesList = root.findViewById(ViewIds.tv_settings_devices_recycler_view);
        footerText = root.findViewById(ViewIds.tv_device_management_footer);
        titleText = root.findViewById(ViewIds.tv_device_management_title);
        subtitleText = root.findViewById(ViewIds.tv_device_management_subtitle);

        TvSettingsLinearLayoutManager layoutManager = new TvSettingsLinearLayoutManager(getContext());
        devicesList.setLayoutManager(layoutManager);

        adapter = new UserDeviceAdapter(getContext());
        adapter.setOnItemClickListener(new BaseItemViewHolder.SelectionListener<UserDeviceAdapter.UserDeviceViewHolder>() {
            @Override
            public void onItemClick(UserDeviceAdapter.UserDeviceViewHolder viewHolder) {
                UserDevice clickedDevice = viewHolder.getUserDevice();
                // The transaction runs on the parent's child fragment manager, so the new screen
                // replaces this fragment in the parent's settings container instead of nesting
                // inside it.
                FragmentManager fragmentManager = fragment.getChildFragmentManager();
                FragmentTransaction transaction;
                // NEW devices, and an UNREGISTERED device that is the current one, go to
                // registration. Every other status goes to the device screen, including an
                // UNREGISTERED device that is not current: for example, status UNREGISTERED with
                // isCurrent() false takes the else branch.
                if (clickedDevice.getDeviceStatus().equals("NEW") || (clickedDevice.getDeviceStatus().equals("UNREGISTERED") && clickedDevice.isCurrent())) {
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(ViewIds.tv_settings_container, RegisterDeviceFragment.newInstance(clickedDevice));
                    // Adding to the back stack lets Back return to the device list.
                    transaction.addToBackStack(RegisterDeviceFragment.TAG);
                    transaction.commit();
                } else {
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(ViewIds.tv_settings_container, CurrentDeviceFragment.newInstance(clickedDevice));
                    transaction.addToBackStack(CurrentDeviceFragment.REMOVE_DEVICE_TAG);
                    transaction.commit();
                }
            }

            @Override
            public boolean onItemLongClick(UserDeviceAdapter.UserDeviceViewHolder viewHolder) {
                // Long presses are not consumed.
                return false;
            }
        });

        // The lambda captures the view model, so the focus callback reaches it without a field.
        adapter.setOnItemFocusChangeListener((v, hasFocus) -> onDevicesTabFocusChanged(settingsViewModel, v, hasFocus));
        devicesList.setAdapter(adapter);

        // Observed with the view lifecycle owner, so the observer goes away with the view and is
        // not doubled when the view is recreated.
        settingsViewModel.getRequestedIndex().observe(DeviceManagementFragment.this.getViewLifecycleOwner(), integer -> onViewStateChanged(integer));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A presenter is taken from the container on every onStart. It must be released by the
        // detachView in onStop so that attach and detach stay paired.
        presenter = ServiceLocator.getContainer().createDeviceManager();
        presenter.attachView(this);
        // Loading starts only after attachView, so the presenter already has a view to report
        // loading, the list or an error to.
        presenter.loadListDevices();
    }

    @Override
    public void onStop() {
        // The presenter is detached before super.onStop, so its view reference is released before
        // the fragment finishes stopping.
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void showListDevices(UserDeviceList model) {
        // Restores the texts and list that hideTexts made invisible during an error.
        titleText.setVisibility(View.VISIBLE);
        subtitleText.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        devicesList.setVisibility(View.VISIBLE);
        // ListAdapter diffs the new list against the current one with UserDeviceAdapter's
        // callback, which matches devices by name.
        adapter.submitList(model.getUserDevices());
    }

    @Override
    public void setCurrentDeviceStatus(String deviceStatus) {

    }

    @Override
    public void showDrmInitError() {
        // The listener must be set before showError, because showError ends in reportError.
        retryScreen.setRetryListener((v) -> onDrmRetryClick(v));
        String errorText = getString(StringResources.device_management_drm_error);
        // The same string is passed as title and message, so when the resource is non-empty both
        // custom texts are applied.
        showError(errorText, errorText);
    }

    @Override
    public void showError(String title, String errorMessage) {
        Timber.d("title: %s, message: %s", title, errorMessage);
        // The content is hidden first so only the error screen remains. showListDevices makes it
        // visible again.
        hideTexts();

        // Custom texts are applied only when both are non-empty. Otherwise the error view's title
        // and message are left as they were.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(errorMessage)) {
            retryScreen.setAlertTitle(title);
            retryScreen.setRetryMessage(errorMessage);
        }

        retryScreen.reportError();
    }

    @Override
    public void showLoading(boolean show) {
        // The retry screen is hidden whether loading starts or stops, so an error stays dismissed
        // after a retry even when show is false.
        retryScreen.hide();
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoginScreen() {
        ServiceLocator.getContainer().getNavigator(requireActivity()).showRateDialog(requireActivity());
    }

    @Override
    public void showNoInternetMessage() {
        retryScreen.setRetryListener((v) -> onNoInternetRetryClick(v));
        // The message comes from the settings store. If it is empty, the error view's texts are
        // left unchanged.
        showError(getString(StringResources.device_registration_error), NetworkProvider.INSTANCE.getSettingsStore().getNoInternetMessage());
    }

    @Override
    public void showError(int status, String errorMessage) {
        // A message from the presenter wins. With null, the message is looked up from the status.
        // Status 7 then overrides either: for example, status 7 with message "x" still shows the
        // registered-to-another-user text.
        String errorMsg = errorMessage != null ? errorMessage : DeviceErrorMessages.getDeviceErrorMessage(requireContext(), status);
        if (status == 7) {
            errorMsg = getString(StringResources.device_access_registered_to_another_user);
        }

        retryScreen.setRetryListener((v) -> onRegistrationRetryClick(v));

        // Connectivity is checked when the error is shown. Offline, the network error texts
        // replace errorMsg entirely, even for status 7.
        if (!NetworkUtils.isConnected(requireContext())) {
            showError(getString(StringResources.network_error),
                    getString(StringResources.network_error_message));
        } else {
            showError(getString(StringResources.registration_error), errorMsg);
        }
    }

    /**
     * Each retry handler reloads the list through whichever presenter onStart last created.
     */
    private void onDrmRetryClick(View view) {
        presenter.loadListDevices();
    }

    private void onNoInternetRetryClick(View view) {
        presenter.loadListDevices();
    }

    private void onRegistrationRetryClick(View view) {
        presenter.loadListDevices();
    }

    private void onViewStateChanged(Integer index) {
        // postDelayed with zero delay defers the focus request to a later pass of the main looper,
        // after work already queued, such as a pending layout.
        if (3 == index) {
            devicesList.postDelayed(devicesList::requestFocus, 0);
        }
    }

    private static void onDevicesTabFocusChanged(SettingsViewModel settingsViewModel, View tab, boolean hasFocus) {
        // Only gaining focus publishes the index. Losing focus leaves it as it was.
        if (hasFocus) {
            settingsViewModel.selectIndex(3);
        }
    }

    private void hideTexts() {
        // INVISIBLE rather than GONE keeps these views' space in the layout while the error shows.
        titleText.setVisibility(View.INVISIBLE);
        subtitleText.setVisibility(View.INVISIBLE);
        footerText.setVisibility(View.INVISIBLE);
        devicesList.setVisibility(View.INVISIBLE);
    }
}
