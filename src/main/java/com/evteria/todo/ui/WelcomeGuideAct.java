/*
 * Presents a swipeable intro of five image pages. onCreate builds one ImageView per drawable into
 * guideViews. The inner adapter adds and removes those same cached views, the indicator is sized
 * to the list, and page changes go to a listener that receives this activity. The skip layer opens
 * MainActivity and closes this screen. The login button opens LoginAct and leaves this screen
 * underneath. Both buttons ignore repeat taps within 500 ms, and the back key needs a second press
 * within 2000 ms to close.
 */
package com.evteria.todo.ui;

import toast.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evteria.todo.R;
import com.evteria.todo.ui.login.LoginAct;
import com.evteria.todo.view.ViewPagerIndicator;

import java.util.ArrayList;

import app.listener2.GuidePageChangeListener;

import app.util.LogUtil;

import base.BaseActivity;

public class WelcomeGuideAct extends BaseActivity implements View.OnClickListener {

  public ViewPager pager;
  public ArrayList<ImageView> guideViews;
  public ViewPagerIndicator indicator;
  public TextView pointText;

  /**
   * Each button has its own timestamp, so a tap on one never blocks the other.
   */
  public long lastJumpClickTime = 0, lastLoginClickTime = 0;
  public WelcomeGuideAct activity;
  public long lastBackPressTime;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    LogUtil.log(1, "WelcomeGuideAct", "onCreate ---> start");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome_guide);
    activity = this;
    pager = findViewById(R.id.act_welcome_guide_pager);
    findViewById(R.id.act_welcome_guide_layer_jump).setOnClickListener(this);
    findViewById(R.id.act_welcome_guide_btn_login).setOnClickListener(this);
    guideViews = new ArrayList<>();
    // 新建欢迎导航页
    ImageView gImg;

    // Insertion order is page order: guide_2 through guide_5 first, and guide_1 as the last page.
    gImg = new ImageView(activity);
    gImg.setImageResource(R.drawable.guide_2);
    guideViews.add(gImg);

    gImg = new ImageView(activity);
    gImg.setImageResource(R.drawable.guide_3);
    guideViews.add(gImg);

    gImg = new ImageView(activity);
    gImg.setImageResource(R.drawable.guide_4);
    guideViews.add(gImg);

    gImg = new ImageView(activity);
    gImg.setImageResource(R.drawable.guide_5);
    guideViews.add(gImg);

    gImg = new ImageView(activity);
    gImg.setImageResource(R.drawable.guide_1);
    guideViews.add(gImg);
    // Set only after all five views are added, because getCount reads guideViews.size().
    pager.setAdapter(new GuidePagerAdapter());
    indicator = findViewById(R.id.act_welcome_guide_indicator);
    // Matches the page count, 5 here.
    indicator.setLength(guideViews.size());
    pointText = findViewById(R.id.act_welcome_guide_tv_point);
    pager.addOnPageChangeListener(new GuidePageChangeListener(this));
    LogUtil.log(1, "WelcomeGuideAct", "onCreate ---> end");
  }

  // pager适配器
  public final class GuidePagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return guideViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Each view is created once and reused; the view itself is the page key, which
      // isViewFromObject matches by identity.
      container.addView(guideViews.get(position));
      return guideViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Uses position rather than object; the view must be detached here, or re-adding it later
      // throws because it still has a parent.
      container.removeView(guideViews.get(position));
    }
  }// end inner class


  // 点击事件监听
  @Override
  public void onClick(View v) {
    // One timestamp serves both branches.
    long curr = System.currentTimeMillis();
    int id = v.getId();
    if (id == R.id.act_welcome_guide_layer_jump) {
      // The timestamp starts at 0, so the first tap passes; a tap at 1000 followed by one at 1300
      // gives 300 ≤ 500, so the second is ignored.
      if (curr - lastJumpClickTime > 500L) {
        lastJumpClickTime = curr;
        Intent nextPage = new Intent(activity, MainActivity.class);
        startActivity(nextPage);
        // Finishing keeps back from MainActivity from returning to the guide.
        finish();
      }
    } else if (id == R.id.act_welcome_guide_btn_login) {
      if (curr - lastLoginClickTime > 500L) {
        lastLoginClickTime = curr;
        Intent nextPage2 = new Intent(activity, LoginAct.class);
        // No finish here, so leaving LoginAct shows the guide again.
        startActivity(nextPage2);
      }
    }
  }

  /**
   * 监听返回键
   */
  @Override
  public final void onBackPressed() {
    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
      ToastUtils.show(WelcomeGuideAct.this.activity, "再按一次退出程序");
      lastBackPressTime = System.currentTimeMillis();
    } else {
      finish();
    }
  }
}
