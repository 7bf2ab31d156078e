/*
 * Settings screen that lists the account's devices and lets the user register or remove them,
 * acting as the view for a DeviceManagementPresenter. onCreateView builds the presenter and picks
 * a logged-in or logged-out layout; only when logged in does onViewCreated bind the widgets, build
 * the list adapter, attach itself and request the device list. The presenter then calls back into
 * showLoading, showListDevices, setCurrentDeviceStatus and the error methods, and after a login
 * started by showLoginScreen, onActivityResult reloads the list.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.model.UserDevice;
import com.seltetor.now.android.model.UserDeviceList;
import com.seltetor.now.android.presentation.settings.devicemanagement.DeviceManagementContract;
import com.seltetor.now.android.presentation.settings.devicemanagement.DeviceManagementPresenter;
import com.seltetor.now.android.presentation.settings.devicemanagement.UserDeviceAdapter;
import com.seltetor.now.android.presentation.settings.devicemanagement.UserDeviceViewHolder;
import com.seltetor.now.android.repository.common.DrmInitialisationException;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;

import catchup.BaseItemViewHolder;
import clipboard.ClipboardUtilsKt;
import org.threeten.bp.format.DateTimeFormatter;
import app.injection.ServiceLocator;
import timber.log.Timber;
import app.network2.NetworkProvider;
import res.R;
import app.ads.DeviceErrorMessages;
import connectivity.NetworkUtils;
import app.ads.ViewUtils;

import java.util.ArrayList;

public class DeviceManagementFragment extends PreferenceFragment implements DeviceManagementContract.View {
    /**
     * Backs the recycler view; each showListDevices call hands it the full device list.
     */
    private UserDeviceAdapter adapter;
    private View contentView;
    private TextView registrationsRemainingText;
    private TextView removalsRemainingText;
    private TextView deviceIdText;
    private TextView statusText;
    private ImageView deviceStatusImage;
    private View deviceStatusLayout;
    private View progressDialog;
    private TextView nextRemovalDateText;
    private RelativeLayout progressLayout;
    /**
     * Created anew in each onCreateView and detached in onDestroyView, so it lives for one view
     * lifetime.
     */
    private DeviceManagementContract.Presenter presenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the same request code showLoginScreen passes, so only results from that login
        // screen are handled here; a cancelled or failed login shows an alert instead of
        // reloading.
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.loadListDevices();
            } else {
                showError(getString(R.string.login), getString(R.string.login_to_continue));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new DeviceManagementPresenter(
                ServiceLocator.getContainer().getDrmRepository(), ServiceLocator.getContainer().getAnalyticsClient());

        // Logged-out users get the not-logged-in layout; onViewCreated then returns early, so none
        // of the widget fields are bound and the presenter is never attached.
        int layoutId = R.layout.fragment_not_logged_in;
        if (presenter.isLoggedIn()) {
            layoutId = R.layout.device_man_logged_in_fragment;
        }

        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!presenter.isLoggedIn()) {
            return;
        }

        nextRemovalDateText = view.findViewById(R.id.text_next_removal_date);
        RecyclerView recyclerView = view.findViewById(R.id.device_management_devices_recycler_view);
        registrationsRemainingText = view.findViewById(R.id.text_registrations_remaining);
        removalsRemainingText = view.findViewById(R.id.text_removals_remaining);
        deviceIdText = view.findViewById(R.id.text_view_device_id);
        statusText = view.findViewById(R.id.text_status);
        deviceStatusLayout = view.findViewById(R.id.linear_layout_device_status);
        progressLayout = view.findViewById(R.id.relative_layout_progress);
        progressDialog = view.findViewById(R.id.device_management_progress_dialog);
        contentView = view.findViewById(R.id.scroll_view_content);
        // Fills the ID now so it shows before the device list arrives; setCurrentDeviceStatus
        // reads it again later.
        deviceIdText.setText(loadDeviceId());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Auto-measure with a non-fixed size lets the list's height follow its row count.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        deviceStatusImage = view.findViewById(R.id.image_view_device_status);

        // Each row needs two taps. If the device's shouldConfirm flag is true, a tap clears it,
        // logs "Register" or "Remove" and relabels the button Confirm; the next tap sets the flag
        // back, logs "Confirm", rebinds the row and only then calls the presenter. A device whose
        // status is "UNREGISTERED" or "NEW" is registered; any other status, such as "ACTIVE", is
        // deregistered.
        adapter = new UserDeviceAdapter(getActivity(), new ArrayList<>(), new BaseItemViewHolder.SelectionListener<UserDeviceViewHolder>() {
            @Override
            public void onItemClick(UserDeviceViewHolder userDeviceViewHolder) {
                UserDevice userDevice = userDeviceViewHolder.getUserDevice();
                boolean willRegister = userDevice.getDeviceStatus().equals("UNREGISTERED") || userDevice.getDeviceStatus().equals("NEW");
                if (userDevice.getShouldConfirm()) {
                    userDevice.setShouldConfirm(false);
                    ServiceLocator.getContainer().getTrackingManager()
                            .onEvent("", willRegister? "Register" : "Remove", "Settings");
                    userDeviceViewHolder.setButtonText(getString(R.string.confirm));
                } else {
                    userDevice.setShouldConfirm(true);
                    ServiceLocator.getContainer().getTrackingManager()
                            .onEvent("", "Confirm", "Settings");
                    // Asks the adapter to rebind this row now that the flag is back to true.
                    adapter.notifyItemChanged(userDeviceViewHolder.getAdapterPosition());
                    if (willRegister) {
                        presenter.registerDevice(userDeviceViewHolder.getUserDevice());
                    } else {
                        presenter.deregisterDevice(userDevice);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(UserDeviceViewHolder viewHolder) {
                // Long presses are not consumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        // load the data
        presenter.attachView(this);
        // attachView comes before loadListDevices so whatever the load reports has a view to
        // reach.
        presenter.loadListDevices();
        // Hidden until the presenter reports a status through setCurrentDeviceStatus, which makes
        // it visible.
        deviceStatusLayout.setVisibility(View.GONE);
        setupDeviceIdCopy(deviceIdText);
    }

    /**
     * Falls back to the DRM error text when the presenter can't read the ID, so the ID field, and
     * anything copied from it, may hold that message instead.
     */
    private String loadDeviceId() {
        String deviceIdText;

        try {
            deviceIdText = presenter.getDeviceId();
        } catch (DrmInitialisationException ignored) {
            deviceIdText = getString(R.string.device_management_drm_error);
        }

        return deviceIdText;
    }

    /**
     * Status "ACTIVE" gives a green check and the registered text; any other non-null value,
     * including "NEW", gives an orange warning and the not-registered text; null gives a red error
     * icon and the limit-reached text.
     */
    @Override
    public void setCurrentDeviceStatus(String status) {
        // Rereads the device ID on every status update instead of keeping the value from
        // onViewCreated.
        deviceIdText.setText(loadDeviceId());
        deviceStatusLayout.setVisibility(View.VISIBLE);

        int vectorId, color;
        if (status != null && status.equals("ACTIVE")) {
            vectorId = R.drawable.ic_check_circle;
            color = R.color.device_management_color_green;
            statusText.setText(getString(R.string.device_is_registered));
        } else if (status != null) {
            vectorId = R.drawable.ic_warning;
            color = R.color.device_management_color_orange;
            statusText.setText(getString(R.string.device_not_registered));
        } else {
            vectorId = R.drawable.ic_error_outline;
            color = R.color.device_management_color_red;
            statusText.setText(getString(R.string.device_max_limit_reached));
        }

        ViewUtils.setVectorImage(vectorId, deviceStatusImage, getActivity(), color);
    }

    @Override
    public void showError(String title, String message) {
        // The OK button only dismisses; nothing else runs when the dialog closes.
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
                })
                .show();
    }

    @Override
    public void showListDevices(UserDeviceList deviceList) {

        for (UserDevice device : deviceList.getUserDevices()) {
            Timber.d("showListDevices: %s", device.getName());
        }
        adapter.setItems(deviceList.getUserDevices());

        // With no removals left, for example getDeregistrationsLeft() returning 0, the next
        // removal date is shown in ISO year-month-day form; this method only ever makes that text
        // visible and never hides it.
        if (deviceList.getDeregistrationsLeft() <= 0) {
            nextRemovalDateText.setVisibility(View.VISIBLE);
            nextRemovalDateText.setText(getString(R.string.device_next_removal_date,
                    deviceList.getNextDeregistrationDate().format(DateTimeFormatter.ISO_LOCAL_DATE)));
        }

        // Both counts are passed straight into their string resources as given, including zero.
        registrationsRemainingText.setText(getString(R.string.device_registrations_remaining,
                deviceList.getRegistrationsLeft()));

        removalsRemainingText.setText(getString(R.string.device_removals_remaining,
                deviceList.getDeregistrationsLeft()));
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
            progressDialog.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            progressDialog.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoginScreen() {
        // The result comes back to onActivityResult under request code 123.
        startActivityForResult(new Intent(getActivity(), ConnectLoginActivity.class), 123);
    }

    @Override
    public void showError(int errorCode, String errorMessage) {

         // Returns without any dialog when the fragment is detached, not added or not visible,
         // since building the alert uses the current activity.
         if (this.isDetached() || !this.isAdded() || !this.isVisible()) {
             Timber.d("Device management fragment detached.");
             return;
         }

        // Resolution order: a null message is looked up from the error code, code 7 then always
        // gets the registered-to-another-user text, and if the device is offline both are dropped
        // for the generic network error.
        if (errorMessage == null) {
            errorMessage = DeviceErrorMessages.getDeviceErrorMessage(
                    getActivity().getApplicationContext(), errorCode);
        }
        if (errorCode == 7) {
            errorMessage = getString(R.string.device_access_registered_to_another_user);
        }

        if (!NetworkUtils.isConnected(getActivity())) {

            showError(getString(R.string.network_error), getString(R.string.network_error_message));
        } else {

            showError(getString(R.string.registration_error), errorMessage);
        }
    }

    /**
     * Copies whatever the ID view currently shows under the label "device_id" and returns true so
     * the long press is consumed.
     */
    private boolean copyDeviceIdToClipboard(final TextView view, final View v) {

        ClipboardUtilsKt.copyToClipboard(getActivity().getApplicationContext(), "device_id", view.getText());
        return true;
    }

    private void setupDeviceIdCopy(final TextView view) {

        view.setOnLongClickListener(v -> copyDeviceIdToClipboard(view, v));
    }

    @Override
    public void showDrmInitError() {
        // Uses the same DRM error string as both title and message.
        showError(
                getString(R.string.device_management_drm_error),
                getString(R.string.device_management_drm_error));
    }

    @Override
    public void showNoInternetMessage() {
        // The message body comes from the settings store rather than a string resource.
        showError(
                getString(R.string.device_registration_error),
                NetworkProvider.INSTANCE.getSettingsStore().getNoInternetMessage());
    }
}
