package referrer;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.huawei.agconnect.applinking.ReferrerProvider;

/**
 * Where the app was installed from and which referrer opened it.
 */
public class ReferrerManager {

    private static final ReferrerManager instance = new ReferrerManager();

    public boolean clipboardEnabled = false;

    private ReferrerProvider referrerProvider;

    private String installSource;

    public static ReferrerManager getInstance() {
        return instance;
    }

    public void setReferrerProvider(ReferrerProvider provider) {
        this.referrerProvider = provider;
    }

    /**
     * The referrer that started the activity; fails when there is none.
     */
    public Task<String> getReferrer(Activity activity) {
        installSource = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
        Uri referrer = activity.getReferrer();
        if (referrer == null) {
            return Tasks.forException(new IllegalStateException("no referrer"));
        }
        return Tasks.forResult(referrer.toString());
    }

    /** The package of the store that installed the app, once a referrer has been asked for. */
    public String getInstallSource() {
        return installSource;
    }
}
