/*
 * Binds Profile items into RecyclerView rows showing an avatar, an alias and an edit icon, diffing
 * lists with ProfileDiffCallback and marking one selected position through SelectionAdapter. Focus
 * and click events on a row's two icons go to the adapter's SelectionTracker, tagged with a
 * ProfileAction. bind dims and shrinks unselected rows, animates the alias, and reloads the avatar
 * through Glide only when its URI has changed since the holder's previous item. An item whose
 * isNew() is true shows an add-profile label and icon and hides the edit icon.
 */
package app.profile.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.model.profiles.Avatar;
import com.seltetor.now.android.model.profiles.Profile;

import app.injection.ServiceLocator;

import app.base.StringUtils;

import com.bumptech.glide.Glide;

import selection.SelectionAdapter;
import selection.SelectionTracker;

import app.profiles2.ProfileDiffCallback;

import app.resources7.ColorRes;
import app.resources7.DrawableRes;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;

import timber.log.Timber;

public class ProfileListAdapter extends SelectionAdapter<Profile, ProfileListAdapter.ProfileViewHolder> {

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Timber.d("onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.tv_profile, parent, false);
        // The tracker is handed to the holder once at creation and stays with it across every
        // later bind of a recycled row.
        return new ProfileViewHolder(view, getSelectionTracker());
    }

    ProfileListAdapter() {
        super(new ProfileDiffCallback());
    }

    public static Profile createEmptyProfile(Context context) {
        return new Profile(null, null, new Avatar(null, null, null), false, false);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {
        // Selection is by position: only the row whose position equals getSelectedPosition() is
        // bound as selected.
        holder.bind(getItem(position), getSelectedPosition() == position, position);
    }

    public static class ProfileViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;

        private TextView aliasText;

        private ImageView editImage;

        /**
         * Last bound item, null until the first bind; bind compares its avatar URI with the new
         * item's before replacing it.
         */
        private Profile profile;

        ProfileViewHolder(View itemView, SelectionTracker<ProfileViewHolder> selectionTracker) {
            super(itemView);
            avatarImage = itemView.findViewById(ViewIds.profile_item_avatar_image_view);
            aliasText = itemView.findViewById(ViewIds.profile_item_alias_text_view);
            editImage = itemView.findViewById(ViewIds.profile_item_edit_image_view);

            // Gaining focus on an icon selects this row with that icon's action, and a click
            // deselects with the same action after a tracking event; losing focus only scales the
            // icon back.
            avatarImage.setOnClickListener(v -> onSelectClicked(selectionTracker, v));
            avatarImage.setOnFocusChangeListener(
                    (v, isFocus) -> onSelectFocusChanged(selectionTracker, v, isFocus));
            editImage.setOnClickListener(v -> onEditClicked(selectionTracker, v));
            editImage.setOnFocusChangeListener(
                    (v, isFocus) -> onEditFocusChanged(selectionTracker, v, isFocus));

        }

        private void onSelectClicked(SelectionTracker selectionTracker, View v) {
            ServiceLocator.getContainer().getTrackingManager()
                    .onEvent("", "Select Profile", "Profile Edit");
            selectionTracker.deselect(this, ProfileAction.SELECT);
        }

        private void onSelectFocusChanged(SelectionTracker selectionTracker, View v, boolean isFocused) {
            scaleView(avatarImage, isFocused);
            if (isFocused) {
                selectionTracker.select(this, ProfileAction.SELECT);
            }
        }

        private void onEditClicked(SelectionTracker selectionTracker, View v) {
            ServiceLocator.getContainer().getTrackingManager()
                    .onEvent("", "Edit", "Profile Edit");
            selectionTracker.deselect(this, ProfileAction.EDIT);
        }

        private void onEditFocusChanged(SelectionTracker selectionTracker, View v, boolean isFocused) {
            scaleView(editImage, isFocused);
            if (isFocused) {
                selectionTracker.select(this, ProfileAction.EDIT);
            }
        }

        private void scaleView(View view, boolean isSelected) {
            Timber.d("scale view %s, isSelected: %s, view: %s", getAdapterPosition(), isSelected, view);
            // Focused views grow to 1.3 times their size and others go back to 1.0;
            // setAutoCancel(true) cancels a still-running animator on the same view and
            // properties, so quick focus changes do not overlap.
            float scale = isSelected ? 1.3f : 1.0f;
            ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(
                    view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));
            scaleAnimation.setInterpolator(new DecelerateInterpolator(3));
            scaleAnimation.setAutoCancel(true);
            scaleAnimation.start();
        }

        private void scaleText(boolean isSelected) {
            Timber.d("scaleText %s, isSelected: %s", getAdapterPosition(), isSelected);
            float scale = isSelected ? 1.3f : 1.0f;
            // The selected alias also rises 20 pixels while scaling to 1.3; unselected, it returns
            // to an offset of 0 and a scale of 1.0.
            float translationY = isSelected ? -20.0f : 0.0f;
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, scale);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, scale);
            PropertyValuesHolder translationY2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translationY);
            ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(
                    aliasText, scaleX, scaleY, translationY2);
            scaleAnimation.setInterpolator(new DecelerateInterpolator(3));
            scaleAnimation.setAutoCancel(true);
            scaleAnimation.start();
        }


        void bind(Profile item, boolean isSelected, int position) {
            Timber.d("bind: %s, isSelected: %s", position, isSelected);
            // Computed before profile is replaced: a reload is needed on the first bind, when
            // profile is still null, or when the avatar URI differs, with
            // StringUtils.equalsNullSafe handling null URIs. Example: rebinding the same profile
            // after a selection change skips the Glide load.
            boolean shouldUpdateImage = (profile == null
                    || !StringUtils.equalsNullSafe(item.getAvatar().getUri(), profile.getAvatar().getUri()));
            profile = item;
            editImage.setVisibility(item.isNew() ? View.GONE : View.VISIBLE);
            aliasText.setText(item.isNew() ? itemView.getResources().getString(StringResources.profile_selection_add_profile) : item.getAlias());
            aliasText.setTextColor(itemView.getResources().getColor(isSelected ? ColorRes.android_tv_text_color : ColorRes.android_tv_text_color_inactive));
            // A new item always shows the fixed add-profile drawable, whatever shouldUpdateImage
            // says.
            if (item.isNew()) {
                avatarImage.setImageResource(DrawableRes.ic_add_profile_avatar);
            } else if (shouldUpdateImage) {
                Timber.d("updating image for: %s", position);
                Glide.with(itemView)
                        .load(item.getAvatar().getUri())
                        .placeholder(DrawableRes.avatar_placeholder)
                        .circleCrop().into(avatarImage);
            } else {
                Timber.d("No need to update image - same as before");
            }
            // Unselected rows hide the edit icon through alpha 0 while leaving it VISIBLE, dim the
            // avatar to half, and scale both back to 1.0 in case a focus animation left them
            // enlarged; selected rows keep whatever scale the focus listeners gave them.
            editImage.setAlpha(isSelected ? 1.0f : 0);
            avatarImage.setAlpha(isSelected ? 1.0f : 0.5f);
            if (!isSelected) {
                scaleView(editImage, false);
                scaleView(avatarImage, false);
            }
            scaleText(isSelected);
        }

        /**
         * Returns null until the holder has been bound once.
         */
        public Profile getProfile() {
            return profile;
        }

        /**
         * Tells the tracker which of the row's two icons caused a select or deselect.
         */
        public enum ProfileAction {
            SELECT,
            EDIT;
        }

    }
}
