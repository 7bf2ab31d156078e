/*
 * Tells DiffUtil when two Avatar entries are the same item, by id, and when they show the same
 * content, by id, uri and tag set. Null-safe equality treats two null strings as equal.
 */
package app.profiles2;

import androidx.recyclerview.widget.DiffUtil;
import com.seltetor.now.android.model.profiles.Avatar;

import app.base.StringUtils;

import java.util.HashSet;

public class AvatarDiffCallback extends DiffUtil.ItemCallback<Avatar> {
    // Same item: avatar ids match
    @Override
    public boolean areItemsTheSame(Avatar oldItem, Avatar newItem) {
        return StringUtils.equalsNullSafe(oldItem.getAvatarId(), newItem.getAvatarId());
    }

    // Same contents: id, uri and the set of tags match
    @Override
    public boolean areContentsTheSame(Avatar oldItem, Avatar newItem) {
        if (!StringUtils.equalsNullSafe(oldItem.getAvatarId(), newItem.getAvatarId())) {
            return false;
        }
        if (!StringUtils.equalsNullSafe(oldItem.getUri(), newItem.getUri())) {
            return false;
        }

        // Sets ignore order and duplicates, so tags [a, b, a] and [b, a] compare equal. Neither
        // getTags() may return null, because the HashSet copy constructor rejects null.
        HashSet<String> tags1 = new HashSet<>(oldItem.getTags());
        HashSet<String> tags2 = new HashSet<>(newItem.getTags());
        if (tags1.size() != tags2.size()) {
            return false;
        }
        if (!tags1.containsAll(tags2)) {
            return false;
        }
        return true;
    }
}
