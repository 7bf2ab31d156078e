package app.catchup.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetor.now.android.pojos.Section;
import com.seltetor.now.android.ui.mobile.channels.ChannelsFragment;
import com.seltetor.now.android.ui.mobile.dratanex.EditorialFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that provides one editorial fragment per section, and the channels fragment for a
 * channel-group section.
 */
public class EditorialPagerAdapter extends FragmentStatePagerAdapter {

    private List<Section> sections;

    public EditorialPagerAdapter(FragmentManager fm, List<Section> sections) {
        super(fm);
        updateSections(sections);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end return null instead of throwing.
        return position >= sections.size() ? null : sections.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        // Unlike getPageTitle(), the position is not bounds-checked here.
        Section section = sections.get(position);
        if ("channel_group_sections".equals(section.getHandlingType())) {
            return ChannelsFragment.Companion.newInstance("", section.getEndPoint());
        } else if ("editorial".equals(section.getViewType())) {
            return EditorialFragment.newInstance(section);
        } else //default
        {
            return EditorialFragment.newInstance(section);
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Will force all fragments to be recreated instead of
        // attempting to reuse them
        return -2;
    }

    public void setSections(List<Section> sections) {
        updateSections(sections);
        // The sections are replaced before notifyDataSetChanged() is called, so the pager sees the new list when it
        // refreshes.
        notifyDataSetChanged(); // notify viewpager that data has potentially changed
    }

    private void updateSections(List<Section> sections) {
        // Null becomes an empty list so size and lookups never hit null; a non-null list is kept
        // as passed, so later changes made by the caller are visible here.
        this.sections = (sections == null) ? new ArrayList<Section>() : sections;
    }

    public List<Section> getSections() {
        return sections;
    }
}
