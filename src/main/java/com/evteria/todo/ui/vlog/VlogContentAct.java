package com.evteria.todo.ui.vlog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import app.image.ImageItem;
import app.label.FlowAdapter;
import app.label.LabelRelateDialog;
import app.model2.RandomLabelColor;
import app.model2.TimeStats;
import app.model2.VlogRecord2;
import app.permission.dialog.PermissionRequests;
import app.repeat.TwoButtonDialog;
import app.repo.TagViewModel;
import app.repository.VlogRecordRepository;
import app.todo.dao.SyncRecordDao;
import app.todo.dao.VirtualCallRecordDao;
import app.util.DateUtil;
import app.util.SharedPreUtil;
import app.vlog.callbacks.ActivityResultTask;
import app.vlog.callbacks.DoubleTapFocusListener;
import app.vlog.callbacks.EditorInsertCallback;
import app.vlog.callbacks.EditorResourceListener;
import app.vlog.callbacks.ImageClickListener;
import app.vlog.callbacks.LoginRedirectCallback2;
import app.vlog.callbacks.MediaInsertCallback;
import app.vlog.callbacks.ParseContentTask;
import app.vlog.callbacks.PickCameraCallback;
import app.vlog.callbacks.PickVideoCallback;
import app.vlog.callbacks.VlogLabelListener;
import base.BaseActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

/**
 * Content page of one vlog (extra "recordId"): its title, date, labels and rich text with images,
 * videos and files; a double tap makes the text editable, and leaving the page saves it.
 */
public class VlogContentAct extends BaseActivity implements View.OnClickListener {

    public static boolean readOnlyFlag = false;
    public static boolean debugMode = false;

    public VlogContentAct activity;
    public Context host;
    public long recordId;
    public VlogRecord2 record;
    public VlogRecordRepository cachedVlogs;
    public TwoButtonDialog dataHelper;

    public EditText titleEdit;
    public TextView dateText;
    public RichTextEditor editor;
    public RecyclerView labelView;
    public FlowAdapter labelAdapter;
    public LabelRelateDialog labelPicker;
    public final List<RandomLabelColor> labelList = new ArrayList<>();
    public final ArrayList<ImageItem> mediaItems = new ArrayList<>();

