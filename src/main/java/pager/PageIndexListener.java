package pager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PageIndexListener implements ViewPager2.PageTransformer {
    public int position = 1;

    /**
     * Leaves every page as it is and never changes position.
     */
    @Override
    public void transformPage(View page, float offset) {
    }
}
