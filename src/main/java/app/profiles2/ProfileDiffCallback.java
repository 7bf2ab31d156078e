/*
 * Tells DiffUtil when two Profile entries are the same item, by id, and when they render the same,
 * by id, alias and avatar content. The nested avatar is checked with the avatar rules.
 */
package app.profiles2;

import androidx.recyclerview.widget.DiffUtil;
import com.seltetor.now.android.model.profiles.Profile;

import app.base.StringUtils;

public class ProfileDiffCallback extends DiffUtil.ItemCallback<Profile> {
    private AvatarDiffCallback avatarCallback = new AvatarDiffCallback();

    // Same item: profile ids match
    @Override
    public boolean areItemsTheSame(Profile oldItem, Profile newItem) {
        return StringUtils.equalsNullSafe(oldItem.getId(), newItem.getId());
    }

    // Same contents: id, alias and avatar contents match
    @Override
    public boolean areContentsTheSame(Profile oldItem, Profile newItem) {
        if (!StringUtils.equalsNullSafe(oldItem.getId(), newItem.getId())) {
            return false;
        }

        if (!StringUtils.equalsNullSafe(oldItem.getAlias(), newItem.getAlias())) {
            return false;
        }

        // Both avatars must be non-null, since the avatar comparison reads their ids, uris and
        // tags.
        if (!avatarCallback.areContentsTheSame(oldItem.getAvatar(), newItem.getAvatar())) {
            return false;
        }

        return true;
    }
}
