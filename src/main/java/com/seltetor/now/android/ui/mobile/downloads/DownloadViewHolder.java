/*
 * Holds one row view of the downloads list and the data binding bound to it, so the adapter can
 * set each row's item, paused flag and click listeners through getBinding.
 */
package com.seltetor.now.android.ui.mobile.downloads;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import downloads.ui.DownloadItemBinding;

/**
 * ViewHolder class for an Item in the Downloads list
 */
class DownloadViewHolder extends RecyclerView.ViewHolder {
    DownloadItemBinding binding;

    DownloadViewHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    public DownloadItemBinding getBinding() {
        return binding;
    }

}
