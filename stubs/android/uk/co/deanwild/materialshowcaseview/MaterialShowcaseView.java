// Stand-in for the MaterialShowcaseView library (uk.co.deanwild:materialshowcaseview), which no
// registry here serves: the builder keeps what it is given; show() adds no overlay.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The builder only stores the target and texts; show() attaches and draws nothing, unlike the
 * library, which puts its showcase overlay over the activity.
 */
public class MaterialShowcaseView extends FrameLayout {

    private View target;
    private CharSequence titleText;
    private CharSequence contentText;

    public MaterialShowcaseView(Context context) {
        super(context);
    }

    public static class Builder {
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            showcaseView.titleText = text;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentText = text;
            return this;
        }

        public MaterialShowcaseView show() {
            return showcaseView;
        }
    }
}
