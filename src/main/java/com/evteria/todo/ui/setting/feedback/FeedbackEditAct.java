/*
 * Collects a feedback message with up to five image or video attachments, stores it as a dirty
 * FeedbackEntity row, then starts the feedback upload and the file upload. The draft lives in
 * static fields (text, five attachment paths and attachCount) keyed by the intent's target and
 * type. Reopening the screen for the same key restores the draft, and a different key wipes it.
 * Attachments fill slots 1..attachCount with no gaps: onActivityResult appends copies made in
 * externalFilesDir, and removeAttachment deletes a file and shifts later paths down. Both end in
 * refreshAttachmentViews, which redraws the thumbnails and rebuilds previewItems through
 * buildPreviewList. Tapping the first empty slot runs openMediaPicker, whose MediaPickerCallback
 * launches the picker with request code 91; tapping a filled slot opens previewAttachment at that
 * slot's index.
 */
package com.evteria.todo.ui.setting.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListTextOutlines;
import androidx.lifecycle.ViewModelProvider;

import com.evteria.imagepreview.ImagePreviewBuilder;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.videoplayer.PlayVideoAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import androidx.core.content.ContextCompat;
import app.model2.FeedbackEntity;
import app.image.ImageItem;
import app.listener.IntCallback;
import app.listener.OnVideoClickListener;
import model.MediaItem;
import app.permission.dialog.PermissionRequests;
import app.repository.SortRepository;
import app.sync.FeedbackSyncUtil;
import app.sync.FileUtils;
import toast.ToastUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.PlayIconDrawer;
import app.util.SharedPreUtil;
import app.todo.group.GroupTaskUtil;
import app.repo.ReminderViewModel;
import app.feedback.CharLimitWatcher;
import app.feedback.InputHeightListener;

/**
 * One click handler serves every thumbnail, every delete badge and the submit button, and each of
 * those eleven views debounces on its own timestamp field.
 */
