/*
 * Answers two PlaybackStatus queries from runtime permissions on the given Context: isActive
 * reports whether RECORD_AUDIO is granted, and isBuffering whether AppConstants.storagePermissions
 * are granted.
 */
package app.repository;

import android.Manifest;
import android.content.Context;

import app.base.AppConstants;

import permissions.PermissionUtils;

import app.playback3.PlaybackStatus;

public class PermissionChecker implements PlaybackStatus {

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isActive() {
        return PermissionUtils.hasPermissions(context, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public boolean isBuffering() {
        return PermissionUtils.hasPermissions(context, AppConstants.storagePermissions);
    }
}
