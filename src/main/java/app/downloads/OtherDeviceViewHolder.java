/*
 * Holds the data binding for one download row. The binding is created once from the row view and
 * reused each time the row is rebound.
 */
package app.downloads;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import downloads.ui.ExpiryTitleBinding;

class OtherDeviceViewHolder extends RecyclerView.ViewHolder {

    private ExpiryTitleBinding binding;

    OtherDeviceViewHolder(View view) {
        super(view);
        binding = (ExpiryTitleBinding) DataBindingUtil.bind(view);
    }

    ExpiryTitleBinding getBinding() {
        return binding;
    }
}
