/*
 * Supplies avatar image cells to a RecyclerView through SelectionAdapter, with AvatarDiffCallback
 * comparing submitted lists. Each holder loads its avatar's URI with Glide, shows unselected
 * avatars at half opacity and animates the selected one to 1.2 times its size. A tap is reported
 * to the shared SelectionTracker as a deselect of the tapped holder, and ProfileEditFragment acts
 * on avatar taps in its onDeselected callback.
 */
package app.profiles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.model.profiles.Avatar;

import app.resources3.ResourceIds;
import app.resources3.ViewIds;

import selection.SelectionAdapter;
import selection.SelectionTracker;

import app.profiles2.AvatarDiffCallback;

import com.bumptech.glide.Glide;

public class AvatarAdapter extends SelectionAdapter<Avatar, AvatarAdapter.AvatarViewHolder> {

    public AvatarAdapter() {
        super(new AvatarDiffCallback());
    }

    @NonNull
    @Override
    public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.mobile_avatar_item, parent, false);
        return new AvatarViewHolder(itemView, getSelectionTracker());
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarAdapter.AvatarViewHolder holder, int position) {
        Avatar avatar = getItem(position);
        // The selected look comes from comparing this position with the adapter's single selected
        // position, so a rebind after the selection moves updates opacity and scale.
        holder.bind(avatar, getSelectedPosition() == position);
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private Avatar avatar;

        AvatarViewHolder(@NonNull View itemView, SelectionTracker<AvatarViewHolder> selectionTracker) {
            super(itemView);
            avatarView = itemView.findViewById(ViewIds.selection_profile_avatar);
            // The listener is set once per holder but passes this holder, so the tracker always
            // gets whichever avatar is bound at tap time.
            avatarView.setOnClickListener(view -> onItemClicked(selectionTracker, view));
        }

        void bind(Avatar avatar, boolean selected) {
            // Kept so getAvatar returns the avatar currently shown after the holder is recycled
            // and rebound.
            this.avatar = avatar;
            Glide.with(itemView).load(avatar.getUri()).into(avatarView);
            avatarView.setAlpha(selected ? 1F: 0.5F);
            animateScale(avatarView, selected);
        }

        private void onItemClicked(SelectionTracker<AvatarViewHolder> selectionTracker, View view) {
            // Passes a null action type, so listeners receive null as actionType for avatar taps.
            selectionTracker.deselect(this, null);
        }

        private void animateScale(View view, boolean selected) {
            // Unselected holders animate back to 1, which resets a recycled holder that last
            // showed a selected avatar.
            float scale = selected ? 1.2f: 1f;
            view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(200)
                .start();
        }

        Avatar getAvatar() {
            return avatar;
        }
    }
}
