/*
 * Supplies a view pager with two fixed search-result pages, catch-up first and TV guide second,
 * and takes each tab label from the view model's title array at the same index. When a non-null
 * title array arrives, the adapter tells the pager to refresh so the labels are read again.
 */
package editorial.search;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;

import app.search.SearchViewModel;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final SearchViewModel viewModel;
    /**
     * Created once per adapter and returned as the same instances by getItem, so index 0 and 1
     * here must line up with the title array.
     */
    private final SearchResultsFragment[] fragments = new SearchResultsFragment[]{
            new CatchUpSearchFragment(),
            new TvGuideSearchFragment()
    };

    public TabPagerAdapter(final FragmentManager fm, final AppCompatActivity activity, final SearchViewModel viewModel) {
        super(fm);
        this.viewModel = viewModel;
        viewModel.getTabTitles().observe(activity, new Observer<String[]>() {
            @Override
            public void onChanged(String[] value) {
                if (value != null) {
                    TabPagerAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return viewModel.getTabTitles().getValue()[position];
    }
}