public class FeedbackEditAct extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate; MediaPickerCallback, PlaybackCallback and the anonymous preview
     * listeners reach the activity through it.
     */
    public FeedbackEditAct activity;
    /**
     * Static so the draft outlives the activity; together with feedbackType it forms the key that
     * onCreate compares with the intent to decide whether to keep or clear the draft.
     */
    public static Long targetId = 0L;
    /**
     * Starts at 0, while an intent without a type extra reads as 1, so a first launch that carries
     * no type extra differs and resets the draft.
     */
    public static int feedbackType = 0;
    public EditText contentEdit;
    /**
     * Thumbnail slots in order; the slot whose 0-based index equals attachCount shows addDrawable
     * and acts as the add button, and later slots are hidden.
     */
    public ImageView attachImage1, attachImage2, attachImage3, attachImage4, attachImage5;
    /**
     * Delete badges, made visible only on filled slots.
     */
    public ImageView attachDelete1, attachDelete2, attachDelete3, attachDelete4, attachDelete5;
    /**
     * Loaded once in onCreate and reused as the image of whichever slot is the add slot.
     */
    public Drawable addDrawable;
    public Button submitButton;
    /**
     * Created lazily in openMediaPicker.
     */
    public PermissionRequests pickerHelper;

    /**
     * Draft text, written from the editor on up-navigation and on submit and put back into the
     * editor in onCreate.
     */
    public static String feedbackText;
    /**
     * Paths of the copies in externalFilesDir; slots 1..attachCount hold paths, and after a reset
     * or a removal the later ones hold empty strings.
     */
    public static String attachPath1, attachPath2, attachPath3, attachPath4, attachPath5;
    /**
     * Number of filled slots, 0 to 5; it decides which slot is the add slot and which branch
     * refreshAttachmentViews draws.
     */
    public static int attachCount = 0;
    /**
     * Set to true only by a successful submit and sent back to the caller as the submit extra.
     */
    public Boolean submitted = false;
    public int state = 0;

    /**
     * Times of the last accepted tap for the 500 ms guard in onClick, one per view, so taps on
     * different views never block each other.
     */
    public long lastSubmitClick = 0L;
    public long lastAttach1Click = 0L, lastAttach2Click = 0L, lastAttach3Click = 0L, lastAttach4Click = 0L, lastAttach5Click = 0L;
    public long lastDelete1Click = 0L, lastDelete2Click = 0L, lastDelete3Click = 0L, lastDelete4Click = 0L, lastDelete5Click = 0L;

    /**
     * Restores or clears the static draft, routes all eleven clickable views to onClick, then
     * fills the editor and draws the slots. The draft is reset only when the intent's target or
     * type differs from the stored key. For example, reopening with target 7 and type 1 after
     * editing target 7 and type 1 keeps the text and the attachments, while target 8 clears them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_feedback_edit);
        activity = this;

        Long targetId = getIntent().getLongExtra("target", 0L);
        int feedbackType = getIntent().getIntExtra("type", 1);
        // compareTo compares the Long values rather than the boxed references.
        if (targetId.compareTo(FeedbackEditAct.targetId) != 0 || feedbackType != FeedbackEditAct.feedbackType) {
            FeedbackEditAct.targetId = targetId;
            FeedbackEditAct.feedbackType = feedbackType;
            // The key changed, so an empty draft starts for the new key.
            FeedbackEditAct.feedbackText = "";
            FeedbackEditAct.attachPath1 = "";
            FeedbackEditAct.attachPath2 = "";
            FeedbackEditAct.attachPath3 = "";
            FeedbackEditAct.attachPath4 = "";
            FeedbackEditAct.attachPath5 = "";
            FeedbackEditAct.attachCount = 0;
        }

        Toolbar toolbar = this.findViewById(R.id.act_setting_feedback_edit_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("反馈与建议");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        contentEdit = findViewById(R.id.act_setting_feedback_edit_tv_content);

        attachImage1 = findViewById(R.id.act_setting_feedback_edit_iv_att1);
        attachImage2 = findViewById(R.id.act_setting_feedback_edit_iv_att2);
        attachImage3 = findViewById(R.id.act_setting_feedback_edit_iv_att3);
        attachImage4 = findViewById(R.id.act_setting_feedback_edit_iv_att4);
        attachImage5 = findViewById(R.id.act_setting_feedback_edit_iv_att5);

        attachDelete1 = findViewById(R.id.act_setting_feedback_edit_iv_att1_del);
        attachDelete2 = findViewById(R.id.act_setting_feedback_edit_iv_att2_del);
        attachDelete3 = findViewById(R.id.act_setting_feedback_edit_iv_att3_del);
        attachDelete4 = findViewById(R.id.act_setting_feedback_edit_iv_att4_del);
        attachDelete5 = findViewById(R.id.act_setting_feedback_edit_iv_att5_del);

        submitButton = findViewById(R.id.act_setting_feedback_edit_btn_submit);

        attachImage1.setOnClickListener(this);
        attachImage2.setOnClickListener(this);
        attachImage3.setOnClickListener(this);
        attachImage4.setOnClickListener(this);
        attachImage5.setOnClickListener(this);

        attachDelete1.setOnClickListener(this);
        attachDelete2.setOnClickListener(this);
        attachDelete3.setOnClickListener(this);
        attachDelete4.setOnClickListener(this);
        attachDelete5.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        addDrawable = ContextCompat.getDrawable(activity, R.drawable.add_att);

        // May hold text saved by an earlier up-navigation for the same key; the length watcher is
        // added only after this setText, so restoring the draft doesn't pass through
        // CharLimitWatcher.
        contentEdit.setText(feedbackText);
        contentEdit.addTextChangedListener(new CharLimitWatcher(this));

        // Draws the slots from the restored attachCount and builds previewItems, so a restored
        // draft can be previewed at once.
        refreshAttachmentViews();

        contentEdit.getViewTreeObserver().addOnGlobalLayoutListener(new InputHeightListener(this));
    }

    /**
     * On up-navigation the typed text is saved into the static draft before finishing, so
     * reopening with the same key shows it again; every item is still passed on to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem key) {
        if (key.getItemId() == android.R.id.home) {
            feedbackText = contentEdit.getText().toString();
            finish();
        }
        return super.onOptionsItemSelected(key);
    }

    /**
     * Dispatches on the view id. A branch runs only if more than 500 ms have passed since that
     * view's last accepted tap. For example, taps on submit at 1000 and 1300 run once, and a third
     * at 1600 runs again because it is compared with 1000, the last accepted time.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_setting_feedback_edit_btn_submit:
                long currentSubmitClickTime = System.currentTimeMillis();
                if (currentSubmitClickTime - lastSubmitClick > 500) {
                    lastSubmitClick = currentSubmitClickTime;

                    feedbackText = contentEdit.getText().toString();
                    // Empty text is refused with a toast, and text over 4000 characters falls
                    // through to the final else.
                    if (feedbackText.length() == 0) {
                        ToastUtils.show(activity, "请输入反馈或建议!");
                    } else if (feedbackText.length() <= 4000) {
                        // The row is marked dirty and not a reply, and each attN field takes
                        // ListTextOutlines.afterLast of that slot's path.
                        FeedbackEntity feedback = new FeedbackEntity();
                        feedback.userId = MyApplication.userId;
                        feedback.target = targetId;
                        feedback.content = feedbackText;
                        feedback.att1 = ListTextOutlines.afterLast(attachPath1, "/", 1);
                        feedback.att2 = ListTextOutlines.afterLast(attachPath2, "/", 1);
                        feedback.att3 = ListTextOutlines.afterLast(attachPath3, "/", 1);
                        feedback.att4 = ListTextOutlines.afterLast(attachPath4, "/", 1);
                        feedback.att5 = ListTextOutlines.afterLast(attachPath5, "/", 1);
                        feedback.type = feedbackType;
                        feedback.isReply = false;
                        feedback.dirty = true;

                        // A ViewModelProvider scoped to this activity supplies the
                        // ReminderViewModel whose repository dao the save task writes through.
                        ReminderViewModel reminderViewModel = new ViewModelProvider(this).get(ReminderViewModel.class);
                        FeedbackEntity[] feedbacks = {feedback};
                        SortRepository repository = reminderViewModel.repository;
                        // The Feedback table is flagged dirty before the insert starts.
                        SharedPreUtil.setTableDirty(MyApplication.instance, "Feedback", true);
                        List<Long> ids = new ArrayList<>();
                        try {
                            // get() blocks until the save task finishes, so the row is stored
                            // before uploadDirty runs below. If it throws, the stack trace is
                            // printed, ids stays empty and submission carries on.
                            ids = (List<Long>) new SortRepository.SortAndSaveTask(repository.dao).execute(feedbacks).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }

                        FeedbackSyncUtil.uploadDirty(0, false, false);
                        // The attachments' copies in externalFilesDir go up under the names the row carries.
                        ArrayList<String> attachNames = new ArrayList<>();
                        // Only non-empty names go into the list, so a feedback with two
                        // attachments passes a list of two to uploadFiles.
                        for (String attachName : new String[]{feedback.att1, feedback.att2, feedback.att3, feedback.att4, feedback.att5}) {
                            if (attachName.length() > 0) {
                                attachNames.add(attachName);
                            }
                        }
                        FileUtils.uploadFiles(attachNames, 0L);

                        // 清除反馈内容
                        targetId = 0L;
                        // With targetId cleared above, the stored key becomes 0 and 0, so the next
                        // onCreate that gets a nonzero target or a nonzero type clears the draft,
                        // including feedbackText, which isn't blanked here. The copied attachment
                        // files are left in place.
                        feedbackType = 0;
                        attachPath1 = "";
                        attachPath2 = "";
                        attachPath3 = "";
                        attachPath4 = "";
                        attachPath5 = "";
                        attachCount = 0;
                        // Reported to the caller as the submit extra along with RESULT_OK.
                        submitted = true;

                        Intent intent = new Intent();
                        intent.putExtra("submit", submitted);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.show(activity, "输入内容不能超过4000个字符!");
                    }
                }
                break;
            // Slot 1 (index 0) is the add button only when nothing is attached; otherwise it
            // previews item 0. Slots 2 to 5 follow the same rule: the slot whose index equals
            // attachCount adds, and a slot with a lower index previews.
            case R.id.act_setting_feedback_edit_iv_att1:
                long currentAttach1ClickTime = System.currentTimeMillis();
                if (currentAttach1ClickTime - lastAttach1Click > 500) {
                    lastAttach1Click = currentAttach1ClickTime;

                    if (attachCount == 0) {
                        openMediaPicker();
                    } else {
                        this.previewAttachment(0);
                    }
                }
                break;
            case R.id.act_setting_feedback_edit_iv_att2:
                long currentAttach2ClickTime = System.currentTimeMillis();
                if (currentAttach2ClickTime - lastAttach2Click > 500) {
                    lastAttach2Click = currentAttach2ClickTime;

                    if (attachCount == 1) {
                        openMediaPicker();
                    } else {
                        this.previewAttachment(1);
                    }
                }
                break;
            case R.id.act_setting_feedback_edit_iv_att3:
                long currentAttach3ClickTime = System.currentTimeMillis();
                if (currentAttach3ClickTime - lastAttach3Click > 500) {
                    lastAttach3Click = currentAttach3ClickTime;

                    if (attachCount == 2) {
                        openMediaPicker();
                    } else {
                        this.previewAttachment(2);
                    }
                }
                break;
            case R.id.act_setting_feedback_edit_iv_att4:
                long currentAttach4ClickTime = System.currentTimeMillis();
                if (currentAttach4ClickTime - lastAttach4Click > 500) {
                    lastAttach4Click = currentAttach4ClickTime;

                    if (attachCount == 3) {
                        openMediaPicker();
                    } else {
                        this.previewAttachment(3);
                    }
                }
                break;
            case R.id.act_setting_feedback_edit_iv_att5:
                long currentAttach5ClickTime = System.currentTimeMillis();
                if (currentAttach5ClickTime - lastAttach5Click > 500) {
                    lastAttach5Click = currentAttach5ClickTime;

                    // With all five slots filled, attachCount is 5 and slot 5 previews index 4, so
                    // no add slot exists.
                    if (attachCount == 4) {
                        openMediaPicker();
                    } else {
                        this.previewAttachment(4);
                    }
                }
                break;
            // Delete badges pass a 1-based slot number to removeAttachment, unlike the 0-based
            // index passed to previewAttachment.
            case R.id.act_setting_feedback_edit_iv_att1_del:
                long currentDelete1ClickTime = System.currentTimeMillis();
                if (currentDelete1ClickTime - lastDelete1Click > 500) {
                    lastDelete1Click = currentDelete1ClickTime;

                    removeAttachment(1);
                }
                break;
            case R.id.act_setting_feedback_edit_iv_att2_del:
                long currentDelete2ClickTime = System.currentTimeMillis();
                if (currentDelete2ClickTime - lastDelete2Click > 500) {
                    lastDelete2Click = currentDelete2ClickTime;

                    removeAttachment(2);
                }
                break;
            case R.id.act_setting_feedback_edit_iv_att3_del:
                long currentDelete3ClickTime = System.currentTimeMillis();
                if (currentDelete3ClickTime - lastDelete3Click > 500) {
                    lastDelete3Click = currentDelete3ClickTime;

                    removeAttachment(3);
                }
                break;
            case R.id.act_setting_feedback_edit_iv_att4_del:
                long currentDelete4ClickTime = System.currentTimeMillis();
                if (currentDelete4ClickTime - lastDelete4Click > 500) {
                    lastDelete4Click = currentDelete4ClickTime;

                    removeAttachment(4);
                }
                break;
            case R.id.act_setting_feedback_edit_iv_att5_del:
                long currentDelete5ClickTime = System.currentTimeMillis();
                if (currentDelete5ClickTime - lastDelete5Click > 500) {
                    lastDelete5Click = currentDelete5ClickTime;

                    removeAttachment(5);
                }
                break;
        }
    }

    /**
     * Puts a fresh MediaPickerCallback bound to this activity into PermissionRequests' static
     * callback field, then asks for media permissions. On grant, the callback opens the picker
     * with request code 91, whose result arrives in onActivityResult. Replacing the static
     * callback on every call keeps it pointing at the current activity instance.
     */
    public final void openMediaPicker() {
        if (pickerHelper == null) {
            pickerHelper = new PermissionRequests();
        }
        PermissionRequests.callback = new MediaPickerCallback(this);
        PermissionRequests.requestMediaPermissions(activity);
    }

    /**
     * Deletes the slot's file and shifts every later path down one place, so slots 1..attachCount
     * stay contiguous, then redraws. For example, with attachments A, B and C, removing slot 2
     * deletes B's file and leaves paths A, C, "", "", "" with attachCount 2. Slot 5 ends up blank
     * in every case.
     */
    public final void removeAttachment(int which) {
        switch (which) {
            case 1:
                // Deletes the copy in externalFilesDir that onActivityResult made, not the file
                // the user picked.
                FileUtil.deleteFile(attachPath1);
                attachPath1 = attachPath2;
                attachPath2 = attachPath3;
                attachPath3 = attachPath4;
                attachPath4 = attachPath5;
                attachPath5 = "";
                break;
            case 2:
                FileUtil.deleteFile(attachPath2);
                attachPath2 = attachPath3;
                attachPath3 = attachPath4;
                attachPath4 = attachPath5;
                attachPath5 = "";
                break;
            case 3:
                FileUtil.deleteFile(attachPath3);
                attachPath3 = attachPath4;
                attachPath4 = attachPath5;
                attachPath5 = "";
                break;
            case 4:
                FileUtil.deleteFile(attachPath4);
                attachPath4 = attachPath5;
                attachPath5 = "";
                break;
            case 5:
                FileUtil.deleteFile(attachPath5);
                attachPath5 = "";
                break;
        }
        // Decremented after the shift so that refreshAttachmentViews sees the new count.
        attachCount--;
        refreshAttachmentViews();
    }


    /**
     * Redraws all five slots for the current attachCount. Slots 1..attachCount get a thumbnail and
     * a visible delete badge, the next slot shows addDrawable with its badge hidden, and the rest
     * are hidden; with a count of 5 no add slot is shown. It ends by rebuilding previewItems, so
     * preview indices match the slots on screen.
     */
    public final void refreshAttachmentViews() {
        switch (attachCount) {
            // Count 0 only swaps slot 1's image to the add icon; slot 1's visibility isn't set in
            // this branch.
            case 0:
                attachImage1.setImageDrawable(addDrawable);
                attachDelete1.setVisibility(View.INVISIBLE);
                attachImage2.setVisibility(View.INVISIBLE);
                attachDelete2.setVisibility(View.INVISIBLE);
                attachImage3.setVisibility(View.INVISIBLE);
                attachDelete3.setVisibility(View.INVISIBLE);
                attachImage4.setVisibility(View.INVISIBLE);
                attachDelete4.setVisibility(View.INVISIBLE);
                attachImage5.setVisibility(View.INVISIBLE);
                attachDelete5.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // A path ending in one of the five image suffixes is decoded straight into a
                // bitmap. Any other path is treated as video and shows a frame with
                // PlayIconDrawer's play overlay. If reading the video throws, the trace is printed
                // and the slot keeps its previous image. Every filled slot below repeats this
                // test.
                if (attachPath1.endsWith("jpg") || attachPath1.endsWith("png") || attachPath1.endsWith("jpeg") || attachPath1.endsWith("gif") || attachPath1.endsWith("webp")) {
                    attachImage1.setImageBitmap(BitmapFactory.decodeFile(attachPath1));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath1);
                        // Called with no time, getFrameAtTime lets the retriever choose a
                        // representative frame.
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage1.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachDelete1.setVisibility(View.VISIBLE);

                // With one attachment, slot 2 becomes the add slot.
                attachImage2.setImageDrawable(addDrawable);
                attachImage2.setVisibility(View.VISIBLE);
                attachDelete2.setVisibility(View.INVISIBLE);

                attachImage3.setVisibility(View.INVISIBLE);
                attachDelete3.setVisibility(View.INVISIBLE);
                attachDelete4.setVisibility(View.INVISIBLE);

                attachImage4.setVisibility(View.INVISIBLE);
                attachDelete5.setVisibility(View.INVISIBLE);
                attachImage5.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (attachPath1.endsWith("jpg") || attachPath1.endsWith("png") || attachPath1.endsWith("jpeg") || attachPath1.endsWith("gif") || attachPath1.endsWith("webp")) {
                    attachImage1.setImageBitmap(BitmapFactory.decodeFile(attachPath1));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath1);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage1.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachDelete1.setVisibility(View.VISIBLE);

                if (attachPath2.endsWith("jpg") || attachPath2.endsWith("png") || attachPath2.endsWith("jpeg") || attachPath2.endsWith("gif") || attachPath2.endsWith("webp")) {
                    attachImage2.setImageBitmap(BitmapFactory.decodeFile(attachPath2));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath2);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage2.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachImage2.setVisibility(View.VISIBLE);
                attachDelete2.setVisibility(View.VISIBLE);

                // With two attachments, slot 3 becomes the add slot and slots 4 and 5 stay hidden.
                attachImage3.setImageDrawable(addDrawable);
                attachImage3.setVisibility(View.VISIBLE);
                attachDelete3.setVisibility(View.INVISIBLE);

                attachDelete4.setVisibility(View.INVISIBLE);

                attachImage4.setVisibility(View.INVISIBLE);
                attachDelete5.setVisibility(View.INVISIBLE);
                attachImage5.setVisibility(View.INVISIBLE);
                break;
            case 3:
                if (attachPath1.endsWith("jpg") || attachPath1.endsWith("png") || attachPath1.endsWith("jpeg") || attachPath1.endsWith("gif") || attachPath1.endsWith("webp")) {
                    attachImage1.setImageBitmap(BitmapFactory.decodeFile(attachPath1));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath1);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage1.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachDelete1.setVisibility(View.VISIBLE);

                if (attachPath2.endsWith("jpg") || attachPath2.endsWith("png") || attachPath2.endsWith("jpeg") || attachPath2.endsWith("gif") || attachPath2.endsWith("webp")) {
                    attachImage2.setImageBitmap(BitmapFactory.decodeFile(attachPath2));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath2);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage2.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachImage2.setVisibility(View.VISIBLE);
                attachDelete2.setVisibility(View.VISIBLE);

                if (attachPath3.endsWith("jpg") || attachPath3.endsWith("png") || attachPath3.endsWith("jpeg") || attachPath3.endsWith("gif") || attachPath3.endsWith("webp")) {
                    attachImage3.setImageBitmap(BitmapFactory.decodeFile(attachPath3));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath3);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage3.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachImage3.setVisibility(View.VISIBLE);
                attachDelete3.setVisibility(View.VISIBLE);

                // With three attachments, slot 4 becomes the add slot.
                attachImage4.setImageDrawable(addDrawable);
                attachImage4.setVisibility(View.VISIBLE);
                attachDelete4.setVisibility(View.INVISIBLE);

                attachImage5.setVisibility(View.INVISIBLE);
                attachDelete5.setVisibility(View.INVISIBLE);
                break;
            case 4:
                if (attachPath1.endsWith("jpg") || attachPath1.endsWith("png") || attachPath1.endsWith("jpeg") || attachPath1.endsWith("gif") || attachPath1.endsWith("webp")) {
                    attachImage1.setImageBitmap(BitmapFactory.decodeFile(attachPath1));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath1);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage1.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachDelete1.setVisibility(View.VISIBLE);

                if (attachPath2.endsWith("jpg") || attachPath2.endsWith("png") || attachPath2.endsWith("jpeg") || attachPath2.endsWith("gif") || attachPath2.endsWith("webp")) {
                    attachImage2.setImageBitmap(BitmapFactory.decodeFile(attachPath2));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath2);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage2.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachImage2.setVisibility(View.VISIBLE);
                attachDelete2.setVisibility(View.VISIBLE);

                if (attachPath3.endsWith("jpg") || attachPath3.endsWith("png") || attachPath3.endsWith("jpeg") || attachPath3.endsWith("gif") || attachPath3.endsWith("webp")) {
                    attachImage3.setImageBitmap(BitmapFactory.decodeFile(attachPath3));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath3);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage3.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachImage3.setVisibility(View.VISIBLE);
                attachDelete3.setVisibility(View.VISIBLE);

                if (attachPath4.endsWith("jpg") || attachPath4.endsWith("png") || attachPath4.endsWith("jpeg") || attachPath4.endsWith("gif") || attachPath4.endsWith("webp")) {
                    attachImage4.setImageBitmap(BitmapFactory.decodeFile(attachPath4));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath4);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage4.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachImage4.setVisibility(View.VISIBLE);
                attachDelete4.setVisibility(View.VISIBLE);

                // With four attachments, slot 5 is the last add slot.
                attachImage5.setImageDrawable(addDrawable);
                attachImage5.setVisibility(View.VISIBLE);
                attachDelete5.setVisibility(View.INVISIBLE);
                break;
            // Count 5 draws every slot as filled, so no add slot is left.
            case 5:
                if (attachPath1.endsWith("jpg") || attachPath1.endsWith("png") || attachPath1.endsWith("jpeg") || attachPath1.endsWith("gif") || attachPath1.endsWith("webp")) {
                    attachImage1.setImageBitmap(BitmapFactory.decodeFile(attachPath1));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath1);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage1.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachDelete1.setVisibility(View.VISIBLE);

                if (attachPath2.endsWith("jpg") || attachPath2.endsWith("png") || attachPath2.endsWith("jpeg") || attachPath2.endsWith("gif") || attachPath2.endsWith("webp")) {
                    attachImage2.setImageBitmap(BitmapFactory.decodeFile(attachPath2));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath2);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage2.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachImage2.setVisibility(View.VISIBLE);
                attachDelete2.setVisibility(View.VISIBLE);

                if (attachPath3.endsWith("jpg") || attachPath3.endsWith("png") || attachPath3.endsWith("jpeg") || attachPath3.endsWith("gif") || attachPath3.endsWith("webp")) {
                    attachImage3.setImageBitmap(BitmapFactory.decodeFile(attachPath3));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath3);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage3.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachImage3.setVisibility(View.VISIBLE);
                attachDelete3.setVisibility(View.VISIBLE);

                if (attachPath4.endsWith("jpg") || attachPath4.endsWith("png") || attachPath4.endsWith("jpeg") || attachPath4.endsWith("gif") || attachPath4.endsWith("webp")) {
                    attachImage4.setImageBitmap(BitmapFactory.decodeFile(attachPath4));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath4);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage4.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachImage4.setVisibility(View.VISIBLE);
                attachDelete4.setVisibility(View.VISIBLE);

                if (attachPath5.endsWith("jpg") || attachPath5.endsWith("png") || attachPath5.endsWith("jpeg") || attachPath5.endsWith("gif") || attachPath5.endsWith("webp")) {
                    attachImage5.setImageBitmap(BitmapFactory.decodeFile(attachPath5));
                } else {
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(attachPath5);
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                        Bitmap overlayBitmap = PlayIconDrawer.addPlayOverlay(bitmap);
                        attachImage5.setImageBitmap(overlayBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachImage5.setVisibility(View.VISIBLE);
                attachDelete5.setVisibility(View.VISIBLE);
                break;
        }
        // Every branch reaches this call, which keeps previewItems in step with attachCount and
        // the paths.
        buildPreviewList();
    }


    /**
     * Handles the picker result (request code 91, set in MediaPickerCallback.onGranted). Each
     * image or video item is copied into the externalFilesDir taken from MyApplication.userInfo,
     * under a name from FileUtil.uniqueFileName, and stored in the next free slot. attachCount
     * grows only when the copy succeeds, so a failed copy leaves no gap. Every result is also
     * passed on to super at the end.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 91) {
                List<MediaItem> selectedList = (List<MediaItem>) data.getSerializableExtra("selectItems");
                for (MediaItem mediaItem : selectedList) {
                    // contains accepts any MIME type holding image or video, such as image/png or
                    // video/mp4; other items are skipped.
                    if (mediaItem.mimeType.contains("image") || mediaItem.mimeType.contains("video")) {
                        String sourcePath = mediaItem.path;
                        // The picked file is only read here; the draft owns the copy made below.
                        String attachFileName = ListTextOutlines.afterLast(sourcePath, "/", 1);
                        HashMap userInfo = MyApplication.userInfo;
                        String uniqueFileName = FileUtil.uniqueFileName(attachFileName, (String) userInfo.get("externalFilesDir"));
                        String attachPath = (String) userInfo.get("externalFilesDir") + "/" + uniqueFileName;

                        LogUtil.log(1, "FeedbackEditAct", "FeedbackEditAct ---> 插入 图片/视频 " + attachPath);
                        // 要插入的附件拷贝到目录中来
                        if (FileUtil.copyFile(sourcePath, attachPath)) {
                            // For example, with two slots filled, the first copied item goes to
                            // attachPath3 and attachCount becomes 3, so the next item goes to
                            // attachPath4.
                            switch (attachCount) {
                                case 0:
                                    attachPath1 = attachPath;
                                    break;
                                case 1:
                                    attachPath2 = attachPath;
                                    break;
                                case 2:
                                    attachPath3 = attachPath;
                                    break;
                                case 3:
                                    attachPath4 = attachPath;
                                    break;
                                case 4:
                                    attachPath5 = attachPath;
                                    break;
                            }
                            attachCount++;
                        }
                    }
                }
                // Redraws once after the whole selection, even if nothing was copied.
                refreshAttachmentViews();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ends the screen with RESULT_OK and the submit flag, which a submit sets to true just before
     * finishing on its own. Unlike up-navigation, this path doesn't store the editor text into
     * feedbackText, so only the attachments stay in the static draft.
     */
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("submit", submitted);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Preview entries in slot order, one per filled slot; entry i belongs to slot i+1, which
     * previewAttachment and its save callback depend on.
     */
    public final ArrayList<ImageItem> previewItems = new ArrayList<>();

    // 将附件构建成一个预览列表，用于图片/视频的预览
    public final void buildPreviewList() {
        // Rebuilds the list from slots 1..attachCount. fileNameTail starts as the current time in
        // milliseconds, and each path with a dot appends its extension, so the tails grow from
        // item to item. For example, a start of 12345 with attachments a.jpg and b.mp4 gives items
        // with 12345.jpg and 12345.jpg.mp4. Each item records its thumbnail's global visible
        // rectangle at the time of the build.
        previewItems.clear();
        String fileNameTail = System.currentTimeMillis() + "";
        // 附件没有扩展名时沿用上一个附件的扩展名
        String attachFileExtension = "";
        if (attachCount > 0) {
            // For slot 1, a path without a dot leaves the extension empty, so that slot is built
            // as a non-image item.
            if (attachPath1.contains(".")) {
                attachFileExtension = attachPath1.substring(attachPath1.lastIndexOf("."));
                fileNameTail = fileNameTail + attachFileExtension;
            }
            // An extension containing one of the image names gives an item with an empty second
            // argument; any other repeats the path as the second argument. This test uses contains
            // on the extension, while refreshAttachmentViews tests the end of the whole path.
            if (attachFileExtension.contains("jpg") || attachFileExtension.contains("png") || attachFileExtension.contains("jpeg") || attachFileExtension.contains("gif") || attachFileExtension.contains("webp")) {
                ImageItem item = new ImageItem(attachPath1, "", fileNameTail);
                Rect srcRect = new Rect();
                attachImage1.getGlobalVisibleRect(srcRect);
                item.rect = srcRect;
                previewItems.add(item);
            } else {
                ImageItem item = new ImageItem(attachPath1, attachPath1, fileNameTail);
                Rect srcRect = new Rect();
                attachImage1.getGlobalVisibleRect(srcRect);
                item.rect = srcRect;
                previewItems.add(item);
            }
        }
        if (attachCount > 1) {
            if (attachPath2.contains(".")) {
                attachFileExtension = attachPath2.substring(attachPath2.lastIndexOf("."));
                fileNameTail = fileNameTail + attachFileExtension;
            }
            if (attachFileExtension.contains("jpg") || attachFileExtension.contains("png") || attachFileExtension.contains("jpeg") || attachFileExtension.contains("gif") || attachFileExtension.contains("webp")) {
                ImageItem item = new ImageItem(attachPath2, "", fileNameTail);
                Rect srcRect = new Rect();
                attachImage2.getGlobalVisibleRect(srcRect);
                item.rect = srcRect;
                previewItems.add(item);
            } else {
                ImageItem item = new ImageItem(attachPath2, attachPath2, fileNameTail);
                Rect srcRect = new Rect();
                attachImage2.getGlobalVisibleRect(srcRect);
                item.rect = srcRect;
                previewItems.add(item);
            }
        }
        if (attachCount > 2) {
            if (attachPath3.contains(".")) {
                attachFileExtension = attachPath3.substring(attachPath3.lastIndexOf("."));
                fileNameTail = fileNameTail + attachFileExtension;
            }
            if (attachFileExtension.contains("jpg") || attachFileExtension.contains("png") || attachFileExtension.contains("jpeg") || attachFileExtension.contains("gif") || attachFileExtension.contains("webp")) {
                ImageItem item = new ImageItem(attachPath3, "", fileNameTail);
                Rect srcRect = new Rect();
                attachImage3.getGlobalVisibleRect(srcRect);
                item.rect = srcRect;
                previewItems.add(item);
            } else {
                ImageItem item = new ImageItem(attachPath3, attachPath3, fileNameTail);
                Rect srcRect = new Rect();
                attachImage3.getGlobalVisibleRect(srcRect);
                item.rect = srcRect;
                previewItems.add(item);
            }
        }
        if (attachCount > 3) {
            if (attachPath4.contains(".")) {
                attachFileExtension = attachPath4.substring(attachPath4.lastIndexOf("."));
                fileNameTail = fileNameTail + attachFileExtension;
            }
            if (attachFileExtension.contains("jpg") || attachFileExtension.contains("png") || attachFileExtension.contains("jpeg") || attachFileExtension.contains("gif") || attachFileExtension.contains("webp")) {
                ImageItem item = new ImageItem(attachPath4, "", fileNameTail);
                Rect srcRect = new Rect();
                attachImage4.getGlobalVisibleRect(srcRect);
                item.rect = srcRect;
                previewItems.add(item);
            } else {
                ImageItem item = new ImageItem(attachPath4, attachPath4, fileNameTail);
                Rect srcRect = new Rect();
                attachImage4.getGlobalVisibleRect(srcRect);
                item.rect = srcRect;
                previewItems.add(item);
            }
        }
        if (attachCount > 4) {
            if (attachPath5.contains(".")) {
                attachFileExtension = attachPath5.substring(attachPath5.lastIndexOf("."));
                fileNameTail = fileNameTail + attachFileExtension;
            }
            if (attachFileExtension.contains("jpg") || attachFileExtension.contains("png") || attachFileExtension.contains("jpeg") || attachFileExtension.contains("gif") || attachFileExtension.contains("webp")) {
                ImageItem item = new ImageItem(attachPath5, "", fileNameTail);
                Rect srcRect = new Rect();
                attachImage5.getGlobalVisibleRect(srcRect);
                item.rect = srcRect;
                previewItems.add(item);
            } else {
                ImageItem item = new ImageItem(attachPath5, attachPath5, fileNameTail);
                Rect srcRect = new Rect();
                attachImage5.getGlobalVisibleRect(srcRect);
                item.rect = srcRect;
                previewItems.add(item);
            }
        }
    }

    /**
     * Opens the preview at index, a 0-based position in previewItems that onClick derives from the
     * tapped slot. Saving and long-click are enabled. The save callback hands the item's path and
     * name to GroupTaskUtil.saveToDownloads, and a video tap starts PlayVideoAct.
     */
    public final void previewAttachment(int index) {

        ImagePreviewBuilder builder = new ImagePreviewBuilder(this);

        builder.setImages(previewItems);
        builder.setIndex(index);

        builder.enableSave();
        // 视频播放
        builder.videoListener = new OnVideoClickListener() {
            @Override
            public void onVideoClick(String path, String saveName) {
                // The path and save name from the preview go out as video_path and save_name, the
                // same extras PlaybackCallback uses.
                Intent intent = new Intent(activity, PlayVideoAct.class);
                intent.putExtra("video_path", path);
                intent.putExtra("save_name", saveName);
                activity.startActivity(intent);
            }
        };
        builder.saveCallback = new IntCallback() {
            @Override
            public void onValue(int number) {
                // number indexes previewItems, the same list given to setImages above, so the
                // positions agree.
                GroupTaskUtil.saveToDownloads(activity, previewItems.get(number).path, previewItems.get(number).name);
            }
        };
        builder.enableLongClick();

        builder.show();
    }

}
