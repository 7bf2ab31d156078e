/*
 * Static view helpers for activities. They set up the toolbar and show one-time tutorial
 * showcases, anchored on a view or on the toolbar overflow button. They also handle
 * picture-in-picture, settings-driven background and status bar colour, text scale animation, and
 * drawable tinting and sizing. Further helpers cover visibility by content, dp-to-px conversion
 * and horizontal centring padding. Several helpers read from the shared settings store and toolbar
 * resource id.
 */
package app.ads;

import timber.log.Timber;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Rational;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.Objects;

import app.network2.NetworkProvider;
import app.res.DrawableIds;
import app.res.ViewIds;
import settings.SettingsRepository;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class ViewUtils {

    /**
     * An icon id of 0 leaves the toolbar's navigation icon unchanged. The layout must contain the
     * toolbar id, because the result is used without a null check.
     */
    public static ActionBar setupToolbarWithIcon(AppCompatActivity activity, @DrawableRes int upIcon) {
        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);
        if (upIcon != 0) {
            Drawable upIconDrawable = AppCompatResources.getDrawable(activity, upIcon);
            toolbar.setNavigationIcon(upIconDrawable);
        }
        activity.setSupportActionBar(toolbar);
        return activity.getSupportActionBar();
    }

    /**
     * The showcase appears only when the stored flag for showcaseUsage is true. If the target view
     * is not in the layout, it anchors on the toolbar overflow button with the overflow title
     * instead.
     */
    public static void showTutorial(Context context,
                                    Activity activity,
                                    @IdRes int id,
                                    String showcaseUsage,
                                    @StringRes int showcaseTitle,
                                    @StringRes int overflowShowcaseTitle,
                                    @StringRes int showcaseText) {
        SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();
        boolean tutorialShown = settingsStore.getAppSetting(showcaseUsage);
        if (tutorialShown) {
            View savedLayoutPopup = activity.findViewById(id);
            if (savedLayoutPopup != null) {
                showShowcase(activity,
                        savedLayoutPopup,
                        context.getString(showcaseTitle),
                        context.getString(showcaseText));
            } else {
                Toolbar toolbar = activity.findViewById(ViewIds.toolbar);
                if (toolbar != null) {
                    View v = new OverflowMenuFinder().findOverflowMenuButton(toolbar);
                    showShowcase(activity,
                            v,
                            context.getString(overflowShowcaseTitle),
                            context.getString(showcaseText));
                }
            }
        }
        // The flag is cleared on every call, even when nothing was shown, so each tutorial gets at
        // most one attempt.
        settingsStore.setAppSetting(false, showcaseUsage);
    }


    private static void showShowcase(Activity activity, View target, String title, String text) {
        new MaterialShowcaseView.Builder(activity)
                .setTarget(target)
                .setTitleText(title)
                .setContentText(text)
                .show();
    }

    /**
     * Enters picture-in-picture only in debuggable builds, with a fixed 16:9 aspect ratio. If the
     * activity cannot enter that mode, the exception is logged instead of thrown.
     */
    public static void enterPictureInPicture(Activity activity) {
        if (NetworkProvider.INSTANCE.getDeviceInfoService().isDebuggable()) {
            try {
                PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
                builder.setAspectRatio(new Rational(16, 9));
                activity.enterPictureInPictureMode(builder.build());
            } catch (IllegalStateException e) {
                Timber.w(e, "Exception on entering into PIP: %s", e.getMessage());
            }
        }
    }

    /**
     * The view id must exist in the activity's layout.
     */
    public static void setBackgroundImage(Activity activity, @IdRes int dstvBackground) {
        ImageView bg = activity.findViewById(dstvBackground);
        bg.setImageDrawable(NetworkProvider.INSTANCE.getSettingsStore().getBackgroundDrawable());
    }

    /**
     * Bold scales the text up to 120% and regular scales it back to 100%; the typeface switches at
     * once, but the size animates.
     */
    public static void setTextBoldAnimated(TextView textView, boolean bold) {
        float zoomPercentage;
        if (bold) {
            zoomPercentage = 1.2f;
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            zoomPercentage = 1.0f;
            textView.setTypeface(Typeface.DEFAULT);
        }

        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(
                textView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, zoomPercentage),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, zoomPercentage)
        );
        scaleAnimation.setInterpolator(new DecelerateInterpolator(3));
        // With auto-cancel, a new scale animation on the same view cancels any one still running,
        // so rapid toggles do not fight each other.
        scaleAnimation.setAutoCancel(true);
        scaleAnimation.start();
    }

    /**
     * A tint of 0 means no tint. If the vector cannot be created, the image view is left
     * unchanged.
     */
    public static void setVectorImage(@DrawableRes int vectorId, ImageView imageView, Context context, @ColorRes int tint) {
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(context.getResources(), vectorId, null);
        if (vectorDrawable != null) {
            if (tint != 0) {
                vectorDrawable.setTint(ContextCompat.getColor(context, tint));
            }
            imageView.setImageDrawable(vectorDrawable);
        }
    }

    public static void setDstvBackground(Activity activity) {
        setBackgroundImage(activity, ViewIds.dstv_background);
    }

    public static void applyStatusBarColor(Activity activity) {
        // The stored value must be a colour string that Color.parseColor accepts, such as
        // "#RRGGBB". Otherwise it throws IllegalArgumentException.
        int color = Color.parseColor(NetworkProvider.INSTANCE.getSettingsStore().getStatusBarColor());
        Window w = activity.getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(color);
    }

    public static ActionBar setupToolbar(AppCompatActivity activity) {
        return setupToolbarWithIcon(activity, 0);
    }

    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawableResId, @ColorInt int color) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableResId);
        // Fails fast with a NullPointerException if the resource cannot be loaded.
        Objects.requireNonNull(drawable);
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), color);
        return drawable;
    }

    public static Drawable getRoundedBackground(Context context, @ColorInt int color) {
        return getTintedDrawable(context, DrawableIds.rectangular_blue_small_corner_radius, color);
    }

    public static void setHiddenWhenEmpty(TextView textView, String text) {
        // INVISIBLE, not GONE, so the view keeps its layout space.
        textView.setVisibility(isEmptyOrZero(text) ? View.INVISIBLE : View.VISIBLE);
    }

    public static void setHiddenWhenZero(TextView textView, int num) {
        textView.setVisibility(num == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Treats "0" and "000" as zero, so they hide the view. "-1" is not all digits and counts as
     * non-empty. A digit string beyond the int range makes Integer.valueOf throw.
     */
    public static boolean isEmptyOrZero(String text) {
        return TextUtils.isEmpty(text) ||
                (TextUtils.isDigitsOnly(text) && Integer.valueOf(text) == 0);
    }

    public static void cancelPendingTouches(View view) {
        if (view != null) {
            view.cancelPendingInputEvents();
        }
    }

    public static Drawable getSizedDrawable(Context context, @DrawableRes int res, int width) {
        Drawable drawable = AppCompatResources.getDrawable(context, res);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, width);
        }
        return drawable;
    }

    public static int getActionBarHeight(Context context) {
        final TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        // 0 is returned when the theme does not define an action bar size.
        return 0;
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * density + 0.5);
    }

    /**
     * Pads both sides equally so an item of the given dp width sits centred. For example, a 1080
     * px view with 300 dp items at density 2 (600 px) gets 240 px on each side. Items wider than
     * the view get 0 padding. Vertical padding is reset to 0.
     */
    public static void centerPadding(View view, int itemWidthDp) {
        final int itemWidthPx = dpToPx(view.getContext(), itemWidthDp);
        final int viewWidth = view.getWidth();

        // A width of 0 means layout has not happened yet. The call is retried on the view's
        // message queue, and it repeats on each pass until the width is non-zero.
        if (viewWidth == 0) {
            Timber.d("centerPad - delayed");
            view.post(() -> centerPaddingDelayed(view, itemWidthDp));
            return;
        }

        int padding = Math.max((viewWidth - itemWidthPx) / 2, 0);
        Timber.d("center padding view - width: %s, items width: %s, padding: %s", viewWidth, itemWidthPx, padding);
        view.setPadding(padding, 0, padding, 0);
    }

    /**
     * Re-enters the public method after the post, so the width check runs again.
     */
    private static void centerPaddingDelayed(View view, int itemWidthDp) {
        centerPadding(view, itemWidthDp);
    }
}
