/*
 * Builds a spring animation for a view property without starting it.
 */
package app.device3;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class ViewAnimator {

    /**
     * Returns the configured SpringAnimation without calling anything further on it.
     */
    public static SpringAnimation animate(View view, DynamicAnimation.ViewProperty mode, float scaleTo, float rotation, float translation) {
        SpringAnimation viewAnimator = new SpringAnimation(view, mode);
        // The spring's final position comes from scaleTo, its stiffness from rotation and its
        // damping ratio from translation.
        SpringForce animationPayload = new SpringForce(scaleTo);
        animationPayload.setStiffness(rotation);
        animationPayload.setDampingRatio(translation);
        viewAnimator.setSpring(animationPayload);
        return viewAnimator;
    }
}
