/*
 * Binds a ConstraintLayout item holding a nested RecyclerView and a rank TextView. inflate builds
 * the layout and hands it to bind, which looks up both children by ID in order and builds the
 * binding only when both exist; otherwise it throws a NullPointerException naming the first
 * missing ID.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ResourceIds;
import app.resources3.ViewIds;

public final class MoreLikeThisItemLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView editorialItemListRecyclerview;

  @NonNull
  public final TextView rankName;

  private MoreLikeThisItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView editorialItemListRecyclerview, @NonNull TextView rankName) {
    this.rootView = rootView;
    this.editorialItemListRecyclerview = editorialItemListRecyclerview;
    this.rankName = rankName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreLikeThisItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root parent-specific layout params;
    // attaching happens below only when requested, and then parent must not be null.
    View root = inflater.inflate(ResourceIds.more_like_this_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreLikeThisItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it still holds the ID that was not found.
    // Example: if the list is present but the rank view is not, id equals editorial_rank_name when
    // the message is built.
    missingId: {
      id = ViewIds.editorial_item_list_recyclerview;
      RecyclerView editorialItemListRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (editorialItemListRecyclerview == null) {
        break missingId;
      }

      id = ViewIds.editorial_rank_name;
      TextView rankName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rankName == null) {
        break missingId;
      }

      return new MoreLikeThisItemLayoutBinding((ConstraintLayout) rootView, editorialItemListRecyclerview,
          rankName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
