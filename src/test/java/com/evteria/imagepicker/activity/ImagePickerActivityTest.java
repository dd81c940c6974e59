package com.evteria.imagepicker.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import model.MediaItem;
import picker.PictureConfig;

/**
 * Picking from a MediaStore filled by the test: the picker lists images and videos newest first,
 * and the confirm button returns the tapped one as "selectItems".
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    /**
     * The device's media store: two images and one video.
     */
    public static final class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("images")) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "image/jpeg", 1, "DCIM", 2000L});
                cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg", "image/jpeg", 1, "DCIM", 1000L});
            } else {
                cursor.addRow(new Object[]{"/sdcard/Movies/c.mp4", "video/mp4", 2, "Movies", 5000L, 3000L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedImageIsReturned() throws Exception {
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        PictureConfig.getInstance().maxCount = 9;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && picker.items.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, picker.items.size());
        // Newest first: the video (datetaken 3000) leads
        assertEquals("/sdcard/Movies/c.mp4", picker.items.get(0).path);

        picker.recyclerView.measure(0, 0);
        picker.recyclerView.layout(0, 0, 1080, 1920);
        picker.recyclerView.getChildAt(1).performClick();
        picker.confirmButton.performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        ArrayList<MediaItem> picked = (ArrayList<MediaItem>) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("selectItems");
        assertEquals(1, picked.size());
        assertEquals("/sdcard/DCIM/a.jpg", picked.get(0).path);
        assertEquals("image/jpeg", picked.get(0).mimeType);
    }
}
