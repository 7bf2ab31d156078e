/*
 * Supplies the pages of a ViewPager of avatars: each page is inflated from a layout and its image
 * is loaded with Glide, falling back to a placeholder drawable. Each page starts shrunk and faded.
 * Focus changes on a page animate it to full size and opacity and back, then pass on to one
 * optional focus listener. Clicks log the avatar id and go to one optional click listener.
 * setAvatars replaces the list and notifies the pager.
 */
package app.profile.ui;

import com.bumptech.glide.Glide;
import timber.log.Timber;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.seltetor.now.android.model.profiles.Avatar;

import java.util.ArrayList;
import java.util.List;

import app.resources7.LayoutIds;
import app.resources7.ViewIds;
import app.resources7.DrawableRes;

public class AvatarAdapter extends PagerAdapter {

  /**
   * Starts empty rather than null, so getCount is 0 until setAvatars is called.
   */
  private List<Avatar> avatars = new ArrayList<>();
  private View.OnFocusChangeListener focusChangeListener;
  private View.OnClickListener clickListener;

  @Override
  public int getCount() {
    return avatars.size();
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // The page view itself is the key object returned by instantiateItem, so identity decides the
    // match.
    return view == object;
  }

  @NonNull
  @Override
  public Object instantiateItem(ViewGroup container, final int position) {
    final View view = LayoutInflater.from(container.getContext()).inflate(LayoutIds.tv_avatar, container, false);
    // These match the unfocused values in animateFocus, so a page looks unselected until it gains
    // focus.
    view.setScaleX(0.8f);
    view.setScaleY(0.8f);
    view.setAlpha(0.2f);
    view.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChange(view, v, hasFocus));
    // The handler captures this position, so a click reads the avatar at that index in whatever
    // list is held at click time.
    view.setOnClickListener(v -> onItemClick(position, v));
    ImageView imageView = view.findViewById(ViewIds.avatar_image_view);
    Glide.with(imageView).load(avatars.get(position).getUri()).error(DrawableRes.avatar_placeholder).into(imageView);
    container.addView(view);
    return view;
  }

  public static void animateFocus(View view, boolean select) {
    // Animates over 300 ms to full scale and opacity when selected, and to 0.8 scale with 0.2
    // alpha otherwise.
    view.animate().scaleX(select ? 1f : 0.8f).scaleY(select ? 1f : 0.8f).alpha(select ? 1f : 0.2f).setDuration(300).start();

  }

  private void onItemFocusChange(View parent, View view, boolean hasFocus) {
    Timber.d("focus: %s", hasFocus);
    // parent is the page view captured at inflation and is the one animated; the outside listener
    // gets the view that raised the event.
    animateFocus(parent, hasFocus);
    if (this.focusChangeListener != null) {
      focusChangeListener.onFocusChange(view, hasFocus);
    }
  }

  private void onItemClick(int position, View v) {
    Timber.d("selection: %s", avatars.get(position).getAvatarId());
    if (clickListener != null) {
      clickListener.onClick(v);
    }
  }

  public void setAvatars(List<Avatar> avatars) {
    this.avatars = avatars;
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setOnItemFocusChangeListener(View.OnFocusChangeListener listener) {
    this.focusChangeListener = listener;

  }

  @Override
  public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

}
