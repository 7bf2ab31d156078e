/*
 * Shows the user's devices, labelling the current one and marking a current device whose status is
 * NEW as unregistered. Click and focus listeners are set on the adapter after construction. The
 * click listener is read when holders are created and the focus listener on each focus change.
 * Each holder keeps the UserDevice it was last bound to, which the fragment's click handler reads
 * to pick the next screen. Focus scales the row up and shows its subtitle.
 */
package tv.settings;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.Objects;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;

import catchup.BaseItemViewHolder;

import com.seltetor.now.android.model.UserDevice;

public class UserDeviceAdapter extends ListAdapter<UserDevice, UserDeviceAdapter.UserDeviceViewHolder> {

    private Context context;

    /**
     * Captured in onCreateViewHolder, so holders created before setOnItemClickListener keep
     * whatever value it had then.
     */
    private BaseItemViewHolder.SelectionListener<UserDeviceViewHolder> clickListener;
    /**
     * Read through the outer instance at focus time, so a later setter call also reaches rows that
     * already exist.
     */
    private View.OnFocusChangeListener focusListener;

    /**
     * Items are matched by name alone. Contents also compare the runtime class, the status and the
     * current flag, so a change to either of those rebinds the row.
     */
    private static final DiffUtil.ItemCallback<UserDevice> DIFF_CALLBACK = new DiffUtil.ItemCallback<UserDevice>() {
        @Override
        public boolean areContentsTheSame(UserDevice oldItem, UserDevice newItem) {
            // Status and the current flag go through Objects.equals, so either may be null. The
            // name is compared with equals on the old item.
            return oldItem.getName().equals(newItem.getName()) &&
                    oldItem.getClass() == newItem.getClass() &&
                    Objects.equals(oldItem.isCurrent(), newItem.isCurrent()) &&
                    Objects.equals(oldItem.getDeviceStatus(), newItem.getDeviceStatus());
        }

        @Override
        public boolean areItemsTheSame(UserDevice oldItem, UserDevice newItem) {
            // Two devices with the same name are treated as the same row.
            return oldItem.getName().equals(newItem.getName());
        }
    };


    UserDeviceAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(UserDeviceViewHolder holder, int position) {
        UserDevice item = getItem(position);
        // Stored on every bind, so a click on a recycled row acts on the device now shown.
        holder.setUserDevice(item);
        String deviceName = item.getName();
        // Cleared on every bind so a recycled row does not keep another device's subtitle.
        holder.subtitleText.setText("");

        if (item.isCurrent()) {
            // The current device's name becomes the argument of the tv_current_device format
            // string.
            deviceName = context.getString(StringResources.tv_current_device, deviceName);

            // Only a current device with status NEW gets the unregistered subtitle; every other
            // case leaves it empty.
            if ("NEW".equals(item.getDeviceStatus())) {
                holder.subtitleText.setText(context.getString(StringResources.tv_settings_devices_unregistered));
            }
        }

        holder.nameText.setText(deviceName);
    }

    @Override
    public UserDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutIds.tv_settings_list_item_user_devices, parent, false);
        // The click listener is captured now. The focus listener is not passed and is looked up on
        // each focus change instead.
        return new UserDeviceViewHolder(itemView, clickListener);
    }

    public void setOnItemFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void setOnItemClickListener(BaseItemViewHolder.SelectionListener<UserDeviceViewHolder> listener) {
        this.clickListener = listener;
    }

    /**
     * Declared as an inner class so it can read the adapter's focusListener field.
     */
    public class UserDeviceViewHolder extends BaseItemViewHolder<UserDeviceViewHolder> {

        private TextView nameText;
        private TextView subtitleText;
        private UserDevice userDevice;

        private UserDeviceViewHolder(View itemView, SelectionListener<UserDeviceViewHolder> listener) {
            super(itemView, listener);
            nameText = itemView.findViewById(ViewIds.tv_settings_device_name);
            subtitleText = itemView.findViewById(ViewIds.tv_settings_device_name_subtitle);
            // The holder itself handles clicks and passes them to the listener given to
            // BaseItemViewHolder.
            itemView.setOnClickListener(UserDeviceViewHolder.this);

            itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChange(v, hasFocus));
        }

        private void onItemFocusChange(View view, boolean hasFocus) {
            animateFocus(view, hasFocus);
            if (focusListener != null) {
                focusListener.onFocusChange(view, hasFocus);
            }
        }

        private void animateFocus(View view, boolean hasFocus) {
            float newScale = 1f;
            // Focused: bold name, visible subtitle (even when empty), scale 1.2. Unfocused:
            // regular name, invisible subtitle, scale 1.
            if (hasFocus) {
                nameText.setTypeface(Typeface.DEFAULT_BOLD);
                subtitleText.setVisibility(View.VISIBLE);
                newScale = 1.2f;
            } else {
                nameText.setTypeface(Typeface.DEFAULT);
                subtitleText.setVisibility(View.INVISIBLE);
            }

            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, newScale);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, newScale);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
            animator.setInterpolator(new DecelerateInterpolator(3));
            // Auto-cancel stops any running animator on the same view and properties, so rapid
            // focus moves do not leave two scale animations running.
            animator.setAutoCancel(true);
            animator.start();
        }

        public UserDevice getUserDevice() {
            return userDevice;
        }

        public void setUserDevice(UserDevice userDevice) {
            this.userDevice = userDevice;
        }

    }
}
