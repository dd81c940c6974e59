package com.evteria.todo.ui.list.record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import androidx.core.content.ContextCompat;
import com.library.flowlayout.SpaceItemDecoration;
import app.util.DateFormatter;
import io.reactivex.disposables.Disposable;
import app.image.ImageItem;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.OneTimeWorkRequest;
import app.repository.TaskRecordRepository;

import com.library.flowlayout.FlowLayoutManager;
import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.view.StarView;

import app.repeat.TwoButtonDialog;
import app.label.FlowAdapter;
import app.label.LabelRelateDialog;
import app.model2.RandomLabelColor;
import app.model2.TaskEvent;
import app.model2.TodoEditDraft;
import app.permission.dialog.PermissionRequests;
import app.repo.ItemViewModel;
import app.repo.LabelViewModel;
import app.repo.PlanViewModel;
import app.repo.TodoViewModel;
import app.taskrecord.listeners.CameraPermissionCallback;
import app.taskrecord.listeners.DeleteConfirmListener;
import app.taskrecord.listeners.EditorContentLoader;
import app.taskrecord.listeners.EditorTouchListener;
import app.taskrecord.listeners.LabelSearchListener;
import app.taskrecord.listeners.MediaPickResultTask;
import app.taskrecord.listeners.MediaSaveObserver;
import app.taskrecord.listeners.StoragePermissionCallback;
import app.util.DateUtil;
import app.util.LogUtil;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TaskRecordAct extends BaseActivity
        implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Label rows shown by labelAdapter; onCreate replaces this list with the one it gives the
     * adapter, and refreshLabelData later refills it in place.
     */
    public List<RandomLabelColor> labels = new ArrayList<>();

    public TodoViewModel recordViewModel;
    /**
     * Record loaded in onCreate; submit overwrites its note and repeatCount before writing it
     * back, and the delete dialog reads its label and dueDateText.
     */
    public TodoEditDraft taskRecord;

    public TaskRecordAct activity;
    /**
     * Record id from the launching intent, 0 when the extra is absent; it keys both the record
     * lookup and the label queries.
     */
    public Long taskRecordId;

    /**
     * Shown at the end of onCreate, just before the editor content loader is posted.
     */
    public ProgressDialog loadingDialog;
    /**
     * Shown in onActivityResult while a picked item is processed off the main thread.
     */
    public ProgressDialog insertingDialog;
    public StarView starView;
    public RichTextEditor contentEditor;

    public RecyclerView labelList;
    public FlowAdapter labelAdapter;


    public PlanViewModel labelViewModel;
    public LabelRelateDialog labelPicker;
    public TwoButtonDialog deleteDialog;

    /**
     * State icons for colorIndex values 2 to 6, loaded once in onCreate.
     */
    public Drawable stateIcon2, stateIcon3, stateIcon4, stateIcon5, stateIcon6;
    public ItemViewModel recordSyncViewModel;
    public PermissionRequests mediaPicker;

    /**
     * Per-button timestamps of the last accepted click; onClick ignores a click that comes 500 ms
     * or less after the previous accepted one on the same button.
     */
    public long lastClickTime = 0;
    public long lastPicClickTime = 0;
    public long lastCameraClickTime = 0;
    public long lastFileClickTime = 0;
    public long lastLabelClickTime = 0;
    public long lastDeleteClickTime = 0;
    public long lastSubmitClickTime = 0;
    public Disposable firstPickerDialog;
    public Disposable secondPickerDialog;

    /**
     * Rebuilt by every buildContentText call with one entry per image or video in the editor, each
     * carrying its on-screen rectangle; file entries are not added.
     */
    public final ArrayList<ImageItem> attachments = new ArrayList<>();

    /**
     * Clears labels first, so a null or empty query result leaves the list empty rather than
     * stale, and the adapter is notified in either case.
     */
    private void refreshLabelData(){
        LogUtil.log(1,"TaskRecordAct", " refreshLabelData ---> 刷新标签数据 start");
        labels.clear();
        // Same query as onCreate: labels of type 2 linked to this record for the current user.
        List<RandomLabelColor> newData = labelViewModel.getPlansInRange(taskRecordId, MyApplication.userId, 2);
        if(null != newData && newData.size() > 0){
            LogUtil.log(1,"TaskRecordAct", " refreshLabelData ---> 刷新标签数据 不为空");
            labels.addAll(newData);
        }

        LogUtil.log(1,"TaskRecordAct", " refreshLabelData ---> 刷新标签数据 end " + labels.size());
        labelAdapter.notifyDataSetChanged();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The record must be loaded before the header is filled, because every header view below
        // reads a taskRecord field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_record);
        activity = this;
        Intent intent = getIntent();
        taskRecordId = intent.getLongExtra("id_task_record", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.act_task_record_toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("编辑任务记录");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        recordViewModel = viewModelProvider.get(TodoViewModel.class);
        LabelViewModel labelViewModel = viewModelProvider.get(LabelViewModel.class);
        recordSyncViewModel = viewModelProvider.get(ItemViewModel.class);
        this.labelViewModel = viewModelProvider.get(PlanViewModel.class);

        // The returned draft is used without a null check; every header line below dereferences
        // it.
        final TodoEditDraft taskRecord = recordViewModel.getTodo(MyApplication.userId, taskRecordId);
        this.taskRecord = taskRecord;
        stateIcon2 = ContextCompat.getDrawable(activity, R.drawable.record_state_2);
        stateIcon3 = ContextCompat.getDrawable(activity, R.drawable.record_state_3);
        stateIcon4 = ContextCompat.getDrawable(activity, R.drawable.record_state_4);
        stateIcon5 = ContextCompat.getDrawable(activity, R.drawable.record_state_5);
        stateIcon6 = ContextCompat.getDrawable(activity, R.drawable.record_state_6);

        // colorIndex picks the state icon; a value outside 2 to 6 matches no case and leaves the
        // image view as the layout set it.
        switch (taskRecord.colorIndex) {
            case 2:
                ((ImageView) (findViewById(R.id.act_task_record_iv_state))).setImageDrawable(stateIcon2);
                break;
            case 3:
                ((ImageView) (findViewById(R.id.act_task_record_iv_state))).setImageDrawable(stateIcon3);
                break;
            case 4:
                ((ImageView) (findViewById(R.id.act_task_record_iv_state))).setImageDrawable(stateIcon4);
                break;
            case 5:
                ((ImageView) (findViewById(R.id.act_task_record_iv_state))).setImageDrawable(stateIcon5);
                break;
            case 6:
                ((ImageView) (findViewById(R.id.act_task_record_iv_state))).setImageDrawable(stateIcon6);
                break;
        }

        // Date span text built from the record's level and its start and end dates.
        String cycle = DateFormatter.formatDateSpanPlain(taskRecord.level,
                taskRecord.startDate, taskRecord.endDate);
        ((TextView) (findViewById(R.id.act_task_record_tv_cycle))).setText(cycle);

        String target = DateUtil.CN_DATE.format(taskRecord.rule.toDate());
        ((TextView) (findViewById(R.id.act_task_record_tv_target))).setText(target);

        String submit;
        // sortOrder is compared with the current user id: a match shows a fixed own-submission
        // word, otherwise the record's label is shown, and both forms end with dueDate in short
        // date-time format in parentheses.
        if (taskRecord.sortOrder == MyApplication.userId) {//自己
            submit = "自己" + " (" + DateUtil.SHORT_DATE_TIME.format
                    (taskRecord.dueDate.getTime()) + ")";
        } else {
            submit = taskRecord.label + " (" + DateUtil.SHORT_DATE_TIME.format
                    (taskRecord.dueDate.getTime()) + ")";
        }
        ((TextView) (findViewById(R.id.act_task_record_tv_submit))).setText(submit);

        starView = (StarView) findViewById(R.id.act_task_record_star);
        // The star row shows only when the flag is on and colorIndex is not 2, 5 or 6; for example
        // flag on and colorIndex 3 shows it set to repeatCount. INVISIBLE keeps its layout space.
        if (MyApplication.flags.get("Task_Record_Show_Star") &&
                taskRecord.colorIndex != 2 &&
                taskRecord.colorIndex != 5 &&
                taskRecord.colorIndex != 6) {
            starView.setVisibility(View.VISIBLE);
            starView.setCurrentGrade(taskRecord.repeatCount);
        } else {
            starView.setVisibility(View.INVISIBLE);
        }

        contentEditor = (RichTextEditor) findViewById(R.id.act_task_record_et);

        findViewById(R.id.act_task_record_iv_pic).setOnClickListener(this);
        findViewById(R.id.act_task_record_iv_camera).setOnClickListener(this);
        findViewById(R.id.act_task_record_iv_file).setOnClickListener(this);
        findViewById(R.id.act_task_record_iv_label).setOnClickListener(this);
        findViewById(R.id.act_task_record_iv_del).setOnClickListener(this);
        findViewById(R.id.act_task_record_btn_submit).setOnClickListener(this);
        // Touches on the scroll container go to EditorTouchListener, which receives this activity.
        findViewById(R.id.act_task_record_scroll).setOnTouchListener(
                new EditorTouchListener(this));

        //标签列表
        labelList = findViewById(R.id.act_task_record_rv_label);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        labelList.addItemDecoration(
                new SpaceItemDecoration(ScreenUtil.getItemSpacing(activity)));
        labelList.setLayoutManager(layoutManager);

        // The field is replaced by the query result, and that same list object is passed to the
        // adapter on the next line.
        labels = this.labelViewModel.getPlansInRange(taskRecordId, MyApplication.userId, 2);
        labelAdapter = new FlowAdapter(labels);
        // LabelSearchListener is given this activity and becomes the adapter's item listener.
        labelAdapter.listener = new LabelSearchListener(this);
        labelList.setAdapter(labelAdapter);

        loadingDialog = new ProgressDialog(TaskRecordAct.this);
        loadingDialog.setMessage("数据加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        insertingDialog = new ProgressDialog(this);
        insertingDialog.setMessage("正在插入...");
        insertingDialog.setCanceledOnTouchOutside(false);

        // post queues the loader on the editor's message queue, so it runs on the main thread
        // after onCreate returns and the dialogs above already exist.
        contentEditor.post(new EditorContentLoader(this));
    }

    /**
     * One LabelRelateDialog is created lazily and reused, but its listener is replaced on each
     * call; confirm reloads the labels and cancel does nothing. The dialog opens for type 2 and
     * this record id.
     */
    public final void showLabelPicker(){
        if(null == labelPicker){
            labelPicker = new LabelRelateDialog(activity);
        }

        labelPicker.listener = new LabelRelateDialog.LabelRelateListener() {
            @Override
            public void onConfirm() {
                refreshLabelData();
            }

            @Override
            public void onCancel() {

            }
        };

        labelPicker.showParentDialog(2, taskRecordId);

    }

    /**
     * Joins editor items in order: type 0 appends its text unchanged, and types 1, 2 and 3 append
     * img, video or file tags whose src is the part of the path after the last slash. For example,
     * path "/a/b/p.jpg" with name "n" gives <img src="p.jpg" name="n"/>. An item with a null path
     * or text adds nothing, and any other type is skipped.
     */
    public final String buildContentText(RichTextEditor editor){
        StringBuilder builder = new StringBuilder();
        try {
            List<RichTextEditor.RichTextEditorItem> editorItemList = editor.buildEditData();

            // Cleared only after buildEditData returns, so if that call throws, attachments keeps
            // its previous entries and the result is empty.
            attachments.clear();

            for (RichTextEditor.RichTextEditorItem item : editorItemList) {
                if (item.type == 0) {
                    if (item.text != null) {
                        builder.append(item.text);
                    }
                }
                else if (item.type == 1) {
                    if (item.path != null) {
                        builder.append("<img src=\"").append(item.path.substring(item.path.lastIndexOf("/") + 1)).append("\" name=\"").append(item.name).append("\"/>");

                        // An image entry gets an empty second argument, while a video entry passes
                        // its path in both positions.
                        ImageItem image = new ImageItem(item.path, "", item.name);

                        // The rectangle stays empty when the item has no view; otherwise it holds
                        // the view's visible area in screen coordinates.
                        Rect rect = new Rect();
                        if(item.view != null){
                            item.view.getGlobalVisibleRect(rect);
                        }
                        image.rect = rect;

                        attachments.add(image);
                    }
                }
                else if (item.type == 2) {
                    if (item.path != null) {
                        builder.append("<video src=\"").append(item.path.substring(item.path.lastIndexOf("/") + 1)).append("\" name=\"").append(item.name).append("\"/>");

                        ImageItem image = new ImageItem(item.path, item.path, item.name);

                        Rect rect = new Rect();
                        if(item.view != null){
                            item.view.getGlobalVisibleRect(rect);
                        }
                        image.rect = rect;

                        attachments.add(image);
                    }
                }
                else if (item.type == 3) {
                    if (item.path != null) {
                        builder.append("<file src=\"").append(item.path.substring(item.path.lastIndexOf("/") + 1)).append("\" name=\"").append(item.name).append("\"/>");
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while walking the items is printed and the text built so far is still
            // returned.
            e.printStackTrace();
        }

        //去除最后的换行
        int index = builder.length() - 1;
        while (index >= 2 && builder.substring(index - 2, index + 1).equals("<n>")) {
            index -= 3;
        }
        if (index < builder.length() - 1) {
            builder.delete(index + 1, builder.length());
        }

        return builder.toString();
    }

    @Override
    public void onClick(View v) {

        // A single timestamp per click is checked against the pressed button's own last-click
        // time, so different buttons never block each other.
        long d = System.currentTimeMillis();

        switch (v.getId()) {
            // 按下照片按钮
            case R.id.act_task_record_iv_pic:
                if(d - lastPicClickTime > 500){
                    lastPicClickTime = d;

                    if(mediaPicker == null){
                        mediaPicker = new PermissionRequests();
                    }

                    // The static callback is set before the request so that the permission result
                    // reaches a callback bound to this activity; the camera branch does the same
                    // with its own callback.
                    PermissionRequests.callback = new StoragePermissionCallback(this);
                    PermissionRequests.requestMediaPermissions(activity);
                }
                break;
            // 按下摄影按钮
            case R.id.act_task_record_iv_camera:
                if(d - lastCameraClickTime > 500){
                    lastCameraClickTime = d;

                    if(mediaPicker == null){
                        mediaPicker = new PermissionRequests();
                    }

                    PermissionRequests.callback = new CameraPermissionCallback(this);
                    PermissionRequests.requestRecordPermissions(activity);
                }
                break;
            case R.id.act_task_record_iv_file:
                if(d - lastFileClickTime > 500){
                    lastFileClickTime = d;

                    Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    fileIntent.setType("*/*");
                    fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Request code 99 marks a file pick; onActivityResult handles 97, 98 and 99
                    // the same way.
                    startActivityForResult(fileIntent, 99);

                }
                break;
            case R.id.act_task_record_iv_label:
                if(d - lastLabelClickTime > 500){
                    lastLabelClickTime = d;

                    showLabelPicker();
                }
                break;
            // 按下删除按钮
            case R.id.act_task_record_iv_del:
                if(d - lastDeleteClickTime > 500){
                    lastDeleteClickTime = d;

                    if(deleteDialog == null){
                        deleteDialog = new TwoButtonDialog();
                    }
                    deleteDialog.listener = new DeleteConfirmListener(this);

                    // The confirm text names the submitter label and the record's submission date
                    // text; what happens on confirm is left to DeleteConfirmListener.
                    deleteDialog.show4(activity,
                            "删除任务记录",
                            "删除用户(" + taskRecord.label + ")\n于 " +
                                    taskRecord.dueDateText + " 提交的任务记录？",
                            "删除", "取消");
                }
                break;
            case R.id.act_task_record_btn_submit:
                if(d - lastSubmitClickTime > 500){
                    lastSubmitClickTime = d;

                    // The stored note is the left side of the equals call below.
                    String oldContent = taskRecord.note;
                    String newContent = buildContentText(contentEditor);
                    // A shown star row gives the record its grade; a hidden one keeps the stored grade.
                    int grade = starView.getVisibility() == View.VISIBLE ? starView.getCurrentGrade() : taskRecord.repeatCount;
                    Boolean hasChange = Boolean.FALSE;
                    // Saving, logging the event and scheduling sync all happen only when the
                    // rebuilt text differs from the stored note or the grade changed. The result is
                    // still OK either way, with hasChange telling the caller whether anything was written.
                    if (!oldContent.equals(newContent) || grade != taskRecord.repeatCount) {


                        taskRecord.note = newContent;
                        taskRecord.repeatCount = grade;
                        // The edited draft is written through the repository's record DAO by the
                        // update task.
                        new TaskRecordRepository.UpdateRecordsTask(recordViewModel.repository.recordDao).execute(new TodoEditDraft[]{taskRecord});
                        TaskEvent event = new TaskEvent();
                        event.userId = MyApplication.userId;
                        // The event links to the task through the record's endTime and to the
                        // record through its startTime, with tag 18 and both old and new text.
                        event.taskId = taskRecord.endTime;
                        event.recordId = taskRecord.startTime;
                        event.tag = 18;
                        event.title =  "编辑任务记录";
                        event.contentOld =  oldContent;
                        event.contentNew =  newContent;
                        event.submitUserId =  MyApplication.userId;
                        event.submitNickName =  (String) MyApplication.userInfo.get("nickname");
                        // Not deleted; the insert marks it dirty so the sync worker picks it up.
                        event.deleted = false;

                        recordSyncViewModel.saveItems(event);

                        // Sync is queued only for a positive user id; the one-time job waits for a
                        // connected network and starts at least 1000 ms after being queued.
                        if(MyApplication.userId > 0){
                            Constraints config = new Constraints.Builder()
                                    .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED).build();
                            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder
                                    (WorkerSyncRelatedData.class);
                            builder.setConstraints(config);
                            OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) builder.
                                    setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
                            WorkManager.getInstance(activity).enqueue(request);
                        }

                        hasChange = true;
                    }

                    // The result is always RESULT_OK with deleted false, so the caller learns only
                    // from hasChange whether anything was written.
                    Intent intent = new Intent();
                    intent.putExtra("hasChange", hasChange);
                    intent.putExtra("deleted", false);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }

    /**
     * Only successful results with request codes 97, 98 or 99 are processed: MediaPickResultTask
     * runs on the IO scheduler and MediaSaveObserver receives its output on the main thread with
     * the editor. The base class is called for every result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 97:
                case 98:
                case 99:
                    final RichTextEditor editor = contentEditor;
                    insertingDialog.show();
                    new ObservableCreate<>(new MediaPickResultTask(this, requestCode, data)).
                            subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new MediaSaveObserver(this, editor));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen without setting a result.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
