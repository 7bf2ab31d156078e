/*
 * Holds the views of one device row together with the UserDevice bound to it. The constructor
 * looks up the child views once and registers this holder as the click listener of the action
 * button, so button taps go to the holder's own click handling. The adapter sets the device on
 * every bind.
 */
package com.seltetor.now.android.presentation.settings.devicemanagement;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.ViewIds;

import catchup.BaseItemViewHolder;

import com.seltetor.now.android.model.UserDevice;

public class UserDeviceViewHolder extends BaseItemViewHolder<UserDeviceViewHolder> {
    public UserDevice userDevice;
    public TextView deviceNameTextView;
    public TextView deviceStatusTextView;
    public ImageView phoneImageView;
    public ProgressBar progressBar;
    public Button registerButton;

    public UserDeviceViewHolder(View viewHolder, SelectionListener<UserDeviceViewHolder> viewHolderOnSelectedListener) {
        super(viewHolder, viewHolderOnSelectedListener);

        deviceNameTextView = viewHolder.findViewById(ViewIds.device_name);
        deviceStatusTextView = viewHolder.findViewById(ViewIds.device_type);
        registerButton = viewHolder.findViewById(ViewIds.button_device_action);
        phoneImageView = viewHolder.findViewById(ViewIds.user_device_image_view);
        progressBar = viewHolder.findViewById(ViewIds.progress_bar);
        // Only the action button is wired here; taps elsewhere on the row are not routed through
        // this line.
        registerButton.setOnClickListener(this);
    }

    /**
     * A null or empty title is ignored and the button keeps its current text.
     */
    public void setButtonText(String title) {
        if (title == null || title.isEmpty()) {
            return;
        }
        registerButton.setText(title);
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }
}
