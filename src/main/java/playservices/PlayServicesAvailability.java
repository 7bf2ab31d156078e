/*
 * Device info service built on Google Play services availability. getSdkVersion maps the
 * availability result to 0, 2 or -1, and isRooted is true exactly when that mapping gives 0.
 */
package playservices;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import app.device2.BaseDeviceInfoService;

public class PlayServicesAvailability extends BaseDeviceInfoService {
    public PlayServicesAvailability(Context context) {
        this.context = context;
    }

    @Override
    public boolean isRooted() {
        return getSdkVersion() == 0;
    }

    @Override
    public boolean isSecureBoot() {
        return false;
    }

    @Override
    public int getSdkVersion() {
        int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Result codes other than 0 and 2 all collapse to -1.
        switch (isAvailable) {
            case 0:
                return 0;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public boolean isFeatureSupported(int feature) {
        // The feature argument is passed straight on as an availability result code.
        return GoogleApiAvailability.getInstance().isUserResolvableError(feature);
    }
}
