/*
 * Keeps the welcome guide's page indicator and caption text in step with the selected ViewPager
 * page. The scroll callbacks do nothing, so updates happen only when a page is selected.
 */
package app.listener2;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evteria.todo.ui.WelcomeGuideAct;

/**
 * 引导页的跳转PageChangeListener
 */
public final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    public final WelcomeGuideAct activity;

    public GuidePageChangeListener(WelcomeGuideAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int pageIndex, float offsetRatio, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int pageIndex) {
        WelcomeGuideAct welcomeGuideAct = activity;
        // The indicator moves before the switch, so it updates even for an index that has no
        // caption.
        welcomeGuideAct.indicator.setSelected(pageIndex);
        TextView pointText = welcomeGuideAct.pointText;
        // Pages 0 to 4 each have a caption; any other index leaves the previous text in place,
        // e.g. selecting page 5 keeps page 4's caption.
        switch (pageIndex) {
            case 0:
                pointText.setText("用日历视图安排日程");
                break;
            case 1:
                pointText.setText("四象限聚焦重要的事");
                break;
            case 2:
                pointText.setText("番茄计时提升专注力");
                break;
            case 3:
                pointText.setText("搜索经验提高任务效率");
                break;
            case 4:
                pointText.setText("为任务创建提醒和重复");
                break;
        }
    }
}
