/*
 * Drives the decorative sticker images of the kids activity and cycles its colour theme. The
 * constructor looks up four sticker views in the activity, so it must be built after the layout is
 * set. loadStickers fills three of them with Glide, startAnimations runs looping animator sets on
 * the second, third and fourth, and cancelAnimations stops them. The last set created by each
 * animate method is kept in a field so it can be cancelled. applyKidsTheme is static and separate,
 * and must run before the activity's views are created for setTheme to take effect.
 */
package app.kids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import app.device3.PreferenceStore;
import app.resources3.DrawableIds;
import app.resources3.ThemeIds;
import app.resources3.ViewIds;

import com.bumptech.glide.Glide;
import com.seltetor.now.android.presentation.widgets.InsetUtils;

import java.util.ArrayList;
import java.util.List;

public class KidsStickerAnimator {

	/**
	 * Themes applied in turn, one per call of applyKidsTheme; the order here is the rotation
	 * order.
	 */
	private static final int[] THEME_COLORS = new int[]{

			ThemeIds.KidsTheme_Green,
			ThemeIds.KidsTheme_Orange,
			ThemeIds.KidsTheme_Red,
			ThemeIds.KidsTheme_Teal

	};

	private final Activity activity;
	private ImageView firstSticker;
	private ImageView secondSticker;
	private ImageView thirdSticker;
	private ImageView fourthSticker;

	private AnimatorSet stickerFadeAnimation;
	private AnimatorSet stickerScaleAnimation;
	private AnimatorSet stickerTranslateAnimation;

	public KidsStickerAnimator(Activity activity) {
		this.activity = activity;
		firstSticker = (ImageView) activity.findViewById(ViewIds.sticker1);
		secondSticker = (ImageView) activity.findViewById(ViewIds.sticker2);
		thirdSticker = (ImageView) activity.findViewById(ViewIds.sticker3);
		fourthSticker = (ImageView) activity.findViewById(ViewIds.sticker4);
	}

	// Applies the stored theme and advances the stored index to the next theme.
	public static void applyKidsTheme(Activity activity) {
		PreferenceStore store = new PreferenceStore(activity, PreferenceStore.StoreMode.DEFAULT_SHARED);
		// Starts at 0 when nothing is stored. With four themes, a stored 3 applies the last theme
		// and stores 0, so the next call applies the first.
		int colorIndex = store.getInt("pref_kids_color", 0);

		activity.setTheme(THEME_COLORS[colorIndex]);
		if (++colorIndex >= THEME_COLORS.length) {
			colorIndex = 0;
		}

		store.putInt("pref_kids_color", colorIndex);
	}

	/**
	 * Measured sizes are read here, so calling this before layout makes them 0. The second sticker
	 * moves from its height plus the top inset to minus the top inset: with height 200 and top 50,
	 * it goes from 250 to -50. The third and fourth stickers get the insets as their bounds.
	 */
	public void startAnimations() {
		int top = InsetUtils.topInset(activity);
		int bottom = InsetUtils.bottomInset(activity);
		animateVertical(secondSticker, -top, secondSticker.getMeasuredHeight() + top);
		animateHorizontalDrift(thirdSticker, top, bottom);
		animateZoom(fourthSticker, bottom, top);
	}

