package session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The anonymous id this install logs events under: made once and kept in the app's preferences.
 */
class DeviceIdentifiers {

    static synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("session_events", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("anonymous_device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("anonymous_device_id", deviceId).apply();
        }
        return deviceId;
    }
}
