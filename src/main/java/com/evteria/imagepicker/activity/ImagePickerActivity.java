package com.evteria.imagepicker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import callback.ImageLoadCallback;

import imagepicker.load.CombinedImageLoadTask;

import model.MediaGroup;
import model.MediaItem;

import picker.PictureConfig;
import picker.SelectionManager;

import preview.listeners.MediaLoaderHolder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picks images and videos from MediaStore. Tapping an item selects or unselects it, up to
 * PictureConfig.maxCount; a long press on a video plays it through PictureConfig.engine. The
 * confirm button returns the selection as the extra "selectItems" (ArrayList of MediaItem).
 */
public class ImagePickerActivity extends BaseActivity {
    public final ArrayList<MediaItem> items = new ArrayList<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public RecyclerView recyclerView;
    public Button confirmButton;
    public TextView titleView;
    public MediaAdapter adapter;
    public int maxCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PictureConfig config = PictureConfig.getInstance();
        maxCount = config.maxCount;
        SelectionManager selection = SelectionManager.getInstance();
        selection.selectedList.clear();
        selection.maxSelectable = maxCount;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(this);
        titleView.setText(config.name != null ? config.name : "\u56FE\u7247");
        titleView.setPadding(32, 0, 32, 0);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1F));
        confirmButton = new Button(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitSelection();
            }
        });
        bar.addView(confirmButton, new LinearLayout.LayoutParams(-2, -2));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MediaAdapter();
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(-1, 0, 1F));
        setContentView(root);
        updateConfirm();

        executor.execute(new CombinedImageLoadTask(this, new ImageLoadListener()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdownNow();
    }

    public final void updateConfirm() {
        confirmButton.setText("\u786E\u5B9A(" + SelectionManager.getInstance().selectedList.size() + "/" + maxCount + ")");
    }

    public final void commitSelection() {
        Intent intent = new Intent();
        intent.putExtra("selectItems", new ArrayList<>(SelectionManager.getInstance().selectedList));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shows the first folder, which holds all media, newest first.
     */
    public final class ImageLoadListener implements ImageLoadCallback {
        @Override
        public void onImagesLoaded(final ArrayList<MediaGroup> folders) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    items.clear();
                    if (!folders.isEmpty()) {
                        for (MediaItem item : folders.get(0).items) {
                            if (item.name == null && item.path != null) {
                                item.name = item.path.substring(item.path.lastIndexOf("/") + 1);
                            }
                            items.add(item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public final class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {
        @Override
        public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            cell.setLayoutParams(new RecyclerView.LayoutParams(-1, size));
            return new MediaHolder(cell);
        }

        @Override
        public void onBindViewHolder(MediaHolder holder, int position) {
            final MediaItem item = items.get(position);
            MediaLoaderHolder.InstanceHolder.instance.getLoader().displayImage(ImagePickerActivity.this, item.path, holder.imageView);
            boolean isVideo = item.mimeType != null && item.mimeType.contains("video");
            holder.videoMark.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            holder.checkMark.setVisibility(SelectionManager.getInstance().selectedList.contains(item) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SelectionManager.getInstance().toggleSelection(item)) {
                        notifyDataSetChanged();
                        updateConfirm();
                    }
                }
            });
            if (isVideo) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (PictureConfig.getInstance().engine != null) {
                            PictureConfig.getInstance().engine.onPath(item.path);
                        }
                        return true;
                    }
                });
            } else {
                holder.itemView.setOnLongClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static final class MediaHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView videoMark;
        public final View checkMark;

        public MediaHolder(FrameLayout cell) {
            super(cell);
            imageView = new ImageView(cell.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            videoMark = new TextView(cell.getContext());
            videoMark.setText("\u25B6");
            videoMark.setTextColor(Color.WHITE);
            cell.addView(videoMark, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START));
            checkMark = new View(cell.getContext());
            checkMark.setBackgroundColor(0x8033B5E5);
            cell.addView(checkMark, new FrameLayout.LayoutParams(-1, -1));
        }
    }
}
