/*
 * A RecyclerView adapter that shows one row per UserDevice. Each bind labels the current device,
 * picks the action button text from the device status and the icon from the device type. setItems
 * swaps in a new list and redraws every row.
 */
package com.seltetor.now.android.presentation.settings.devicemanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringResources;

import catchup.BaseItemViewHolder;

import com.seltetor.now.android.model.UserDevice;

import java.util.List;

public class UserDeviceAdapter extends RecyclerView.Adapter<UserDeviceViewHolder> {
    /**
     * Held by reference, not copied, and it must be non-null because getItemCount reads its size.
     */
    private List<UserDevice> userDeviceList;
    private BaseItemViewHolder.SelectionListener<UserDeviceViewHolder> deviceViewHolderOnSelectedListener;
    private Context context;

    public UserDeviceAdapter(Context context, List<UserDevice> userDeviceList, BaseItemViewHolder.SelectionListener<UserDeviceViewHolder> deviceViewHolderOnSelectedListener) {
        this.userDeviceList = userDeviceList;
        this.context = context;
        this.deviceViewHolderOnSelectedListener = deviceViewHolderOnSelectedListener;
    }

    public void setItems(List<UserDevice> userDeviceList) {
        this.userDeviceList = userDeviceList;
        // Marks every row as changed, so all visible rows are bound again.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(UserDeviceViewHolder holder, int position) {
        UserDevice userDevice = userDeviceList.get(position);
        // The holder keeps the bound device, so its click handling can tell which device the row
        // shows.
        holder.setUserDevice(userDevice);
        String displayName = userDevice.getName();

        if (userDevice.isCurrent()) {
            // For example, a device named "Pixel" becomes "Pixel " followed by the current-device
            // string.
            displayName = displayName + " " + context.getString(StringResources.current_device);
        }

        holder.deviceNameTextView.setText(displayName);
        // The text view field named for status is filled with the device type.
        holder.deviceStatusTextView.setText(userDevice.getType());

        // The status "UNREGISTERED" or "NEW" offers registration, and any other status offers
        // removal. equals is called on the status itself, so a null status throws
        // NullPointerException.
        if (userDevice.getDeviceStatus().equals("UNREGISTERED") || userDevice.getDeviceStatus().equals("NEW")) {
            holder.registerButton.setText(context.getString(StringResources.register_device));
        } else {
            holder.registerButton.setText(context.getString(StringResources.remove_device));

        }

        // Only "Android" and "iOS" get an icon; the same null rule applies to the type.
        if (userDevice.getType().equals("Android")) {
            holder.phoneImageView.setImageResource(DrawableIds.android_phone);
        } else if (userDevice.getType().equals("iOS")) {
            holder.phoneImageView.setImageResource(DrawableIds.iphone);
        } else {
            // Clearing the drawable stops a recycled row from keeping the icon of the device it
            // showed before.
            holder.phoneImageView.setImageDrawable(null);
        }
    }

    @Override
    public UserDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_user_device, parent, false);
        return new UserDeviceViewHolder(viewHolder, deviceViewHolderOnSelectedListener);
    }

    @Override
    public int getItemCount() {
        return userDeviceList.size();
    }
}
