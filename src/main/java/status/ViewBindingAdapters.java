package status;

import android.view.View;

/**
 * Binding adapters of the app's layouts.
 */
public final class ViewBindingAdapters {

    private ViewBindingAdapters() {
    }

    /**
     * Shows the view when visible is true, otherwise removes it from the layout.
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }
}
