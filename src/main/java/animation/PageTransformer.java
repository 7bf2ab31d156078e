package animation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades pages as they scroll: the page in the middle is opaque, a page one full width away is
 * transparent.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
