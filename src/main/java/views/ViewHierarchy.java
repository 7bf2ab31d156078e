package views;

import android.view.View;
import android.view.ViewParent;

public final class ViewHierarchy {

    private ViewHierarchy() {
    }

    /**
     * The parent when it is itself a View; null at the root of the hierarchy.
     */
    public static View getParentOfView(View view) {
        if (view == null) {
            return null;
        }
        ViewParent parent = view.getParent();
        return parent instanceof View ? (View) parent : null;
    }
}
