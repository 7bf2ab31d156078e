/*
 * Confirmation screen for registering one user device, shown inside a parent settings fragment and
 * acting as a device management view. The device arrives through the arguments that newInstance
 * sets and is kept in a field so the yes handler can pass it to the presenter. A new presenter is
 * created and attached in every onStart and detached in onStop. When the presenter delivers a
 * device list, the screen pops itself off the parent's back stack by TAG, and pressing no does the
 * same. Errors and the other view callbacks are ignored.
 */
package tv.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltetor.now.android.model.UserDevice;
import com.seltetor.now.android.model.UserDeviceList;
import com.seltetor.now.android.presentation.settings.devicemanagement.DeviceManagementContract;

import app.ads.ViewUtils;
import app.injection.ServiceLocator;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;

public class RegisterDeviceFragment extends Fragment implements DeviceManagementContract.View {

    /**
     * Back-stack name that onNoClick and showListDevices pop to inclusively.
     */
    public static final String TAG = "c0";

    private static final String ARG_USER_DEVICE = "arg_user_device";

    private DeviceManagementContract.Presenter presenter;

    /**
     * Set in onCreateView, which runs before onStart attaches the presenter that calls
     * showLoading.
     */
    private View progressView;

    private UserDevice device;

    public RegisterDeviceFragment() {
        // required empty ctor
    }

    public static RegisterDeviceFragment newInstance(UserDevice device) {
        RegisterDeviceFragment fragment = new RegisterDeviceFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_USER_DEVICE, device);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_tv_settings_register_device, container, false);

        TextView name = root.findViewById(ViewIds.tv_settings_register_device_name);
        TextView yes = root.findViewById(ViewIds.tv_settings_register_device_yes);
        TextView no = root.findViewById(ViewIds.tv_settings_register_device_no);
        TextView deviceId = root.findViewById(ViewIds.tv_device_management_device_id_footer);
        progressView = root.findViewById(ViewIds.tv_settings_progress);

        // The arguments are null-checked here, but a missing device still throws below.
        if(getArguments() != null) {
            device = getArguments().getParcelable(ARG_USER_DEVICE);
        }

        if (device == null) {
            throw new IllegalStateException("UserDevice is required for this fragment");
        }

        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            throw new IllegalStateException("Tv subsettings should have a parent fragment");
        }
        deviceId.setText(getString(StringResources.tv_settings_device_id, device.getDeviceId()));
        name.setText(device.getName());

        yes.setOnFocusChangeListener((v, hasFocus) -> onYesFocusChange( v,  hasFocus) );
        yes.setOnClickListener(this::onYesClick);

        no.setOnFocusChangeListener((v, hasFocus) -> onNoFocusChange( v,  hasFocus) );
        no.setOnClickListener(v -> onNoClick( parentFragment,  v));

        root.postDelayed(root::requestFocus, 0);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A presenter is created per start rather than once, so each one lives only from onStart
        // to onStop.
        presenter = ServiceLocator.getContainer().createDeviceManager();
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();

        super.onStop();
    }

    /**
     * Errors, missing-network and other status callbacks are not shown on this screen. Only
     * loading and the device list have an effect.
     */
    @Override
    public void showNoInternetMessage() {
        // ignore
    }

    @Override
    public void showLoading(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // ignore
    }

    @Override
    public void showError(String error, String errorDescription) {
        // ignore
    }

    @Override
    public void showDrmInitError() {
        // ignore
    }

    @Override
    public void showListDevices(UserDeviceList list) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            // Flag 1 pops inclusively, which removes this screen's entry and everything above it.
            parentFragment.getChildFragmentManager().popBackStack(TAG, 1);
        }
    }

    @Override
    public void showLoginScreen() {
        // ignore
    }

    @Override
    public void setCurrentDeviceStatus(String deviceId) {
        // ignore
    }

    private static void onYesFocusChange(View v, boolean hasFocus) {
        ViewUtils.setTextBoldAnimated( (TextView) v , hasFocus);
    }

    private void onYesClick(View v) {
        // Uses the device read in onCreateView. The presenter is attached only between onStart and
        // onStop.
        presenter.registerDevice(device);
    }

    private static void onNoFocusChange(View v, boolean hasFocus) {
        ViewUtils.setTextBoldAnimated( (TextView) v , hasFocus);
    }

    private static void onNoClick(Fragment parentFragment, View v) {
        parentFragment.getChildFragmentManager().popBackStack(TAG, 1);
    }

}