	/**
	 * Each view is set to scale 0 first, so it stays hidden until its turn. The views then grow to
	 * full size one after another, each overshooting slightly, after a 300 ms delay. completed
	 * runs when the whole set ends.
	 */
	public void animateIn(final Runnable completed, View... views) {
		final AnimatorSet animatorSet = new AnimatorSet();

		final List<Animator> shrink = new ArrayList<>();
		for (View view : views) {
			view.setScaleX(0f);
			view.setScaleY(0f);

			Animator scaler = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder
					.ofFloat(View.SCALE_X, 1f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f));
			scaler.setInterpolator(new OvershootInterpolator());
			shrink.add(scaler);
		}

		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				completed.run();
			}
		});
		animatorSet.playSequentially(shrink);
		animatorSet.setStartDelay(300);
		animatorSet.start();
	}


	/**
	 * Moves from one width left of its position to x = bottom while y goes from top to -top. The
	 * set's duration overrides each child's, so every pass takes 9 s. A repeat count of 10 gives
	 * 11 passes, each restarting from the first value.
	 */
	public void animateHorizontalDrift(View view, int top, int bottom) {
		ObjectAnimator transX = ObjectAnimator.ofFloat(
				view,
				View.TRANSLATION_X,
				new float[]{0 - view.getMeasuredWidth(), bottom}
		                                              );
		transX.setRepeatCount(10);


		ObjectAnimator transY = ObjectAnimator.ofFloat(
				view,
				View.TRANSLATION_Y,
				new float[]{top, -top}
		                                              );

		transY.setRepeatCount(10);


		stickerTranslateAnimation = new AnimatorSet();
		stickerTranslateAnimation.setDuration(9000);
		stickerTranslateAnimation.playTogether(transX, transY);
		stickerTranslateAnimation.start();
	}

	/**
	 * Called with the bottom inset as right. x runs from -right to right. y starts at (height -
	 * top) / 2, so height 200 and top 50 give 75, and ends at top. Scale starts from the 0 set
	 * above and grows to 1.5 on each of 11 passes of 12 s.
	 */
	public void animateZoom(View view, int right, int top) {
		view.setScaleY(0f);
		view.setScaleX(0f);


		ObjectAnimator transX = ObjectAnimator.ofFloat(
				view,
				View.TRANSLATION_X,
				0 - (right),
				(right)
		                                              );
		transX.setRepeatCount(10);


		ObjectAnimator transY = ObjectAnimator.ofFloat(
				view,
				View.TRANSLATION_Y,
				(0 - (top - view.getMeasuredHeight())) / 2f,
				(top)
		                                              );
		transY.setRepeatCount(10);


		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.5f);
		scaleY.setRepeatCount(10);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.5f);
		scaleX.setRepeatCount(10);

		stickerScaleAnimation = new AnimatorSet();
		stickerScaleAnimation.setDuration(12000);
		stickerScaleAnimation.playTogether(transX, transY, scaleX, scaleY);
		stickerScaleAnimation.start();
	}


	/**
	 * The sticker moves from ystart to yend, the reverse of the parameter order, over 14 s per
	 * pass and 11 passes in total.
	 */
	public void animateVertical(View v, int yend, int ystart) {
		ObjectAnimator animYMove = ObjectAnimator.ofFloat(
				v,
				View.TRANSLATION_Y,
				ystart,
				yend
		                                           );
		animYMove.setRepeatCount(10);

		stickerFadeAnimation = new AnimatorSet();
		stickerFadeAnimation.setDuration(14000);
		stickerFadeAnimation.playTogether(animYMove);

		stickerFadeAnimation.start();

	}

	/**
	 * Loads three drawables into the given views; the fourth sticker gets no image from this
	 * method.
	 */
	public void loadStickerImages(ImageView firstSticker, ImageView secondSticker,
	                              ImageView thirdSticker) {
		Glide.with(firstSticker.getContext()).load(DrawableIds.ic_teddy).into(firstSticker);
		Glide.with(secondSticker.getContext()).load(DrawableIds.ic_balloons).into(secondSticker);
		Glide.with(thirdSticker.getContext()).load(DrawableIds.ic_plane).into(thirdSticker);
	}

	/**
	 * clearAnimation and animate().cancel() stop view animations and view property animators. The
	 * animator sets run on their own and are cancelled separately. The null checks cover a call
	 * made before startAnimations.
	 */
	public void cancelAnimations() {
		secondSticker.clearAnimation();
		fourthSticker.clearAnimation();
		thirdSticker.clearAnimation();
		secondSticker.animate().cancel();
		fourthSticker.animate().cancel();
		thirdSticker.animate().cancel();
		if (stickerScaleAnimation != null) {
			stickerScaleAnimation.cancel();
		}
		if (stickerFadeAnimation != null) {
			stickerFadeAnimation.cancel();
		}
		if (stickerTranslateAnimation != null) {
			stickerTranslateAnimation.cancel();
		}
	}

	public void loadStickers() {
		loadStickerImages(firstSticker, secondSticker, thirdSticker);
	}

}
