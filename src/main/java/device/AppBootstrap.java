/*
 * Declares a Context-based init and release pair, plus access to a SettingsProvider.
 */
package device;

import android.content.Context;

public interface AppBootstrap {
    void init(Context context);

    void release(Context context);

    SettingsProvider getConfig();
}
