package app.device3;

import android.view.View;

public class ViewAnimator {

    /**
     * Returns the configured v3.d_2 without calling anything further on it.
     */
    public static v3.d_2 animate(View view, v3.b_2.r_2 mode, float scaleTo, float rotation, float translation) {
        v3.d_2 viewAnimator = new v3.d_2(view, mode);
        v3.e_2 animationPayload = new v3.e_2(scaleTo);
        animationPayload.f(rotation);
        animationPayload.d(translation);
        viewAnimator.q(animationPayload);
        return viewAnimator;
    }
}
