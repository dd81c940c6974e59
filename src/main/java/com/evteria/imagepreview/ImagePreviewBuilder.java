package com.evteria.imagepreview;

import android.app.Activity;
import android.content.Intent;

import app.image.ImageItem;
import app.listener.IntCallback;
import app.listener.OnVideoClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pages, the start page and the callbacks of one full-screen preview and opens
 * GPreviewAct with them.
 */
public final class ImagePreviewBuilder {
    public final Activity activity;
    public final ArrayList<ImageItem> images = new ArrayList<>();
    public int index = 0;
    public boolean saveEnabled = false;
    public boolean longClickEnabled = false;
    /**
     * Gets the index of the page to save, from the save button or a long press.
     */
    public IntCallback saveCallback;
    public OnVideoClickListener videoListener;

    public ImagePreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public ImagePreviewBuilder setImages(List<? extends ImageItem> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        return this;
    }

    /**
     * An index outside the list starts at the first page.
     */
    public ImagePreviewBuilder setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Shows the save button.
     */
    public ImagePreviewBuilder enableSave() {
        saveEnabled = true;
        return this;
    }

    /**
     * A long press on a page saves it too.
     */
    public ImagePreviewBuilder enableLongClick() {
        longClickEnabled = true;
        return this;
    }

    public void show() {
        if (activity == null || images.isEmpty()) {
            return;
        }
        GPreviewAct.pendingList = new ArrayList<>(images);
        GPreviewAct.closeCallback = saveCallback;
        GPreviewAct.videoListener = videoListener;
        GPreviewAct.saveEnabled = saveEnabled;
        GPreviewAct.longClickEnabled = longClickEnabled;
        Intent intent = new Intent(activity, GPreviewAct.class);
        intent.putExtra("index", index >= 0 && index < images.size() ? index : 0);
        activity.startActivity(intent);
    }
}
