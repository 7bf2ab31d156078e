/*
 * Creates a PlaybackNavigator for the given Android Context.
 */
package app.ads;

import android.content.Context;

public interface PlaybackNavigatorFactory {
    PlaybackNavigator create(Context context);
}
