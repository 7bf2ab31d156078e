/*
 * Static-only helper: call onRequestPermissionsResult with a request code, the requested
 * permissions, their grant results, and any number of receivers.
 */
package permissions;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a runtime-permission result on to the receivers that take it: each receiver implementing
 * PermissionCallbacks hears which of the requested permissions were granted and which denied.
 */
public final class PermissionHelper {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> permissions);

        void onPermissionsDenied(int requestCode, List<String> permissions);
    }

    private PermissionHelper() {
    }

    /**
     * permissions and grantResults are read index by index, so grantResults must be at least as
     * long as permissions. Any result other than PERMISSION_GRANTED counts as denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                // A callback is skipped when its list is empty. For example, with two permissions
                // both granted, a receiver hears onPermissionsGranted with both and never
                // onPermissionsDenied. The same two list objects are handed to every receiver.
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
