/*
 * Holds the data binding for a device header row. The binding is created once from the header view
 * and read by the adapter when binding.
 */
package app.downloads;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import downloads.ui.DeviceNameBinding;

public class OtherDevicesHeaderViewHolder extends RecyclerView.ViewHolder {

    private DeviceNameBinding binding;

    OtherDevicesHeaderViewHolder(View view) {
        super(view);
        binding = (DeviceNameBinding) DataBindingUtil.bind(view);
    }

    DeviceNameBinding getBinding() {
        return binding;
    }
}
