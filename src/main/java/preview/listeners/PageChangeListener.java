/*
 * Keeps GPreviewAct in step with the ViewPager as the user swipes. Only page selection is handled.
 * It refreshes the optional counter text, stores the new position in currentIndex for the close
 * and enter-animation listeners, and moves the pager to that page with smooth scrolling.
 */
package preview.listeners;

import androidx.viewpager.widget.ViewPager;

import com.evteria.imagepreview.GPreviewAct;
import com.evteria.todo.R;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final GPreviewAct activity;

    public PageChangeListener(GPreviewAct activity) { this.activity = activity; }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageSelected(int position) {
        GPreviewAct activity = this.activity;
        if (activity.countView != null) {
            // Positions are zero-based, so the counter shows position + 1; selecting position 0 of
            // 5 images passes 1 and 5 to the format string.
            activity.countView.setText(activity.getString(R.string.string_count, position + 1, activity.imageList.size()));
        }
        activity.currentIndex = position;
        activity.viewPager.setCurrentItem(position, true);
    }
}
