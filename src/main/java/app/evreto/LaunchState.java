/*
 * Keeps a persisted first-launch flag in shared preferences behind one eagerly created singleton.
 */
package app.evreto;

import com.huawei.agconnect.datastore.annotation.DefaultCrypto;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;

public class LaunchState {

    private static LaunchState instance = new LaunchState();

    public static LaunchState getInstance() {
        return instance;
    }

    public boolean isFirstLaunch() {
        String launch = SharedPrefUtil.getInstance()
            .get("com.huawei.agconnect.applinking", "isLaunched", String.class,
                "default", DefaultCrypto.class);
        // A missing entry reads back as "default", so this returns true only until markLaunched()
        // has written "yes".
        return launch.equals("default");
    }

    public void markLaunched() {
        SharedPrefUtil.getInstance()
            .put("com.huawei.agconnect.applinking", "isLaunched", String.class,
                "yes", DefaultCrypto.class);
    }
}
