/*
 * Inflates the device info screen and keeps its root frame, info list and options button as
 * fields; inflate is the only way to build one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import deviceinfo.R;

/**
 * View binding of device_info_activity.
 */
public final class DeviceInfoActivityBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final RecyclerView infoList;
    public final FloatingActionButton infoOptionsBtn;

    private DeviceInfoActivityBinding(FrameLayout rootView, RecyclerView infoList, FloatingActionButton infoOptionsBtn) {
        this.rootView = rootView;
        this.infoList = infoList;
        this.infoOptionsBtn = infoOptionsBtn;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DeviceInfoActivityBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the view detached, so the caller must
        // attach getRoot itself, for example as the content view.
        View root = inflater.inflate(R.layout.device_info_activity, null, false);
        // The layout's root must be a FrameLayout or the cast throws; an id missing from the
        // layout leaves its field null.
        return new DeviceInfoActivityBinding((FrameLayout) root,
                root.findViewById(R.id.info_list),
                root.findViewById(R.id.info_options_btn));
    }
}