    public ProgressDialog progressDialog, loadingDialog;
    public Disposable disposable, mediaDisposable;
    public long lastTouchTime = 0L;
    public long lastMediaClick = 0L;
    public boolean contentParsing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vlog_content);
        activity = this;
        host = this;
        setToolbar((Toolbar) findViewById(R.id.act_vlog_content_toolbar));
        getActionBarCompat().setTitle("日记内容");
        getActionBarCompat().setDisplayHomeAsUpEnabled(true);

        titleEdit = findViewById(R.id.act_vlog_content_et_title);
        dateText = findViewById(R.id.act_vlog_content_tv_date);
        editor = findViewById(R.id.act_vlog_content_editor);
        labelView = findViewById(R.id.act_vlog_content_rv_label);
        findViewById(R.id.act_vlog_content_iv_pic).setOnClickListener(this);
        findViewById(R.id.act_vlog_content_iv_camera).setOnClickListener(this);
        findViewById(R.id.act_vlog_content_iv_file).setOnClickListener(this);
        findViewById(R.id.act_vlog_content_iv_label).setOnClickListener(this);

        labelAdapter = new FlowAdapter(labelList);
        labelAdapter.listener = new VlogLabelListener(this);
        labelView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        labelView.setAdapter(labelAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据加载中...");
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("正在插入...");

        recordId = getIntent().getLongExtra("recordId", 0);
        cachedVlogs = new ViewModelProvider(this).get(TagViewModel.class).repository;
        dataHelper = new TwoButtonDialog();
        if (MyApplication.userId <= 0) {
            // Vlogs belong to an account: guests are sent to the login screen.
            dataHelper.listener = new LoginRedirectCallback2(this);
            dataHelper.show4(this, "未登录", "登录后才能查看日记内容，现在登录吗？", "登录", "取消");
            return;
        }
        refreshVlogs(this, cachedVlogs, dataHelper);
    }

    /**
     * Loads the record again and fills the page; a record that no longer exists closes it.
     */
    public static void refreshVlogs(VlogContentAct act, VlogRecordRepository repository, TwoButtonDialog helper) {
        act.record = repository.loadRecord(MyApplication.userId, act.recordId);
        if (act.record == null || act.record.deleted) {
            act.finish();
            return;
        }
        VlogRecord2 record = act.record;
        act.titleEdit.setText(record.title == null ? "" : record.title);
        act.dateText.setText(record.calendar == null ? "" : DateUtil.DATE_TIME_SEC.format(record.calendar.getTime()));
        String content = (record.contentTreated != null && record.contentTreated.length() > 0) ? record.contentTreated : record.contentProto;
        act.loadContent(content == null ? "" : content);
        act.reload();
    }

    /**
     * Clears the editor and fills it in the background from the content markup.
     */
    public final void loadContent(String content) {
        editor.container.removeAllViews();
        progressDialog.show();
        contentParsing = true;
        new ObservableCreate<>(new ParseContentTask(this, content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() {
                        contentParsing = false;
                    }
                })
                .subscribe(new EditorInsertCallback(this, editor));
        editor.setOnRtImageDeleteListener(new EditorResourceListener());
        editor.setOnRtImageClickListener(new ImageClickListener(this, editor));
        editor.setOnTouchListener(new DoubleTapFocusListener(this));
    }

    /**
     * Reads the labels of this vlog (TaskLabelRelate rows of target type 3) again.
     */
    public final void reload() {
        labelList.clear();
        MainDatabase db = MainDatabase.getInstance(this);
        final SyncRecordDao relateDao = db.getTaskLabelRelateDao();
        final VirtualCallRecordDao labelDao = db.getTaskLabelDao();
        // Room refuses queries on the main thread, so the lookup runs on a worker and is awaited.
        try {
            labelList.addAll(Executors.newSingleThreadExecutor().submit(new Callable<List<RandomLabelColor>>() {
                @Override
                public List<RandomLabelColor> call() {
                    List<RandomLabelColor> labels = new ArrayList<>();
                    List<TimeStats> relates = relateDao.getByTarget(recordId, MyApplication.userId, 3);
                    if (relates != null) {
                        for (TimeStats relate : relates) {
                            RandomLabelColor label = labelDao.findByRowId(MyApplication.userId, relate.remainMillis);
                            if (label != null && !label.isLoading) {
                                labels.add(label);
                            }
                        }
                    }
                    return labels;
                }
            }).get());
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        labelAdapter.notifyDataSetChanged();
        labelView.setVisibility(labelList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the content markup from the editor and collects its images and videos into
     * mediaItems, in editor order.
     */
    public final String getEditorText(RichTextEditor richTextEditor) {
        StringBuilder content = new StringBuilder();
        mediaItems.clear();
        for (RichTextEditor.RichTextEditorItem item : richTextEditor.buildEditData()) {
            switch (item.type) {
                case 0:
                    if (item.text != null) {
                        content.append(item.text.replace("\n", "<n>"));
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    if (item.path == null) {
                        continue;
                    }
                    String tag = item.type == 1 ? "img" : (item.type == 2 ? "video" : "file");
                    content.append("<").append(tag).append(" src=\"")
                            .append(item.path.substring(item.path.lastIndexOf("/") + 1))
                            .append("\" name=\"").append(item.name).append("\"/>");
                    if (item.type != 3) {
                        ImageItem imageItem = new ImageItem(item.path, item.type == 2 ? item.path : "", item.name);
                        Rect rect = new Rect();
                        if (item.view != null) {
                            item.view.getGlobalVisibleRect(rect);
                        }
                        imageItem.rect = rect;
                        mediaItems.add(imageItem);
                    }
                    break;
            }
        }
        return content.toString();
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastMediaClick <= 500) {
            return;
        }
        lastMediaClick = now;
        switch (v.getId()) {
            case R.id.act_vlog_content_iv_pic:
                PermissionRequests.callback = new PickVideoCallback(this);
                PermissionRequests.requestMediaPermissions(this);
                break;
            case R.id.act_vlog_content_iv_camera:
                PermissionRequests.callback = new PickCameraCallback(this);
                PermissionRequests.requestMediaPermissions(this);
                break;
            case R.id.act_vlog_content_iv_file:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 99);
                break;
            case R.id.act_vlog_content_iv_label:
                if (labelPicker == null) {
                    labelPicker = new LabelRelateDialog(this);
                    labelPicker.listener = new LabelRelateDialog.LabelRelateListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            reload();
                        }
                    };
                }
                labelPicker.showParentDialog(3, recordId);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == 97 || requestCode == 98 || requestCode == 99)) {
            loadingDialog.show();
            new ObservableCreate<>(new ActivityResultTask(this, requestCode, data))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MediaInsertCallback(this, editor));
        }
    }

    /**
     * Saves a changed title or text; the record is marked dirty for the next upload.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (record == null) {
            return;
        }
        String title = titleEdit.getText().toString();
        String old = (record.contentTreated != null && record.contentTreated.length() > 0) ? record.contentTreated : record.contentProto;
        String content = contentParsing ? (old == null ? "" : old) : getEditorText(editor);
        if (!title.equals(record.title == null ? "" : record.title) || !content.equals(old == null ? "" : old)) {
            record.title = title;
            record.contentTreated = content;
            SharedPreUtil.setTableDirty(MyApplication.instance, "VlogRecord", true);
            new VlogRecordRepository.MarkRecordSyncedTask(cachedVlogs.itemDao).execute(new VlogRecord2[]{record});
        }
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (mediaDisposable != null) {
            mediaDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
