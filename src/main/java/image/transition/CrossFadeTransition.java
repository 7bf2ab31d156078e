/*
 * Replaces the target's drawable with a TransitionDrawable that fades from what is currently shown
 * to the new image over the configured duration. It returns true to report that it set the
 * target's drawable itself.
 */
package image.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeTransition implements Transition<Drawable> {

    private final int duration;
    private final boolean crossFadeEnabled;

    public CrossFadeTransition(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public boolean transition(Drawable current, Transition.TransitionTarget target) {
        Drawable previous = target.getCurrentDrawable();
        if (previous == null) {
            // With nothing shown yet, a transparent layer stands in as the first layer, so the new
            // image fades in from empty.
            previous = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {
            previous,
            current
        });
        // With cross-fade disabled, TransitionDrawable keeps the first layer opaque and only fades
        // the second in over it.
        transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
        transitionDrawable.startTransition(duration);

        target.setDrawable(transitionDrawable);
        return true;
    }
}
