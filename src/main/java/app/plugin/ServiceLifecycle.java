/*
 * Plugin contract: start and stop with a Context, and expose a Component.
 */
package app.plugin;

import android.content.Context;

import component.Component;

public interface ServiceLifecycle {
    void start(Context context);
    void stop(Context context);
    Component getComponent();
}
