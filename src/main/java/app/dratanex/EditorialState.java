/*
 * Load state for a list of editorial groups. Static factories set groups, the loading flag or an
 * error on a fresh instance. withUpdatedGroup returns a new state in which one group, matched by
 * name, is swapped into a copied list and recorded as the only changed group, and the receiver is
 * left as it was.
 */
package app.dratanex;

import com.seltetor.now.android.repository.realm.data.EditorialGroup;

import java.util.ArrayList;
import java.util.List;

import app.base.StringUtils;
import ui.LoadState;

public class EditorialState extends LoadState {

    private List<EditorialGroup> groups = null;
    /**
     * This stays null except in states built by withUpdatedGroup, where it holds just the
     * replacement group.
     */
    private List<EditorialGroup> changedGroups = null;

    static EditorialState withGroups(List<EditorialGroup> groups) {
        EditorialState state = new EditorialState();
        state.groups = groups;
        return state;
    }

    private static EditorialState withGroupsAndChanged(List<EditorialGroup> groups, List<EditorialGroup> changedGroups) {
        EditorialState state = new EditorialState();
        state.groups = groups;
        state.changedGroups = changedGroups;
        return state;
    }

    static EditorialState withLoading() {
        EditorialState state = new EditorialState();
        state.loading = true;
        return state;
    }

    static EditorialState withError(Throwable error) {
        EditorialState state = new EditorialState();
        state.error = error;
        return state;
    }

    public EditorialState withUpdatedGroup(EditorialGroup editorialGroup) {
        // With no groups loaded, or with no name match below, the same instance comes back
        // unchanged.
        if (this.groups == null) return this;

        int position = -1;

        for (int i = 0; i < this.groups.size(); i++) {
            // Names are compared null-safely, and only the first match is replaced. For example,
            // with two groups both named "Top" at indexes 0 and 2, only index 0 is updated.
            if (StringUtils.equalsNullSafe(this.groups.get(i).getName(), editorialGroup.getName())) {
                position = i;
                break;
            }
        }

        if (position == -1) return this;

        // The list is copied so that the previous state's list is never modified.
        List<EditorialGroup> groups = new ArrayList<>(this.groups);
        groups.set(position, editorialGroup);

        List<EditorialGroup> changedGroups = new ArrayList<>();
        changedGroups.add(editorialGroup);

        return EditorialState.withGroupsAndChanged(groups, changedGroups);
    }

    public List<EditorialGroup> getGroups() {
        return groups;
    }

    public List<EditorialGroup> getChangedGroups() {
        return changedGroups;
    }
}
