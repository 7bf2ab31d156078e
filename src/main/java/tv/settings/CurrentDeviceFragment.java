/*
 * Detail screen for one user device, nested in a parent settings fragment whose child fragment
 * manager handles its navigation. The device comes in through the arguments bundle that
 * newInstance sets, and the view shows the device's name and id. Remove swaps a
 * RemoveDeviceFragment into the shared settings container and records that step on the back stack.
 * Back pops the back stack to the entry named REMOVE_DEVICE_TAG.
 */
package tv.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.seltetor.now.android.model.UserDevice;

import app.ads.ViewUtils;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;

public class CurrentDeviceFragment extends Fragment {

    private static final String ARG_USER_DEVICE = "arg_user_device";

    /**
     * Back-stack name that onBackClick here and RemoveDeviceFragment.showListDevices both pop to,
     * inclusively.
     */
    public static final String REMOVE_DEVICE_TAG = "g";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_tv_settings_current_device, container, false);

        // The fragment must be created through newInstance, because a missing device makes view
        // creation throw below.
        UserDevice device = getArguments().getParcelable(ARG_USER_DEVICE);

        TextView title = root.findViewById(ViewIds.tv_current_device_title);

        if (device == null) {
            throw new IllegalStateException("UserDevice is required for this fragment");
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            throw new IllegalStateException("Tv subsettings should have a parent fragment");
        }

        TextView remove = root.findViewById(ViewIds.tv_remove_device_text);
        TextView back = root.findViewById(ViewIds.tv_remove_device_back_text);
        TextView deviceId = root.findViewById(ViewIds.tv_device_management_device_id_footer);

        title.setText(device.getName());
        deviceId.setText(getString(StringResources.tv_settings_device_id, device.getDeviceId()));

        remove.setOnClickListener(v -> onRemoveClick( parentFragment,  device,  v));
        remove.setOnFocusChangeListener((v, hasFocus) -> onRemoveFocusChange( v,  hasFocus) );

        back.setOnClickListener(v -> onBackClick( parentFragment,  v));
        back.setOnFocusChangeListener((v, hasFocus) -> onBackFocusChange( v,  hasFocus) );

        // Focus is requested in a posted runnable, so it runs after this method returns and the
        // view is attached, and D-pad input then lands on this screen.
        root.postDelayed(root::requestFocus, 0);

        return root;
    }

    public static CurrentDeviceFragment newInstance(UserDevice device) {
        CurrentDeviceFragment fragment = new CurrentDeviceFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_USER_DEVICE, device);
        fragment.setArguments(args);

        return fragment;
    }

    private static void onRemoveFocusChange(View v, boolean hasFocus) {
        ViewUtils.setTextBoldAnimated( (TextView) v , hasFocus);
    }

    private static void onBackFocusChange(View v, boolean hasFocus) {
        ViewUtils.setTextBoldAnimated( (TextView) v , hasFocus);
    }

    private static void onRemoveClick(Fragment parentFragment, UserDevice device, View v) {
        FragmentTransaction transaction = parentFragment.getChildFragmentManager().beginTransaction();
        transaction.replace(ViewIds.tv_settings_container, RemoveDeviceFragment.newInstance(device));
        // The entry is named RemoveDeviceFragment.TAG so that the RemoveDeviceFragment can pop
        // itself by that name.
        transaction.addToBackStack(RemoveDeviceFragment.TAG);
        transaction.commit();
    }

    private static void onBackClick(Fragment parentFragment, View v) {
        // Flag 1 is the inclusive pop, which removes the entry named REMOVE_DEVICE_TAG as well as
        // every entry above it.
        parentFragment.getChildFragmentManager().popBackStack(REMOVE_DEVICE_TAG, 1);
    }

}
