/*
 * Scales a view down while it is pressed and springs it back to full size on release, using the
 * view's property animator and two interpolators shared by every instance. An instance wraps one
 * view and tells an optional listener when each release animation ends. The static pressAndRelease
 * plays a full shrink-then-grow on any view and can run a callback once the view is back to full
 * size.
 */
package app.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class PressAnimator {

  private static DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
  /**
   * A tension of 10 makes the release visibly overshoot past full size before it settles at 1.0.
   */
  private static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(10f);

  private Context context;
  private View view;
  private AnimationEndListener listener;

  public PressAnimator(Context context, View view) {
    this.context = context;
    setupView(view);
  }

  private void setupView(View view) {
    this.view = view;

    view.setFocusable(true);
    view.setEnabled(true);
  }

  /**
   * Pressing shrinks the view to 70% with deceleration and fires nothing. Releasing restores scale
   * 1.0 with overshoot. The listener field is read only when that animation ends, so a listener
   * set partway through is still called.
   */
  public void animatePress(boolean pressing) {
    if (pressing) {
      view.animate()
              .setInterpolator(decelerateInterpolator)
              .scaleX(0.7f)
              .scaleY(0.7f);

    } else {

      view.animate()
              .setInterpolator(overshootInterpolator)
              .scaleX(1.0f)
              .scaleY(1.0f)
              .withEndAction(new Runnable() {
                @Override
                public void run() {
                  if (listener != null) {
                    listener.onAnimationEnd(view);
                  }
                }
              });
    }
  }

  /**
   * The grow-back starts from the shrink's end action, so it begins only after the view has
   * reached 70%. The runnable, when given, runs after the view is back at full size.
   */
  public static void pressAndRelease(View view, final Runnable runnable) {
    view.animate()
            .setInterpolator(decelerateInterpolator)
            .scaleX(0.7f)
            .scaleY(0.7f)
            .withEndAction(new Runnable() {
              @Override
              public void run() {
                if (runnable != null) {
                  view.animate()
                          .setInterpolator(overshootInterpolator)
                          .scaleX(1.0f)
                          .scaleY(1.0f)
                          .withEndAction(runnable);
                } else {
                  view.animate()
                          .setInterpolator(overshootInterpolator)
                          .scaleX(1.0f)
                          .scaleY(1.0f);
                }
              }
            });

  }

  public void setListener(AnimationEndListener listener) {
    this.listener = listener;
  }

  public interface AnimationEndListener {
    void onAnimationEnd(View view);
  }
}
