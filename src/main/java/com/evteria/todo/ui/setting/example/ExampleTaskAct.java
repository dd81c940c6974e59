package com.evteria.todo.ui.setting.example;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.lifecycle.ViewModelProvider;

import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.list.group.ParentGroupDialog;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;

import androidx.core.content.ContextCompat;
import toast.ToastUtils;
import app.todo.ui.TaskDateDialog;
import app.image.ImageItem;
import io.reactivex.internal.operators.observable.ObservableCreate;
import app.util.DateFormatter;
import io.reactivex.schedulers.Schedulers;
import app.model2.ExampleRecordEntity;
import app.model2.ExampleTask;
import app.model2.ReminderEntry;
import app.model2.TodoItem2;
import app.example.handlers.DeleteConfirmListener;
import app.example.handlers.EditorReadyListener;
import app.example.handlers.ExampleTaskCameraPermissionCallback;
import app.example.handlers.ExampleTaskEditorCallback;
import app.example.handlers.ExampleTaskMediaCallback;
import app.example.handlers.ExampleTaskRichTextListener;
import app.example.handlers.ExampleTaskStoragePermissionCallback;
import app.example.handlers.ExampleTaskTextLoader;
import app.example.handlers.ItemUpdateRunnable;
import app.example.handlers.MediaInsertListener;
import app.example.handlers.MediaPickResultTask;
import app.example.handlers.SecondItemUpdateRunnable;
import app.example.handlers.TaskAddedListener;
import app.example.handlers.TaskRefreshRunnable;
import app.example.handlers.TitleLengthWatcher;
import app.repository.RecordRepository;
import app.repository.ReminderRepository;
import app.repository.TaskRepository;
import app.repo.CategoryViewModel;
import app.repo.SearchViewModel;
import app.repo.StatsViewModel;
import org.joda.time.LocalDate;
import app.util.DateUtil;
import app.util.ScreenUtil;
import v2.DateUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.permission.dialog.PermissionRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ExampleTaskAct extends BaseActivity implements View.OnClickListener {
    /**
     * Passed as the flags argument to every hideSoftInputFromWindow call in this class.
     */
    public static final int DEFAULT_FLAG = 0;
    public ExampleTask task;
    /**
     * Working copy built from task in onCreate; clicks and dialogs change it, and submit copies
     * the title, icon states and editor markup into it.
     */
    public TodoItem2 todoItem;
    public LocalDate today;
    public TextView dateText;
    public TextView loopText;
    public ImageView alarmIcon, phoneIcon, levelIcon;
    public EditText titleEdit;
    public Button recordSubmitButton;
    public CategoryViewModel categoryViewModel;
    public SearchViewModel searchViewModel;
    public StatsViewModel statsViewModel;
    public ParentGroupDialog groupDialog;
    public TaskDateDialog dateDialog;
    public PermissionRequests permissionRequests;
    public Drawable levelDrawable;
    public int levelColor1, levelColor2, levelColor3;
    public ProgressDialog loadingDialog, insertDialog;
    public PopupWindow levelPopup;
    public Disposable loadDisposable, insertDisposable;
    public Layer topAllLayer, topTopLayer;
    /**
     * When true, the keyboard layout listener hides the soft keyboard again as soon as it shows;
     * onCreate sets it to true.
     */
    public Boolean keyboardHidable = true;
    /**
     * True while the detail section is shown as the alone layer only; toggleDetail flips it, and
     * the keyboard listener reads it to decide whether to hide the record layers.
     */
    public Boolean detailExpanded = false;

    /**
     * Filled again by every buildContentText call with the images and videos found in the editor,
     * together with their on-screen bounds at that moment.
     */
    public final ArrayList<ImageItem> imageItems = new ArrayList<>();
    public TextView detailFoldText;
    public Layer detailAloneLayer, detailAllLayer;
    public RichTextEditor detailEditor;
    public TextView detailFold2Text;
    public ImageView detailFullIcon;
    public TextView detailBackText;
    public Layer recordAllLayer;
    public Layer recordHistoryLayer;
    public TextView recordTargetText;
    public TextView recordCycleText;
    public RichTextEditor recordPicEditor;
    /**
     * Unboxed by onBackPressed, onClick and the layout listener, so it must hold a value; onCreate
     * sets it to false after binding the views.
     */
    public Boolean isFullScreen;
    /**
     * Self reference assigned first in onCreate and used wherever a Context or activity has to be
     * passed from inside listeners.
     */
    public ExampleTaskAct activity;
    /**
     * Last accepted click times in milliseconds for the debounced actions; all start at 0, so the
     * first click always passes. The picture, camera and file buttons share lastMediaClick, so a
     * tap on one blocks the other two for 500 ms.
     */
    public long selectedTaskId, lastDateClick, lastLevelClick, lastMediaClick, lastHistoryClick, lastSubmitClick;

    /**
     * Clears the editor and loads the given text into it in the background.
     */
    public static void loadEditor(final ExampleTaskAct context, final RichTextEditor viewById, String str) {
        // Views are removed before loading so that calling this again replaces the content rather
        // than adding to it.
        viewById.container.removeAllViews();
        ExampleTaskTextLoader tl = new ExampleTaskTextLoader(context, str);
        // The text loader runs on an IO thread and its result is delivered on the main thread to
        // the editor callback, which is the only place the editor views may be touched.
        new ObservableCreate<>(tl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExampleTaskEditorCallback(context, viewById));
        // The delete and click listeners are set right away, without waiting for the load to
        // finish.
        viewById.setOnRtImageDeleteListener(new MediaInsertListener());
        viewById.setOnRtImageClickListener(new ExampleTaskRichTextListener(context, viewById));

    }

    /**
     * Refreshes the level icon and closes the level popup.
     */
    public final void hideLevelPopup() {
        updateLevelIcon();
        // The popup exists only after the first level-icon click, hence the null check.
        if (levelPopup != null && levelPopup.isShowing()) {
            levelPopup.dismiss();
        }
    }

    /**
     * Builds the markup text from the editor content and collects its images and videos.
     *
     * @param editor the editor
     * @return the content markup
     */
    public final String buildContentText(RichTextEditor editor) {
        StringBuilder content = new StringBuilder();
        try {
            // Each item is one editor block; its type decides the markup below: 0 text, 1 image, 2
            // video, 3 file.
            ArrayList<RichTextEditor.RichTextEditorItem> items = editor.buildEditData();
            // Cleared before the loop so the list matches only the current editor content; a
            // failure halfway leaves just the items found so far.
            imageItems.clear();
            for (RichTextEditor.RichTextEditorItem item : items) {
                switch (item.type) {
                    case 0:
                        if (item.text != null) {
                            content.append(item.text);
                        }
                        break;
                    case 1:
                        // A null path skips the whole block with continue, so it adds no markup
                        // and no list entry.
                        if (item.path == null) continue;
                        content.append("<img src=\"");
                        // Only the file name after the last slash is kept, so "/sdcard/a/pic.jpg"
                        // becomes "pic.jpg"; a path with no slash gives lastIndexOf -1, plus 1 is
                        // 0, and the whole path is kept.
                        content.append(item.path.substring(item.path.lastIndexOf("/") + 1));
                        content.append("\" name=\"");
                        content.append(item.name);
                        content.append("\"/>");
                        ImageItem imageItem = new ImageItem(item.path, "", item.name);
                        Rect rectImage = new Rect();
                        // The rect stays empty (all zeros) when the block has no view; otherwise
                        // it gets the view's visible bounds in screen coordinates.
                        if (item.view != null) item.view.getGlobalVisibleRect(rectImage);
                        imageItem.rect = rectImage;
                        imageItems.add(imageItem);
                        break;
                    case 2:
                        if (item.path == null) continue;
                        content.append("<video src=\"");
                        content.append(item.path.substring(item.path.lastIndexOf("/") + 1));
                        content.append("\" name=\"");
                        content.append(item.name);
                        content.append("\"/>");
                        // Video entries pass the path twice, where image entries pass an empty
                        // string as the second argument.
                        ImageItem vedioItem = new ImageItem(item.path, item.path, item.name);
                        Rect rectVedio = new Rect();
                        if (item.view != null) item.view.getGlobalVisibleRect(rectVedio);
                        vedioItem.rect = rectVedio;
                        imageItems.add(vedioItem);
                        break;
                    case 3:
                        // File blocks add markup only and are not added to imageItems. Types other
                        // than 0 to 3 fall through the switch and are dropped.
                        if (item.path == null) continue;
                        content.append("< file src=\"");
                        content.append(item.path.substring(item.path.lastIndexOf("/") + 1));
                        content.append("\" name=\"");
                        content.append(item.name);
                        content.append("\"/>");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Strip trailing "<n>" line break markers
        int index = content.length() - 1;
        // Walks back three characters at a time while they read "<n>". For "abc<n><n>" (length 9)
        // index goes 8, then 5, then 2; "abc" does not match, so it stops and deletes from 3 to
        // the end, giving "abc". For "<n>" index ends at -1 and everything is deleted; an empty
        // string skips the loop and is returned as is.
        while (index >= 2) {
            String ts = content.substring(index - 2, index + 1);
            if (ts.equals("<n>")) {
                index -= 3;
            } else {
                break;
            }
        }
        // Nothing is deleted when no marker was stripped, because index is then still the last
        // position.
        if (index < content.length() - 1) {
            content.delete(index + 1, content.length());
        }
        return content.toString();
    }

    /**
     * Folds or unfolds the detail panel.
     */
    public final void toggleDetail() {
        // Collapsing also brings back the fold, full-screen and fold2 controls and hides the back
        // text. Expanding only swaps the two layers, so the other controls keep whatever state
        // they had.
        if (detailExpanded) {
            detailExpanded = false;
            detailAloneLayer.setVisibility(View.GONE);
            detailAllLayer.setVisibility(View.VISIBLE);
            detailFoldText.setVisibility(View.VISIBLE);
            detailFullIcon.setVisibility(View.VISIBLE);
            detailBackText.setVisibility(View.INVISIBLE);
            detailFold2Text.setVisibility(View.VISIBLE);
        } else {
            detailExpanded = true;
            detailAloneLayer.setVisibility(View.VISIBLE);
            detailAllLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the date and repeat texts.
     */
    public final void refreshDateText() {
        String dateStr;
        // When both the start and end calendars equal the shared MyApplication.calendar value, a
        // fixed label is shown in place of a formatted range.
        if (todoItem.startCalendar.equals(MyApplication.calendar) && todoItem.endCalendar.equals(MyApplication.calendar)) {
            dateStr = "\u65e0\u65e5\u671f\u5f85\u529e";
        } else {
            dateStr = DateFormatter.formatRange(todoItem.colorIndex, todoItem.startCalendar, todoItem.endCalendar);
        }
        dateText.setText(dateStr);
        String repeatText = DateFormatter.formatRepeat(todoItem);
        String endText = DateFormatter.formatRepeatEnd(todoItem);
        // A repeat text equal to the fixed "never" constant clears the repeat text; otherwise the
        // end text is added after a separator, unless it is that same constant.
        if (!repeatText.equals("\u6c38\u4e0d")) {
            if (!endText.equals("\u6c38\u4e0d")) {
                repeatText = logging.Logger.appendSuffix(repeatText.concat("\uff0c"), endText);
            }
        } else {
            repeatText = "";
        }
        // A blank result is replaced by a fixed label, so loopText is never left empty.
        if (repeatText.trim().length() > 0) {
            loopText.setText(repeatText);
        } else {
            loopText.setText("\u4e0d\u91cd\u590d");
        }
    }

    /**
     * Tints the level icon according to the item's level.
     */
    public final void updateLevelIcon() {
        // Levels 1 to 3 each tint the same drawable with their own color; any other status leaves
        // the icon as it is.
        switch (todoItem.status) {
            case 1:
                levelDrawable.setTint(levelColor1);
                levelIcon.setImageDrawable(levelDrawable);
                break;
            case 2:
                levelDrawable.setTint(levelColor2);
                levelIcon.setImageDrawable(levelDrawable);
                break;
            case 3:
                levelDrawable.setTint(levelColor3);
                levelIcon.setImageDrawable(levelDrawable);
                break;
        }
    }

    /**
     * Switches the detail editor between full screen and normal layout.
     *
     * @param isFull whether to show the editor in full screen
     */
    public final void setFullScreen(Boolean isFull) {
        // Full screen hides the top, record and history layers and shows only the back text among
        // the detail controls; leaving it restores the same set of views.
        if (isFull) {
            isFullScreen = true;
            topAllLayer.setVisibility(View.GONE);
            recordAllLayer.setVisibility(View.GONE);
            recordHistoryLayer.setVisibility(View.GONE);
            detailFoldText.setVisibility(View.INVISIBLE);
            detailFullIcon.setVisibility(View.GONE);
            detailBackText.setVisibility(View.VISIBLE);
            detailFold2Text.setVisibility(View.GONE);
        } else {
            isFullScreen = false;
            topAllLayer.setVisibility(View.VISIBLE);
            recordAllLayer.setVisibility(View.VISIBLE);
            recordHistoryLayer.setVisibility(View.VISIBLE);
            detailFoldText.setVisibility(View.VISIBLE);
            detailFullIcon.setVisibility(View.VISIBLE);
            detailBackText.setVisibility(View.INVISIBLE);
            detailFold2Text.setVisibility(View.VISIBLE);
        }
        // The keyboard is hidden from the detail editor on both switches, so the layout listener
        // sees the new layout without the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(detailEditor.getWindowToken(), DEFAULT_FLAG);
    }

    @Override
    public final void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        // Only successful results for request codes 97, 98 and 99 are handled; 99 is the file
        // picker started from onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 97:
                case 98:
                case 99:
                    RichTextEditor editor = detailEditor;
                    // The insert dialog is shown before the background task starts, so it is
                    // visible while the picked media is processed.
                    insertDialog.show();
                    MediaPickResultTask mediaPickResultTask = new MediaPickResultTask(this, requestCode, intent);
                    // The pick result is read on an IO thread and passed on the main thread to the
                    // media callback, which inserts it into detailEditor.
                    new ObservableCreate<>(mediaPickResultTask)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ExampleTaskMediaCallback(this, editor));
                    break;
            }
        }
        // The superclass is always called, whatever the codes were.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onBackPressed() {
        // In full screen, Back first returns to the normal layout, and only a second Back closes
        // the activity.
        if (isFullScreen) {
            setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // One timestamp is taken per click and compared with the last accepted time of that
        // action, if the action is debounced.
        long currentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.act_task_example_btn_record_submit:
                // Ignore clicks repeated within 500 ms
                if (currentTime - lastSubmitClick > 500) {
                    lastSubmitClick = currentTime;
                    todoItem.title = titleEdit.getText().toString();
                    todoItem.isPinned = alarmIcon.isSelected();
                    todoItem.isArchived = phoneIcon.isSelected();
                    todoItem.content = buildContentText(detailEditor);
                    // The group dialog is built once and reused, but its listener is replaced on
                    // every submit.
                    if (groupDialog == null) {
                        groupDialog = new ParentGroupDialog(activity);
                    }
                    ParentGroupDialog dialog = groupDialog;
                    dialog.selectListener = new TaskAddedListener(this);
                    dialog.showDialog(false, true, 0L, "", null, 0L, 0L);
                }
                break;
            // The three level rows of the popup use this activity as their listener; each one sets
            // the status and then closes the popup.
            case R.id.popup_window_level1:
                todoItem.status = 1;
                hideLevelPopup();
                break;
            case R.id.popup_window_level2:
                todoItem.status = 2;
                hideLevelPopup();
                break;
            case R.id.popup_window_level3:
                todoItem.status = 3;
                hideLevelPopup();
                break;
            case R.id.act_task_example_layer_date:
                // Same 500 ms debounce as submit. The dialog is created once and reused, and its
                // listener is set again after each show.
                if (currentTime - lastDateClick > 500) {
                    lastDateClick = currentTime;
                    if (dateDialog == null) {
                        dateDialog = new TaskDateDialog();
                    }
                    dateDialog.show(activity, todoItem);
                    dateDialog.listener = new DeleteConfirmListener(this);
                }
                break;
            case R.id.act_task_example_iv_alarm:
                // The alarm icon toggles without asking for any permission; its selected state is
                // what submit copies into isPinned.
                if (alarmIcon.isSelected()) {
                    alarmIcon.setSelected(false);
                    ToastUtils.show(activity, "\u5173\u95ed\u95f9\u949f\u63d0\u9192");
                } else {
                    alarmIcon.setSelected(true);
                    ToastUtils.show(activity, "\u5f00\u542f\u95f9\u949f\u63d0\u9192");
                }
                break;
            case R.id.act_task_example_iv_phone:
                if (phoneIcon.isSelected()) {
                    phoneIcon.setSelected(false);
                    ToastUtils.show(activity, "\u5173\u95ed\u6765\u7535\u63d0\u9192");
                } else {
                    if (permissionRequests == null) {
                        permissionRequests = new PermissionRequests();
                    }
                    PermissionRequests.PermissionCallback phoneCallback = new PermissionRequests.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            phoneIcon.setSelected(true);
                            ToastUtils.show(activity, "\u5f00\u542f\u6765\u7535\u63d0\u9192");
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            phoneIcon.setSelected(true);
                            ToastUtils.show(activity, "\u5f00\u542f\u6765\u7535\u63d0\u9192");
                        }
                    };
                    // The callback goes into a static field that the permission request reports
                    // to, so it has to be set before the request is made.
                    PermissionRequests.callback = phoneCallback;
                    PermissionRequests.requestVirtualCallPermissions(activity);
                }
                break;
            case R.id.act_task_example_iv_level:
                if (currentTime - lastLevelClick > 500) {
                    lastLevelClick = currentTime;
                    // The popup view is inflated and its listeners are attached again on every
                    // accepted click, and the new popup replaces levelPopup.
                    View layoutLevelMenu = LayoutInflater.from(this).inflate(R.layout.popup_window_level, null);
                    layoutLevelMenu.findViewById(R.id.popup_window_level1).setOnClickListener(this);
                    layoutLevelMenu.findViewById(R.id.popup_window_level2).setOnClickListener(this);
                    layoutLevelMenu.findViewById(R.id.popup_window_level3).setOnClickListener(this);
                    // The width is 150 dp converted to pixels and the height wraps its content;
                    // being focusable lets a touch outside close it.
                    levelPopup = new PopupWindow(layoutLevelMenu, ScreenUtil.dpToPx(this, 150.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                    levelPopup.setFocusable(true);
                    // Show the popup over the level icon
                    levelPopup.showAsDropDown(levelIcon, 0, -levelIcon.getHeight());
                }
                break;
            // The alone layer and fold2 always toggle; the fold layer is ignored in full screen,
            // so the detail section cannot collapse while the editor fills the screen.
            case R.id.act_task_example_layer_detail_alone:
                toggleDetail();
                break;
            case R.id.act_task_example_layer_detail_fold:
                if (!isFullScreen) toggleDetail();
                break;
            case R.id.act_task_example_tv_detail_fold2:
                toggleDetail();
                break;
            case R.id.act_task_example_iv_detail_full:
                setFullScreen(true);
                break;
            case R.id.act_task_example_tv_detail_back:
                setFullScreen(false);
                break;
            case R.id.act_task_example_iv_detail_pic:
                // Picture and camera each set their own static permission callback before
                // requesting, in the same way as the phone icon.
                if (currentTime - lastMediaClick > 500) {
                    lastMediaClick = currentTime;
                    if (permissionRequests == null) {
                        permissionRequests = new PermissionRequests();
                    }
                    ExampleTaskStoragePermissionCallback storagePermissionCallback = new ExampleTaskStoragePermissionCallback(this);
                    PermissionRequests.callback = storagePermissionCallback;
                    PermissionRequests.requestMediaPermissions(activity);
                }
                break;
            case R.id.act_task_example_iv_detail_camera:
                if (currentTime - lastMediaClick > 500) {
                    lastMediaClick = currentTime;
                    if (permissionRequests == null) {
                        permissionRequests = new PermissionRequests();
                    }
                    ExampleTaskCameraPermissionCallback cameraPermissionCallback = new ExampleTaskCameraPermissionCallback(this);
                    PermissionRequests.callback = cameraPermissionCallback;
                    PermissionRequests.requestRecordPermissions(activity);
                }
                break;
            case R.id.act_task_example_iv_detail_file:
                if (currentTime - lastMediaClick > 500) {
                    lastMediaClick = currentTime;
                    // Asks for any openable file of any type; the result comes back to
                    // onActivityResult with request code 99.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, 99);
                }
                break;
            // This click only updates its debounce timestamp.
            case R.id.act_task_example_layer_record_history:
                if (currentTime - lastHistoryClick > 500) {
                    lastHistoryClick = currentTime;
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_example);
        activity = this;
        setToolbar((Toolbar) findViewById(R.id.act_task_example_toolbar));
        ActionBar actionBarCompat = getActionBarCompat();
        if (actionBarCompat != null) {
            actionBarCompat.setTitle("");
            actionBarCompat.setDisplayHomeAsUpEnabled(true);
        }
        // The task id comes from the intent extra and is 0 when the extra is missing.
        selectedTaskId = getIntent().getLongExtra("exampleTaskId_select", 0L);
        // The three view models are scoped to this activity; each supplies a repository used below
        // or by the handlers.
        ViewModelProvider provider = new ViewModelProvider(this);
        categoryViewModel = provider.get(CategoryViewModel.class);
        searchViewModel = provider.get(SearchViewModel.class);
        statsViewModel = provider.get(StatsViewModel.class);
        // Load the example task synchronously
        TaskRepository taskRepository = searchViewModel.repository;
        try {
            // execute(...).get() waits for the lookup to finish, so the rest of onCreate runs with
            // the task already loaded.
            task = (ExampleTask) new TaskRepository.LoadTaskByIdTask(taskRepository.dao).execute(new Long[]{selectedTaskId}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            task = null;
        }
        // A failed or empty lookup closes the activity and returns before any view is bound.
        if (task == null) {
            finish();
            return;
        }
        todoItem = new TodoItem2(task);
        today = new LocalDate();
        keyboardHidable = true;
        topAllLayer = findViewById(R.id.act_task_example_layer_top_all);
        topTopLayer = findViewById(R.id.act_task_example_layer_top_top);
        ReminderEntry category = categoryViewModel.getCategory(todoItem.createTime);
        TextView groupNameText = findViewById(R.id.act_task_example_toolbar_tv_group);
        groupNameText.setText("\u4efb\u52a1\u6a21\u677f -> " + category.label);
        dateText = findViewById(R.id.act_task_example_tv_date);
        loopText = findViewById(R.id.act_task_example_tv_loop);
        alarmIcon = findViewById(R.id.act_task_example_iv_alarm);
        phoneIcon = findViewById(R.id.act_task_example_iv_phone);
        levelIcon = findViewById(R.id.act_task_example_iv_level);
        titleEdit = findViewById(R.id.act_task_example_et_title);
        // The title watcher gets this activity, so it can read and change the shared fields while
        // the user types.
        titleEdit.addTextChangedListener(new TitleLengthWatcher(this));
        alarmIcon.setImageTintList(MyApplication.selectedColorList);
        phoneIcon.setImageTintList(MyApplication.selectedColorList);
        levelDrawable = ContextCompat.getDrawable(activity, R.drawable.level1);
        levelColor1 = ContextCompat.getColor(activity, R.color.task_level_1_selected);
        levelColor2 = ContextCompat.getColor(activity, R.color.task_level_2_selected);
        levelColor3 = ContextCompat.getColor(activity, R.color.task_level_3_selected);
        refreshDateText();
        if (todoItem.isPinned) alarmIcon.setSelected(true);
        else alarmIcon.setSelected(false);
        if (todoItem.isArchived) phoneIcon.setSelected(true);
        else phoneIcon.setSelected(false);
        updateLevelIcon();
        titleEdit.setText(todoItem.title);
        titleEdit.setFocusable(true);
        findViewById(R.id.act_task_example_layer_date).setOnClickListener(this);
        alarmIcon.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        levelIcon.setOnClickListener(this);
        detailAloneLayer = findViewById(R.id.act_task_example_layer_detail_alone);
        detailAllLayer = findViewById(R.id.act_task_example_layer_detail_all);
        detailFoldText = findViewById(R.id.act_task_example_tv_detail_fold);
        detailEditor = findViewById(R.id.act_task_example_et_detail_pic);
        detailFold2Text = findViewById(R.id.act_task_example_tv_detail_fold2);
        detailFullIcon = findViewById(R.id.act_task_example_iv_detail_full);
        detailBackText = findViewById(R.id.act_task_example_tv_detail_back);
        findViewById(R.id.act_task_example_iv_detail_pic).setOnClickListener(this);
        findViewById(R.id.act_task_example_iv_detail_camera).setOnClickListener(this);
        findViewById(R.id.act_task_example_iv_detail_file).setOnClickListener(this);
        detailAloneLayer.setOnClickListener(this);
        findViewById(R.id.act_task_example_layer_detail_fold).setOnClickListener(this);
        detailFold2Text.setOnClickListener(this);
        detailFullIcon.setOnClickListener(this);
        detailBackText.setOnClickListener(this);
        // Both detail layers start visible, with detailExpanded false, so the first toggle makes
        // the alone layer the only one shown.
        detailAloneLayer.setVisibility(View.VISIBLE);
        detailAllLayer.setVisibility(View.VISIBLE);
        detailFoldText.setVisibility(View.VISIBLE);
        detailFold2Text.setVisibility(View.VISIBLE);
        detailFullIcon.setVisibility(View.VISIBLE);
        detailBackText.setVisibility(View.INVISIBLE);
        detailEditor.setOnRtLongOrDoubleClickListener(new EditorReadyListener(this));
        // The loading dialog is shown before the editor refresh is posted; it cannot be cancelled
        // by touching outside.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("\u6570\u636e\u52a0\u8f7d\u4e2d...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        insertDialog = new ProgressDialog(this);
        insertDialog.setMessage("\u6b63\u5728\u63d2\u5165...");
        insertDialog.setCanceledOnTouchOutside(false);
        // post defers the refresh until the editor has been laid out and runs it on the main
        // thread.
        detailEditor.post(new TaskRefreshRunnable(this));
        recordAllLayer = findViewById(R.id.act_task_example_layer_record_all);
        recordTargetText = findViewById(R.id.act_task_example_tv_record_target);
        recordCycleText = findViewById(R.id.act_task_example_tv_record_cycle);
        recordHistoryLayer = findViewById(R.id.act_task_example_layer_record_history);
        recordPicEditor = findViewById(R.id.act_task_example_et_record_pic);
        recordSubmitButton = findViewById(R.id.act_task_example_btn_record_submit);
        recordHistoryLayer.setOnClickListener(this);
        recordSubmitButton.setOnClickListener(this);
        String recordCycle = "\u5bf9\u5e94\u5468\u671f\uff1a" + DateFormatter.formatRange(todoItem.colorIndex, todoItem.remindStartCalendar, todoItem.remindEndCalendar);
        recordCycleText.setText(recordCycle);
        // Load the existing record synchronously
        ExampleRecordEntity record = null;
        ReminderRepository recordRepository = statsViewModel.repository;
        try {
            // The record is queried by the same task id and waited for in the same way; a failure
            // leaves record null and takes the new-record branch.
            record = (ExampleRecordEntity) new ReminderRepository.QueryTask(recordRepository.dao).execute(new Long[]{selectedTaskId}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (record != null) {
            LocalDate recordDate = LocalDate.fromDateFields(record.submitTime.getTime());
            // When the target date is the submit day, only the submit date and time are shown;
            // otherwise the target date comes first, then the submit time in brackets followed by
            // a fixed suffix.
            String recordDateStr = record.targetDate.equals(recordDate) ? "\u8bb0\u5f55\u65e5\u671f\uff1a" + DateUtil.CN_DATE_TIME.format(record.submitTime.getTime()) : "\u8bb0\u5f55\u65e5\u671f\uff1a" + DateUtil.CN_DATE.format(record.targetDate.toDate()) + " (" + DateUtil.CN_DATE_TIME.format(record.submitTime.getTime()) + "\u8865\u5f55)";
            recordTargetText.setText(recordDateStr);
            recordPicEditor.post(new ItemUpdateRunnable(this, record));
        } else {
            // With no saved record, a new one is built in memory: rowId 0, state 1, star 0, empty
            // content, today as the target day, and the cycle range taken from the reminder
            // calendars.
            ExampleRecordEntity newRecord = new ExampleRecordEntity();
            newRecord.rowId = 0L;
            newRecord.taskId = todoItem.updateTime;
            newRecord.cycleTimeType = todoItem.colorIndex;
            DateUtils.parseCalendar(newRecord.cycleStartDate = DateUtil.DATE_TIME_SEC.format(todoItem.remindStartCalendar.getTime()));
            DateUtils.parseCalendar(newRecord.cycleEndDate = DateUtil.DATE_TIME_SEC.format(todoItem.remindEndCalendar.getTime()));
            newRecord.state = 1;
            newRecord.star = 0;
            newRecord.setTargetDay(DateUtil.DATE.format(today.toDate()));
            // submitTime is parsed from MyApplication.defaultDateTime, which is also stored as
            // submitDate.
            newRecord.submitTime = DateUtils.parseCalendar(newRecord.submitDate = MyApplication.defaultDateTime);
            newRecord.content = "";
            newRecord.deleted = false;
            String recordDateStr = "\u8bb0\u5f55\u65e5\u671f\uff1a" + DateUtil.CN_DATE.format(today.toDate());
            recordTargetText.setText(recordDateStr);
            recordPicEditor.post(new SecondItemUpdateRunnable(this, newRecord));
        }
        // Assigned only now, after every view the layout listener touches has been bound.
        isFullScreen = false;
        // Watch the soft keyboard and hide the top bars while it is shown
        View rootView = getWindow().getDecorView().getRootView();
        // Runs after every layout pass of the window, so it follows the keyboard appearing and
        // disappearing.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                // The keyboard counts as shown when it covers more than 15% of the root height:
                // with a height of 2000 and r.bottom 1200, 800 > 300, so it is shown; with
                // r.bottom 1900, 100 is not.
                if (keypadHeight > screenHeight * 0.15) {
                    topTopLayer.setVisibility(View.GONE);
                    // The record layers are hidden only while the detail section is not expanded.
                    if (!detailExpanded) {
                        recordAllLayer.setVisibility(View.GONE);
                        recordHistoryLayer.setVisibility(View.GONE);
                    }
                    // While keyboardHidable is true, the keyboard is dismissed from all three edit
                    // fields right after it appears.
                    if (keyboardHidable) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), DEFAULT_FLAG);
                        imm.hideSoftInputFromWindow(detailEditor.getWindowToken(), DEFAULT_FLAG);
                        imm.hideSoftInputFromWindow(recordPicEditor.getWindowToken(), DEFAULT_FLAG);
                    }
                } else {
                    // In full screen the bars stay hidden even after the keyboard closes, so
                    // setFullScreen alone decides them.
                    if (!isFullScreen) {
                        topTopLayer.setVisibility(View.VISIBLE);
                        recordAllLayer.setVisibility(View.VISIBLE);
                        recordHistoryLayer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the activity, and the superclass is still called afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The group list is reloaded only while the dialog is open, so it shows current data after
        // the activity returns to the foreground.
        if (groupDialog != null && groupDialog.isShowing())
            groupDialog.refreshList();
        // The keyboard is hidden from the title and detail editor every time the activity resumes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), DEFAULT_FLAG);
        imm.hideSoftInputFromWindow(detailEditor.getWindowToken(), DEFAULT_FLAG);
    }
}
