/*
 * Binds a FrameLayout item whose one required child is a poster ImageView, found by ID in bind,
 * either after inflate creates the layout or when a caller passes an existing root.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources3.ResourceIds;
import app.resources3.ViewIds;

public final class MoreLikeThisListItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView poster;

  private MoreLikeThisListItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView poster) {
    this.rootView = rootView;
    this.poster = poster;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreLikeThisListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; attachToParent set to true with a null parent fails
    // on addView.
    View root = inflater.inflate(ResourceIds.more_like_this_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreLikeThisListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.more_like_this_list_item_poster;
      ImageView poster = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      return new MoreLikeThisListItemBinding((FrameLayout) rootView, poster);
    }
    // Reached only when the poster lookup returned null; the ID's resource name, in
    // package:type/entry form, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
