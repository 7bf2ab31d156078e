/*
 * Maps an integer device error code to a user-facing message string. Every listed code except 6
 * resolves a fixed string resource. Code 6 instead returns a message held in the settings store.
 * Any other code, including 4 and 0, gets the generic error text.
 */
package app.ads;

import android.content.Context;

import app.network2.NetworkProvider;
import app.res.StringResources;
import settings.SettingsRepository;

public class DeviceErrorMessages {

    /**
     * The default branch is written first, but a Java switch still matches on value, so its
     * position does not matter. Only codes that match no case reach it.
     */
    public static String getDeviceErrorMessage(Context context, int errorCode) {
        switch (errorCode) {
            default:
                return context.getString(StringResources.generic_error);
            case 1:
                return context.getString(StringResources.we_could_not_register_your_device);
            case 2:
                return context.getString(StringResources.sorry_cant_remove_device);
            case 3:
                return context.getString(StringResources.we_could_not_retrieve_your_device_list);
            case 5:
                return context.getString(StringResources.device_access_limit_reached);
            case 7:
                return context.getString(StringResources.device_access_registered_to_another_user);
            case 8:
                return context.getString(StringResources.device_access_already_registered_to_current_user);
            case 9:
                return context.getString(StringResources.device_deregistration_limit_reached);
            case 10:
                return context.getString(StringResources.geo_blocked);
            case 11:
                return context.getString(StringResources.must_be_subscriber);
            // Unlike the other cases, this message is not a bundled resource but whatever the
            // settings store currently holds, so its text can change without a new string
            // resource.
            case 6:
                SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();
                return settingsStore.getCustomErrorMessage();
        }
    }
}
