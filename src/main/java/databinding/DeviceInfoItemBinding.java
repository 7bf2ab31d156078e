/*
 * Wraps one device info row; inflate creates a fresh row and bind wraps a row that is already
 * inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import deviceinfo.R;

/**
 * View binding of device_info_item: the key and the value of one row.
 */
public final class DeviceInfoItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * keyText comes from the view with id info_item_name and valueText from info_item_value.
     */
    public final TextView keyText;
    public final TextView valueText;

    private DeviceInfoItemBinding(LinearLayout rootView, TextView keyText, TextView valueText) {
        this.rootView = rootView;
        this.keyText = keyText;
        this.valueText = valueText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceInfoItemBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the row stays unattached until the caller adds it.
        return bind(inflater.inflate(R.layout.device_info_item, null, false));
    }

    public static DeviceInfoItemBinding bind(View root) {
        // root must be the row's LinearLayout, or the cast throws.
        return new DeviceInfoItemBinding((LinearLayout) root,
                root.findViewById(R.id.info_item_name),
                root.findViewById(R.id.info_item_value));
    }
}
