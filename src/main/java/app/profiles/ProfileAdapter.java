/*
 * Binds Profile items into a RecyclerView, inflating a grid or linear row layout chosen at
 * construction, with change detection supplied to SelectionAdapter by ProfileDiffCallback. Each
 * bind passes the item, whether its position equals the adapter's selected position, and the
 * adapter-wide selectable and showNewProfile flags to the view holder. The holder shows an
 * add-profile entry for profiles flagged new and loads the avatar with Glide only when its URI
 * differs from the previously bound profile. Taps go to the shared SelectionTracker together with
 * a tracking event.
 */
package app.profiles;

import com.bumptech.glide.Glide;
import timber.log.Timber;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.StringUtils;
import app.injection.ServiceLocator;
import app.profiles2.ProfileDiffCallback;
import app.resources3.DrawableIds;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import com.seltetor.now.android.model.profiles.Avatar;
import com.seltetor.now.android.model.profiles.Profile;

import selection.SelectionAdapter;
import selection.SelectionTracker;

public class ProfileAdapter extends SelectionAdapter<Profile, ProfileAdapter.ProfileViewHolder> {

    /**
     * Fixed per adapter; picks the row layout in onCreateViewHolder.
     */
    private boolean grid;
    /**
     * When true, bind dims rows that are neither selected nor new to 0.6 alpha; the one-argument
     * constructor sets it false.
     */
    private boolean showNewProfile;

    public ProfileAdapter(boolean grid) {
      super(new ProfileDiffCallback());
      this.grid = grid;
      this.showNewProfile = false;
    }

    /**
     * Changed through setSelectable; it decides whether the edit overlay shows and is passed to
     * every bind.
     */
    private boolean selectable = false;

    public ProfileAdapter(boolean grid, boolean showNewProfile) {
        super(new ProfileDiffCallback());
        this.grid = grid;
        this.showNewProfile = showNewProfile;
    }

    /**
     * Builds a Profile whose constructor arguments are all null or false, including an Avatar made
     * of nulls.
     */
    public static Profile createPlaceholderProfile() {
        return new Profile(null, null, new Avatar(null, null, null), false, false);
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Timber.d("onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(grid ? ResourceIds.mobile_profile_grid : ResourceIds.mobile_profile_linear, parent, false);
        return new ProfileViewHolder(view, getSelectionTracker());
    }

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position) {
        // Selection comes from comparing the row position with getSelectedPosition(), so at most
        // one row is bound as selected.
        holder.bind(getItem(position), getSelectedPosition() == position, position, selectable, showNewProfile);
    }

    public void setSelectable(boolean selectable) {
        boolean dirty = this.selectable != selectable;
        this.selectable = selectable;
        // Every row is rebound because the flag affects each visible holder; nothing is redrawn
        // when the value is unchanged.
        if (dirty) {
            notifyDataSetChanged();
        }
    }

    public boolean isSelectable() {
        return selectable;
    }

    public static class ProfileViewHolder extends RecyclerView.ViewHolder {

        private TextView aliasView;
        private ImageView avatarView;
        private ImageView editOverlayView;
        /**
         * Profile from the previous bind, kept to compare avatar URIs on the next one; null until
         * the first bind.
         */
        private Profile profile;

        private SelectionTracker<ProfileViewHolder> listener;
        /**
         * bind assigns the selectable flag here, not the selected argument; the click handlers
         * read it to choose edit or selection labels and modes.
         */
        private boolean selected = false;

        ProfileViewHolder(View itemView, SelectionTracker<ProfileViewHolder> listener) {
            super(itemView);

            this.listener = listener;

            avatarView = itemView.findViewById(ViewIds.profile_item_avatar_image_view);
            editOverlayView = itemView.findViewById(ViewIds.profile_item_edit_button_overlay_image_view);
            aliasView = itemView.findViewById(ViewIds.profile_item_alias_text_view);
        }

        public Profile getProfile() {
            return profile;
        }

        void bind(Profile profile, boolean selected, int position, boolean selectable, boolean showNewProfile) {

            Timber.d("bind: %s, isSelected: %s", position, selected);

            final boolean profileChanged;
            // Holders are recycled, so comparing against the last bound avatar URI lets an
            // unchanged image skip a Glide reload; the first bind always counts as changed.
            // Example: binding a profile and then one with the same URI takes the no-update
            // branch.
            if (this.profile != null) {
                profileChanged = !StringUtils.equalsNullSafe(profile.getAvatar().getUri(),
                        this.profile.getAvatar().getUri());
            } else {
                profileChanged = true;
            }
            this.profile = profile;
            this.selected = selectable;

            final String alias = profile.isNew() ? itemView.getResources()
                    .getString(StringIds.profile_selection_add_profile) : profile.getAlias();
            aliasView.setText(alias);

            if (profile.isNew()) {
                avatarView.setImageResource(DrawableIds.ic_add_profile_avatar);
            } else if (profileChanged) {
                Timber.d("updating image for: %s", position);
                Glide.with(itemView)
                        .load(profile.getAvatar().getUri())
                        .error(DrawableIds.avatar_placeholder)
                        .dontAnimate()
                        .into(avatarView);
            } else {
                Timber.d("No need to update image - same as before");
            }

            // The overlay is hidden when the list is not selectable or the row is the add entry;
            // selectable=true with a regular profile shows it.
            editOverlayView.setVisibility(!selectable || profile.isNew() ? View.GONE : View.VISIBLE);

            if (showNewProfile) {
                // Reads the selected argument, not the field, so the selected row and the add
                // entry stay fully opaque.
                avatarView.setAlpha(selected || profile.isNew() ? 1.0f : 0.6f);
                aliasView.setAlpha(selected || profile.isNew() ? 1.0f : 0.6f);
            }

            // The listener is set on each bind because a recycled holder may switch between a new
            // and an existing profile.
            if (profile.isNew()) {
                avatarView.setOnClickListener(v -> onAddProfileClicked(v));
            } else {
                avatarView.setOnClickListener(v ->  onProfileClicked(v));
            }
        }

        private void onAddProfileClicked(View v) {
            Timber.d("Skipping 'Add Profile' selectable handling");
            // Both click paths report to the tracking manager before notifying the listener,
            // passing EDIT when the field is true and SELECT otherwise.
            ServiceLocator.getContainer().getTrackingManager().onEvent("", "Create Profile", selected ? "Profile Edit" : "Profile Selection");
            listener.getListener().onDeselected(this, selected ? ProfileMode.EDIT : ProfileMode.SELECT);
        }

        private void onProfileClicked(View v) {
            ServiceLocator.getContainer().getTrackingManager().onEvent("", selected ? "Edit" : "Select Profile", selected ? "Profile Edit" : "Profile Selection");
            listener.deselect(this, selected ? ProfileMode.EDIT : ProfileMode.SELECT);
        }

        public enum ProfileMode {
            SELECT,
            EDIT
        }
    }
}
