/*
 * Drives the screen for one task: its header properties (group, reminder toggles, level, title,
 * date cycle), a rich-text description, and a record pane holding the draft or submitted record
 * for one cycle and day. onCreate reads the intent extras, loads the task through taskViewModel,
 * downloads attachment files missing from externalFilesDir, and resolves the cycle into cycleStart
 * and cycleEnd. It then builds the header, description and record panes in that order, and
 * initRecordView ends by choosing the record through loadRecord. UI actions change the in-memory
 * task and taskRecord_edit. saveTaskChange compares task with a freshly loaded copy, writes it and
 * records TaskEvent history rows; saveRecordChange stores the record and keeps the repeat rows
 * held by repeatRepository in step. Back, the home arrow, the history button, submitting and a
 * stop with the screen off save before leaving, and the result intent carries hasChange so the
 * caller can refresh its list.
 */
package com.evteria.todo.ui.list;

import app.todo.ui.DeleteTaskDialogHelper;
import app.todo.ui.TaskAddDialog;
import app.todo.ui.TaskDateDialog;
import app.todo.ui.TaskDelayController;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.TextOutlines;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.RecyclerView;

import toast.ToastUtils;

import app.taskshare.dialogs.NoteListFragment;

import app.image.ImageItem;

import com.library.flowlayout.FlowLayoutManager;
import com.evteria.mrichtext.RichTextEditor;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.common.camera.CameraAct;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.group.GroupMergeDialog;
import com.evteria.todo.ui.list.group.ParentGroupDialog;
import com.evteria.todo.ui.list.label.LabelSearchResultAct;
import com.evteria.todo.ui.list.record.TaskHistoryAct;
import com.evteria.todo.ui.login.LoginAct;
import com.evteria.todo.view.CustomSwitch;
import com.evteria.todo.view.StarView;

import app.permission.PermissionLabels;

import app.taskdialog.ConfirmDateClick;
import app.taskdialog.DismissCancelGuard2;
import app.taskdialog.DismissClickGuard2;
import app.taskdialog.EmptyRecordCallback;
import app.taskdialog.GroupNameClickListener;
import app.taskdialog.PeriodDialogCallback;
import app.taskdialog.PostRefreshRunnable;
import app.taskdialog.ProgressDialogCancelListener;
import app.taskdialog.RepeatTypeChangeListener;
import app.taskdialog.RichTextCallback;
import app.taskdialog.RichTextImageClickListener;
import app.taskrecord.listeners.ImageDeleteListener;
import app.taskdialog.GroupListLoader;
import app.taskdialog.SaveTaskClickListener;
import app.taskdialog.TaskCloseClickListener;
import app.taskdialog.TaskCopyClickListener;
import app.taskdialog.TaskDeleteCallback;
import app.taskdialog.TaskDeleteClickListener;
import app.taskdialog.TaskDialogCancelListener;
import app.taskdialog.TaskEditClickListener;
import app.taskdialog.TaskMergeClickListener;
import app.taskdialog.TaskMoreClickListener;
import app.taskdialog.TaskNoDateClickListener;
import app.taskdialog.TaskStatusClickListener;
import app.taskdialog.TaskSyncCallback;
import app.taskdialog.TimerSwitchClickListener;

import app.util.DateFormatter;

import app.label.FlowAdapter;
import app.label.LabelRelateDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import app.model2.RandomLabelColor;
import app.model2.TaskEvent;
import app.model2.TodoEditDraft;
import app.model2.TodoItem;
import app.model2.TodoItem2;
import app.repository.TodoTaskRunner;
import app.model2.TodoTask;
import app.model2.TodoTemplate;
import app.model2.TodoProgress;

import app.repository.TaskRecordRepository;
import app.repository.TaskRepository4;

import app.repo.HistoryViewModel;
import app.repo.ItemViewModel;
import app.repo.PlanViewModel;
import app.repo.ProgressViewModel;
import app.repo.RecordViewModel;
import app.repo.SessionViewModel;
import app.repo.TaskStatsViewModel;
import app.repo.TodoViewModel;

import app.sync.FileUtils;

import org.joda.time.LocalDate;

import app.util.DateUtil;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ScreenUtil;
import app.util.UriUtil;

import androidx.work.impl.WorkManagerImpl;
import v2.DateUtils;

import app.todo.group.GroupTaskUtil;

import com.library.flowlayout.SpaceItemDecoration;

import app.repeat.RepeatUtil;
import app.repeat.TwoButtonDialog;

import model.MediaItem;

import app.todo.dialog.SelectTaskDialog;

import app.permission.dialog.PermissionRequests;

/**
 * Serves as the shared View.OnClickListener for the header, description, record and level-popup
 * views, and onClick dispatches on the view id. Most state lives in public fields, and the
 * activity hands itself to many helper listener and callback classes built around it.
 */
public class TaskAct extends base.BaseActivity implements View.OnClickListener {
    /**
     * Set to this at the start of onCreate and passed wherever a Context or Activity is needed, so
     * any method that reads it must run after that point.
     */
    public TaskAct activityRef;

    //意图传递参数
    public long taskId;
    /**
     * Replaced in onCreate by the "selfGroup" extra, which defaults to true. TRUE routes group
     * lookups, the group picker and group moves through the task's own group (task.createTime).
     * FALSE routes them through goalInfo and the goal fields below.
     */
    public Boolean selfGroup = Boolean.TRUE;      //是否是来自自定义分组的任务
    /**
     * Read from the "userId_goal" extra, default 0. Only a positive value makes onCreate fetch
     * goalInfo with getHistoryEntry for that user; otherwise the lookup uses the signed-in user.
     */
    public int userIdGoal = 0;                    //目标任务的发布者id
    /**
     * Read from the "recordId" extra, default 0. loadRecord tries this record first, but only
     * while recordChanged is FALSE and the value is above 0.
     */
    public long recordId;                         //指定查看的处理记录id
    /**
     * The day a new record targets. It is parsed from a 10-character "day_into" extra, which also
     * sets fromCalendar, and otherwise is the day onCreate runs. loadRecord compares it with today
     * to decide whether the cycle-wide lookups run.
     */
    public LocalDate localDate;
    /**
     * The cycle the record pane works in. onCreate fills both ends from the "date_start_target"
     * and "date_end_target" extras, from the first row fetchEligible returns for today, or from
     * the task's current remind cycle. The fields are final, so they are changed with setTime,
     * never reassigned.
     */
    public final Calendar cycleStart = Calendar.getInstance();
    public final Calendar cycleEnd = Calendar.getInstance();
    /**
     * Working copy of the task. UI handlers change it in place, and saveTaskChange compares it
     * field by field with a copy freshly loaded from taskViewModel to decide what to write and
     * which history events to add.
     */
    public TodoItem2 task;
    /**
     * TRUE only when a 10-character "day_into" extra was passed. It enables loadRecord's lookups
     * for a draft or a submitted record on localDate itself, before the cycle-wide ones.
     */
    public Boolean fromCalendar;                  //是否是来自日历视图
    /**
     * Set only on the non-self-group path in onCreate, where a null lookup makes onCreate finish.
     * The menu's status item and saveTaskChange's group move read it.
     */
    public TodoProgress goalInfo = null;
    /**
     * Copied from goalInfo in onCreate: goalCategory from startTime (narrowed to int),
     * goalTargetId from startTimeValue, goalPeriodType from sortOrder and goalSourceId from
     * endTime. They identify the goal group for showGroupName, the goal picker and
     * DateUtils.moveShareItem.
     */
    public int goalCategory;
    public long goalTargetId;
    public int goalPeriodType;
    public long goalSourceId;
    /**
     * Starts FALSE and is set TRUE by saveTaskChange whenever it writes the task or moves its
     * group. saveAndExit and submitRecord return it to the caller under the "hasChange" result
     * extra.
     */
    public Boolean hasChange;                     //所有修改的任务由此参数判断是否更新列表
    /**
     * The record shown in the record pane. Its startTime doubles as its stored id and is 0 for a
     * draft not yet stored, which makes saveRecordChange insert instead of update. While a
     * submitted record is shown, it holds the null returned by the failed draft lookup;
     * saveAndExit, the history button and the submit button reach it only when isRecordEditing is
     * TRUE.
     */
    public TodoEditDraft taskRecord_edit;
    /**
     * Filled once in onCreate with the task's remind cycle as it stood on entry.
     */
    public final Calendar currentStartCal;
    public final Calendar currentEndCal;
    /**
     * Starts FALSE. When TRUE, loadRecord ignores recordId, cycleStart and cycleEnd and searches
     * the task's current remind cycle instead.
     */
    public Boolean recordChanged;
    public Boolean unchangedFlag = Boolean.FALSE; //周期修改后不再询问记录归属
    /**
     * Set at construction. saveRecordChange refreshes it before classifying a dated record as
     * future, past or today, so that choice follows the clock and not the moment the screen
     * opened.
     */
    public LocalDate today;
    public LocalDate cycleMarker;

    /**
     * All eight view models come from one ViewModelProvider in onCreate. In this class
     * taskViewModel loads and updates the task, and goalViewModel supplies share entries and goal
     * info. groupRepository and groupRecordRepository give group titles, and recordRepository
     * finds and stores records. repeatRepository keeps the repeat rows, labelRepository the
     * labels, and operationRepository the TaskEvent history.
     */
    public ProgressViewModel taskViewModel;
    public HistoryViewModel goalViewModel;
    public TaskStatsViewModel groupRepository;
    public SessionViewModel groupRecordRepository;
    public TodoViewModel recordRepository;
    public RecordViewModel repeatRepository;
    public PlanViewModel labelRepository;
    public ItemViewModel operationRepository;

    /**
     * loadingDialog is shown by initDetailView and cannot be dismissed by an outside touch.
     * insertingDialog is shown by insertMedia and dismissed when its stream completes or fails.
     */
    public ProgressDialog loadingDialog;
    public ProgressDialog insertingDialog;
    public io.reactivex.disposables.Disposable pendingDisposable;
    /**
     * Holds the subscription of the latest insertMedia run, assigned in onSubscribe.
     */
    public io.reactivex.disposables.Disposable insertDisposable;
    /**
     * Rebuilt on every editorToText call with one entry per image and video, so it reflects
     * whichever editor was converted last, the description or the record.
     */
    public final ArrayList<ImageItem> recordMediaList;   //任务处理记录的媒体信息列表
    /**
     * Opens TaskHistoryAct. When that screen returns RESULT_OK with a true "hasChange" extra, the
     * record pane is reloaded through loadRecord.
     */
    public final androidx.activity.result.ActivityResultLauncher historyLauncher;

    //任务时间周期属性视图
    public Layer topAllLayer;
    public Layer topTopLayer;
    public TextView groupText;
    /**
     * Mirrors task.isFavorite, and is shown only when showShareNum finds share entries for the
     * task.
     */
    public CustomSwitch remindSwitch;
    public TextView shareNumText;
    public TextView dateText;
    public TextView loopText;
    public ImageView alarmIcon;
    public ImageView phoneIcon;
    public ImageView levelIcon;
    public ImageView gpsIcon;
    public EditText titleInput;
    /**
     * One drawable shared by every showLevel call, so tinting it recolours the icon in place with
     * levelColor1, levelColor2 or levelColor3 for status 1, 2 or 3.
     */
    public Drawable levelDrawable;
    public int levelColor1;
    public int levelColor2;
    public int levelColor3;

    //任务详情视图
    public Layer detailAloneLayer;
    public Layer detailAllLayer;
    public TextView detailFoldText;
    public RichTextEditor detailEditor;
    public Layer detailInsertLayer;
    public TextView detailBackText;
    public TextView detailEditText;
    public TextView detailFoldText2;
    /**
     * Null until the end of onCreate sets it FALSE, and setDetailEditMode is the only other
     * writer. onBackPressed, the fold click and the keyboard listener unbox it.
     */
    public Boolean detailEditMode;
    /**
     * Task labels, kind 1 in labelRepository. taskLabels is the list the adapter was built with,
     * so refreshes clear and refill that same list rather than replace it.
     */
    public RecyclerView labelRecycler;
    public FlowAdapter labelAdapter;
    public List<RandomLabelColor> taskLabels;

    //任务处理记录视图
    public Layer recordAllLayer;
    public Layer recordBackgroundLayer;
    public TextView recordTargetText;
    public TextView recordCycleText;
    public Layer recordHistoryLayer;
    public RichTextEditor recordEditor;
    public ImageView recordStateIcon;
    public ImageView recordDeleteIcon;
    public Layer recordInsertLayer;
    public Button recordSubmitButton;
    public Button recordNewButton;
    /**
     * Set only by setRecordEditable. TRUE means the shown record is an editable draft.
     * saveAndExit, the history button, the submit button and showRecordLabelDialog save or submit
     * only then.
     */
    public Boolean isRecordEditing;      //记录是否处于编辑状态
    /**
     * Id of the shown record, 0 for an unsaved draft. loadRecordLabels and the history screen use
     * it, and saveRecordChange sets it to the stored id.
     */
    public Long currentRecordId;
    /**
     * Icons for record states 3, 4, 5 and 6. A submitted record with any other state keeps
     * whatever icon was set before.
     */
    public Drawable stateDrawable3;
    public Drawable stateDrawable4;
    public Drawable stateDrawable5;
    public Drawable stateDrawable6;
    /**
     * Record labels, kind 2 in labelRepository, refilled in place by loadRecordLabels for the same
     * reason as taskLabels.
     */
    public RecyclerView recordLabelRecycler;
    public FlowAdapter recordLabelAdapter;
    public ArrayList recordLabels;

    //所有点击事件的防抖时间
    public long lastRecordTouchTime;
    public long lastGroupClickTime;
    public long lastShareClickTime;
    public long lastMenuClickTime;
    public long lastDateClickTime;
    public long lastLevelClickTime;
    public long lastTitleClickTime;
    public long lastMediaClickTime;
    public long lastHistoryClickTime;
    public long lastSubmitClickTime;
    public long lastDeleteClickTime;
    public long lastNewRecordClickTime;
    public long lastBackClickTime;
    public long lastDialogClickTime;
    public long lastOptionClickTime;

    //其他
    public PermissionRequests permissionRequester;
    public ParentGroupDialog groupPicker;
    public GroupMergeDialog sharePicker;
    /**
     * Group chosen on screen. The pickers change only this and the label; saveTaskChange performs
     * the move when it differs from task.createTime or goalSourceId.
     */
    public long currentGroupId;    //当前视图所属任务分组id
    public LabelRelateDialog labelDialog;
    /**
     * Lazily created dialogs. twoButtonDialog and labelDialog are reused by several actions, and
     * each action installs its own listener before showing them.
     */
    public TwoButtonDialog twoButtonDialog;
    public NoteListFragment syncHelper;
    public TaskDateDialog dateDialog;
    public PopupWindow levelPopup;
    public Dialog menuDialog;
    public TaskAddDialog calendarHelper;
    public SelectTaskDialog pickerHelper;
    public DeleteTaskDialogHelper pickerHelper2;
    public TaskDelayController dialogHelper;

