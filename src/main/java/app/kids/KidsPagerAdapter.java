/*
 * Two-page adapter for the kids screen: page 0 is browse and page 1 is downloads. Fragments are
 * created on first request and cached in the list by position.
 */
package app.kids;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class KidsPagerAdapter extends FragmentPagerAdapter {

	List<KidsBaseFragment> fragments = new ArrayList<>();

	public KidsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		// Each new fragment is appended and then read back at index position, so position 0 must
		// be requested before position 1.
		if (fragments.size() > position) {
			return fragments.get(position);
		}
		if (position == 0) {
			fragments.add(KidsBrowseFragment.newInstance());
		}
		else if (position == 1) {
			fragments.add(KidsDownloadsFragment.newInstance());
		}
		return fragments.get(position);
	}

}
