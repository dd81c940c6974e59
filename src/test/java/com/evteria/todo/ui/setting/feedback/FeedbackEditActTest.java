package com.evteria.todo.ui.setting.feedback;

import static com.evteria.todo.Online.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.evteria.imagepicker.activity.ImagePickerActivity;
import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.network.domain.FeedbackResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import app.init.SyncState;
import app.net.ApiClient;
import app.util.SharedPreUtil;
import model.MediaItem;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class FeedbackEditActTest {

    @Before
    public void setUpApp() throws Exception {
        Online.start();
        Online.logInByApi("13900003001");
    }

    @Test
    public void feedbackWithAnImageReachesTheServerAndShowsInItsThread() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        FeedbackAct threads = Robolectric.buildActivity(FeedbackAct.class).setup().get();
        // the screen's own download has ended (its end clears the table's dirty flag)
        waitUntil(() -> SyncState.syncStates[1] != 0);
        threads.findViewById(R.id.act_setting_feedback_btn_send).performClick();
        Intent write = shadowOf(threads).getNextStartedActivity();
        FeedbackEditAct edit = Robolectric.buildActivity(FeedbackEditAct.class, write).setup().get();

        ((EditText) edit.findViewById(R.id.act_setting_feedback_edit_tv_content)).setText("The alarm rings twice");
        edit.findViewById(R.id.act_setting_feedback_edit_iv_att1).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        MediaItem item = new MediaItem();
        item.path = photo.getAbsolutePath();
        item.mimeType = "image/png";
        ArrayList<MediaItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectItems", picked));
        assertEquals(1, FeedbackEditAct.attachCount);
        edit.findViewById(R.id.act_setting_feedback_edit_btn_submit).performClick();
        assertTrue(edit.isFinishing());

        // On the server, with its attachment.
        FeedbackResult.DataBean[] stored = new FeedbackResult.DataBean[1];
        waitUntil(() -> {
            try {
                for (FeedbackResult.DataBean row : ApiClient.api.getFeedbackPage(MyApplication.headers, 0L, 1000, 1).execute().body().getData()) {
                    stored[0] = row;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return stored[0] != null;
        });
        assertEquals("The alarm rings twice", stored[0].getContent());
        // The picked image travels as the name of its copy in the app's files.
        assertTrue(stored[0].getAtt1(), stored[0].getAtt1().startsWith(MyApplication.userId + "_") && stored[0].getAtt1().endsWith(".png"));
        // The image's bytes reached the upload endpoint under that name.
        byte[][] uploaded = new byte[1][];
        waitUntil(() -> {
            try {
                ResponseBody file = ApiClient.api.downloadFile(MyApplication.headers, stored[0].getAtt1()).execute().body();
                uploaded[0] = file == null ? null : file.bytes();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return uploaded[0] != null;
        });
        assertArrayEquals(Files.readAllBytes(photo.toPath()), uploaded[0]);

        // Back in the list of threads, and in its chat.
        shadowOf(threads).receiveResult(write, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitUntil(() -> threads.feedbackListAdapter.getItemCount() == 1);
        threads.feedbackRecyclerView.measure(0, 0);
        threads.feedbackRecyclerView.layout(0, 0, 1000, 2000);
        threads.feedbackRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        threads.chatRecyclerView.measure(0, 0);
        threads.chatRecyclerView.layout(0, 0, 1000, 2000);
        TextView content = threads.chatRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_feedback_chat_tv_content);
        assertEquals("The alarm rings twice", content.getText().toString());
    }

    @Test
    public void feedbackSentAfterTheSessionEndedEndsItsSyncAsFailed() throws Exception {
        FeedbackAct threads = Robolectric.buildActivity(FeedbackAct.class).setup().get();
        waitUntil(() -> SyncState.syncStates[1] == 1);
        // The session ends on the server (signed out elsewhere): both its tokens are refused.
        ApiClient.api.logout(MyApplication.headers).execute();
        threads.findViewById(R.id.act_setting_feedback_btn_send).performClick();
        FeedbackEditAct edit = Robolectric.buildActivity(FeedbackEditAct.class, shadowOf(threads).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.act_setting_feedback_edit_tv_content)).setText("Sent too late");
        edit.findViewById(R.id.act_setting_feedback_edit_btn_submit).performClick();

        // The refused upload ends the Feedback sync as failed; the row stays to go up later.
        waitUntil(() -> SyncState.syncStates[1] == 2);
        assertTrue(SharedPreUtil.isTableDirty(MyApplication.instance, "Feedback"));
    }
}