    public TaskAct() {
        // The chained assignment gives hasChange and recordChanged the same FALSE value.
        Boolean isFalse = hasChange = Boolean.FALSE;
        currentStartCal = Calendar.getInstance();
        currentEndCal = Calendar.getInstance();
        recordChanged = isFalse;
        today = new LocalDate();
        recordMediaList = new ArrayList<>();
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult contract = new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult();
        // Registration happens in the constructor because the Activity Result API requires it
        // before the activity is started.
        historyLauncher = (androidx.activity.result.ActivityResultLauncher) registerForActivityResult(contract, new androidx.activity.result.ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object o) {
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
                Intent data = result.getData();
                // -1 is RESULT_OK. Other result codes and a missing data intent are ignored.
                if (data != null && result.getResultCode() == -1) {
                    if (data.getBooleanExtra("hasChange", false)) {
                        TaskAct.this.loadRecord();
                    }
                }
            }
        });
        taskLabels = new ArrayList<>();
        recordLabels = new ArrayList<>();
        // All debounce stamps start at 0, so the first click on each control passes its 500 ms
        // check.
        lastRecordTouchTime = 0L;
        lastGroupClickTime = 0L;
        lastShareClickTime = 0L;
        lastMenuClickTime = 0L;
        lastDateClickTime = 0L;
        lastLevelClickTime = 0L;
        lastTitleClickTime = 0L;
        lastMediaClickTime = 0L;
        lastHistoryClickTime = 0L;
        lastSubmitClickTime = 0L;
        lastDeleteClickTime = 0L;
        lastNewRecordClickTime = 0L;
        lastBackClickTime = 0L;
        lastDialogClickTime = 0L;
        lastOptionClickTime = 0L;
    }

    //编辑框初始化 异步加载内容
    public static void showRichText(TaskAct act, RichTextEditor editor, String content) {
        // Clears the editor, then parses content on an io thread through GroupListLoader and adds
        // the parts on the main thread through RichTextCallback. Callers post it with editor.post,
        // so it runs on a later main-thread message. The image delete and image click listeners
        // are set again on every run.
        editor.container.removeAllViews();
        GroupListLoader source = new GroupListLoader(act, content);
        new io.reactivex.internal.operators.observable.ObservableCreate<>(source).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RichTextCallback(act, editor));
        editor.setOnRtImageDeleteListener(new ImageDeleteListener());
        editor.setOnRtImageClickListener(new RichTextImageClickListener(act, editor));
    }

    /**
     * Finalizes the shown draft with a state and grade, then leaves the screen. The record is
     * stored before the task and before the event, because the event needs the id saveRecordChange
     * returns. The grade comes from the star view even when that view is hidden.
     */
    public static void submitRecord(TaskAct act, int state, int grade) {
        TodoEditDraft record = act.taskRecord_edit;
        // State must be set before saveRecordChange runs, because its repeat-record bookkeeping
        // reads taskRecord_edit.colorIndex.
        record.colorIndex = state;
        // The grade is stored in the record's repeatCount.
        record.repeatCount = grade;
        // The submit time is now, formatted with DateUtil.DATE_TIME_SEC; saveRecordChange then
        // stamps a fresh now in the same way.
        record.setDueDateText(DateUtil.DATE_TIME_SEC.format(Calendar.getInstance().getTime()));
        record.sortOrder = MyApplication.userId;
        HashMap userInfo = MyApplication.userInfo;
        record.label = (String) userInfo.get("nickname");
        // An empty or whitespace-only record is stored with a fixed placeholder text instead of an
        // empty note, and that text also becomes the event's contentOld.
        String content = act.editorToText(act.recordEditor);
        if (content.trim().length() == 0) {
            content = "\u6ca1\u6709\u53ef\u8bb0\u5f55\u5185\u5bb9";
        }
        Long savedId = act.saveRecordChange(content);
        act.saveTaskChange();
        TaskEvent taskEventTemp = new TaskEvent();
        taskEventTemp.userId = MyApplication.userId;
        taskEventTemp.taskId = act.task.updateTime;
        taskEventTemp.recordId = savedId;
        String eventTitle;
        // State 3 is the unfinished choice and gets event tag 13. Every other state, which is 4
        // from the submit dialog, gets tag 12 with a different fixed title.
        if (state == 3) {
            taskEventTemp.tag = 13;
            eventTitle = "\u672a\u5b8c\u6210\u63d0\u4ea4";
        } else {
            taskEventTemp.tag = 12;
            eventTitle = "\u5df2\u5b8c\u6210\u63d0\u4ea4";
        }
        taskEventTemp.title = eventTitle;
        taskEventTemp.contentOld = content;
        // contentNew carries the stored record id as text; id 57 is stored as "57".
        taskEventTemp.contentNew = "" + savedId;
        taskEventTemp.submitUserId = MyApplication.userId;
        taskEventTemp.submitNickName = (String) userInfo.get("nickname");
        taskEventTemp.deleted = false;
        act.operationRepository.saveItems(taskEventTemp);
        Intent intent = new Intent();
        intent.putExtra("hasChange", act.hasChange);
        // The caller receives RESULT_OK with the current hasChange before the activity finishes.
        act.setResult(-1, intent);
        act.finish();
    }

    /**
     * Asks for permissions through PermissionRequests.requestRecordPermissions. On grant it opens
     * CameraAct for requestCode, and onActivityResult hands the result to insertMedia: 92 for the
     * record pane, 95 for the description.
     */
    public final void requestCamera(int requestCode) {
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequests();
        }
        PermissionRequests.PermissionCallback callback = new PermissionRequests.PermissionCallback() {
            @Override
            public final void onGranted() {
                Intent intent = new Intent();
                ComponentActivity activity = TaskAct.this;
                intent.setClass(activity, CameraAct.class);
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public final void onDenied(List<String> deniedPermissions) {
                // On refusal, each denied permission is turned into a readable label, one per
                // line, and all are shown in a single toast; nothing is opened.
                StringBuilder sb = new StringBuilder();
                TaskAct act = TaskAct.this;
                // 遍历并解析拒绝的权限
                for (String permission : deniedPermissions) {
                    sb.append("\n" + PermissionLabels.getPermissionLabel(act.activityRef, permission));
                }
                String hint = sb.toString();
                ToastUtils.show(act.activityRef, "\u60a8\u62d2\u7edd\u4e86\u5982\u4e0b\u6743\u9650\uff1a" + hint);
            }
        };
        // The callback is a static field, so a later request from anywhere replaces this one
        // before it fires.
        PermissionRequests.callback = callback;
        PermissionRequests.requestRecordPermissions(activityRef);
    }

    /**
     * Opens the system picker for any openable file. Codes 93 and 96 come back through
     * onActivityResult to insertMedia, which reads the single picked uri.
     */
    public final void pickFile(int requestCode) {
        Intent media = new Intent("android.intent.action.GET_CONTENT");
        media.setType("*/*");
        media.addCategory("android.intent.category.OPENABLE");
        startActivityForResult(media, requestCode);
    }

    /**
     * Asks for media permissions. MediaPickCallback carries the request code, and results for 91
     * (record) or 94 (description) reach insertMedia as a "selectItems" list.
     */
    public final void pickMedia(int requestCode) {
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequests();
        }
        PermissionRequests.callback = new MediaPickCallback(this, requestCode);
        PermissionRequests.requestMediaPermissions(activityRef);
    }

    /**
     * Stores pending edits, then, when finish is true, returns RESULT_OK with hasChange and
     * finishes. An editable record is saved when it is already stored and has text, or when its
     * text differs from the note it was loaded with. A new draft with note "" and an empty editor
     * is not stored, while the same draft with text "abc" is inserted. The task is saved in every
     * case.
     */
    public final void saveAndExit(boolean finish) {
        if (isRecordEditing) {
            String answer_record = editorToText(recordEditor);
            if (taskRecord_edit.startTime > 0L && answer_record.trim().length() > 0
                    || !taskRecord_edit.note.equals(answer_record)) {
                saveRecordChange(answer_record);
            }
        }
        saveTaskChange();
        if (finish) {
            Intent intent = new Intent();
            intent.putExtra("hasChange", hasChange);
            setResult(-1, intent);
            finish();
        }
    }

    /**
     * Called by the level popup items after they set task.status. It redraws the icon for the new
     * status and closes the popup if it is open.
     */
    public final void onLevelSelected() {
        showLevel();
        PopupWindow popup = levelPopup;
        if (popup != null && popup.isShowing()) {
            levelPopup.dismiss();
        }
    }

    /**
     * Serializes an editor into the stored tagged text. Text parts are appended as they are;
     * images, videos and files become self-closing tags holding the file name and display name. As
     * a side effect, recordMediaList is refilled with image and video entries and their on-screen
     * bounds. Any exception is printed, and the text built so far is returned.
     */
    public final String editorToText(RichTextEditor editor) {
        StringBuilder builder = new StringBuilder();
        try {
            // Item types are 0 text, 1 image, 2 video and 3 file. Other types, and media items
            // without a path, add nothing.
            ArrayList list = editor.buildEditData();
            ArrayList<ImageItem> imagePathList = this.recordMediaList;
            imagePathList.clear();
            for (RichTextEditor.RichTextEditorItem item : (ArrayList<RichTextEditor.RichTextEditorItem>) list) {
                int type = item.type;
                if (type == 0) {
                    if (item.text != null) {
                        builder.append(item.text);
                    }
                    continue;
                }
                ImageItem imageItem;
                Rect bounds;
                if (type == 1) {
                    if (item.path == null) {
                        continue;
                    }
                    builder.append("<img src=\"");
                    // Only the part after the last '/' is written: "/x/y/pic.jpg" gives "pic.jpg".
                    // A path without '/' gives lastIndexOf -1 and is written whole.
                    builder.append(item.path.substring(item.path.lastIndexOf("/") + 1));
                    builder.append("\" name=\"");
                    builder.append(item.name);
                    builder.append("\"/>");
                    // Images get an empty second argument and videos repeat the path there. Both
                    // get the bounds of their view, left empty when the view is null.
                    imageItem = new ImageItem(item.path, "", item.name);
                    bounds = new Rect();
                    if (item.view != null) {
                        item.view.getGlobalVisibleRect(bounds);
                    }
                } else if (type == 2) {
                    if (item.path == null) {
                        continue;
                    }
                    builder.append("<video src=\"");
                    builder.append(item.path.substring(item.path.lastIndexOf("/") + 1));
                    builder.append("\" name=\"");
                    builder.append(item.name);
                    builder.append("\"/>");
                    imageItem = new ImageItem(item.path, item.path, item.name);
                    bounds = new Rect();
                    if (item.view != null) {
                        item.view.getGlobalVisibleRect(bounds);
                    }
                } else {
                    // A file becomes a tag in the text but gets no media entry.
                    if (type == 3 && item.path != null) {
                        builder.append("< file src=\"");
                        builder.append(item.path.substring(item.path.lastIndexOf("/") + 1));
                        builder.append("\" name=\"");
                        builder.append(item.name);
                        builder.append("\"/>");
                    }
                    continue;
                }
                imageItem.rect = bounds;
                imagePathList.add(imageItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //去除末尾的换行占位符
        int last;
        int next;
        // Strips trailing "<n>" markers by stepping back three characters at a time. For
        // "abc<n><n>" (length 9), index 8 ends a match, index 5 ends a match, then "abc" at 0..2
        // does not, so last stays 2 and characters 3..8 are deleted, leaving "abc". Exactly "<n>"
        // ends with last -1 and becomes empty. Text shorter than three characters is never
        // checked.
        for (last = builder.length() - 1; last >= 2; last = next) {
            next = last - 3;
            if (!builder.substring(next + 1, last + 1).equals("<n>")) {
                break;
            }
        }
        // Deletes only when at least one marker matched, that is when last moved below the final
        // index.
        if (last < builder.length() - 1) {
            builder.delete(last + 1, builder.length());
        }
        return builder.toString();
    }

    /**
     * Binds the description views and labels, shows loadingDialog and queues the content load. It
     * reads labelRepository, taskId and task, so onCreate must set them first.
     */
    public final void initDetailView() {
        detailAloneLayer = (Layer) findViewById(R.id.act_task_layer_detail_alone);
        detailAllLayer = (Layer) findViewById(R.id.act_task_layer_detail_all);
        detailFoldText = (TextView) findViewById(R.id.act_task_tv_detail_fold);
        detailEditor = (RichTextEditor) findViewById(R.id.act_task_et_detail_pic);
        detailInsertLayer = (Layer) findViewById(R.id.act_task_layer_detail_insertBtn);
        detailBackText = (TextView) findViewById(R.id.act_task_tv_detail_back);
        detailEditText = (TextView) findViewById(R.id.act_task_tv_detail_edit);
        detailFoldText2 = (TextView) findViewById(R.id.act_task_tv_detail_fold2);

        //任务详情插入布局
        findViewById(R.id.act_task_iv_detail_pic).setOnClickListener(this);
        findViewById(R.id.act_task_iv_detail_camera).setOnClickListener(this);
        findViewById(R.id.act_task_iv_detail_file).setOnClickListener(this);
        findViewById(R.id.act_task_iv_detail_label).setOnClickListener(this);
        // Touches on the description's scroll area go to TaskTouchListener.
        findViewById(R.id.act_task_et_detail_scroll).setOnTouchListener(new TaskTouchListener(this));

        detailAloneLayer.setOnClickListener(this);
        findViewById(R.id.act_task_layer_detail_fold).setOnClickListener(this);
        detailFoldText2.setOnClickListener(this);
        detailEditText.setOnClickListener(this);
        detailBackText.setOnClickListener(this);

        //任务关联标签视图
        labelRecycler = (RecyclerView) findViewById(R.id.act_task_et_detail_rv_label);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        labelRecycler.addItemDecoration(new SpaceItemDecoration(ScreenUtil.getItemSpacing(activityRef)));
        labelRecycler.setLayoutManager(flowLayoutManager);
        // Kind 1 asks labelRepository for the task's labels. The returned list becomes both
        // taskLabels and the adapter's data.
        List labels = taskLabels = labelRepository.getPlansInRange(taskId, MyApplication.userId, 1);
        FlowAdapter adapter = new FlowAdapter(labels);
        labelAdapter = adapter;
        adapter.listener = new FlowAdapter.FlowItemListener() {
            @Override
            public final void onItemLongClick(int i) {
                // A long press opens the label search screen for that label, passing its
                // lastSyncTime as the id and its keyword as the name, then closes this screen.
                TaskAct act = TaskAct.this;
                Intent intent = new Intent(act.activityRef, LabelSearchResultAct.class);
                intent.putExtra("labelId_show", act.taskLabels.get(i).lastSyncTime);
                intent.putExtra("labelName_show", act.taskLabels.get(i).keyword);
                act.startActivity(intent);
                act.finish();
            }

            @Override
            public final void onItemClick() {
                // A tap on the label list opens the task label dialog.
                TaskAct.this.showTaskLabelDialog();
            }
        };
        labelRecycler.setAdapter(adapter);

        detailAloneLayer.setVisibility(View.VISIBLE);
        detailAllLayer.setVisibility(View.VISIBLE);
        detailFoldText.setVisibility(View.VISIBLE);
        detailInsertLayer.setVisibility(View.INVISIBLE);
        detailBackText.setVisibility(View.INVISIBLE);
        detailFoldText2.setVisibility(View.VISIBLE);

        // A long press or double click on the description switches to edit mode.
        detailEditor.setOnRtLongOrDoubleClickListener(new RichTextEditor.OnRtLongOrDoubleClickListener() {
            @Override
            public final void onLongOrDoubleClick() {
                TaskAct.this.setDetailEditMode(Boolean.TRUE);
            }
        });

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("\u6570\u636e\u52a0\u8f7d\u4e2d...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        insertingDialog = new ProgressDialog(this);
        insertingDialog.setMessage("\u6b63\u5728\u63d2\u5165...");
        insertingDialog.setCanceledOnTouchOutside(false);

        // Loading is posted so the editor is attached before content is inserted.
        detailEditor.post(new Runnable() {
            @Override
            public final void run() {
                TaskAct act = TaskAct.this;
                showRichText(act, act.detailEditor, act.task.content);
            }
        });
    }

    /**
     * Binds the record pane and finishes by choosing and showing a record with loadRecord. The
     * label adapter is created before that call because loadRecord ends with loadRecordLabels,
     * which notifies it.
     */
    public final void initRecordView() {
        recordAllLayer = (Layer) findViewById(R.id.act_task_layer_record_all);
        recordBackgroundLayer = (Layer) findViewById(R.id.act_task_layer_record_all_background);
        recordTargetText = (TextView) findViewById(R.id.act_task_tv_record_target);
        recordCycleText = (TextView) findViewById(R.id.act_task_tv_record_cycle);
        recordHistoryLayer = (Layer) findViewById(R.id.act_task_layer_record_history);
        recordEditor = (RichTextEditor) findViewById(R.id.act_task_et_record_pic);
        recordStateIcon = (ImageView) findViewById(R.id.act_task_iv_record_state);
        recordDeleteIcon = (ImageView) findViewById(R.id.act_task_iv_record_del);
        recordInsertLayer = (Layer) findViewById(R.id.act_task_layer_record_insertBtn);
        recordSubmitButton = (Button) findViewById(R.id.act_task_btn_record_submit);
        recordNewButton = (Button) findViewById(R.id.act_task_btn_record_new);

        // The new-record button is painted gray here; its visibility is changed only by
        // setDetailEditMode(FALSE).
        recordNewButton.setBackgroundColor(Color.GRAY);

        stateDrawable3 = androidx.core.content.ContextCompat.getDrawable(activityRef, R.drawable.task_state_3);
        stateDrawable4 = androidx.core.content.ContextCompat.getDrawable(activityRef, R.drawable.task_state_4);
        stateDrawable5 = androidx.core.content.ContextCompat.getDrawable(activityRef, R.drawable.task_state_5);
        stateDrawable6 = androidx.core.content.ContextCompat.getDrawable(activityRef, R.drawable.task_state_6);

        findViewById(R.id.act_task_iv_record_pic).setOnClickListener(this);
        findViewById(R.id.act_task_iv_record_camera).setOnClickListener(this);
        findViewById(R.id.act_task_iv_record_file).setOnClickListener(this);
        findViewById(R.id.act_task_iv_record_label).setOnClickListener(this);
        findViewById(R.id.act_task_et_record_scroll).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN counts. A second press within 300 ms focuses the editor and
                // makes it editable. A first press on an unfocused editor only focuses it, and a
                // later press on a focused editor makes it editable. Presses at 0 and 200 ms on an
                // unfocused editor give focus and editing at once; presses at 0 and 1000 ms reach
                // the same result in two steps. Returning false leaves scrolling to the view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long now = System.currentTimeMillis();
                    TaskAct act = TaskAct.this;
                    //两次按下间隔不超过300毫秒视为双击
                    if (now - act.lastRecordTouchTime <= 300L) {
                        act.recordEditor.requestFocus();
                        act.recordEditor.setEditable(Boolean.TRUE);
                    } else if (!act.recordEditor.hasFocus()) {
                        //避免第一次点击就唤醒键盘
                        act.recordEditor.requestFocus();
                    } else {
                        act.recordEditor.setEditable(Boolean.TRUE);
                    }
                    act.lastRecordTouchTime = now;
                }
                return false;
            }
        });

        //任务记录关联标签视图
        recordLabelRecycler = (RecyclerView) findViewById(R.id.act_task_et_record_rv_label);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        recordLabelRecycler.addItemDecoration(new SpaceItemDecoration(ScreenUtil.getItemSpacing(activityRef)));
        recordLabelRecycler.setLayoutManager(flowLayoutManager);
        // A fresh empty list, filled only by loadRecordLabels.
        ArrayList labels = recordLabels = new ArrayList<>();
        FlowAdapter adapter = new FlowAdapter(labels);
        recordLabelAdapter = adapter;
        adapter.listener = new FlowAdapter.FlowItemListener() {
            @Override
            public final void onItemLongClick(int i) {
                TaskAct act = TaskAct.this;
                Intent intent = new Intent(act.activityRef, LabelSearchResultAct.class);
                // As with the description labels, this opens the label search for that label and
                // closes this screen.
                intent.putExtra("labelId_show", ((RandomLabelColor) act.recordLabels.get(i)).lastSyncTime);
                intent.putExtra("labelName_show", ((RandomLabelColor) act.recordLabels.get(i)).keyword);
                act.startActivity(intent);
                act.finish();
            }

            @Override
            public final void onItemClick() {
                TaskAct.this.showRecordLabelDialog();
            }
        };
        recordLabelRecycler.setAdapter(adapter);

        recordDeleteIcon.setOnClickListener(this);
        recordHistoryLayer.setOnClickListener(this);
        recordSubmitButton.setOnClickListener(this);
        recordNewButton.setOnClickListener(this);

        loadRecord();
    }

    /**
     * Binds the header, copies the task's flags into the views and wires the listeners.
     * showGroupName needs currentGroupId and showShareNum needs goalViewModel, and onCreate sets
     * both before this runs.
     */
    public final void initTopView() {
        topAllLayer = (Layer) findViewById(R.id.act_task_layer_top_all);
        topTopLayer = (Layer) findViewById(R.id.act_task_layer_top_top);
        groupText = (TextView) findViewById(R.id.act_task_toolbar_tv_group);
        remindSwitch = (CustomSwitch) findViewById(R.id.act_task_toolbar_sw_remind_me);
        shareNumText = (TextView) findViewById(R.id.act_task_toolbar_tv_share_num);
        dateText = (TextView) findViewById(R.id.act_task_tv_date);
        loopText = (TextView) findViewById(R.id.act_task_tv_loop);
        alarmIcon = (ImageView) findViewById(R.id.act_task_iv_alarm);
        phoneIcon = (ImageView) findViewById(R.id.act_task_iv_phone);
        levelIcon = (ImageView) findViewById(R.id.act_task_iv_level);
        titleInput = (EditText) findViewById(R.id.act_task_et_title);
        gpsIcon = (ImageView) findViewById(R.id.act_task_iv_gps);
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                TaskAct act = TaskAct.this;
                TextView titleText;
                String error;
                // Over 100 characters the field shows an error but keeps the text; saveTaskChange
                // cuts the stored title to 100 characters.
                if (s.length() > 100) {
                    titleText = act.titleInput;
                    error = "\u4efb\u52a1\u6807\u9898\u4e0d\u80fd\u8d85\u8fc7100\u4e2a\u5b57\u7b26";
                } else {
                    titleText = act.titleInput;
                    error = null;
                }
                titleText.setError(error);
            }
        });

        // Reminder icons are tinted with MyApplication.selectedColorList, and their on/off state
        // is kept as the view's selected flag.
        alarmIcon.setImageTintList(MyApplication.selectedColorList);
        phoneIcon.setImageTintList(MyApplication.selectedColorList);
        gpsIcon.setImageTintList(MyApplication.selectedColorList);
        levelDrawable = androidx.core.content.ContextCompat.getDrawable(activityRef, R.drawable.level1);
        levelColor1 = androidx.core.content.ContextCompat.getColor(activityRef, R.color.task_level_1_selected);
        levelColor2 = androidx.core.content.ContextCompat.getColor(activityRef, R.color.task_level_2_selected);
        levelColor3 = androidx.core.content.ContextCompat.getColor(activityRef, R.color.task_level_3_selected);

        showGroupName();
        if (task.isFavorite) {
            remindSwitch.setChecked(true);
        } else {
            remindSwitch.setChecked(false);
        }
        showShareNum();

        //日期周期赋值
        showDateCycle();

        if (task.isPinned) {
            alarmIcon.setSelected(true);
        } else {
            alarmIcon.setSelected(false);
        }
        if (task.isArchived) {
            phoneIcon.setSelected(true);
        } else {
            phoneIcon.setSelected(false);
        }
        showLevel();
        titleInput.setText(task.title);

        findViewById(R.id.act_task_toolbar_layer_group).setOnClickListener(this);
        remindSwitch.setOnCheckedChangeListener(new CustomSwitch.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(boolean isChecked) {
                // The switch writes task.isFavorite at once, but nothing is stored until
                // saveTaskChange.
                TaskAct.this.task.isFavorite = isChecked;
            }
        });
        findViewById(R.id.act_task_toolbar_layer_share).setOnClickListener(this);
        findViewById(R.id.act_task_toolbar_iv_menu).setOnClickListener(this);
        findViewById(R.id.act_task_layer_date).setOnClickListener(this);
        alarmIcon.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        levelIcon.setOnClickListener(this);
        gpsIcon.setOnClickListener(this);
        // For task.sortOrder 3 or 4, and for task.isSynced, the title is made non-focusable and tap-handled, so
        // onClick can explain or offer a restore.
        if (task.sortOrder == 3) {               //待确认任务 不可编辑
            titleInput.setFocusable(false);
            titleInput.setOnClickListener(this);
            ToastUtils.show(activityRef, "\u8bf7\u8054\u7cfb\u4efb\u52a1\u521b\u5efa\u4eba\u4fee\u6539\uff01");
        } else if (task.sortOrder == 4) {        //协同关系已被解除
            titleInput.setFocusable(false);
            titleInput.setOnClickListener(this);
            ToastUtils.show(activityRef,
                    "\u5f53\u524d\u4efb\u52a1\u534f\u540c\u5173\u7cfb\u5df2\u88ab\u89e3\u9664\uff0c\u53ea\u80fd\u67e5\u770b\u5904\u7406\u8bb0\u5f55\uff01");
        } else if (task.isSynced) {
            titleInput.setFocusable(false);
            titleInput.setOnClickListener(this);
        } else {
            titleInput.setFocusable(true);
        }
    }

    /**
     * Copies picked or captured media into the editor. Request codes 91..93 target the record
     * editor and 94..96 the description, as onActivityResult routes them. A worker thread turns
     * the intent into one single-key map per item, with key 1 for image, 2 for video and 3 for
     * file. On the main thread each source is copied into externalFilesDir and inserted.
     * insertingDialog stays up until the stream completes or fails.
     */
    public final void insertMedia(RichTextEditor editor, int requestCode, Intent data) {
        insertingDialog.show();
        io.reactivex.ObservableOnSubscribe imagePathObservableOnSubscribe = new io.reactivex.ObservableOnSubscribe<Map<Integer, String>>() {
            @Override
            public final void subscribe(io.reactivex.ObservableEmitter emitter) {
                try {
                    switch (requestCode) {
                        // Codes 91 and 94 come from the media picker, 92 and 95 from CameraAct,
                        // and 93 and 96 from the system file picker.
                        case 91:
                        case 94: {
                            LogUtil.log(1, "TaskAct", "\u5411\u7f16\u8f91\u5668\u63d2\u5165\u9009\u62e9\u7684\u56fe\u7247|\u89c6\u9891");
                            // Items whose mime type names neither image nor video are skipped.
                            List mediaItemList = (List) data.getSerializableExtra("selectItems");
                            for (int i = 0; i < mediaItemList.size(); i++) {
                                IdentityHashMap map;
                                Integer type;
                                String path;
                                if (((MediaItem) mediaItemList.get(i)).mimeType.contains("image")) {
                                    LogUtil.log(1, "TaskAct",
                                            "\u5411\u7f16\u8f91\u5668\u63d2\u5165\u9009\u62e9\u7684\u56fe\u7247|\u89c6\u9891 ---> \u63d2\u5165 \u56fe\u7247");
                                    // IdentityHashMap compares keys by reference. The keys are
                                    // small boxed Integers, which boxing always returns as cached
                                    // instances, so the get(1), get(2) and get(3) lookups in
                                    // onNext find them.
                                    map = new IdentityHashMap<>();
                                    type = 1;
                                    path = ((MediaItem) mediaItemList.get(i)).path;
                                } else {
                                    if (!((MediaItem) mediaItemList.get(i)).mimeType.contains("video")) {
                                        continue;
                                    }
                                    LogUtil.log(1, "TaskAct",
                                            "\u5411\u7f16\u8f91\u5668\u63d2\u5165\u9009\u62e9\u7684\u56fe\u7247|\u89c6\u9891 ---> \u63d2\u5165 \u89c6\u9891");
                                    map = new IdentityHashMap<>();
                                    type = 2;
                                    path = ((MediaItem) mediaItemList.get(i)).path;
                                }
                                map.put(type, path);
                                emitter.onNext(map);
                            }
                            break;
                        }
                        case 92:
                        case 95: {
                            // Camera results carry the saved file in "src" and mark video with
                            // "isVideo"; an empty name emits nothing.
                            String fileName = data.getStringExtra("src").trim();
                            if (fileName != null && fileName.length() > 0) {
                                IdentityHashMap map;
                                Integer type;
                                if (data.getBooleanExtra("isVideo", false)) {
                                    map = new IdentityHashMap<>();
                                    type = 2;
                                } else {
                                    map = new IdentityHashMap<>();
                                    type = 1;
                                }
                                map.put(type, fileName);
                                emitter.onNext(map);
                            }
                            break;
                        }
                        case 93:
                        case 96: {
                            ClipData clipData = data.getClipData();
                            // A multi-item ClipData is ignored and nothing is emitted. Only a
                            // single pick goes on. The type is the content resolver's media type
                            // (the data string where the address has none, as a file:// one):
                            // "image" gives 1, "video" gives 2, and anything else is treated as a
                            // file.
                            if (clipData != null && clipData.getItemCount() != 1) {
                                break;
                            }
                            Uri uri = data.getData();
                            String dataString = TaskAct.this.activityRef.getContentResolver().getType(uri);
                            if (dataString == null) {
                                dataString = data.getDataString();
                            }
                            // The emitted path is the file path UriUtil derives from the uri.
                            String path = UriUtil.getPathFromUri(TaskAct.this.activityRef, uri);
                            IdentityHashMap map = new IdentityHashMap<>();
                            map.put(dataString.contains("image") ? Integer.valueOf(1)
                                    : dataString.contains("video") ? Integer.valueOf(2) : Integer.valueOf(3), path);
                            emitter.onNext(map);
                            break;
                        }
                        default:
                            break;
                    }
                    // Completion is signalled for every request code, including codes that emit
                    // nothing.
                    emitter.onComplete();
                } catch (Exception e) {
                    // An exception ends the stream with onError, which only closes
                    // insertingDialog.
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        };
        // The work runs on an io thread and results arrive on the main thread, where the editor
        // can be changed.
        new io.reactivex.internal.operators.observable.ObservableCreate<>(imagePathObservableOnSubscribe).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer() {
            @Override
            public final void onComplete() {
                TaskAct act = TaskAct.this;
                Dialog dialog = act.insertingDialog;
                if (dialog != null && dialog.isShowing()) {
                    act.insertingDialog.dismiss();
                }
                // After a successful run, the externalMediaDir directory is emptied; the error
                // path leaves it.
                FileUtil.clearDirectory((String) MyApplication.userInfo.get("externalMediaDir"));
            }

            @Override
            public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                TaskAct.this.insertDisposable = disposable;
            }

            @Override
            public final void onNext(Object o) {
                // Each map holds one key, tested in the order 1, 2, 3. The three branches differ
                // only in the editor call: insertImage, insertVideo or insertFile.
                Map map = (Map) o;
                Integer imageType = 1;
                if (map.get(imageType) != null) {
                    String fileName = (String) map.get(imageType);
                    String fileName_show = androidx.fragment.app.ListTextOutlines.afterLast(fileName, "/", 1);
                    HashMap userInfo = MyApplication.userInfo;
                    // The copy's name comes from FileUtil.uniqueFileName for externalFilesDir,
                    // while the shown name stays the original last path part. If copyFile reports
                    // failure, the item is not inserted and no message is shown.
                    String newLocalFileName = FileUtil.uniqueFileName(fileName_show, (String) userInfo.get("externalFilesDir"));
                    String newLocalPath = TextOutlines.appendThree(new StringBuilder(), (String) userInfo.get("externalFilesDir"), "/", newLocalFileName);
                    if (FileUtil.copyFile(fileName, newLocalPath)) {
                        editor.insertImage(newLocalPath, fileName_show);
                    }
                } else if (map.get(2) != null) {
                    String fileName = (String) map.get(2);
                    String fileName_show = androidx.fragment.app.ListTextOutlines.afterLast(fileName, "/", 1);
                    HashMap userInfo = MyApplication.userInfo;
                    String newLocalFileName = FileUtil.uniqueFileName(fileName_show, (String) userInfo.get("externalFilesDir"));
                    String newLocalPath = TextOutlines.appendThree(new StringBuilder(), (String) userInfo.get("externalFilesDir"), "/", newLocalFileName);
                    if (FileUtil.copyFile(fileName, newLocalPath)) {
                        editor.insertVideo(newLocalPath, fileName_show);
                    }
                } else if (map.get(3) != null) {
                    String fileName = (String) map.get(3);
                    String fileName_show = androidx.fragment.app.ListTextOutlines.afterLast(fileName, "/", 1);
                    HashMap userInfo = MyApplication.userInfo;
                    String newLocalFileName = FileUtil.uniqueFileName(fileName_show, (String) userInfo.get("externalFilesDir"));
                    String newLocalPath = TextOutlines.appendThree(new StringBuilder(), (String) userInfo.get("externalFilesDir"), "/", newLocalFileName);
                    if (FileUtil.copyFile(fileName, newLocalPath)) {
                        editor.insertFile(newLocalPath, fileName_show);
                    }
                }
            }

            @Override
            public final void onError(Throwable e) {
                TaskAct act = TaskAct.this;
                Dialog dialog = act.insertingDialog;
                if (dialog != null && dialog.isShowing()) {
                    act.insertingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Always leaves edit mode first, then flips task.completed. The flag is stored by saveTaskChange
     * because it differs from the stored copy.
     */
    public final void toggleDetail() {
        Boolean isFalse = Boolean.FALSE;
        setDetailEditMode(isFalse);
        // task.completed serves as the fold flag. TRUE shows only detailAloneLayer; FALSE shows
        // the full description block with its fold texts.
        if (task.completed) {
            task.completed = isFalse;
            detailAloneLayer.setVisibility(View.GONE);
            detailAllLayer.setVisibility(View.VISIBLE);
            detailFoldText.setVisibility(View.VISIBLE);
            detailInsertLayer.setVisibility(View.INVISIBLE);
            detailBackText.setVisibility(View.INVISIBLE);
            detailFoldText2.setVisibility(View.VISIBLE);
        } else {
            task.completed = Boolean.TRUE;
            detailAloneLayer.setVisibility(View.VISIBLE);
            detailAllLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the title of currentGroupId. Own groups are looked up in groupRepository; goal groups
     * in groupRecordRepository with goalCategory and goalPeriodType. A group that is not found
     * leaves the label empty.
     */
    public final void showGroupName() {
        String s = "";
        if (selfGroup) {
            TodoTemplate groupInfo = groupRepository.getTaskStats(MyApplication.userId, currentGroupId);
            if (groupInfo != null) {
                s = groupInfo.title.trim();
            }
        } else {
            TodoTask goalGroup = groupRecordRepository.getSession(currentGroupId, goalCategory, goalPeriodType);
            if (goalGroup != null) {
                s = goalGroup.title.trim();
            }
        }
        groupText.setText(s);
    }

    /**
     * Refills recordLabels in place with kind-2 labels for currentRecordId and notifies the
     * adapter; for an unsaved draft the id is 0. A null or empty result leaves the list empty.
     */
    public final void loadRecordLabels() {
        recordLabels.clear();
        List labels = labelRepository.getPlansInRange(currentRecordId, MyApplication.userId, 2);
        if (labels != null && labels.size() > 0) {
            recordLabels.addAll(labels);
        }
        recordLabelAdapter.notifyDataSetChanged();
    }

    public final void showDateCycle() {
        Calendar noDate = MyApplication.calendar;
        String dataText;
        // The range text is used unless both G and H equal MyApplication.calendar.
        if (task.startCalendar.equals(noDate) && task.endCalendar.equals(noDate)) {
            dataText = "\u65e0\u65e5\u671f\u5f85\u529e";
        } else {
            dataText = DateFormatter.formatRange(task.colorIndex, task.remindStartCalendar, task.remindEndCalendar);
        }
        dateText.setText(dataText);
        // The repeat line joins formatRepeat and formatRepeatEnd with a separator. When
        // formatRepeat returns the fixed comparison string, the line is cleared; when only
        // formatRepeatEnd returns it, the end part is left off. An empty line is replaced by a
        // fixed fallback text.
        String lStr = DateFormatter.formatRepeat(task);
        String rStr = DateFormatter.formatRepeatEnd(task);
        if (!lStr.equals("\u6c38\u4e0d")) {
            if (!rStr.equals("\u6c38\u4e0d")) {
                lStr = lStr.concat("\uff0c") + rStr;
            }
        } else {
            lStr = "";
        }
        if (lStr.trim().length() > 0) {
            loopText.setText(lStr);
        } else {
            loopText.setText("\u4e0d\u91cd\u590d");
        }
    }

    /**
     * Status 1, 2 and 3 tint the shared drawable with levelColor1..3. Any other status returns
     * early and leaves the icon as it was.
     */
    public final void showLevel() {
        int color;
        if (task.status == 1) {
            color = levelColor1;
        } else if (task.status == 2) {
            color = levelColor2;
        } else if (task.status == 3) {
            color = levelColor3;
        } else {
            return;
        }
        levelDrawable.setTint(color);
        levelIcon.setImageDrawable(levelDrawable);
    }

    /**
     * Every branch fills the record pane the same way: it sets currentRecordId and the date text,
     * sets editability, and builds a Runnable that loads the note into recordEditor. The labeled
     * block lets each branch jump to the shared tail, which posts the Runnable and reloads the
     * labels.
     */
    public final void loadRecord() {
        View view;
        Runnable runnable;
        found: {
            // Picks which record the record pane shows, first match wins. With recordChanged false
            // the order is: (1) the record named by recordId when it is positive and found. (2)
            // When fromCalendar is set, a draft for cycleStart..cycleEnd on localDate. (3) Then a
            // submitted record for that cycle and day. (4) When localDate.isAfter(today) is false, any
            // draft in the cycle. (5) Then any submitted record in the cycle. (6) Otherwise a new
            // draft. Drafts are editable; submitted records are read-only.
            if (!recordChanged) {
                long recordIdInto = recordId;
                // getTodo looks the record up for the current user; a missing record falls through
                // to the cycle-based steps.
                if (recordIdInto > 0L && (taskRecord_edit = recordRepository.getTodo(MyApplication.userId, recordIdInto)) != null) {
                    //优先获取指定的处理记录
                    TodoEditDraft record = taskRecord_edit;
                    // The cycle text uses the record's own cycle type (level) and dates, not the
                    // task's.
                    recordCycleText.setText("\u4efb\u52a1\u5468\u671f\uff1a" + DateFormatter.formatRange(record.level, record.startDate, record.endDate));
                    Log.e("TaskAct",
                            "TaskAct ---> \u672a\u6539\u53d8\u65e5\u671f\u5468\u671f\u5c5e\u6027 ---> \u4f18\u5148\u7ea71 ---> \u663e\u793a\u6307\u5b9a\u5904\u7406\u8bb0\u5f55");
                    // startTime is the record's id throughout this class.
                    currentRecordId = taskRecord_edit.startTime;
                    recordTargetText.setText("\u8bb0\u5f55\u65e5\u671f\uff1a" + DateUtil.CN_DATE.format(taskRecord_edit.rule.toDate()));
                    setRecordEditable(Boolean.TRUE);
                    view = recordEditor;
                    runnable = new Runnable() {
                        @Override
                        public final void run() {
                            TaskAct act = TaskAct.this;
                            showRichText(act, act.recordEditor, act.taskRecord_edit.note);
                        }
                    };
                } else {
                    // The cycle text uses the task's cycle type with the cycle this screen was
                    // given.
                    Calendar start = cycleStart;
                    Calendar end = cycleEnd;
                    recordCycleText.setText("\u4efb\u52a1\u5468\u671f\uff1a" + DateFormatter.formatRange(task.colorIndex, start, end));
                    // Only the calendar days of cycleStart and cycleEnd are used for the lookups;
                    // Joda's fromCalendarFields drops the time of day.
                    LocalDate startDay = LocalDate.fromCalendarFields(start);
                    LocalDate endDay = LocalDate.fromCalendarFields(end);
                    Log.e("TaskAct",
                            "TaskAct ---> \u672a\u6539\u53d8\u65e5\u671f\u5468\u671f\u5c5e\u6027 ---> \u6307\u5b9a\u5468\u671f\u5f00\u59cb ---> "
                            + startDay.toString());
                    Log.e("TaskAct",
                            "TaskAct ---> \u672a\u6539\u53d8\u65e5\u671f\u5468\u671f\u5c5e\u6027 ---> \u6307\u5b9a\u5468\u671f\u7ed3\u675f ---> "
                            + endDay.toString());
                    if (fromCalendar) {
                        // recordRepository.updateTodo returns the draft for this cycle and day, or
                        // null.
                        if ((taskRecord_edit = recordRepository.updateTodo(MyApplication.userId, taskId, startDay, endDay, localDate)) != null) {
                            //指定周期 指定日期 草稿存在
                            Log.e("TaskAct",
                                    "TaskAct ---> \u672a\u6539\u53d8\u65e5\u671f\u5468\u671f\u5c5e\u6027 ---> \u4f18\u5148\u7ea72 ---> \u6307\u5b9a\u5468\u671f\u6307\u5b9a\u65e5\u671f\u7684\u5df2\u5b58\u5728\u8349\u7a3f");
                            currentRecordId = taskRecord_edit.startTime;
                            recordTargetText.setText("\u8bb0\u5f55\u65e5\u671f\uff1a" + DateUtil.CN_DATE.format(taskRecord_edit.rule.toDate()));
                            setRecordEditable(Boolean.TRUE);
                            view = recordEditor;
                            runnable = new Runnable() {
                                @Override
                                public final void run() {
                                    TaskAct act = TaskAct.this;
                                    showRichText(act, act.recordEditor, act.taskRecord_edit.note);
                                }
                            };
                            break found;
                        }
                        // insertTodo returns the submitted record for this cycle and day, or null.
                        TodoEditDraft submitted = recordRepository.insertTodo(MyApplication.userId, taskId, startDay, endDay, localDate);
                        if (submitted != null) {
                            //指定周期 指定日期 已提交
                            Log.e("TaskAct",
                                    "TaskAct ---> \u672a\u6539\u53d8\u65e5\u671f\u5468\u671f\u5c5e\u6027 ---> \u4f18\u5148\u7ea73 ---> \u6307\u5b9a\u5468\u671f\u6307\u5b9a\u65e5\u671f\u7684\u5df2\u63d0\u4ea4\u8bb0\u5f55");
                            currentRecordId = submitted.startTime;
                            // The state icon is picked from the submitted record's colorIndex.
                            int state = submitted.colorIndex;
                            if (state == 3) {
                                recordStateIcon.setImageDrawable(stateDrawable3);
                            } else if (state == 4) {
                                recordStateIcon.setImageDrawable(stateDrawable4);
                            } else if (state == 5) {
                                recordStateIcon.setImageDrawable(stateDrawable5);
                            } else if (state == 6) {
                                recordStateIcon.setImageDrawable(stateDrawable6);
                            }
                            // The record date line shows only the submit time when submitted.rule
                            // equals the day of the submit timestamp u. Otherwise it shows the
                            // target day, then the submit time in parentheses with a fixed suffix,
                            // which marks an entry made on a later day.
                            LocalDate submitDay = LocalDate.fromDateFields(submitted.dueDate.getTime());
                            StringBuilder builder;
                            if (submitted.rule.equals(submitDay)) {
                                builder = new StringBuilder("\u8bb0\u5f55\u65e5\u671f\uff1a");
                                builder.append(DateUtil.CN_DATE_TIME.format(submitted.dueDate.getTime()));
                            } else {
                                builder = new StringBuilder("\u8bb0\u5f55\u65e5\u671f\uff1a");
                                builder.append(DateUtil.CN_DATE.format(submitted.rule.toDate()));
                                builder.append(" (");
                                builder.append(DateUtil.CN_DATE_TIME.format(submitted.dueDate.getTime()));
                                builder.append("\u8865\u5f55)");
                            }
                            recordTargetText.setText(builder.toString());
                            setRecordEditable(Boolean.FALSE);
                            view = recordEditor;
                            runnable = new Runnable() {
                                @Override
                                public final void run() {
                                    // The submitted record is captured by the Runnable, since
                                    // taskRecord_edit does not hold it.
                                    showRichText(TaskAct.this, TaskAct.this.recordEditor, submitted.note);
                                }
                            };
                            break found;
                        }
                    }
                    // Steps 4 and 5 look in the whole cycle without a target day. They run only
                    // when localDate.isAfter(today) is false, so a day for which g is true skips
                    // straight to a new draft.
                    if (!localDate.isAfter(today)) {
                        Log.e("TaskAct",
                                "TaskAct ---> \u672a\u6539\u53d8\u65e5\u671f\u5468\u671f\u5c5e\u6027 ---> \u4f18\u5148\u7ea745 ---> \u975e\u672a\u6765\u65e5\u671f");
                        // queryTodo searches the whole cycle for a draft, with no target day.
                        if ((taskRecord_edit = recordRepository.queryTodo(MyApplication.userId, taskId, startDay, endDay)) != null) {
                            Log.e("TaskAct",
                                    "TaskAct ---> \u672a\u6539\u53d8\u65e5\u671f\u5468\u671f\u5c5e\u6027 ---> \u4f18\u5148\u7ea74 ---> \u6307\u5b9a\u5468\u671f\u7684\u5df2\u5b58\u5728\u8349\u7a3f");
                            currentRecordId = taskRecord_edit.startTime;
                            recordTargetText.setText("\u8bb0\u5f55\u65e5\u671f\uff1a" + DateUtil.CN_DATE.format(taskRecord_edit.rule.toDate()));
                            setRecordEditable(Boolean.TRUE);
                            view = recordEditor;
                            runnable = new Runnable() {
                                @Override
                                public final void run() {
                                    TaskAct act = TaskAct.this;
                                    showRichText(act, act.recordEditor, act.taskRecord_edit.note);
                                }
                            };
                            break found;
                        }
                        // The result of deleteTodo is treated as a submitted record of the cycle
                        // and is only displayed.
                        TodoEditDraft submitted = recordRepository.deleteTodo(MyApplication.userId, taskId, startDay, endDay);
                        if (submitted != null) {
                            Log.e("TaskAct",
                                    "TaskAct ---> \u672a\u6539\u53d8\u65e5\u671f\u5468\u671f\u5c5e\u6027 ---> \u4f18\u5148\u7ea75 ---> \u6307\u5b9a\u5468\u671f\u7684\u5df2\u63d0\u4ea4\u8bb0\u5f55");
                            currentRecordId = submitted.startTime;
                            int state = submitted.colorIndex;
                            if (state == 3) {
                                recordStateIcon.setImageDrawable(stateDrawable3);
                            } else if (state == 4) {
                                recordStateIcon.setImageDrawable(stateDrawable4);
                            } else if (state == 5) {
                                recordStateIcon.setImageDrawable(stateDrawable5);
                            } else if (state == 6) {
                                recordStateIcon.setImageDrawable(stateDrawable6);
                            }
                            LocalDate submitDay = LocalDate.fromDateFields(submitted.dueDate.getTime());
                            StringBuilder builder;
                            if (submitted.rule.equals(submitDay)) {
                                builder = new StringBuilder("\u8bb0\u5f55\u65e5\u671f\uff1a");
                                builder.append(DateUtil.CN_DATE_TIME.format(submitted.dueDate.getTime()));
                            } else {
                                builder = new StringBuilder("\u8bb0\u5f55\u65e5\u671f\uff1a");
                                builder.append(DateUtil.CN_DATE.format(submitted.rule.toDate()));
                                builder.append(" (");
                                builder.append(DateUtil.CN_DATE_TIME.format(submitted.dueDate.getTime()));
                                builder.append("\u8865\u5f55)");
                            }
                            recordTargetText.setText(builder.toString());
                            setRecordEditable(Boolean.FALSE);
                            view = recordEditor;
                            runnable = new Runnable() {
                                @Override
                                public final void run() {
                                    showRichText(TaskAct.this, TaskAct.this.recordEditor, submitted.note);
                                }
                            };
                            break found;
                        }
                    }
                    Log.e("TaskAct",
                            "TaskAct ---> \u672a\u6539\u53d8\u65e5\u671f\u5468\u671f\u5c5e\u6027 ---> \u4f18\u5148\u7ea76 ---> \u6307\u5b9a\u5468\u671f\u7684\u65b0\u5efa\u8349\u7a3f");
                    // A new unsaved draft for cycleStart..cycleEnd on localDate. startTime 0 marks
                    // it unsaved, and endTime holds task.updateTime, the value passed wherever a
                    // task id is expected. level copies the task's cycle type; colorIndex starts
                    // at state 2 and repeatCount, the grade, at 0. The due date stays
                    // MyApplication.defaultDateTime until a save stamps a real time.
                    TodoEditDraft record = new TodoEditDraft();
                    taskRecord_edit = record;
                    record.priority = MyApplication.userId;
                    record.startTime = 0L;
                    record.endTime = task.updateTime;
                    record.level = task.colorIndex;
                    DateFormat df = DateUtil.DATE_TIME_SEC;
                    record.setStartDateText(df.format(start.getTime()));
                    taskRecord_edit.setEndDateText(df.format(end.getTime()));
                    taskRecord_edit.colorIndex = 2;
                    taskRecord_edit.repeatCount = 0;
                    taskRecord_edit.setRuleText(DateUtil.DATE.format(localDate.toDate()));
                    taskRecord_edit.setDueDateText(MyApplication.defaultDateTime);
                    taskRecord_edit.sortOrder = MyApplication.userId;
                    taskRecord_edit.label = (String) MyApplication.userInfo.get("nickname");
                    taskRecord_edit.note = "";
                    taskRecord_edit.pinned = false;
                    currentRecordId = taskRecord_edit.startTime;
                    recordTargetText.setText("\u8bb0\u5f55\u65e5\u671f\uff1a" + DateUtil.CN_DATE.format(taskRecord_edit.rule.toDate()));
                    setRecordEditable(Boolean.TRUE);
                    view = recordEditor;
                    runnable = new Runnable() {
                        @Override
                        public final void run() {
                            TaskAct act = TaskAct.this;
                            showRichText(act, act.recordEditor, act.taskRecord_edit.note);
                        }
                    };
                }
            } else {
                //日期周期属性已修改 按任务当前周期查询
                recordCycleText.setText("\u4efb\u52a1\u5468\u671f\uff1a" + DateFormatter.formatRange(task.colorIndex, task.remindStartCalendar, task.remindEndCalendar));
                // After a change of the task's cycle, the search order is: a draft for the current
                // remind cycle on localDate, then a submitted record for it. When localDate is not
                // after today, a draft anywhere in that cycle follows, then a submitted record in
                // it. Otherwise a new draft is created.
                LocalDate startDay = LocalDate.fromCalendarFields(task.remindStartCalendar);
                LocalDate endDay = LocalDate.fromCalendarFields(task.remindEndCalendar);
                TodoEditDraft draft = recordRepository.updateTodo(MyApplication.userId, taskId, startDay, endDay, localDate);
                taskRecord_edit = draft;
                if (draft != null) {
                    currentRecordId = draft.startTime;
                    recordTargetText.setText("\u8bb0\u5f55\u65e5\u671f\uff1a" + DateUtil.CN_DATE.format(taskRecord_edit.rule.toDate()));
                    setRecordEditable(Boolean.TRUE);
                    view = recordEditor;
                    runnable = new Runnable() {
                        @Override
                        public final void run() {
                            TaskAct act = TaskAct.this;
                            showRichText(act, act.recordEditor, act.taskRecord_edit.note);
                        }
                    };
                } else {
                    TodoEditDraft submitted = recordRepository.insertTodo(MyApplication.userId, taskId, startDay, endDay, localDate);
                    if (submitted != null) {
                        currentRecordId = submitted.startTime;
                        int state = submitted.colorIndex;
                        if (state == 3) {
                            recordStateIcon.setImageDrawable(stateDrawable3);
                        } else if (state == 4) {
                            recordStateIcon.setImageDrawable(stateDrawable4);
                        } else if (state == 5) {
                            recordStateIcon.setImageDrawable(stateDrawable5);
                        } else if (state == 6) {
                            recordStateIcon.setImageDrawable(stateDrawable6);
                        }
                        LocalDate submitDay = LocalDate.fromDateFields(submitted.dueDate.getTime());
                        StringBuilder builder;
                        if (submitted.rule.equals(submitDay)) {
                            builder = new StringBuilder("\u8bb0\u5f55\u65e5\u671f\uff1a");
                            builder.append(DateUtil.CN_DATE_TIME.format(submitted.dueDate.getTime()));
                        } else {
                            builder = new StringBuilder("\u8bb0\u5f55\u65e5\u671f\uff1a");
                            builder.append(DateUtil.CN_DATE.format(submitted.rule.toDate()));
                            builder.append(" (");
                            builder.append(DateUtil.CN_DATE_TIME.format(submitted.dueDate.getTime()));
                            builder.append("\u8865\u5f55)");
                        }
                        recordTargetText.setText(builder.toString());
                        setRecordEditable(Boolean.FALSE);
                        view = recordEditor;
                        runnable = new Runnable() {
                            @Override
                            public final void run() {
                                showRichText(TaskAct.this, TaskAct.this.recordEditor, submitted.note);
                            }
                        };
                    } else {
                        // The cycle-wide lookups on this path also need localDate not after today.
                        if (!localDate.isAfter(today)) {
                            TodoEditDraft pastDraft = recordRepository.queryTodo(MyApplication.userId, taskId, startDay, endDay);
                            taskRecord_edit = pastDraft;
                            if (pastDraft != null) {
                                currentRecordId = pastDraft.startTime;
                                recordTargetText.setText("\u8bb0\u5f55\u65e5\u671f\uff1a" + DateUtil.CN_DATE.format(taskRecord_edit.rule.toDate()));
                                setRecordEditable(Boolean.TRUE);
                                view = recordEditor;
                                runnable = new Runnable() {
                                    @Override
                                    public final void run() {
                                        TaskAct act = TaskAct.this;
                                        showRichText(act, act.recordEditor, act.taskRecord_edit.note);
                                    }
                                };
                                break found;
                            }
                            TodoEditDraft pastSubmitted = recordRepository.deleteTodo(MyApplication.userId, taskId, startDay, endDay);
                            if (pastSubmitted != null) {
                                currentRecordId = pastSubmitted.startTime;
                                int state = pastSubmitted.colorIndex;
                                if (state == 3) {
                                    recordStateIcon.setImageDrawable(stateDrawable3);
                                } else if (state == 4) {
                                    recordStateIcon.setImageDrawable(stateDrawable4);
                                } else if (state == 5) {
                                    recordStateIcon.setImageDrawable(stateDrawable5);
                                } else if (state == 6) {
                                    recordStateIcon.setImageDrawable(stateDrawable6);
                                }
                                LocalDate submitDay = LocalDate.fromDateFields(pastSubmitted.dueDate.getTime());
                                StringBuilder builder;
                                if (pastSubmitted.rule.equals(submitDay)) {
                                    builder = new StringBuilder("\u8bb0\u5f55\u65e5\u671f\uff1a");
                                    builder.append(DateUtil.CN_DATE_TIME.format(pastSubmitted.dueDate.getTime()));
                                } else {
                                    builder = new StringBuilder("\u8bb0\u5f55\u65e5\u671f\uff1a");
                                    builder.append(DateUtil.CN_DATE.format(pastSubmitted.rule.toDate()));
                                    builder.append(" (");
                                    builder.append(DateUtil.CN_DATE_TIME.format(pastSubmitted.dueDate.getTime()));
                                    builder.append("\u8865\u5f55)");
                                }
                                recordTargetText.setText(builder.toString());
                                setRecordEditable(Boolean.FALSE);
                                view = recordEditor;
                                runnable = new Runnable() {
                                    @Override
                                    public final void run() {
                                        showRichText(TaskAct.this, TaskAct.this.recordEditor, pastSubmitted.note);
                                    }
                                };
                                break found;
                            }
                        }
                        // In this path the new draft takes its cycle from task.remindStart and task.remindEnd and
                        // its target day from today, not from localDate.
                        TodoEditDraft record = new TodoEditDraft();
                        taskRecord_edit = record;
                        record.priority = MyApplication.userId;
                        record.startTime = 0L;
                        record.endTime = task.updateTime;
                        record.level = task.colorIndex;
                        record.setStartDateText(task.remindStart);
                        taskRecord_edit.setEndDateText(task.remindEnd);
                        taskRecord_edit.colorIndex = 2;
                        taskRecord_edit.repeatCount = 0;
                        taskRecord_edit.setRuleText(DateUtil.DATE.format(today.toDate()));
                        taskRecord_edit.setDueDateText(MyApplication.defaultDateTime);
                        taskRecord_edit.sortOrder = MyApplication.userId;
                        taskRecord_edit.label = (String) MyApplication.userInfo.get("nickname");
                        taskRecord_edit.note = "";
                        taskRecord_edit.pinned = false;
                        currentRecordId = taskRecord_edit.startTime;
                        recordTargetText.setText("\u8bb0\u5f55\u65e5\u671f\uff1a" + DateUtil.CN_DATE.format(today.toDate()));
                        setRecordEditable(Boolean.TRUE);
                        view = recordEditor;
                        runnable = new Runnable() {
                            @Override
                            public final void run() {
                                TaskAct act = TaskAct.this;
                                showRichText(act, act.recordEditor, act.taskRecord_edit.note);
                            }
                        };
                    }
                }
            }
        }
        // view is recordEditor on every path; posting defers the note load to a later main-thread
        // message.
        view.post(runnable);
        // Labels are reloaded for the currentRecordId just chosen.
        loadRecordLabels();     //绑定记录的标签数据
    }

    /**
     * Counts share entries for the task. With 3 entries the count label reads "3" and remindSwitch
     * is shown; with none the label is emptied and the switch is hidden.
     */
    public final void showShareNum() {
        List shareList = goalViewModel.repository.loadTaskList(MyApplication.userId, task.updateTime);
        int visibility;
        if (shareList != null && shareList.size() > 0) {
            shareNumText.setText("" + shareList.size());
            visibility = View.VISIBLE;
        } else {
            shareNumText.setText("");
            visibility = View.GONE;
        }
        remindSwitch.setVisibility(visibility);
    }

    /**
     * Stores the shown record with new content and returns its id, also kept in currentRecordId.
     * The note, due time (now), submitter id and nickname are overwritten first. A record with
     * startTime 0 is inserted and gets its id from insertRecords; others are updated. A TaskEvent
     * with tag 18 is logged when the trimmed text changed. The rest keeps the repeat rows in
     * repeatRepository in step with the record's state and may advance the task to its next cycle
     * through RepeatUtil.processTask.
     */
    public final long saveRecordChange(String content) {
        TodoEditDraft record = taskRecord_edit;
        String oldContent = record.note;
        record.note = content;
        long savedId = record.startTime;
        DateFormat df = DateUtil.DATE_TIME_SEC;
        record.setDueDateText(df.format(Calendar.getInstance().getTime()));
        record.sortOrder = MyApplication.userId;
        HashMap userInfo = MyApplication.userInfo;
        record.label = (String) userInfo.get("nickname");
        Boolean edit = Boolean.TRUE;
        if (savedId == 0L) {
            edit = Boolean.FALSE;
            TodoEditDraft[] records = {taskRecord_edit};
            // insertRecords returns the new ids, and the first one belongs to this record.
            savedId = (Long) recordRepository.repository.insertRecords(records).get(0);
        } else {
            TodoEditDraft[] records = {taskRecord_edit};
            recordRepository.repository.updateRecords(records);
        }
        // Whitespace-only differences log nothing; the event title tells a new record from an
        // edited one.
        if (!oldContent.trim().equals(content.trim())) {
            //编辑任务记录
            TaskEvent taskEventTemp = new TaskEvent();
            taskEventTemp.userId = MyApplication.userId;
            taskEventTemp.taskId = task.updateTime;
            taskEventTemp.recordId = savedId;
            taskEventTemp.tag = 18;
            taskEventTemp.title = edit.booleanValue() ? "\u7f16\u8f91\u4efb\u52a1\u8bb0\u5f55" : "\u521b\u5efa\u4efb\u52a1\u8bb0\u5f55";
            taskEventTemp.contentOld = oldContent;
            taskEventTemp.contentNew = content;
            taskEventTemp.submitUserId = MyApplication.userId;
            taskEventTemp.submitNickName = (String) userInfo.get("nickname");
            taskEventTemp.deleted = false;
            operationRepository.saveItems(taskEventTemp);
        }
        String noDateText = MyApplication.defaultDateTime;
        update: {
            // Chooses the repeat-record bookkeeping. The first branch runs when task.startDate and task.endDate
            // both equal MyApplication.defaultDateTime. Inside it, rows are written only when the record's own
            // cycle (r, s) also equals MyApplication.calendar at both ends.
            if (task.startDate.equals(noDateText) && task.endDate.equals(noDateText)) {
                LogUtil.log(1, "TaskAct", "\u66f4\u65b0Repeat\u8bb0\u5f55\u72b6\u6001 ---> \u65e0\u65e5\u671f\u5f85\u529e");
                LogUtil.log(1, "TaskAct",
                        "\u66f4\u65b0Repeat\u8bb0\u5f55\u72b6\u6001 ---> \u65e0\u65e5\u671f\u5f85\u529e taskRecord_edit.cal_cycleStart="
                        + df.format(taskRecord_edit.startDate.getTime()));
                LogUtil.log(1, "TaskAct",
                        "\u66f4\u65b0Repeat\u8bb0\u5f55\u72b6\u6001 ---> \u65e0\u65e5\u671f\u5f85\u529e taskRecord_edit.cal_cycleStart="
                        + df.format(taskRecord_edit.endDate.getTime()));
                Calendar noDate = MyApplication.calendar;
                if (taskRecord_edit.startDate.equals(noDate) && taskRecord_edit.endDate.equals(noDate)) {
                    LogUtil.log(1, "TaskAct",
                            "\u66f4\u65b0Repeat\u8bb0\u5f55\u72b6\u6001 ---> \u5f53\u524d\u5904\u7406\u8bb0\u5f55\u5bf9\u5e94\u5468\u671f \u6b63\u597d\u662f\u65e0\u65e5\u671f\u5f85\u529e\u7684\u5468\u671f");
                    LocalDate noDateDay = MyApplication.minDate;
                    // Looks up the type-6 row for today with MyApplication.minDate as both cycle
                    // ends.
                    List repeatRecords = repeatRepository.repository.fetchByType(MyApplication.userId, 6, task.updateTime, today, noDateDay, noDateDay);
                    if (repeatRecords != null && repeatRecords.size() > 0) {
                        // The row's state is only raised: a row at 2 with the record at 4 becomes
                        // 4, and a row at 4 with the record at 3 stays 4. The changed row is
                        // passed to repeatRepository.deleteRecords.
                        if (((TodoItem) repeatRecords.get(0)).colorIndex < taskRecord_edit.colorIndex) {
                            ((TodoItem) repeatRecords.get(0)).colorIndex = taskRecord_edit.colorIndex;
                            repeatRepository.deleteRecords((TodoItem) repeatRecords.get(0));
                        }
                    } else {
                        // Without a row, a type-6 row is created for today. It holds the record's
                        // state, the no-date calendar as both cycle ends, and repeatCount 0.
                        TodoItem repeatRecordNew = new TodoItem();
                        repeatRecordNew.level = MyApplication.userId;
                        repeatRecordNew.createdTime = task.updateTime;
                        repeatRecordNew.priority = 6;
                        repeatRecordNew.colorIndex = taskRecord_edit.colorIndex;
                        repeatRecordNew.setRuleText(DateUtil.DATE.format(today.toDate()));
                        repeatRecordNew.setStartDateText(df.format(noDate.getTime()));
                        repeatRecordNew.setEndDateText(df.format(noDate.getTime()));
                        repeatRecordNew.repeatCount = 0;
                        repeatRecordNew.dueTime = 0;
                        repeatRecordNew.archived = false;
                        TodoItem[] repeatRecordArray = {repeatRecordNew};
                        repeatRepository.repository.moveManyToPermanent(repeatRecordArray);
                    }
                    // Only state 4 advances a no-date task here.
                    if (taskRecord_edit.colorIndex == 4) {
                        //完成提交 设置新周期
                        RepeatUtil.processTask(task);
                    }
                }
            } else {
                LogUtil.log(1, "TaskAct", "\u66f4\u65b0Repeat\u8bb0\u5f55\u72b6\u6001 ---> \u975e\u65e0\u65e5\u671f\u5f85\u529e");
                // today is refreshed so that a screen left open across midnight classifies the
                // record by the current day.
                today = new LocalDate();
                // The cycle ends as calendar days, used for every lookup and row below.
                LocalDate startDay = LocalDate.fromCalendarFields(taskRecord_edit.startDate);
                LocalDate endDay = LocalDate.fromCalendarFields(taskRecord_edit.endDate);
                // In this branch (taskRecord_edit.rule.isAfter(today) true), a type-7 row for the record's
                // day and cycle takes the record state exactly, lower or higher. When none exists,
                // one is inserted with g copied from the record's e.
                if (taskRecord_edit.rule.isAfter(today)) {
                    //过去日期的记录
                    List repeatRecords = repeatRepository.repository.fetchByType(MyApplication.userId, 7, task.updateTime, taskRecord_edit.rule, startDay, endDay);
                    if (repeatRecords != null && repeatRecords.size() != 0) {
                        int state = taskRecord_edit.colorIndex;
                        if (((TodoItem) repeatRecords.get(0)).colorIndex != state) {
                            ((TodoItem) repeatRecords.get(0)).colorIndex = state;
                            repeatRepository.deleteRecords((TodoItem) repeatRecords.get(0));
                        }
                    } else {
                        TodoItem repeatRecordNew = new TodoItem();
                        repeatRecordNew.level = MyApplication.userId;
                        repeatRecordNew.createdTime = task.updateTime;
                        repeatRecordNew.priority = 7;
                        TodoEditDraft current = taskRecord_edit;
                        repeatRecordNew.colorIndex = current.colorIndex;
                        repeatRecordNew.setRuleText(DateUtil.DATE.format(current.rule.toDate()));
                        repeatRecordNew.setStartDateText(df.format(taskRecord_edit.startDate.getTime()));
                        repeatRecordNew.setEndDateText(df.format(taskRecord_edit.endDate.getTime()));
                        repeatRecordNew.repeatCount = taskRecord_edit.level;
                        repeatRecordNew.dueTime = 0;
                        repeatRecordNew.archived = false;
                        TodoItem[] repeatRecordArray = {repeatRecordNew};
                        repeatRepository.repository.moveManyToPermanent(repeatRecordArray);
                    }
                    TodoEditDraft current = taskRecord_edit;
                    // States above 3 update the repeat rows of the record's cycle through
                    // updateRecord. The task moves on to its next cycle only when compareDays is 0
                    // at both ends between that cycle and the task's current remind cycle.
                    if (current.colorIndex > 3) {
                        repeatRepository.updateRecord(current.priority, current.endTime, startDay, endDay);
                        if (DateUtils.compareDays(task.remindStartCalendar, taskRecord_edit.startDate) != 0 || DateUtils.compareDays(task.remindEndCalendar, taskRecord_edit.endDate) != 0) {
                            Log.e("TaskAct",
                                    "TaskAct ---> \u4efb\u52a1\u5f53\u524d\u5468\u671f=\u63d0\u4ea4\u7684\u8bb0\u5f55\u5bf9\u5e94\u7684\u5468\u671f(\u5982\u679c)  \u63d0\u4ea4\u5b8c\u6210  \u4e0d\u5f71\u54cd\u5f53\u524d\u5468\u671f\u5c5e\u6027");
                        } else {
                            Log.e("TaskAct",
                                    "TaskAct ---> \u4efb\u52a1\u5f53\u524d\u5468\u671f=\u63d0\u4ea4\u7684\u8bb0\u5f55\u5bf9\u5e94\u7684\u5468\u671f(\u5982\u679c)  \u63d0\u4ea4\u5b8c\u6210  \u4fee\u6539\u5c5e\u6027\u8fdb\u5165\u4e0b\u4e00\u5468\u671f");
                            RepeatUtil.processTask(task);
                        }
                    }
                } else {
                    TodoEditDraft current;
                    // Records dated before today. All rows for the day and cycle are fetched with
                    // a blocking get(), then handled by the first type present in the order 4, 5,
                    // 6, 7. With none of those, a type-2 row or a new type-7 row is used.
                    if (taskRecord_edit.rule.isBefore(today)) {
                        //未来日期的记录
                        TodoTaskRunner repository = repeatRepository.repository;
                        List recordList = new ArrayList<>();
                        try {
                            recordList = (List) new TodoTaskRunner.GetAllSortedTask(repository.dao)
                                    .execute(new String[]{"" + MyApplication.userId, "" + task.updateTime, taskRecord_edit.rule.toString(),
                                    startDay.toString(), endDay.toString()}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                        ArrayList repeatTypes = new ArrayList<>();
                        if (recordList != null && recordList.size() > 0) {
                            for (TodoItem recordRepeat : (List<TodoItem>) recordList) {
                                repeatTypes.add(Integer.valueOf(recordRepeat.priority));
                            }
                        }
                        // A type-4 row wins even if rows of types 5 to 7 exist too.
                        if (repeatTypes.contains(4)) {
                            Iterator iterator = recordList.iterator();
                            TodoItem repeatRecord;
                            // Finds the first row of the wanted type; contains() already showed
                            // one exists in the same list, so the loop stops on it.
                            do {
                                if (!iterator.hasNext()) {
                                    break update;
                                }
                                repeatRecord = (TodoItem) iterator.next();
                            } while (repeatRecord.priority != 4);
                            int state = taskRecord_edit.colorIndex;
                            // The row takes the record's state exactly and is passed to
                            // deleteRecords only when the state differs.
                            if (repeatRecord.colorIndex != state) {
                                repeatRecord.colorIndex = state;
                                repeatRepository.deleteRecords(repeatRecord);
                            }
                            // For types 4 and 5, the task advances only when the record's cycle is
                            // the task's current cycle and the state is above 3.
                            if (DateUtils.compareDays(task.remindStartCalendar, taskRecord_edit.startDate) == 0 && DateUtils.compareDays(task.remindEndCalendar, taskRecord_edit.endDate) == 0
                                    && (current = taskRecord_edit).colorIndex > 3) {
                                repeatRepository.updateRecord(current.priority, current.endTime, startDay, endDay);
                                RepeatUtil.processTask(task);
                            }
                        } else if (repeatTypes.contains(5)) {
                            Iterator iterator = recordList.iterator();
                            TodoItem repeatRecord;
                            do {
                                if (!iterator.hasNext()) {
                                    break update;
                                }
                                repeatRecord = (TodoItem) iterator.next();
                            } while (repeatRecord.priority != 5);
                            int state = taskRecord_edit.colorIndex;
                            if (repeatRecord.colorIndex != state) {
                                repeatRecord.colorIndex = state;
                                repeatRepository.deleteRecords(repeatRecord);
                            }
                            if (DateUtils.compareDays(task.remindStartCalendar, taskRecord_edit.startDate) == 0 && DateUtils.compareDays(task.remindEndCalendar, taskRecord_edit.endDate) == 0
                                    && (current = taskRecord_edit).colorIndex > 3) {
                                repeatRepository.updateRecord(current.priority, current.endTime, startDay, endDay);
                                RepeatUtil.processTask(task);
                            }
                        } else if (repeatTypes.contains(6)) {
                            Iterator iterator = recordList.iterator();
                            TodoItem repeatRecord;
                            do {
                                if (!iterator.hasNext()) {
                                    break update;
                                }
                                repeatRecord = (TodoItem) iterator.next();
                            } while (repeatRecord.priority != 6);
                            int state = taskRecord_edit.colorIndex;
                            if (repeatRecord.colorIndex != state) {
                                repeatRecord.colorIndex = state;
                                repeatRepository.deleteRecords(repeatRecord);
                            }
                        } else {
                            planned: {
                                if (repeatTypes.contains(7)) {
                                    Iterator iterator = recordList.iterator();
                                    TodoItem repeatRecord;
                                    do {
                                        if (!iterator.hasNext()) {
                                            break planned;
                                        }
                                        repeatRecord = (TodoItem) iterator.next();
                                    } while (repeatRecord.priority != 7);
                                    int state = taskRecord_edit.colorIndex;
                                    if (repeatRecord.colorIndex != state) {
                                        repeatRecord.colorIndex = state;
                                        repeatRepository.deleteRecords(repeatRecord);
                                    }
                                } else {
                                    // With no row of types 4 to 7, a type-2 row for the day
                                    // becomes type 7, its state is raised to the record's if
                                    // lower, and it is passed to deleteRecords. Without one, a new
                                    // type-7 row copies the record's day, cycle, state and cycle
                                    // type.
                                    List plannedRecords = repeatRepository.repository.fetchByType(MyApplication.userId, 2, task.updateTime, taskRecord_edit.rule, startDay, endDay);
                                    if (plannedRecords != null && plannedRecords.size() != 0) {
                                        ((TodoItem) plannedRecords.get(0)).priority = 7;
                                        if (taskRecord_edit.colorIndex > ((TodoItem) plannedRecords.get(0)).colorIndex) {
                                            ((TodoItem) plannedRecords.get(0)).colorIndex = taskRecord_edit.colorIndex;
                                        }
                                        repeatRepository.deleteRecords((TodoItem) plannedRecords.get(0));
                                    } else {
                                        TodoItem repeatRecordNew = new TodoItem();
                                        repeatRecordNew.level = MyApplication.userId;
                                        repeatRecordNew.createdTime = task.updateTime;
                                        repeatRecordNew.priority = 7;
                                        repeatRecordNew.colorIndex = taskRecord_edit.colorIndex;
                                        repeatRecordNew.setRuleText(DateUtil.DATE.format(taskRecord_edit.rule.toDate()));
                                        repeatRecordNew.setStartDateText(DateUtil.DATE_TIME_SEC.format(taskRecord_edit.startDate.getTime()));
                                        repeatRecordNew.setEndDateText(DateUtil.DATE_TIME_SEC.format(taskRecord_edit.endDate.getTime()));
                                        repeatRecordNew.repeatCount = taskRecord_edit.level;
                                        repeatRecordNew.dueTime = 0;
                                        repeatRecordNew.archived = false;
                                        TodoItem[] repeatRecordArray = {repeatRecordNew};
                                        repeatRepository.repository.moveManyToPermanent(repeatRecordArray);
                                    }
                                }
                            }
                            // Types 7 and 2, and the new row, share this check: advance when the
                            // cycle matches and the state is above 3.
                            if (DateUtils.compareDays(task.remindStartCalendar, taskRecord_edit.startDate) == 0 && DateUtils.compareDays(task.remindEndCalendar, taskRecord_edit.endDate) == 0) {
                                current = taskRecord_edit;
                                if (current.colorIndex > 3) {
                                    repeatRepository.updateRecord(current.priority, current.endTime, startDay, endDay);
                                    RepeatUtil.processTask(task);
                                }
                            }
                        }
                    } else {
                        //今日的记录
                        TodoTaskRunner repository = repeatRepository.repository;
                        List recordList = new ArrayList<>();
                        try {
                            // This query passes today, not taskRecord_edit.rule, as the target day.
                            // That matches the branch being the one where t is neither before nor
                            // after today.
                            recordList = (List) new TodoTaskRunner.FindInRangeTask(repository.dao)
                                    .execute(new String[]{"" + MyApplication.userId, "" + task.updateTime, today.toString(),
                                    startDay.toString(), endDay.toString()}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                        LogUtil.log(1, "TaskAct",
                                "saveRecordChange ---> \u63d2\u5165\u7684\u662f\u4eca\u65e5\u7684\u8bb0\u5f55 ---> userId="
                                + MyApplication.userId);
                        LogUtil.log(1, "TaskAct",
                                "saveRecordChange ---> \u63d2\u5165\u7684\u662f\u4eca\u65e5\u7684\u8bb0\u5f55 ---> taskId="
                                + task.updateTime);
                        LogUtil.log(1, "TaskAct",
                                "saveRecordChange ---> \u63d2\u5165\u7684\u662f\u4eca\u65e5\u7684\u8bb0\u5f55 ---> targetDay="
                                + today);
                        LogUtil.log(1, "TaskAct",
                                "saveRecordChange ---> \u63d2\u5165\u7684\u662f\u4eca\u65e5\u7684\u8bb0\u5f55 ---> startDate="
                                + startDay);
                        LogUtil.log(1, "TaskAct",
                                "saveRecordChange ---> \u63d2\u5165\u7684\u662f\u4eca\u65e5\u7684\u8bb0\u5f55 ---> endDate="
                                + endDay);
                        ArrayList repeatTypes = new ArrayList<>();
                        if (recordList != null && recordList.size() > 0) {
                            for (TodoItem recordRepeat : (List<TodoItem>) recordList) {
                                LogUtil.log(1, "TaskAct",
                                        "saveRecordChange ---> \u63d2\u5165\u7684\u662f\u4eca\u65e5\u7684\u8bb0\u5f55 ---> repeat="
                                        + recordRepeat.rule);
                                repeatTypes.add(Integer.valueOf(recordRepeat.priority));
                            }
                        }
                        LogUtil.log(1, "TaskAct",
                                "saveRecordChange ---> \u63d2\u5165\u7684\u662f\u4eca\u65e5\u7684\u8bb0\u5f55");
                        // Types 4 and 5 take the record's state and may advance the task, as in
                        // the past-day branch.
                        if (repeatTypes.contains(4)) {
                            LogUtil.log(1, "TaskAct",
                                    "saveRecordChange ---> \u63d2\u5165\u7684\u662f\u4eca\u65e5\u7684\u8bb0\u5f55 ---> \u4eca\u65e5\u8ba1\u5212\u4e8b\u9879");
                            Iterator iterator = recordList.iterator();
                            TodoItem repeatRecord;
                            do {
                                if (!iterator.hasNext()) {
                                    break update;
                                }
                                repeatRecord = (TodoItem) iterator.next();
                            } while (repeatRecord.priority != 4);
                            int state = taskRecord_edit.colorIndex;
                            if (repeatRecord.colorIndex != state) {
                                repeatRecord.colorIndex = state;
                                repeatRepository.deleteRecords(repeatRecord);
                            }
                            if (DateUtils.compareDays(task.remindStartCalendar, taskRecord_edit.startDate) == 0 && DateUtils.compareDays(task.remindEndCalendar, taskRecord_edit.endDate) == 0
                                    && (current = taskRecord_edit).colorIndex > 3) {
                                repeatRepository.updateRecord(current.priority, current.endTime, startDay, endDay);
                                RepeatUtil.processTask(task);
                            }
                        } else if (repeatTypes.contains(5)) {
                            LogUtil.log(1, "TaskAct",
                                    "saveRecordChange ---> \u63d2\u5165\u7684\u662f\u4eca\u65e5\u7684\u8bb0\u5f55 ---> \u4eca\u65e5\u8d85\u671f\u4e8b\u9879");
                            Iterator iterator = recordList.iterator();
                            TodoItem repeatRecord;
                            do {
                                if (!iterator.hasNext()) {
                                    break update;
                                }
                                repeatRecord = (TodoItem) iterator.next();
                            } while (repeatRecord.priority != 5);
                            int state = taskRecord_edit.colorIndex;
                            if (repeatRecord.colorIndex != state) {
                                repeatRecord.colorIndex = state;
                                repeatRepository.deleteRecords(repeatRecord);
                            }
                            if (DateUtils.compareDays(task.remindStartCalendar, taskRecord_edit.startDate) == 0 && DateUtils.compareDays(task.remindEndCalendar, taskRecord_edit.endDate) == 0
                                    && (current = taskRecord_edit).colorIndex > 3) {
                                repeatRepository.updateRecord(current.priority, current.endTime, startDay, endDay);
                                RepeatUtil.processTask(task);
                            }
                        } else {
                            LogUtil.log(1, "TaskAct",
                                    "saveRecordChange ---> \u63d2\u5165\u7684\u662f\u4eca\u65e5\u7684\u8bb0\u5f55 ---> \u975e\u4eca\u65e5\u8ba1\u5212\u4e8b\u9879|\u975e\u4eca\u65e5\u8d85\u671f\u4e8b\u9879");
                            unplanned: {
                                if (repeatTypes.contains(6)) {
                                    Iterator iterator = recordList.iterator();
                                    TodoItem repeatRecord;
                                    do {
                                        if (!iterator.hasNext()) {
                                            break unplanned;
                                        }
                                        repeatRecord = (TodoItem) iterator.next();
                                    } while (repeatRecord.priority != 6);
                                    int state = taskRecord_edit.colorIndex;
                                    if (repeatRecord.colorIndex != state) {
                                        repeatRecord.colorIndex = state;
                                        repeatRepository.deleteRecords(repeatRecord);
                                    }
                                } else {
                                    // The new type-6 row stores the cycle days at midnight,
                                    // formatted with DATE_TIME_SEC, and repeatCount 0.
                                    TodoItem repeatRecordNew = new TodoItem();
                                    repeatRecordNew.level = MyApplication.userId;
                                    repeatRecordNew.createdTime = task.updateTime;
                                    repeatRecordNew.priority = 6;
                                    repeatRecordNew.colorIndex = taskRecord_edit.colorIndex;
                                    repeatRecordNew.setRuleText(DateUtil.DATE.format(today.toDate()));
                                    repeatRecordNew.setStartDateText(DateUtil.DATE_TIME_SEC.format(startDay.toDate()));
                                    repeatRecordNew.setEndDateText(DateUtil.DATE_TIME_SEC.format(endDay.toDate()));
                                    repeatRecordNew.repeatCount = 0;
                                    repeatRecordNew.dueTime = 0;
                                    repeatRecordNew.archived = false;
                                    TodoItem[] repeatRecordArray = {repeatRecordNew};
                                    repeatRepository.repository.moveManyToPermanent(repeatRecordArray);
                                }
                            }
                            if (task.startDate.equals(MyApplication.defaultDateTime) && task.endDate.equals(MyApplication.defaultDateTime)) {
                                Date time;
                                if (taskRecord_edit.colorIndex == 4) {
                                    time = MyApplication.calendar.getTime();
                                } else {
                                    time = MyApplication.maxDate.toDate();
                                }
                                task.setRemindDate(DateUtil.DATE_TIME_SEC.format(time));
                            } else if (DateUtils.compareDays(task.remindStartCalendar, taskRecord_edit.startDate) == 0 && DateUtils.compareDays(task.remindEndCalendar, taskRecord_edit.endDate) == 0) {
                                current = taskRecord_edit;
                                if (current.colorIndex > 3) {
                                    repeatRepository.updateRecord(current.priority, current.endTime, startDay, endDay);
                                    RepeatUtil.processTask(task);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The returned id is also kept in currentRecordId for the labels and the history screen.
        return currentRecordId = savedId;
    }

    /**
     * Copies the header views into task, compares task with the stored copy and writes whatever
     * changed. Each group of changes adds a TaskEvent: tag 5 for the date cycle, tag 6 for alarm,
     * phone, level or favorite, tag 7 for the title and tag 8 for the description. When any
     * compared field differs, the task is written and a WorkerRegular job is queued 2 s later. A
     * changed group is moved, and all events are saved in one call.
     */
    public final void saveTaskChange() {
        task.isPinned = alarmIcon.isSelected();
        task.isArchived = phoneIcon.isSelected();
        String title = titleInput.getText().toString().trim();
        // Stored titles keep at most 100 characters after trimming, so a 150-character title keeps
        // its first 100.
        String titleCut = title.length() > 100 ? title.substring(0, 100) : title;
        task.title = titleCut;
        // The description stored is whatever detailEditor shows at this moment.
        task.content = editorToText(detailEditor);
        Boolean groupEdit = Boolean.FALSE;
        TodoItem2 groupInfo_origin = taskViewModel.getProgress(MyApplication.userId, taskId);
        ArrayList taskEvents = new ArrayList<>();
        // Any change to the cycle type, dates, repeat settings, tags, reminder mode or category
        // counts as a cycle change and logs the old and new cycle texts.
        if (task.colorIndex != groupInfo_origin.colorIndex || !task.startDate.equals(groupInfo_origin.startDate) || !task.endDate.equals(groupInfo_origin.endDate)
                || !task.repeatDays.equals(groupInfo_origin.repeatDays) || task.repeatCount != groupInfo_origin.repeatCount
                || task.repeatType != groupInfo_origin.repeatType || task.repeatEnabled != groupInfo_origin.repeatEnabled || task.soundEnabled != groupInfo_origin.soundEnabled
                || !task.tagIds.equals(groupInfo_origin.tagIds) || task.reminderMode != groupInfo_origin.reminderMode
                || !task.categoryId.equals(groupInfo_origin.categoryId)) {
            groupEdit = Boolean.TRUE;
            Calendar noDate = MyApplication.calendar;
            String noRepeat = "\u4e0d\u91cd\u590d";
            String dateStr_origin = "\u65e0\u65e5\u671f\u5f85\u529e";
            String dateStr_temp;
            // The new text is a fixed text for a no-date task. Otherwise it is the date range, a
            // separator and the repeat text (or a fixed text when the repeat text is empty), built
            // as in showDateCycle.
            if (task.startCalendar.equals(noDate) && task.endCalendar.equals(noDate)) {
                dateStr_temp = "\u65e0\u65e5\u671f\u5f85\u529e";
            } else {
                String range = DateFormatter.formatRange(task.colorIndex, task.startCalendar, task.endCalendar);
                String loop_l = DateFormatter.formatRepeat(task);
                String loop_r = DateFormatter.formatRepeatEnd(task);
                if (!loop_l.equals("\u6c38\u4e0d")) {
                    if (!loop_r.equals("\u6c38\u4e0d")) {
                        loop_l = loop_l.concat("\uff0c") + loop_r;
                    }
                } else {
                    loop_l = "";
                }
                dateStr_temp = range + "\uff0c" + (loop_l.trim().length() == 0 ? "\u4e0d\u91cd\u590d" : loop_l);
            }
            // The old text starts as the no-date text and is replaced unless both stored calendars
            // equal the no-date calendar.
            if (!groupInfo_origin.startCalendar.equals(noDate) || !groupInfo_origin.endCalendar.equals(noDate)) {
                String range = DateFormatter.formatRange(groupInfo_origin.colorIndex, groupInfo_origin.startCalendar, groupInfo_origin.endCalendar);
                String loop_l_origin = DateFormatter.formatRepeat(groupInfo_origin);
                String loop_r_origin = DateFormatter.formatRepeatEnd(groupInfo_origin);
                if (!loop_l_origin.equals("\u6c38\u4e0d")) {
                    if (!loop_r_origin.equals("\u6c38\u4e0d")) {
                        loop_l_origin = loop_l_origin.concat("\uff0c") + loop_r_origin;
                    }
                } else {
                    loop_l_origin = "";
                }
                dateStr_origin = range + "\uff0c" + (loop_l_origin.trim().length() != 0 ? loop_l_origin : noRepeat);
            }
            TaskEvent taskEventTemp = new TaskEvent();
            int userId = taskEventTemp.userId = MyApplication.userId;
            taskEventTemp.taskId = task.updateTime;
            taskEventTemp.recordId = 0L;
            taskEventTemp.tag = 5;
            taskEventTemp.title = "\u4fee\u6539\u65e5\u671f\u5468\u671f\u5c5e\u6027";
            taskEventTemp.contentOld = dateStr_origin;
            taskEventTemp.contentNew = dateStr_temp;
            taskEventTemp.submitUserId = userId;
            taskEventTemp.submitNickName = (String) MyApplication.userInfo.get("nickname");
            taskEventTemp.deleted = false;
            taskEvents.add(taskEventTemp);
        }
        // Changes to the remind dates mark the task for writing without adding an event.
        if (!task.remindStart.equals(groupInfo_origin.remindStart) || !task.remindEnd.equals(groupInfo_origin.remindEnd) || !task.remindDate.equals(groupInfo_origin.remindDate)) {
            groupEdit = Boolean.TRUE;
        }
        String on = "\u5f00\u542f";
        // Each toggle change adds a tag-6 event whose title gives the old and the new state;
        // contentOld and contentNew stay empty.
        if (task.isPinned != groupInfo_origin.isPinned) {
            groupEdit = Boolean.TRUE;
            TaskEvent taskEventTemp = new TaskEvent();
            taskEventTemp.userId = MyApplication.userId;
            taskEventTemp.taskId = task.updateTime;
            taskEventTemp.recordId = 0L;
            taskEventTemp.tag = 6;
            taskEventTemp.title = new StringBuilder("\u4fee\u6539\u4efb\u52a1\u5c5e\u6027:\u95f9\u949f\u63d0\u9192 ")
                    .append(groupInfo_origin.isPinned ? "\u5f00\u542f" : "\u5173\u95ed").append(" -> ")
                    .append(task.isPinned ? "\u5f00\u542f" : "\u5173\u95ed").toString();
            taskEventTemp.contentOld = "";
            taskEventTemp.contentNew = "";
            taskEventTemp.submitUserId = MyApplication.userId;
            taskEventTemp.submitNickName = (String) MyApplication.userInfo.get("nickname");
            taskEventTemp.deleted = false;
            taskEvents.add(taskEventTemp);
        }
        if (task.isArchived != groupInfo_origin.isArchived) {
            groupEdit = Boolean.TRUE;
            TaskEvent taskEventTemp = new TaskEvent();
            taskEventTemp.userId = MyApplication.userId;
            taskEventTemp.taskId = task.updateTime;
            taskEventTemp.recordId = 0L;
            taskEventTemp.tag = 6;
            taskEventTemp.title = new StringBuilder("\u4fee\u6539\u4efb\u52a1\u5c5e\u6027:\u6765\u7535\u63d0\u9192 ")
                    .append(groupInfo_origin.isArchived ? "\u5f00\u542f" : "\u5173\u95ed").append(" -> ")
                    .append(task.isArchived ? "\u5f00\u542f" : "\u5173\u95ed").toString();
            taskEventTemp.contentOld = "";
            taskEventTemp.contentNew = "";
            taskEventTemp.submitUserId = MyApplication.userId;
            taskEventTemp.submitNickName = (String) MyApplication.userInfo.get("nickname");
            taskEventTemp.deleted = false;
            taskEvents.add(taskEventTemp);
        }
        if (task.status != groupInfo_origin.status) {
            groupEdit = Boolean.TRUE;
            TaskEvent taskEventTemp = new TaskEvent();
            taskEventTemp.userId = MyApplication.userId;
            taskEventTemp.taskId = task.updateTime;
            taskEventTemp.recordId = 0L;
            taskEventTemp.tag = 6;
            StringBuilder builder = new StringBuilder("\u4fee\u6539\u4efb\u52a1\u5c5e\u6027:\u4efb\u52a1\u7b49\u7ea7 ");
            int originLevel = groupInfo_origin.status;
            String levelText = "\u91cd\u8981";
            // Levels 1 and 2 map to their own labels, and any other value maps to the third label,
            // for both the old and the new level.
            builder.append(originLevel == 1 ? "\u4e00\u822c"
                    : originLevel == 2 ? "\u91cd\u8981" : "\u7279\u522b\u91cd\u8981").append(" -> ");
            int level = task.status;
            if (level == 1) {
                levelText = "\u4e00\u822c";
            } else if (level != 2) {
                levelText = "\u7279\u522b\u91cd\u8981";
            }
            taskEventTemp.title = builder.append(levelText).toString();
            taskEventTemp.contentOld = "";
            taskEventTemp.contentNew = "";
            taskEventTemp.submitUserId = MyApplication.userId;
            taskEventTemp.submitNickName = (String) MyApplication.userInfo.get("nickname");
            taskEventTemp.deleted = false;
            taskEvents.add(taskEventTemp);
        }
        if (task.isFavorite != groupInfo_origin.isFavorite) {
            groupEdit = Boolean.TRUE;
            TaskEvent taskEventTemp = new TaskEvent();
            taskEventTemp.userId = MyApplication.userId;
            taskEventTemp.taskId = task.updateTime;
            taskEventTemp.recordId = 0L;
            taskEventTemp.tag = 6;
            taskEventTemp.title = new StringBuilder("\u4fee\u6539\u4efb\u52a1\u5c5e\u6027:\u63d0\u9192\u81ea\u5df1 ")
                    .append(groupInfo_origin.isFavorite ? "\u5f00\u542f" : "\u5173\u95ed").append(" -> ")
                    .append(!task.isFavorite ? "\u5173\u95ed" : on).toString();
            taskEventTemp.contentOld = "";
            taskEventTemp.contentNew = "";
            taskEventTemp.submitUserId = MyApplication.userId;
            taskEventTemp.submitNickName = (String) MyApplication.userInfo.get("nickname");
            taskEventTemp.deleted = false;
            taskEvents.add(taskEventTemp);
        }
        //标题单独记录
        if (!task.title.equals(groupInfo_origin.title)) {
            // A changed title also deletes the task's audio file, named after taskId with ".mp3",
            // from externalAudioDir.
            groupEdit = Boolean.TRUE;
            TaskEvent taskEventTemp = new TaskEvent();
            int userId = taskEventTemp.userId = MyApplication.userId;
            taskEventTemp.taskId = task.updateTime;
            taskEventTemp.recordId = 0L;
            taskEventTemp.tag = 7;
            taskEventTemp.title = "\u4fee\u6539\u4efb\u52a1\u6807\u9898";
            taskEventTemp.contentOld = groupInfo_origin.title;
            taskEventTemp.contentNew = task.title;
            taskEventTemp.submitUserId = userId;
            HashMap userInfo = MyApplication.userInfo;
            taskEventTemp.submitNickName = (String) userInfo.get("nickname");
            taskEventTemp.deleted = false;
            taskEvents.add(taskEventTemp);
            //标题修改后 此任务的语音文件移除
            FileUtil.deleteFile((String) userInfo.get("externalAudioDir") + "/" + taskId + ".mp3");
        }
        //描述单独记录
        if (!task.content.equals(groupInfo_origin.content)) {
            // The description event stores the whole old and new tagged text.
            groupEdit = Boolean.TRUE;
            TaskEvent taskEventTemp = new TaskEvent();
            int userId = taskEventTemp.userId = MyApplication.userId;
            taskEventTemp.taskId = task.updateTime;
            taskEventTemp.recordId = 0L;
            taskEventTemp.tag = 8;
            taskEventTemp.title = "\u4fee\u6539\u4efb\u52a1\u63cf\u8ff0";
            taskEventTemp.contentOld = groupInfo_origin.content;
            taskEventTemp.contentNew = task.content;
            taskEventTemp.submitUserId = userId;
            taskEventTemp.submitNickName = (String) MyApplication.userInfo.get("nickname");
            taskEventTemp.deleted = false;
            taskEvents.add(taskEventTemp);
        }
        // A change of task.completed (the fold flag) alone also causes a write, though it adds no
        // event.
        if (task.completed != groupInfo_origin.completed ? Boolean.TRUE : groupEdit) {
            hasChange = Boolean.TRUE;
            TodoItem2[] tasks = {task};
            taskViewModel.repository.updateTasks(tasks);
            // The reminder pass sets the alarm for the changed times.
            androidx.work.impl.WorkManagerImpl.getInstance(activityRef).enqueue(new androidx.work.OneTimeWorkRequest.Builder(com.evteria.todo.core.worker.WorkerRegular.class)
                    .setInitialDelay(2000L, TimeUnit.MILLISECONDS).build());
        }
        // Group moves are checked separately from the write above. Own groups compare
        // currentGroupId with task.createTime; goal groups compare it with goalSourceId, and only
        // when goalInfo exists.
        if (selfGroup) {
            //当前任务组发生变化
            long groupId = currentGroupId;
            if (groupId != task.createTime) {
                hasChange = Boolean.TRUE;
                GroupTaskUtil.moveTaskToGroup(activityRef, task.updateTime, groupId);
            }
        } else if (goalInfo != null) {
            long groupId = currentGroupId;
            if (groupId != goalSourceId) {
                hasChange = Boolean.TRUE;
                DateUtils.moveShareItem(activityRef, goalCategory, goalPeriodType, goalTargetId, groupId);
            }
        }
        // Events are saved in one batch, and only when at least one was built.
        if (taskEvents.size() > 0) {
            TaskEvent[] eventArray = (TaskEvent[]) taskEvents.toArray(new TaskEvent[taskEvents.size()]);
            operationRepository.saveItems(eventArray);
        }
    }

    /**
     * Switches the description between edit and view. Entering edit hides the header and record
     * pane. Leaving it shows them again and sets the record controls from isRecordEditing as
     * setRecordEditable does. The soft keyboard is hidden in both cases.
     */
    public final void setDetailEditMode(Boolean edit) {
        if (edit) {
            Boolean isTrue = detailEditMode = Boolean.TRUE;
            topAllLayer.setVisibility(View.GONE);
            recordAllLayer.setVisibility(View.GONE);      //详情编辑状态 处理记录视图不可见
            recordBackgroundLayer.setVisibility(View.GONE);
            recordHistoryLayer.setVisibility(View.GONE);
            // For task.sortOrder above 2 the description is view-only, and only a back action is offered.
            if (task.sortOrder > 2) {
                detailEditor.setEditable(Boolean.FALSE);
                detailFoldText.setVisibility(View.INVISIBLE);
                detailInsertLayer.setVisibility(View.INVISIBLE);
                detailBackText.setVisibility(View.VISIBLE);
                detailBackText.setText("\u8fd4\u56de");
                detailEditText.setVisibility(View.GONE);
            } else {
                detailEditor.setEditable(isTrue);
                detailFoldText.setVisibility(View.INVISIBLE);
                detailInsertLayer.setVisibility(View.VISIBLE);
                detailBackText.setVisibility(View.VISIBLE);
                detailBackText.setText("\u653e\u5f03");
                detailEditText.setVisibility(View.VISIBLE);
                detailEditText.setText("\u4fdd\u5b58");
            }
            detailFoldText2.setVisibility(View.GONE);
        } else {
            Boolean isFalse = detailEditMode = Boolean.FALSE;
            topAllLayer.setVisibility(View.VISIBLE);
            recordAllLayer.setVisibility(View.VISIBLE);
            recordBackgroundLayer.setVisibility(View.VISIBLE);
            recordHistoryLayer.setVisibility(View.VISIBLE);
            detailEditor.setEditable(isFalse);
            detailFoldText.setVisibility(View.VISIBLE);
            detailInsertLayer.setVisibility(View.INVISIBLE);
            detailBackText.setVisibility(View.INVISIBLE);
            detailEditText.setVisibility(View.VISIBLE);
            detailEditText.setText("\u7f16\u8f91");
            detailFoldText2.setVisibility(View.VISIBLE);
            if (isRecordEditing) {
                recordInsertLayer.setVisibility(View.VISIBLE);
                recordStateIcon.setVisibility(View.INVISIBLE);
                recordDeleteIcon.setVisibility(View.VISIBLE);
                recordSubmitButton.setVisibility(View.VISIBLE);
            } else {
                recordInsertLayer.setVisibility(View.INVISIBLE);
                recordStateIcon.setVisibility(View.VISIBLE);
                recordDeleteIcon.setVisibility(View.INVISIBLE);
                recordSubmitButton.setVisibility(View.GONE);
            }
            int shareState = task.sortOrder;
            // The new-record button is shown for task.sortOrder 3, or for any value other than 4 when
            // task.isSynced is false.
            if (shareState == 3 || shareState != 4 && !task.isSynced) {
                recordNewButton.setVisibility(View.VISIBLE);
            } else {
                recordNewButton.setVisibility(View.GONE);
            }
        }
        // 隐藏键盘
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(detailEditor.getWindowToken(), 0);
    }

    public final void setRecordEditable(Boolean editable) {
        // task.sortOrder 4 or task.isSynced forces read-only whatever the caller asks for.
        boolean canEdit = task.sortOrder == 4 || task.isSynced ? Boolean.FALSE : editable;
        // Editable shows the insert bar, delete icon and submit button and hides the state icon.
        // Read-only does the reverse and removes the submit button from the layout.
        if (canEdit) {
            Boolean isTrue = isRecordEditing = Boolean.TRUE;
            recordEditor.setEditable(isTrue);
            recordInsertLayer.setVisibility(View.VISIBLE);
            recordStateIcon.setVisibility(View.INVISIBLE);
            recordDeleteIcon.setVisibility(View.VISIBLE);
            recordSubmitButton.setVisibility(View.VISIBLE);
        } else {
            Boolean isFalse = isRecordEditing = Boolean.FALSE;
            recordEditor.setEditable(isFalse);
            recordInsertLayer.setVisibility(View.INVISIBLE);
            recordStateIcon.setVisibility(View.VISIBLE);
            recordDeleteIcon.setVisibility(View.INVISIBLE);
            recordSubmitButton.setVisibility(View.GONE);
        }
    }

    public final void showRestoreDialog() {
        // For task.sortOrder above 2 this returns without showing anything, so the break paths in onClick
        // have no visible effect for those tasks.
        if (task.sortOrder > 2) {
            return;
        }
        if (twoButtonDialog == null) {
            twoButtonDialog = new TwoButtonDialog();
        }
        // GroupDialogListener handles the two buttons of the restore prompt.
        twoButtonDialog.listener = new GroupDialogListener(this);
        twoButtonDialog.show4(activityRef, "\u4efb\u52a1\u5df2\u5220\u9664",
                "\u5f53\u524d\u4efb\u52a1\u5df2\u88ab\u5220\u9664\uff0c\u662f\u5426\u6062\u590d\u4efb\u52a1\uff1f",
                "\u6062\u590d", "\u53d6\u6d88");
    }

    /**
     * Opens the label dialog for the task (kind 1, taskId). The dialog is shared with the record
     * labels, so the listener is installed again before every show.
     */
    public final void showTaskLabelDialog() {
        if (labelDialog == null) {
            labelDialog = new LabelRelateDialog(activityRef);
        }
        labelDialog.listener = new LabelRelateDialog.LabelRelateListener() {
            @Override
            public final void onConfirm() {
                TaskAct act = TaskAct.this;
                // Clearing and refilling keeps the list instance the adapter holds; a null or
                // empty result leaves it empty.
                act.taskLabels.clear();
                List labels = act.labelRepository.getPlansInRange(act.taskId, MyApplication.userId, 1);
                if (labels != null && labels.size() > 0) {
                    act.taskLabels.addAll(labels);
                }
                act.labelAdapter.notifyDataSetChanged();
            }

            @Override
            public final void onCancel() {
            }
        };
        labelDialog.showParentDialog(1, taskId);
    }

    /**
     * Opens the same shared label dialog for the shown record (kind 2, currentRecordId), after
     * saving an editable record.
     */
    public final void showRecordLabelDialog() {
        if (labelDialog == null) {
            labelDialog = new LabelRelateDialog(activityRef);
        }
        labelDialog.listener = new LabelRelateDialog.LabelRelateListener() {
            @Override
            public final void onConfirm() {
                TaskAct.this.loadRecordLabels();
            }

            @Override
            public final void onCancel() {
            }
        };
        //关联标签前先保存记录
        if (isRecordEditing) {
            saveRecordChange(editorToText(recordEditor));
        }
        // An editable record was saved just before this line, which stores a new draft and assigns
        // currentRecordId, so the labels attach to a real id.
        labelDialog.showParentDialog(2, currentRecordId);
    }

    /**
     * Asks whether the record is finished. The finish choice submits state 4 and the unfinished
     * choice state 3, both with the star grade; cancelling only dismisses. All three share
     * lastDialogClickTime, so only one of them can act within 500 ms.
     */
    public final void showSubmitDialog() {
        AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(activityRef, R.style.dialog_corner);
        View confirmRootView = LayoutInflater.from(activityRef).inflate(R.layout.dialog_task_submit, null);
        StarView starView = (StarView) confirmRootView.findViewById(R.id.dialog_task_submit_star);
        // The star grade is shown only when the "Task_Record_Show_Star" entry of MyApplication.flags
        // is true. A hidden star still supplies getCurrentGrade.
        starView.setVisibility(MyApplication.flags.get("Task_Record_Show_Star").booleanValue() ? View.VISIBLE : View.GONE);
        AlertDialog confirmDialog = confirmDialogBuilder.create();
        confirmDialog.show();
        // The custom view is set after show() so it replaces the content the AlertDialog installs
        // when shown.
        confirmDialog.getWindow().setContentView(confirmRootView);
        Window dialogWindow = confirmDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 75% of the screen width, so 810 px on a 1080 px screen. -2 is WRAP_CONTENT
        // height and 17 is Gravity.CENTER.
        lp.width = (int) (ScreenUtil.getScreenWidth(activityRef) * 0.75F);
        lp.height = -2;
        lp.gravity = 17;
        dialogWindow.setAttributes(lp);

        // 已完成
        confirmRootView.findViewById(R.id.dialog_task_submit_tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                long time = System.currentTimeMillis();
                TaskAct act = TaskAct.this;
                // A tap within 500 ms of the last accepted dialog action is ignored; an accepted
                // tap submits and closes.
                if (time - act.lastDialogClickTime > 500L) {
                    act.lastDialogClickTime = time;
                    submitRecord(act, 4, starView.getCurrentGrade());
                    confirmDialog.dismiss();
                }
            }
        });
        // 未完成
        confirmRootView.findViewById(R.id.dialog_task_submit_tv_unfinished).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                long time = System.currentTimeMillis();
                TaskAct act = TaskAct.this;
                if (time - act.lastDialogClickTime > 500L) {
                    act.lastDialogClickTime = time;
                    submitRecord(act, 3, starView.getCurrentGrade());
                    confirmDialog.dismiss();
                }
            }
        });
        //取消
        confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                // Cancelling stores nothing, and the record stays as it was.
                long time = System.currentTimeMillis();
                TaskAct act = TaskAct.this;
                if (time - act.lastDialogClickTime > 500L) {
                    act.lastDialogClickTime = time;
                    confirmDialog.dismiss();
                }
            }
        });
    }

    /**
     * Saves the task and queues a WorkerSyncRelatedData job that waits for a network connection.
     * It then starts the share sync for the task, and TaskSyncCallback receives its result.
     */
    public final void shareTask() {
        if (syncHelper == null) {
            syncHelper = new NoteListFragment(activityRef);
        }
        saveTaskChange();
        androidx.work.Constraints.Builder constraintsBuilder = new androidx.work.Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(androidx.work.NetworkType.CONNECTED);
        androidx.work.Constraints constraints = constraintsBuilder.build();
        androidx.work.WorkRequest.Builder requestBuilder = new androidx.work.OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
        requestBuilder.setConstraints(constraints);
        androidx.work.OneTimeWorkRequest workRequest = (androidx.work.OneTimeWorkRequest) requestBuilder.build();
        WorkManagerImpl.getInstance(activityRef).enqueue(workRequest);
        syncHelper.startSync(task.updateTime);
        syncHelper.listener = new TaskSyncCallback(this);
    }

    /**
     * Only RESULT_OK (-1) is handled: codes 91..93 insert into the record editor and 94..96 into
     * the description. Every result is also passed to super.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) {
            switch (requestCode) {
                case 91:
                case 92:
                case 93:
                    insertMedia(recordEditor, requestCode, data);
                    break;
                case 94:
                case 95:
                case 96:
                    insertMedia(detailEditor, requestCode, data);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In edit mode with changed text, a dialog offers save, don't save or cancel; with unchanged
     * text, edit mode just ends. Outside edit mode everything is saved and the screen finishes.
     */
    @Override
    public final void onBackPressed() {
        if (detailEditMode) {
            //编辑状态--退出
            String answer_edit_temp = editorToText(detailEditor);
            // The editor text is compared with task.content, not with storage, so text already confirmed
            // with save in edit mode counts as unchanged.
            if (!answer_edit_temp.equals(task.content)) {
                AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(activityRef, R.style.dialog_corner);
                View confirmRootView = LayoutInflater.from(activityRef).inflate(R.layout.dialog_confirm_text, null);
                ((TextView) confirmRootView.findViewById(R.id.dialog_confirm_text_tv_title))
                        .setText("\u4fdd\u5b58\u6b64\u6b21\u4fee\u6539");
                ((TextView) confirmRootView.findViewById(R.id.dialog_confirm_text_tv_content))
                        .setText("\u9700\u8981\u4fdd\u5b58\u6b64\u6b21\u4fee\u6539\u7684\u5185\u5bb9\u5417\uff1f");
                TextView confirmCancelText = (TextView) confirmRootView.findViewById(R.id.dialog_confirm_text_tv_cancel);
                TextView confirmText = (TextView) confirmRootView.findViewById(R.id.dialog_confirm_text_tv_ok);
                confirmCancelText.setText("\u4e0d\u4fdd\u5b58");
                confirmText.setText("\u4fdd\u5b58");
                // The save button gets GroupNameClickListener with the editor text, the don't-save
                // button SaveTaskClickListener, and cancelling TaskDialogCancelListener.
                AlertDialog confirmDialog = confirmDialogBuilder.create();
                confirmDialog.show();
                confirmDialog.getWindow().setContentView(confirmRootView);
                Window dialogWindow = confirmDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = (int) (ScreenUtil.getScreenWidth(activityRef) * 0.75F);
                lp.height = -2;
                lp.gravity = 17;
                dialogWindow.setAttributes(lp);

                //保存
                confirmText.setOnClickListener(new GroupNameClickListener(this, answer_edit_temp, confirmDialog));
                //不保存
                confirmCancelText.setOnClickListener(new SaveTaskClickListener(this, confirmDialog));
                //取消
                confirmDialog.setOnCancelListener(new TaskDialogCancelListener(this, confirmDialog));
            } else {
                //无修改 退出编辑状态
                setDetailEditMode(Boolean.FALSE);
            }
        } else {
            //普通状态--保存后退出
            saveAndExit(true);
            // saveAndExit has already set the result and called finish; super.onBackPressed runs
            // afterwards as well.
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // One timestamp serves every debounce check in this call.
        long currentTimeMillis = System.currentTimeMillis();
        // Every case that ends with break (title, alarm, level, phone, date, group, share, detail
        // edit) leaves the switch and calls showRestoreDialog. Each of those breaks is taken only
        // when task.isSynced is true. Cases that end with return never reach it.
        switch (view.getId()) {
            // Starts a new record. If the shown cycle is the task's current cycle and today lies
            // inside it by compareDays, a draft for today is created at once. Otherwise a dialog
            // offers the shown cycle, the current cycle and an out-of-plan record for today.
            case R.id.act_task_btn_record_new:
                if (currentTimeMillis - lastNewRecordClickTime > 500L) {
                    lastNewRecordClickTime = currentTimeMillis;
                    Calendar machineday = Calendar.getInstance();
                    Calendar start = cycleStart;
                    boolean sameStart = start.equals(task.remindStartCalendar);
                    Calendar end = cycleEnd;
                    if (sameStart && end.equals(task.remindEndCalendar) && DateUtils.compareDays(machineday, start) >= 0
                            && DateUtils.compareDays(machineday, end) <= 0) {
                        // The draft takes the task's current remind cycle with today as its day,
                        // and the pane is redrawn for it.
                        TodoEditDraft record = new TodoEditDraft();
                        taskRecord_edit = record;
                        record.priority = MyApplication.userId;
                        record.startTime = 0L;
                        record.endTime = task.updateTime;
                        record.level = task.colorIndex;
                        record.setStartDateText(task.remindStart);
                        taskRecord_edit.setEndDateText(task.remindEnd);
                        taskRecord_edit.colorIndex = 2;
                        taskRecord_edit.repeatCount = 0;
                        taskRecord_edit.setRuleText(DateUtil.DATE.format(machineday.getTime()));
                        taskRecord_edit.setDueDateText(MyApplication.defaultDateTime);
                        taskRecord_edit.sortOrder = MyApplication.userId;
                        taskRecord_edit.label = (String) MyApplication.userInfo.get("nickname");
                        taskRecord_edit.note = "";
                        taskRecord_edit.pinned = false;
                        currentRecordId = taskRecord_edit.startTime;
                        recordCycleText.setText("\u4efb\u52a1\u5468\u671f\uff1a"
                                + DateFormatter.formatRange(taskRecord_edit.level, taskRecord_edit.startDate, taskRecord_edit.endDate));
                        recordTargetText.setText("\u8bb0\u5f55\u65e5\u671f\uff1a" + DateUtil.CN_DATE.format(taskRecord_edit.rule.toDate()));
                        setRecordEditable(Boolean.TRUE);
                        recordEditor.post(new Runnable() {
                            @Override
                            public final void run() {
                                TaskAct act = TaskAct.this;
                                showRichText(act, act.recordEditor, act.taskRecord_edit.note);
                            }
                        });
                        loadRecordLabels();
                        return;
                    }
                    AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(activityRef, R.style.dialog_corner);
                    View customView = LayoutInflater.from(activityRef).inflate(R.layout.dialog_confirm_radio_btn3, null);
                    ((TextView) customView.findViewById(R.id.dialog_confirm_radio_btn3_tv_title))
                            .setText("\u9009\u62e9\u65b0\u589e\u8bb0\u5f55\u5bf9\u5e94\u5468\u671f");
                    RadioGroup confirmRadioGroup = (RadioGroup) customView.findViewById(R.id.dialog_confirm_radio_btn3_rg);
                    RadioButton radioButton1 = (RadioButton) customView.findViewById(R.id.dialog_confirm_radio_btn3_rb1);
                    RadioButton radioButton2 = (RadioButton) customView.findViewById(R.id.dialog_confirm_radio_btn3_rb2);
                    RadioButton radioButton3 = (RadioButton) customView.findViewById(R.id.dialog_confirm_radio_btn3_rb3);
                    Calendar dateChoice = Calendar.getInstance();
                    radioButton1.setText("\u6307\u5b9a\u5468\u671f\uff1a" + DateFormatter.formatRange(task.colorIndex, start, end));
                    radioButton2.setText("\u5f53\u524d\u5468\u671f\uff1a" + DateFormatter.formatRange(task.colorIndex, task.remindStartCalendar, task.remindEndCalendar));
                    radioButton3.setText("\u4eca\u65e5\u8ba1\u5212\u5916\uff1a" + DateFormatter.formatRange(0, dateChoice, dateChoice));
                    Boolean hasTodayRecord = Boolean.FALSE;
                    Boolean isCurrentCycle;
                    // When the shown cycle is the current cycle, option 1 would show the same
                    // range as option 2, so it is hidden and option 2 is checked. Otherwise option
                    // 1 is checked.
                    if (start.equals(task.remindStartCalendar) && end.equals(task.remindEndCalendar)) {
                        radioButton1.setVisibility(View.GONE);
                        radioButton2.setChecked(true);
                        radioButton1.setBackground(activityRef.getDrawable(R.color.user_back_minor));
                        radioButton2.setBackground(activityRef.getDrawable(R.color.user_back_main));
                        radioButton3.setBackground(activityRef.getDrawable(R.color.user_back_minor));
                        isCurrentCycle = Boolean.TRUE;
                    } else {
                        radioButton1.setVisibility(View.VISIBLE);
                        radioButton1.setChecked(true);
                        radioButton1.setBackground(activityRef.getDrawable(R.color.user_back_main));
                        radioButton2.setBackground(activityRef.getDrawable(R.color.user_back_minor));
                        radioButton3.setBackground(activityRef.getDrawable(R.color.user_back_minor));
                        DateFormat df = DateUtil.DATE_TIME_SEC;
                        LogUtil.log(1, "TaskAct", "cal_cycle_start_into = " + df.format(start.getTime()));
                        LogUtil.log(1, "TaskAct", "task_into.cal_currentStart = " + df.format(task.remindStartCalendar.getTime()));
                        LogUtil.log(1, "TaskAct", "cal_cycle_end_into = " + df.format(end.getTime()));
                        LogUtil.log(1, "TaskAct", "task_into.cal_currentEnd = " + df.format(task.remindEndCalendar.getTime()));
                        // isCurrentCycle here takes the FALSE value held by hasTodayRecord.
                        isCurrentCycle = hasTodayRecord;
                    }
                    radioButton2.setVisibility(View.VISIBLE);
                    // Rows for today from fetchViaRemind hide the today option.
                    List<TodoItem> todayRecords = repeatRepository.repository.fetchViaRemind(MyApplication.userId, task.updateTime, today);
                    if (todayRecords != null && todayRecords.size() > 0) {
                        radioButton3.setVisibility(View.GONE);
                        hasTodayRecord = Boolean.TRUE;
                    } else {
                        radioButton3.setVisibility(View.VISIBLE);
                    }
                    // When the current cycle is shown and today already has a row, the dialog is
                    // skipped and a draft for the current cycle on localDate is created.
                    if (isCurrentCycle && hasTodayRecord) {
                        TodoEditDraft record = new TodoEditDraft();
                        taskRecord_edit = record;
                        record.priority = MyApplication.userId;
                        record.startTime = 0L;
                        record.endTime = task.updateTime;
                        record.level = task.colorIndex;
                        record.setStartDateText(task.remindStart);
                        taskRecord_edit.setEndDateText(task.remindEnd);
                        taskRecord_edit.colorIndex = 2;
                        taskRecord_edit.repeatCount = 0;
                        taskRecord_edit.setRuleText(DateUtil.DATE.format(localDate.toDate()));
                        taskRecord_edit.setDueDateText(MyApplication.defaultDateTime);
                        taskRecord_edit.sortOrder = MyApplication.userId;
                        taskRecord_edit.label = (String) MyApplication.userInfo.get("nickname");
                        taskRecord_edit.note = "";
                        taskRecord_edit.pinned = false;
                        currentRecordId = taskRecord_edit.startTime;
                        recordCycleText.setText("\u4efb\u52a1\u5468\u671f\uff1a"
                                + DateFormatter.formatRange(taskRecord_edit.level, taskRecord_edit.startDate, taskRecord_edit.endDate));
                        recordTargetText.setText("\u8bb0\u5f55\u65e5\u671f\uff1a" + DateUtil.CN_DATE.format(taskRecord_edit.rule.toDate()));
                        setRecordEditable(Boolean.TRUE);
                        recordEditor.post(new PostRefreshRunnable(this));
                        loadRecordLabels();
                        return;
                    }
                    // The radio group, the confirm button and the cancel paths are handled by
                    // RepeatTypeChangeListener, ConfirmDateClick (given the group and dateChoice)
                    // and the dismiss guards.
                    confirmRadioGroup.setOnCheckedChangeListener(new RepeatTypeChangeListener(this, radioButton1, radioButton2, radioButton3));
                    AlertDialog confirmDialog = confirmDialogBuilder.create();
                    confirmDialog.show();
                    confirmDialog.getWindow().setContentView(customView);
                    Window dialogWindow = confirmDialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = (int) (ScreenUtil.getScreenWidth(activityRef) * 0.75F);
                    lp.height = -2;
                    lp.gravity = 17;
                    dialogWindow.setAttributes(lp);
                    customView.findViewById(R.id.dialog_confirm_radio_btn3_tv_ok)
                            .setOnClickListener(new ConfirmDateClick(this, confirmRadioGroup, dateChoice, confirmDialog));
                    customView.findViewById(R.id.dialog_confirm_radio_btn3_tv_cancel)
                            .setOnClickListener(new DismissClickGuard2(this, confirmDialog));
                    confirmDialog.setOnCancelListener(new DismissCancelGuard2(this, confirmDialog));
                }
                return;
            // Only an editable record can be submitted. Text leads to the submit dialog, and an
            // empty record to a prompt handled by EmptyRecordCallback. A read-only record does
            // nothing.
            case R.id.act_task_btn_record_submit:
                if (currentTimeMillis - lastSubmitClickTime > 500L) {
                    lastSubmitClickTime = currentTimeMillis;
                    if (isRecordEditing) {
                        if (editorToText(recordEditor).trim().length() > 0) {
                            showSubmitDialog();
                            return;
                        }
                        if (twoButtonDialog == null) {
                            twoButtonDialog = new TwoButtonDialog();
                        }
                        twoButtonDialog.listener = new EmptyRecordCallback(this);
                        twoButtonDialog.show4(activityRef, "\u5185\u5bb9\u4e3a\u7a7a",
                                "\u8bb0\u5f55\u4e00\u4e0b\u5173\u952e\u4fe1\u606f\u5427\uff0c\u4ee5\u540e\u9047\u5230\u76f8\u4f3c\u4e8b\u9879\u53ef\u4ee5\u53c2\u8003\u4e00\u4e0b\uff01",
                                "\u6ca1\u6709\u53ef\u8bb0\u5f55\u7684", "\u53bb\u8bb0\u5f55");
                        return;
                    }
                }
                return;
            case R.id.act_task_et_title:
                // The title field is non-focusable for task.sortOrder 3 or 4 or task.E (see initTopView),
                // so taps arrive here to explain why it cannot be edited.
                if (currentTimeMillis - lastTitleClickTime > 500L) {
                    lastTitleClickTime = currentTimeMillis;
                    if (task.sortOrder == 3) {
                        ToastUtils.show(activityRef, "\u8bf7\u8054\u7cfb\u4efb\u52a1\u521b\u5efa\u4eba\u4fee\u6539\uff01");
                        return;
                    }
                    if (task.sortOrder == 4) {
                        ToastUtils.show(activityRef,
                                "\u5f53\u524d\u4efb\u52a1\u534f\u540c\u5173\u7cfb\u5df2\u88ab\u89e3\u9664\uff0c\u53ea\u80fd\u67e5\u770b\u5904\u7406\u8bb0\u5f55\uff01");
                        return;
                    }
                    if (task.isSynced) {
                        break;
                    }
                }
                return;
            // The alarm toggle has no debounce. sortOrder 4 shows a message and isSynced leads to
            // the restore prompt; otherwise the selected state flips with a toast, and
            // saveTaskChange stores it.
            case R.id.act_task_iv_alarm:
                if (task.sortOrder == 4) {
                    ToastUtils.show(activityRef,
                            "\u5f53\u524d\u4efb\u52a1\u534f\u540c\u5173\u7cfb\u5df2\u88ab\u89e3\u9664\uff0c\u53ea\u80fd\u67e5\u770b\u5904\u7406\u8bb0\u5f55\uff01");
                    return;
                }
                if (task.isSynced) {
                    break;
                }
                if (alarmIcon.isSelected()) {
                    alarmIcon.setSelected(false);
                    ToastUtils.show(activityRef, "\u5173\u95ed\u95f9\u949f\u63d0\u9192");
                    return;
                }
                alarmIcon.setSelected(true);
                ToastUtils.show(activityRef, "\u5f00\u542f\u95f9\u949f\u63d0\u9192");
                return;
            // The description camera uses request code 95, and the media stamp is shared with
            // every insert and label button.
            case R.id.act_task_iv_detail_camera:
                if (currentTimeMillis - lastMediaClickTime > 500L) {
                    lastMediaClickTime = currentTimeMillis;
                    requestCamera(95);
                }
                return;
            case R.id.act_task_iv_detail_file:
                if (currentTimeMillis - lastMediaClickTime > 500L) {
                    lastMediaClickTime = currentTimeMillis;
                    pickFile(96);
                }
                return;
            case R.id.act_task_iv_detail_label:
                if (currentTimeMillis - lastMediaClickTime > 500L) {
                    lastMediaClickTime = currentTimeMillis;
                    showTaskLabelDialog();
                }
                return;
            case R.id.act_task_iv_detail_pic:
                if (currentTimeMillis - lastMediaClickTime > 500L) {
                    lastMediaClickTime = currentTimeMillis;
                    pickMedia(94);
                }
                return;
            // The level popup is 150 dp wide and offset upward by the icon's height so it opens
            // over the icon; its three items set task.status through onClick.
            case R.id.act_task_iv_level:
                if (currentTimeMillis - lastLevelClickTime > 500L) {
                    lastLevelClickTime = currentTimeMillis;
                    if (task.sortOrder == 4) {
                        ToastUtils.show(activityRef,
                                "\u5f53\u524d\u4efb\u52a1\u534f\u540c\u5173\u7cfb\u5df2\u88ab\u89e3\u9664\uff0c\u53ea\u80fd\u67e5\u770b\u5904\u7406\u8bb0\u5f55\uff01");
                        return;
                    }
                    if (task.isSynced) {
                        break;
                    }
                    View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_level, null);
                    popupView.findViewById(R.id.popup_window_level1).setOnClickListener(this);
                    popupView.findViewById(R.id.popup_window_level2).setOnClickListener(this);
                    popupView.findViewById(R.id.popup_window_level3).setOnClickListener(this);
                    levelPopup = new PopupWindow(popupView, ScreenUtil.dpToPx(this, 150.0F), -2);
                    levelPopup.setFocusable(true);
                    levelPopup.showAsDropDown(levelIcon, 0, -levelIcon.getHeight());
                }
                return;
            // Turning the phone reminder off is immediate; turning it on goes through
            // requestVirtualCallPermissions and the static callback.
            case R.id.act_task_iv_phone:
                if (task.sortOrder == 4) {
                    ToastUtils.show(activityRef,
                            "\u5f53\u524d\u4efb\u52a1\u534f\u540c\u5173\u7cfb\u5df2\u88ab\u89e3\u9664\uff0c\u53ea\u80fd\u67e5\u770b\u5904\u7406\u8bb0\u5f55\uff01");
                    return;
                }
                if (task.isSynced) {
                    break;
                }
                if (phoneIcon.isSelected()) {
                    phoneIcon.setSelected(false);
                    ToastUtils.show(activityRef, "\u5173\u95ed\u6765\u7535\u63d0\u9192");
                    return;
                }
                if (permissionRequester == null) {
                    permissionRequester = new PermissionRequests();
                }
                PermissionRequests.callback = new PermissionRequests.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        TaskAct act = TaskAct.this;
                        act.phoneIcon.setSelected(true);
                        ToastUtils.show(act.activityRef, "\u5f00\u542f\u6765\u7535\u63d0\u9192");
                    }

                    @Override
                    public final void onDenied(List<String> deniedPermissions) {
                        TaskAct act = TaskAct.this;
                        act.phoneIcon.setSelected(true);
                        ToastUtils.show(act.activityRef, "\u5f00\u542f\u6765\u7535\u63d0\u9192");
                    }
                };
                PermissionRequests.requestVirtualCallPermissions(activityRef);
                return;
            case R.id.act_task_iv_record_camera:
                if (currentTimeMillis - lastMediaClickTime > 500L) {
                    lastMediaClickTime = currentTimeMillis;
                    requestCamera(92);
                }
                return;
            // Nothing happens for an unsaved draft with an empty editor. Otherwise the delete
            // confirmation names the draft's day (ruleText), and TaskDeleteCallback acts on the
            // answer.
            case R.id.act_task_iv_record_del:
                if (currentTimeMillis - lastDeleteClickTime > 500L) {
                    lastDeleteClickTime = currentTimeMillis;
                    if (taskRecord_edit.startTime == 0L && editorToText(recordEditor).trim().length() == 0) {
                        return;
                    }
                    if (twoButtonDialog == null) {
                        twoButtonDialog = new TwoButtonDialog();
                    }
                    twoButtonDialog.listener = new TaskDeleteCallback(this);
                    twoButtonDialog.show4(activityRef, "\u5220\u9664\u8349\u7a3f",
                            androidx.fragment.app.ListTextOutlines.appendTwo(new StringBuilder("\u5220\u9664\u65e5\u671f\u4e3a "), taskRecord_edit.ruleText,
                            " \u7684\u4efb\u52a1\u8bb0\u5f55\u8349\u7a3f\uff1f"), "\u5220\u9664", "\u53d6\u6d88");
                }
                return;
            case R.id.act_task_iv_record_file:
                if (currentTimeMillis - lastMediaClickTime > 500L) {
                    lastMediaClickTime = currentTimeMillis;
                    pickFile(93);
                }
                return;
            case R.id.act_task_iv_record_label:
                if (currentTimeMillis - lastMediaClickTime > 500L) {
                    lastMediaClickTime = currentTimeMillis;
                    showRecordLabelDialog();
                }
                return;
            case R.id.act_task_iv_record_pic:
                if (currentTimeMillis - lastMediaClickTime > 500L) {
                    lastMediaClickTime = currentTimeMillis;
                    pickMedia(91);
                }
                return;
            // The date dialog receives the task, and PeriodDialogCallback receives the result.
            // sortOrder 3 and 4 only show messages, and isSynced leads to the restore prompt.
            case R.id.act_task_layer_date:
                if (currentTimeMillis - lastDateClickTime > 500L) {
                    lastDateClickTime = currentTimeMillis;
                    if (task.sortOrder == 3) {
                        ToastUtils.show(activityRef, "\u8bf7\u8054\u7cfb\u4efb\u52a1\u521b\u5efa\u4eba\u4fee\u6539\uff01");
                        return;
                    }
                    if (task.sortOrder == 4) {
                        ToastUtils.show(activityRef,
                                "\u5f53\u524d\u4efb\u52a1\u534f\u540c\u5173\u7cfb\u5df2\u88ab\u89e3\u9664\uff0c\u53ea\u80fd\u67e5\u770b\u5904\u7406\u8bb0\u5f55\uff01");
                        return;
                    }
                    if (task.isSynced) {
                        break;
                    }
                    if (dateDialog == null) {
                        dateDialog = new TaskDateDialog();
                    }
                    dateDialog.show(activityRef, task);
                    dateDialog.listener = new PeriodDialogCallback(this);
                }
                return;
            // These two toggle the fold state in any mode, unlike the fold layer below.
            case R.id.act_task_layer_detail_alone:
            case R.id.act_task_tv_detail_fold2:
                toggleDetail();
                return;
            case R.id.act_task_layer_detail_fold:
                if (!detailEditMode) {  //避免在编辑状态点击
                    toggleDetail();
                }
                return;
            // Saves as saveAndExit does, without finishing, then opens the history for the task
            // and the current record. historyLauncher reloads the record pane if the history
            // reports a change.
            case R.id.act_task_layer_record_history:
                if (currentTimeMillis - lastHistoryClickTime > 500L) {
                    lastHistoryClickTime = currentTimeMillis;
                    if (isRecordEditing) {
                        String temp = editorToText(recordEditor);
                        if (taskRecord_edit.startTime > 0L && temp.trim().length() > 0 || !taskRecord_edit.note.equals(temp)) {
                            saveRecordChange(temp);
                        }
                    }
                    saveTaskChange();
                    Intent intent = new Intent(activityRef, TaskHistoryAct.class);
                    intent.putExtra("id_task", taskId);
                    intent.putExtra("id_record", currentRecordId);
                    intent.putExtra("task_state_share", task.sortOrder);
                    // The history screen gets the task id, the current record id (0 for an unsaved
                    // draft) and the task's sortOrder.
                    historyLauncher.launch(intent);
                }
                return;
            // The menu is built once and cached, so whether copy, merge and status are shown is
            // decided from the task as it was at the first open.
            case R.id.act_task_toolbar_iv_menu:
                if (currentTimeMillis - lastMenuClickTime > 500L) {
                    lastMenuClickTime = currentTimeMillis;
                    if (menuDialog == null) {
                        menuDialog = new Dialog(this, R.style.dialog_top_corner);
                        menuDialog.setCanceledOnTouchOutside(true);
                        menuDialog.setCancelable(true);
                        menuDialog.setOnCancelListener(new ProgressDialogCancelListener(this));
                        Window dialogWindow = menuDialog.getWindow();
                        // 80 is Gravity.BOTTOM; the window spans the full width (-1) with wrapped
                        // height (-2).
                        dialogWindow.setGravity(80);
                        dialogWindow.setWindowAnimations(R.style.dialog_bottom_animation);
                        View rootView = View.inflate(this, R.layout.dialog_task_menu, null);
                        Layer copyLayer = (Layer) rootView.findViewById(R.id.dialog_task_menu_item2);
                        Layer mergeLayer = (Layer) rootView.findViewById(R.id.dialog_task_menu_item3);
                        Layer statusLayer = (Layer) rootView.findViewById(R.id.dialog_task_menu_item4);
                        dialogWindow.setContentView(rootView);
                        dialogWindow.setLayout(-1, -2);
                        rootView.findViewById(R.id.dialog_task_menu_layer_focus)
                                .setOnClickListener(new TimerSwitchClickListener(this));
                        rootView.findViewById(R.id.dialog_task_menu_layer_share)
                                .setOnClickListener(new TaskEditClickListener(this));
                        rootView.findViewById(R.id.dialog_task_menu_layer_close)
                                .setOnClickListener(new TaskCloseClickListener(this));
                        rootView.findViewById(R.id.dialog_task_menu_layer_del)
                                .setOnClickListener(new TaskDeleteClickListener(this));
                        rootView.findViewById(R.id.dialog_task_menu_item1)
                                .setOnClickListener(new TaskCopyClickListener(this));
                        // Copy is hidden when both ends of G and H equal MyApplication.calendar.
                        Calendar noDate = MyApplication.calendar;
                        if (task.startCalendar.equals(noDate) && task.endCalendar.equals(noDate)) {
                            copyLayer.setVisibility(View.GONE);
                        } else {
                            copyLayer.setVisibility(View.VISIBLE);
                            copyLayer.setOnClickListener(new TaskNoDateClickListener(this));
                        }
                        // Merge is offered only for sortOrder below 3.
                        if (task.sortOrder < 3) {
                            mergeLayer.setVisibility(View.VISIBLE);
                            mergeLayer.setOnClickListener(new TaskMergeClickListener(this));
                        } else {
                            mergeLayer.setVisibility(View.GONE);
                        }
                        int shareState = task.sortOrder;
                        status: {
                            // Status is shown for task.sortOrder below 3 and hidden above 3. For exactly 3
                            // it is hidden when task.isLocked is true and goalInfo.k is false. goalInfo
                            // is read only when task.isLocked is true.
                            if (shareState >= 3) {
                                if (shareState != 3) {
                                    statusLayer.setVisibility(View.GONE);
                                    break status;
                                }
                                boolean shared = task.isLocked;
                                if (shared && (!shared || !goalInfo.archived)) {
                                    statusLayer.setVisibility(View.GONE);
                                    break status;
                                }
                            }
                            statusLayer.setVisibility(View.VISIBLE);
                            statusLayer.setOnClickListener(new TaskStatusClickListener(this));
                        }
                        rootView.findViewById(R.id.dialog_task_menu_item5)
                                .setOnClickListener(new TaskMoreClickListener(this));
                    }
                    menuDialog.show();
                }
                return;
            case R.id.act_task_toolbar_layer_group:
                if (currentTimeMillis - lastGroupClickTime > 500L) {
                    lastGroupClickTime = currentTimeMillis;
                    if (task.sortOrder == 4) {
                        ToastUtils.show(activityRef,
                                "\u5f53\u524d\u4efb\u52a1\u534f\u540c\u5173\u7cfb\u5df2\u88ab\u89e3\u9664\uff0c\u53ea\u80fd\u67e5\u770b\u5904\u7406\u8bb0\u5f55\uff01");
                        return;
                    }
                    if (task.isSynced) {
                        break;
                    }
                    // Own groups use ParentGroupDialog and goal groups use GroupMergeDialog with
                    // the goal fields. A selection only updates currentGroupId and the label;
                    // saveTaskChange performs the move.
                    if (selfGroup) {
                        if (groupPicker == null) {
                            groupPicker = new ParentGroupDialog(activityRef);
                        }
                        ParentGroupDialog picker = groupPicker;
                        picker.selectListener = new ParentGroupDialog.ParentSelectListener() {
                            @Override
                            public final void onSelect(long groupId, String groupName) {
                                TaskAct act = TaskAct.this;
                                act.currentGroupId = groupId;
                                act.showGroupName();
                            }
                        };
                        Boolean showGroup = Boolean.FALSE;
                        long groupId;
                        long selectedId = groupId = task.createTime;
                        picker.showDialog(showGroup, true, groupId, "", null, 0L, selectedId);
                        return;
                    }
                    if (sharePicker == null) {
                        sharePicker = new GroupMergeDialog(activityRef);
                    }
                    GroupMergeDialog picker = sharePicker;
                    picker.mergeListener = new GroupMergeDialog.MergeListener() {
                        @Override
                        public final void onSelect(long groupId, String groupName) {
                            TaskAct act = TaskAct.this;
                            act.currentGroupId = groupId;
                            act.showGroupName();
                        }
                    };
                    Boolean showGroup = Boolean.FALSE;
                    long sourceId = goalSourceId;
                    picker.showDialog(showGroup, true, sourceId, "", null, goalCategory, goalPeriodType, -1L, sourceId);
                }
                return;
            case R.id.act_task_toolbar_layer_share:
                if (currentTimeMillis - lastShareClickTime > 500L) {
                    lastShareClickTime = currentTimeMillis;
                    if (task.sortOrder == 4) {
                        ToastUtils.show(activityRef,
                                "\u5f53\u524d\u4efb\u52a1\u534f\u540c\u5173\u7cfb\u5df2\u88ab\u89e3\u9664\uff0c\u53ea\u80fd\u67e5\u770b\u5904\u7406\u8bb0\u5f55\uff01");
                        return;
                    }
                    if (task.isSynced) {
                        break;
                    }
                    // Sharing needs MyApplication.userId above 0. Otherwise the login screen opens and
                    // nothing is shared.
                    if (MyApplication.userId > 0) {
                        shareTask();
                        return;
                    }
                    startActivity(new Intent(activityRef, LoginAct.class));
                }
                return;
            case R.id.act_task_tv_detail_back:
                if (currentTimeMillis - lastBackClickTime > 500L) {
                    lastBackClickTime = currentTimeMillis;
                    // Discarding redraws the editor from task.content only when the text differs, then
                    // leaves edit mode.
                    if (!editorToText(detailEditor).equals(task.content)) {
                        detailEditor.post(new Runnable() {
                            @Override
                            public final void run() {
                                TaskAct act = TaskAct.this;
                                showRichText(act, act.detailEditor, act.task.content);
                            }
                        });
                    }
                    setDetailEditMode(Boolean.FALSE);
                }
                return;
            case R.id.act_task_tv_detail_edit:
                if (task.sortOrder == 3) {
                    ToastUtils.show(activityRef, "\u8bf7\u8054\u7cfb\u4efb\u52a1\u521b\u5efa\u4eba\u4fee\u6539\uff01");
                    return;
                }
                if (task.sortOrder == 4) {
                    ToastUtils.show(activityRef,
                            "\u5f53\u524d\u4efb\u52a1\u534f\u540c\u5173\u7cfb\u5df2\u88ab\u89e3\u9664\uff0c\u53ea\u80fd\u67e5\u770b\u5904\u7406\u8bb0\u5f55\uff01");
                    return;
                }
                if (task.isSynced) {
                    break;
                }
                // Saving from edit mode writes only task.content in memory. Storage happens in
                // saveTaskChange. It shares lastBackClickTime with the discard button, so save and
                // discard cannot both fire within 500 ms.
                if (detailEditMode) {
                    if (currentTimeMillis - lastBackClickTime > 500L) {
                        lastBackClickTime = currentTimeMillis;
                        task.content = editorToText(detailEditor);
                        setDetailEditMode(Boolean.FALSE);
                    }
                    return;
                }
                setDetailEditMode(Boolean.TRUE);
                return;
            // Each level item sets task.status, then refreshes the icon and closes the popup.
            case R.id.popup_window_level1:
                task.status = 1;
                onLevelSelected();
                return;
            case R.id.popup_window_level2:
                task.status = 2;
                onLevelSelected();
                return;
            case R.id.popup_window_level3:
                task.status = 3;
                onLevelSelected();
                return;
            default:
                return;
        }
        //非自身任务的修改操作 提示恢复
        showRestoreDialog();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The order of steps matters. The view models and activityRef are set before the task is
        // loaded, the task before the group and cycle are resolved, and those before the panes are
        // built. A missing task closes the screen before any view is bound.
        LogUtil.log(1, "TaskAct", "onCreate ---> start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task);
        activityRef = this;

        setSupportActionBar((Toolbar) findViewById(R.id.act_task_toolbar));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // All view models come from one provider scoped to this activity.
        androidx.lifecycle.ViewModelProvider provider = new androidx.lifecycle.ViewModelProvider(this);
        taskViewModel = provider.get(ProgressViewModel.class);
        goalViewModel = provider.get(HistoryViewModel.class);
        groupRepository = provider.get(TaskStatsViewModel.class);
        groupRecordRepository = provider.get(SessionViewModel.class);
        recordRepository = provider.get(TodoViewModel.class);
        repeatRepository = provider.get(RecordViewModel.class);
        labelRepository = provider.get(PlanViewModel.class);
        operationRepository = provider.get(ItemViewModel.class);

        // "taskId_edit" defaults to 0. A task not found for the user shows an error toast and
        // closes the screen.
        long taskId_into = taskId = getIntent().getLongExtra("taskId_edit", 0L);
        if ((task = taskViewModel.getProgress(MyApplication.userId, taskId_into)) == null) {
            ToastUtils.show(activityRef, "\u51fa\u9519\u5566\uff01");
            finish();
            return;
        }

        //下载任务缺失的附件
        TaskAct act = activityRef;
        // Collects the media file names referenced in the task's content and in every record of
        // the task, then downloads each one missing from externalFilesDir. A name referenced
        // several times is checked once per reference. The static DAOs in FileUtils are created on
        // first use.
        long fileTaskId = taskId;
        if (FileUtils.userFileDao == null) {
            FileUtils.userFileDao = new TaskRepository4(act);
        }
        if (FileUtils.userAttachmentDao == null) {
            FileUtils.userAttachmentDao = new TaskRecordRepository(act);
        }
        ArrayList uniqueList = new ArrayList<>();
        TodoItem2 task_into = FileUtils.userFileDao.getTask(MyApplication.userId, fileTaskId);
        if (task_into != null) {
            String content = task_into.content;
            if (content != null && content.length() > 0) {
                ArrayList taskContentFileLink = GroupTaskUtil.getMediaSources(task_into.content);
                if (taskContentFileLink.size() > 0) {
                    uniqueList.addAll(taskContentFileLink);
                }
            }
        }
        TaskRecordRepository taskRecordDao = FileUtils.userAttachmentDao;
        int userId_into = MyApplication.userId;
        List<String> taskRecords;
        try {
            // Record contents are read synchronously with a blocking get(). An error leaves the
            // list null, and then only the task content is checked.
            taskRecords = (List) new TaskRecordRepository.QueryRecordsByIdTask(taskRecordDao.recordDao)
                    .execute(new Long[]{Long.valueOf(userId_into), Long.valueOf(fileTaskId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            taskRecords = null;
        }
        if (taskRecords != null && taskRecords.size() > 0) {
            for (String record : taskRecords) {
                ArrayList taskRecordContentFileLink = GroupTaskUtil.getMediaSources(record);
                if (taskRecordContentFileLink.size() > 0) {
                    uniqueList.addAll(taskRecordContentFileLink);
                }
            }
        }
        if (uniqueList.size() > 0) {
            for (String fileLink : (ArrayList<String>) uniqueList) {
                HashMap userInfo = MyApplication.userInfo;
                if (!FileUtil.fileExists((String) userInfo.get("externalFilesDir") + "/" + fileLink)) {
                    LogUtil.log(3, "______UtilFiles",
                            "checkAndDownloadFilesByTask ---> \u4e0b\u8f7d\u6307\u5b9a\u4efb\u52a1\u7f3a\u5c11\u7684\u9644\u4ef6 ---> \u6587\u4ef6\u540d\uff1a"
                            + fileLink + " <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                    FileUtils.downloadFile((String) userInfo.get("externalFilesDir"), fileLink);
                }
            }
        }

        //分组数据
        userIdGoal = getIntent().getIntExtra("userId_goal", 0);
        long groupId;
        // selfGroup defaults to true; on that path the group id comes from task.createTime.
        if (selfGroup = getIntent().getBooleanExtra("selfGroup", true)) {
            if (task == null) {
                ToastUtils.show(activityRef, "\u51fa\u9519\u5566\uff01");
                finish();
            }
            groupId = task.createTime;
            currentGroupId = groupId;
        } else {
            goalInfo = null;
            int goalUserId = userIdGoal;
            TodoProgress info;
            // A positive "userId_goal" selects the goal lookup for that user. Otherwise the lookup
            // runs for MyApplication.userId.
            if (goalUserId > 0) {
                info = goalViewModel.getHistoryEntry(taskId, MyApplication.userId, goalUserId);
            } else {
                info = goalViewModel.repository.getTask(MyApplication.userId, taskId);
            }
            goalInfo = info;
            if (info == null) {
                ToastUtils.show(activityRef, "\u51fa\u9519\u5566\uff01");
                finish();
            } else {
                // goalInfo fields map onto the goal fields: startTime to the category,
                // startTimeValue to the target id, sortOrder to the period type, and endTime to
                // the source group id, which also starts as currentGroupId.
                goalCategory = (int) info.startTime;
                goalTargetId = info.startTimeValue;
                goalPeriodType = info.sortOrder;
                groupId = info.endTime;
                goalSourceId = groupId;
                currentGroupId = groupId;
            }
        }

        recordId = getIntent().getLongExtra("recordId", 0L);
        String dateStr = getIntent().getStringExtra("day_into");
        LocalDate dayInto;
        // A 10-character value is parsed with Joda's LocalDate.parse, which takes the ISO
        // yyyy-MM-dd form. Any other value means the screen was not opened from the calendar, and
        // today is used.
        if (dateStr != null && dateStr.length() == 10) {
            fromCalendar = Boolean.TRUE;
            dayInto = LocalDate.parse(dateStr);
        } else {
            fromCalendar = Boolean.FALSE;
            dayInto = new LocalDate();
        }
        localDate = dayInto;
        String startStr = getIntent().getStringExtra("date_start_target");
        String endStr = getIntent().getStringExtra("date_end_target");
        Calendar end = cycleEnd;
        Calendar start = cycleStart;
        // Both cycle strings must be 19 characters and parse with DateUtil.DATE_TIME_SEC. A parse failure
        // shows a message and finishes.
        if (startStr != null && endStr != null && startStr.length() == 19 && endStr.length() == 19) {
            LogUtil.log(1, "TaskAct",
                    "\u63a5\u6536\u5230\u5468\u671f\u53c2\u6570 ---> \u5c1d\u8bd5\u5c06\u5b57\u7b26\u4e32\u8f6c\u6210\u65f6\u95f4");
            try {
                DateFormat df = DateUtil.DATE_TIME_SEC;
                // Both strings go through DateUtil.DATE_TIME_SEC. A failure prints the exception,
                // shows the error toast and calls finish.
                start.setTime(df.parse(startStr));
                end.setTime(df.parse(endStr));
            } catch (ParseException e) {
                e.printStackTrace();
                ToastUtils.show(activityRef, "\u51fa\u9519\u5566\uff01");
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(activityRef, "\u51fa\u9519\u5566\uff01");
                finish();
            }
        } else {
            LogUtil.log(1, "TaskAct",
                    "\u6ca1\u6709\u63a5\u6536\u5230\u5468\u671f\u53c2\u6570 ---> \u67e5\u8be2\u4eca\u65e5\u662f\u5426\u5b58\u5728\u65e5\u671f\u6807\u8bb0");
            // Without valid cycle extras, the first row fetchEligible returns for today supplies
            // the cycle; with no rows, the task's current remind cycle is used.
            List<TodoItem> dateList = repeatRepository.repository.fetchEligible(MyApplication.userId, taskId, today);
            Calendar endCal;
            if (dateList != null && dateList.size() > 0) {
                LogUtil.log(1, "TaskAct",
                        "\u6ca1\u6709\u63a5\u6536\u5230\u5468\u671f\u53c2\u6570 ---> \u627e\u5230\u65e5\u671f\u6807\u8bb0 ---> \u8bbe\u7f6e\u4e3a\u7b2c\u4e00\u4e2a\u65e5\u671f\u6807\u8bb0\u5bf9\u5e94\u7684\u5468\u671f");
                start.setTime(dateList.get(0).startCalendar.getTime());
                endCal = dateList.get(0).endCalendar;
            } else {
                LogUtil.log(1, "TaskAct",
                        "\u6ca1\u6709\u63a5\u6536\u5230\u5468\u671f\u53c2\u6570 ---> \u6ca1\u6709\u627e\u5230\u65e5\u671f\u6807\u8bb0 ---> \u8bbe\u7f6e\u4e3a\u4efb\u52a1\u5f53\u524d\u5468\u671f");
                start.setTime(task.remindStartCalendar.getTime());
                endCal = task.remindEndCalendar;
            }
            end.setTime(endCal.getTime());
        }
        LogUtil.log(1, "TaskAct", "\u63a5\u6536\u5230intent\u4f20\u9012\u7684\u53c2\u65701 taskId_into = " + taskId);
        LogUtil.log(1, "TaskAct", "\u63a5\u6536\u5230intent\u4f20\u9012\u7684\u53c2\u65702 selfGroup_into = " + selfGroup);
        LogUtil.log(1, "TaskAct", "\u63a5\u6536\u5230intent\u4f20\u9012\u7684\u53c2\u65703 userId_into = " + userIdGoal);
        LogUtil.log(1, "TaskAct", "\u63a5\u6536\u5230intent\u4f20\u9012\u7684\u53c2\u65704 taskRecordId_into = " + recordId);
        LogUtil.log(1, "TaskAct",
                "\u63a5\u6536\u5230intent\u4f20\u9012\u7684\u53c2\u65705 localDate_into = " + localDate.toString()
                + " \u662f\u5426\u662f\u4ece\u65e5\u5386\u89c6\u56fe\u4e2d\u8fdb\u5165?" + fromCalendar);
        DateFormat df = DateUtil.DATE_TIME_SEC;
        LogUtil.log(1, "TaskAct",
                "\u63a5\u6536\u5230intent\u4f20\u9012\u7684\u53c2\u65706 cal_cycle_start_into=" + df.format(start.getTime()));
        LogUtil.log(1, "TaskAct",
                "\u63a5\u6536\u5230intent\u4f20\u9012\u7684\u53c2\u65707 cal_cycle_end_into=" + df.format(end.getTime()));
        // setTime copies the instant, so currentStartCal and currentEndCal keep the cycle as it
        // was on entry even if task.remindStartCalendar or task.remindEndCalendar later change.
        Calendar calendar = currentStartCal;
        calendar.setTime(task.remindStartCalendar.getTime());
        Calendar calendar2 = currentEndCal;
        calendar2.setTime(task.remindEndCalendar.getTime());
        Log.e("TaskAct", "TaskAct ---> initTopView ---> cal_current_start_into=" + df.format(calendar.getTime()));
        Log.e("TaskAct", "TaskAct ---> initTopView ---> cal_current_end_into=" + df.format(calendar2.getTime()));
        // cycleMarker is one day after today.
        cycleMarker = today.plusDays(1);

        //视图数据
        initTopView();
        // The panes are built in the order header, description, record. initRecordView's
        // loadRecord needs cycleStart, cycleEnd, localDate and fromCalendar set above, and
        // detailEditMode is set FALSE only after all three.
        initDetailView();
        initRecordView();
        detailEditMode = Boolean.FALSE;

        //键盘弹出时 隐藏顶部布局
        View rootView = getWindow().getDecorView().getRootView();
        // Treats the window as showing a keyboard when the strip below the visible frame exceeds
        // 15% of the root height, and then hides topTopLayer. Height 2000 with the frame bottom at
        // 1400 gives 600 > 300, so the layer is hidden. When the keyboard closes the layer is
        // shown again, except in description edit mode.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                double keypadHeight = screenHeight - r.bottom;
                double threshold = screenHeight * 0.15;
                TaskAct act = TaskAct.this;
                int visibility;
                if (keypadHeight > threshold) {
                    visibility = View.GONE;
                } else {
                    if (act.detailEditMode) {
                        return;
                    }
                    visibility = View.VISIBLE;
                }
                act.topTopLayer.setVisibility(visibility);
            }
        });
        LogUtil.log(1, "TaskAct", "onCreate ---> end");
    }

    @Override
    public final void onDestroy() {
        LogUtil.log(1, "TaskAct", "onDestroy ---> start");
        super.onDestroy();
        LogUtil.log(1, "TaskAct", "onDestroy ---> end");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow saves everything and finishes, as back does outside edit mode.
        if (item.getItemId() == android.R.id.home) {
            saveAndExit(true);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        LogUtil.log(1, "TaskAct", "onPause ---> start");
        super.onPause();
        LogUtil.log(1, "TaskAct", "onPause ---> end");
    }

    @Override
    public final void onResume() {
        LogUtil.log(1, "TaskAct", "onResume ---> start");
        super.onResume();
        // Open group pickers refresh their lists when the screen returns, and the soft keyboard is
        // hidden.
        ParentGroupDialog picker = groupPicker;
        if (picker != null && picker.isShowing()) {
            groupPicker.refreshList();
        }
        GroupMergeDialog mergePicker = sharePicker;
        if (mergePicker != null) {
            Dialog dialog = mergePicker.dialog;
            // The merge picker counts as showing only when its dialog exists and is visible.
            if (dialog != null ? dialog.isShowing() : Boolean.FALSE) {
                sharePicker.refreshList();
            }
        }
        //收起软键盘
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(recordEditor.getWindowToken(), 0);
        LogUtil.log(1, "TaskAct", "onResume ---> end");
    }

    @Override
    public final void onStop() {
        LogUtil.log(1, "TaskAct", "onStop ---> start");
        super.onStop();
        //熄屏时保存修改
        if (!((PowerManager) getApplicationContext().getSystemService("power")).isScreenOn()) {
            saveAndExit(false);
        }
        // While MyApplication.userId is above 0, each stop queues a sync job with a 1000 ms initial
        // delay.
        if (MyApplication.userId > 0) {
            // The sync job carries the input data built by Outlines.syncInputData.
            androidx.work.Data constraints = androidx.activity.Outlines.syncInputData();
            androidx.work.WorkRequest.Builder requestBuilder = new androidx.work.OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
            requestBuilder.setInputData(constraints);
            androidx.work.OneTimeWorkRequest workRequest = ((androidx.work.OneTimeWorkRequest.Builder) requestBuilder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
            WorkManagerImpl.getInstance(activityRef).enqueue(workRequest);
        }
        LogUtil.log(1, "TaskAct", "onStop ---> end");
    }
}
