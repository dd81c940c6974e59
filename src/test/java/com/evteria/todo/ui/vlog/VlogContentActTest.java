package com.evteria.todo.ui.vlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.imagepicker.activity.ImagePickerActivity;
import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.common.videoplayer.PlayVlogAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import app.label.LabelRelateDialog;
import app.model2.VlogRecord2;
import app.repository.ScheduleStore;
import app.repository.VlogRecordRepository;
import model.MediaItem;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VlogContentActTest {
    VlogRecordRepository vlogs;

    @Before
    public void ownUser() {
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff) + 1;
        vlogs = new VlogRecordRepository(RuntimeEnvironment.getApplication());
    }

    /** A recorded audio log, its file in the user's vlog folder. */
    private long storeLog() throws Exception {
        File file = new File((String) MyApplication.userInfo.get("externalVlogDir"), MyApplication.userId + "_1.aac");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VlogRecord2 record = new VlogRecord2();
        record.userId = MyApplication.userId;
        record.title = "Monday";
        record.setStartDate("2030-03-04 08:30:00");
        record.filenameProto = file.getName();
        record.contentProto = "Buy milk";
        record.duration = 3;
        return vlogs.stampRecords(record).get(0);
    }

    @Test
    public void editingTheContentIsStoredAndDeletingTheLogRemovesIt() throws Exception {
        long id = storeLog();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VlogContentAct.class).putExtra("recordId", id);
        ActivityController<VlogContentAct> page = Robolectric.buildActivity(VlogContentAct.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        EditText title = page.get().findViewById(R.id.act_vlog_content_et_title);
        assertEquals("Monday", title.getText().toString());

        title.setText("Monday market");
        page.pause();
        Thread.sleep(300);
        assertEquals("Monday market", vlogs.loadRecord(MyApplication.userId, id).title);

        Intent play = new Intent(RuntimeEnvironment.getApplication(), PlayVlogAct.class).putExtra("recordId", id);
        PlayVlogAct player = Robolectric.buildActivity(PlayVlogAct.class, play).setup().get();
        player.findViewById(R.id.act_play_vlog_iv_del).performClick();
        player.extraHolder.dialog.findViewById(R.id.dialog_confirm_text_tv_ok).performClick();
        assertTrue(player.isFinishing());
        Thread.sleep(300);
        VlogRecord2 gone = vlogs.loadRecord(MyApplication.userId, id);
        assertTrue(gone == null || gone.deleted);
        assertTrue(Robolectric.buildActivity(VlogContentAct.class, open).setup().get().isFinishing());
    }

    @Test
    public void aLabelCreatedInTheLabelDialogShowsOnThePageAndIsStored() throws Exception {
        long id = storeLog();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VlogContentAct.class).putExtra("recordId", id);
        VlogContentAct page = Robolectric.buildActivity(VlogContentAct.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.act_vlog_content_iv_label).performClick();
        LabelRelateDialog picker = page.labelPicker;
        ((EditText) picker.dialog.findViewById(R.id.dialog_label_relate_et_search)).setText("Market");
        RecyclerView list = picker.dialog.findViewById(R.id.dialog_label_relate_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_label_layer_name).performClick();
        picker.dialog.findViewById(R.id.dialog_confirm_rv_tv_ok).performClick();

        assertEquals(1, page.labelList.size());
        assertEquals("Market", page.labelList.get(0).keyword);
        assertEquals(View.VISIBLE, page.labelView.getVisibility());
        assertEquals(1, new ScheduleStore(RuntimeEnvironment.getApplication())
                .findSlots(MyApplication.userId, 3, id, page.labelList.get(0).lastSyncTime).size());
    }

    /** A photo picked in the gallery (a plain path, mime type image/png) is copied into the log's content. */
    @Test
    public void aPictureFromTheGalleryIsInsertedInTheContent() throws Exception {
        long id = storeLog();
        File photo = Files.createTempFile("page", ".png").toFile();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VlogContentAct.class).putExtra("recordId", id);
        VlogContentAct page = Robolectric.buildActivity(VlogContentAct.class, open).setup().get();
        Online.waitUntil(() -> !page.contentParsing);

        page.findViewById(R.id.act_vlog_content_iv_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        MediaItem item = new MediaItem();
        item.path = photo.getAbsolutePath();
        item.mimeType = "image/png";
        ArrayList<MediaItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectItems", picked));

        Online.waitUntil(() -> {
            for (RichTextEditor.RichTextEditorItem shown : page.editor.buildEditData()) {
                if (shown.type == 1 && photo.getName().equals(shown.name)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A photo picked as an attachment, through a content address that names no media kind, goes in as a picture. */
    @Test
    public void aPictureChosenAsAFileIsInsertedAsAPicture() throws Exception {
        long id = storeLog();
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "page" + System.nanoTime() + ".png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        Uri picked = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.evteria.todo.jdoe.fileProvider", photo);
        // The bytes as a plain stream: this JVM does not let Robolectric close a provider's file descriptor.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VlogContentAct.class).putExtra("recordId", id);
        VlogContentAct page = Robolectric.buildActivity(VlogContentAct.class, open).setup().get();
        Online.waitUntil(() -> !page.contentParsing);

        page.findViewById(R.id.act_vlog_content_iv_file).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Online.waitUntil(() -> shownType(page, photo.getName()) != 0);
        assertEquals(1, shownType(page, photo.getName()));
    }

    private static int shownType(VlogContentAct page, String name) {
        for (RichTextEditor.RichTextEditorItem shown : page.editor.buildEditData()) {
            if (name.equals(shown.name)) {
                return shown.type;
            }
        }
        return 0;
    }
}
