/*
 * Applies a loaded resource to a target that exposes its current drawable and accepts a new one.
 */
package image.transition;

import android.graphics.drawable.Drawable;

public interface Transition<R> {

    boolean transition(R current, TransitionTarget adapter);

    interface TransitionTarget {
        void setDrawable(Drawable drawable);

        Drawable getCurrentDrawable();
    }
}
