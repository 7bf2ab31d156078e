/*
 * Gives typed access to a layout whose root view is itself a RecyclerView, so getRoot and
 * recyclerView return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ResourceIds;

public final class MoreLikeThisFragmentBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private MoreLikeThisFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreLikeThisFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; the root is attached afterwards only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(ResourceIds.more_like_this_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreLikeThisFragmentBinding bind(@NonNull View rootView) {
    // With no child lookup, the only checks are this null test and the cast below, which throws
    // ClassCastException for a root that is not a RecyclerView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;

    return new MoreLikeThisFragmentBinding((RecyclerView) rootView, recyclerView);
  }
}
