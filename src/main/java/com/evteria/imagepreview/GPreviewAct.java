package com.evteria.imagepreview;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evteria.todo.R;

import app.image.ImageItem;
import app.listener.IntCallback;
import app.listener.OnVideoClickListener;

import preview.listeners.CloseClickListener;
import preview.listeners.MediaLoaderHolder;
import preview.listeners.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of images and videos, one page each, with a page counter and an optional
 * save button. Opened by ImagePreviewBuilder, which hands over the pages and callbacks.
 */
public class GPreviewAct extends AppCompatActivity {
    public static ArrayList<ImageItem> pendingList = new ArrayList<>();
    /**
     * Gets the index of the page to save.
     */
    public static IntCallback closeCallback;
    public static OnVideoClickListener videoListener;
    public static boolean saveEnabled;
    public static boolean longClickEnabled;

    public int currentIndex = 0;
    public ViewPager viewPager;
    public final List<View> pageItems = new ArrayList<>();
    public TextView countView;
    public ImageView saveView;
    public List<ImageItem> imageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageList = pendingList;
        currentIndex = getIntent().getIntExtra("index", 0);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
        countView = new TextView(this);
        countView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        countParams.topMargin = 48;
        root.addView(countView, countParams);
        saveView = new ImageView(this);
        saveView.setImageResource(R.drawable.add_att);
        FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(96, 96, Gravity.BOTTOM | Gravity.END);
        saveParams.setMargins(48, 48, 48, 48);
        root.addView(saveView, saveParams);
        saveView.setVisibility(saveEnabled ? View.VISIBLE : View.GONE);
        saveView.setOnClickListener(new CloseClickListener(this));
        setContentView(root);

        for (int i = 0; i < imageList.size(); i++) {
            pageItems.add(createPage(imageList.get(i)));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pageItems.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        if (currentIndex < 0 || currentIndex >= imageList.size()) {
            currentIndex = 0;
        }
        viewPager.setCurrentItem(currentIndex, false);
        countView.setText(getString(R.string.string_count, currentIndex + 1, imageList.size()));
        // A single page needs no counter
        countView.setVisibility(imageList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    public final View createPage(final ImageItem item) {
        FrameLayout page = new FrameLayout(this);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        MediaLoaderHolder.InstanceHolder.instance.getLoader().displayImage(this, item.path, imageView);
        if (!TextUtils.isEmpty(item.videoPath)) {
            // A video page shows its first frame with a play button
            ImageView playView = new ImageView(this);
            playView.setImageResource(R.drawable.concentration_start);
            page.addView(playView, new FrameLayout.LayoutParams(144, 144, Gravity.CENTER));
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoListener != null) {
                        videoListener.onVideoClick(item.videoPath, item.name);
                    }
                }
            });
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPreview();
            }
        });
        if (longClickEnabled) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (closeCallback != null) {
                        closeCallback.onValue(currentIndex);
                    }
                    return true;
                }
            });
        }
        return page;
    }

    public final void exitPreview() {
        finish();
    }
}
