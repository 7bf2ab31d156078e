/*
 * Confirmation screen for removing one user device, nested in a parent settings fragment and
 * acting as a device management view. The yes label names the device, and clicking yes asks the
 * presenter to deregister it. No pops this screen off the back stack by TAG. The presenter is
 * created and attached in onStart and detached in onStop. When it reports a device list, the
 * parent's back stack is popped inclusively to CurrentDeviceFragment.REMOVE_DEVICE_TAG rather than
 * to this screen's TAG.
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

public class RemoveDeviceFragment extends Fragment implements DeviceManagementContract.View {

    /**
     * CurrentDeviceFragment uses this name for the back-stack entry that shows this screen, and
     * onBackClick pops to it.
     */
    public static final String TAG = "h0";

    private static final String ARG_USER_DEVICE = "arg_user_device";

    private DeviceManagementContract.Presenter presenter;

    private View progressView;

    private UserDevice device;

    public RemoveDeviceFragment() {
        // required empty ctor
    }

    private static void onBackClick(Fragment parentFragment, View v) {
        // Flag 1 makes the pop inclusive, so this screen's own entry is removed too.
        parentFragment.getChildFragmentManager().popBackStack(TAG, 1);
    }

    public static RemoveDeviceFragment newInstance(UserDevice device) {
        RemoveDeviceFragment fragment = new RemoveDeviceFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_USER_DEVICE, device);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_tv_settings_remove_device, container, false);

        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            throw new IllegalStateException("Tv subsettings should have a parent fragment");
        }

        TextView yes = root.findViewById(ViewIds.tv_settings_remove_device_yes);
        TextView no = root.findViewById(ViewIds.tv_settings_remove_device_no);
        progressView = root.findViewById(ViewIds.tv_settings_progress);

        // If the device is null, the yes label keeps the text set in the layout.
        device = getArguments().getParcelable(ARG_USER_DEVICE);
        if(device != null) {
            yes.setText(getString(StringResources.tv_settings_remove_device_yes, device.getName()));
        }

        yes.setOnClickListener(this::onRemoveClick);
        yes.setOnFocusChangeListener((v, hasFocus) -> onYesFocusChange( v,  hasFocus) );

        no.setOnFocusChangeListener((v, hasFocus) -> onNoFocusChange( v,  hasFocus) );
        no.setOnClickListener(v -> onBackClick( parentFragment,  v));

        root.postDelayed(root::requestFocus, 0);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new presenter is created each start and stays attached only until onStop.
        presenter = ServiceLocator.getContainer().createDeviceManager();
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();

        super.onStop();
    }

    @Override
    public void showLoading(boolean show) {
        // progressView is set in onCreateView, which runs before onStart attaches the presenter.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Errors and the other status callbacks are ignored on this screen.
     */
    @Override
    public void showNoInternetMessage() {
        // ignore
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
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            fragment.getChildFragmentManager().popBackStack(CurrentDeviceFragment.REMOVE_DEVICE_TAG, 1);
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

    private void onRemoveClick(View v) {
        // Passes the device that was read in onCreateView.
        presenter.deregisterDevice(device);
    }

    private static void onYesFocusChange(View v, boolean hasFocus) {
        ViewUtils.setTextBoldAnimated( (TextView) v , hasFocus);
    }

    private static void onNoFocusChange(View v, boolean hasFocus) {
        ViewUtils.setTextBoldAnimated( (TextView) v , hasFocus);
    }

}
