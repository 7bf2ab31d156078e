/*
 * Applies a fixed set of system UI visibility flags to one view to hide its bars, and turns the
 * view's visibility change events into a boolean for a VisibilityListener. The callback only fires
 * while the listener added by attachListener() is on the view, and detachListener() takes it off.
 * callback is never null, because both the field's initial value and setCallback fall back to
 * LoggingVisibilityListener.
 */
package systemui;

import android.view.View;

import timber.log.Timber;

/**
 * Hides the system ui bars of the {@link View} given to this
 * {@link SystemUiHider} and reports their visibility changes.
 */
public class SystemUiHider {

    private View view;
    private int hideFlags;
    private int defaultFlags;

    private boolean visible = true;

    private VisibilityListener callback = new LoggingVisibilityListener();

    private View.OnSystemUiVisibilityChangeListener uiVisibilityListener =
            new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int vis) {
                    Timber.d("onSystemUiVisibilityChange: %s", vis);

                    // Only the FULLSCREEN bit decides the result, so a value with HIDE_NAVIGATION
                    // alone reports visible. Example: vis 0 gives true, and any vis with
                    // SYSTEM_UI_FLAG_FULLSCREEN set gives false. The callback runs before visible
                    // is updated.
                    if ((vis & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
                        Timber.d("onSystemUiVisibilityChange - invisible");
                        callback.onVisibilityChanged(false);
                        visible = false;
                    } else {
                        Timber.d("onSystemUiVisibilityChange - visible");
                        callback.onVisibilityChanged(true);
                        visible = true;
                    }
                }
            };

    public SystemUiHider(View view) {
        this.view = view;
        defaultFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        // hideFlags adds FULLSCREEN, HIDE_NAVIGATION and IMMERSIVE_STICKY to the three layout
        // flags. With IMMERSIVE_STICKY, bars revealed by a swipe hide again by themselves.
        hideFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    public void hideSystemUi() {
        Timber.d("hide system ui");
        view.setSystemUiVisibility(hideFlags);
    }

    public void setCallback(VisibilityListener callback) {
        this.callback = callback == null ? new LoggingVisibilityListener() : callback;
    }

    public void detachListener() {
        // Passing null removes whichever listener the view holds, including one that other code
        // set.
        view.setOnSystemUiVisibilityChangeListener(null);
    }

    public void attachListener() {
        view.setOnSystemUiVisibilityChangeListener(uiVisibilityListener);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public static class LoggingVisibilityListener implements VisibilityListener {
        @Override
        public void onVisibilityChanged(boolean visible) {
            Timber.d("onSystemUiVisibilityChanged: %s", visible);
        }
    }
}
