/*
 * Looks up the root window insets of the activity's decor view and returns the top or bottom edge
 * of the system bars in pixels; each call reads the insets again.
 */
package com.seltetor.now.android.presentation.widgets;

import android.app.Activity;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * The system bar insets of an activity's window, 0 while the window has none yet.
 */
public final class InsetUtils {

    private InsetUtils() {
    }

    public static int topInset(Activity activity) {
        return systemBars(activity).top;
    }

    public static int bottomInset(Activity activity) {
        return systemBars(activity).bottom;
    }

    private static Insets systemBars(Activity activity) {
        // getRootWindowInsets returns null while the decor view is not yet attached to a window.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        return insets == null ? Insets.NONE : insets.getInsets(WindowInsetsCompat.Type.systemBars());
    }
}
