/*
 * Shows the task rows of the current MyApplication.userId, either all of them or only those shared
 * with one user picked from a popup menu, and lets rows be reordered or moved under another group
 * by dragging. Loading runs on two short-lived HandlerThread subclasses; each reads repositories
 * once, posts one Message to uiHandler on the main thread (what 1 rebuilds the user list and
 * popup, what 2 replaces the rows) and quits. The filter lives in the static
 * MyApplication.pendingIndex, -1 for all tasks or an index into userList, and the click handlers,
 * the row loader and the drag code all read it. taskList is one list object shared by uiHandler,
 * adapter.schedules and ItemTouchCallback, so drag swaps and reloads act on the same rows. On
 * release, ItemTouchCallback.clearView inspects the rows around the dropped one, writes new
 * parents and sort numbers through the view models or helper classes, and in most cases asks for a
 * reload.
 */
package com.evteria.todo.ui.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.list.group.GroupDeleteDialog;
import com.evteria.todo.ui.list.group.GroupMergeDialog;
import com.evteria.todo.ui.list.group.GroupShareAct;
import com.evteria.todo.ui.list.group.GroupTaskAct;
import com.evteria.todo.ui.list.group.ParentGroupDialog;
import com.evteria.todo.ui.list.label.LabelManageAct;
import com.evteria.todo.ui.search.SearchAct;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;

import app.todo.ui.DeleteTaskDialogHelper;
import app.todo.ui.SaveHolder;
import app.todo.ui.TaskDelayController;

import app.todo.group.GroupTaskUtil;

import app.listener2.GuideCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoRecurrence;
import app.model2.TodoSchedule;
import app.model2.TodoSummary;
import app.model2.TodoTask;
import app.model2.TodoTemplate;

import app.taskshare.dialogs.NoteListFragment;

import app.taskdialog.SwipeRefreshSyncListener;

import app.repository.FriendRepository;
import app.repository.ItemRepository;
import app.repository.TaskRepository5;
import app.repository.TaskTreeLoader;

import v2.DateUtils;

import app.sync.FileUtils;

import toast.ToastUtils;

import app.util.FileUtil;
import app.util.LogUtil;

import app.repo.ExportViewModel;
import app.repo.FriendViewModel;
import app.repo.HistoryViewModel;
import app.repo.LabelViewModel;
import app.repo.ProgressViewModel;
import app.repo.SessionViewModel;
import app.repo.TaskStatsViewModel;

import app.repeat.EditDialog;
import app.repeat.DialogListener;
import app.repeat.TwoButtonDialog;

/**
 * Lifecycle wiring: onCreate builds the view models, onCreateView installs the toolbar and calls
 * initView, onPause marks the fragment paused, onResume reloads after a pause, and onDestroy stops
 * any loader thread still held.
 */
public class TaskFragment extends Fragment implements View.OnClickListener {

    //UI控件对象
    public View rootView;
    /**
     * Toolbar menu icon; onClick forwards a tap to listener.onNext, and refreshAvatarAndMenu fills
     * it with the user's avatar file or the default_avatar drawable.
     */
    public ImageView avatarView;
    /**
     * Tapping this layout shows popupMenu; rootTextView inside it shows the current filter title
     * and is the anchor the popup opens from.
     */
    public LinearLayout rootLayout;
    public TextView rootTextView;
    /**
     * Its items are rebuilt by uiHandler on every what-1 message; item ids popup_menu_list_0 to
     * popup_menu_list_19 map to pendingIndex 0 to 19 in the click listener set up in initView.
     */
    public PopupMenu popupMenu;
    public RecyclerView recyclerView;
    /**
     * Created in initView; on every row load uiHandler copies the new rows into its allItems and
     * points its schedules field at taskList.
     */
    public TaskFoldAdapter adapter;
    /**
     * Its pull-to-refresh listener is a SwipeRefreshSyncListener holding this fragment; refresh()
     * turns the spinner off when it is still showing.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public NoteListFragment emptyViewHelper;

    //View_Model对象
    public TaskStatsViewModel ownTaskModel;
    /**
     * Of the view models, countDownModel is queried in onCreate, while ownTaskModel, shareModel,
     * groupModel, taskFoldModel and sortModel are read and written by ItemTouchCallback.clearView
     * when a drag is saved.
     */
    public LabelViewModel countDownModel;
    public HistoryViewModel shareModel;
    public ExportViewModel labelModel;
    public SessionViewModel groupModel;
    public FriendViewModel taskFoldModel;
    public ProgressViewModel sortModel;

    // 任务列表数据
    public ArrayList<TodoSchedule> taskList = new ArrayList<>();
    // 分享用户列表
    public final ArrayList<TodoSummary> userList = new ArrayList<>();

    // 数据刷新线程标识位
    public Boolean popupRefreshing = Boolean.FALSE;
    /**
     * Each flag is set when its loader thread starts and cleared only when uiHandler handles that
     * thread's message, so a refresh asked for while one is running starts nothing and is not
     * queued; the row thread reads pendingIndex when it runs, not when it was asked for.
     */
    public Boolean listRefreshing = Boolean.FALSE;
    // 数据刷新线程
    public PopupMenuRefreshThread refreshMenuThread;
    /**
     * The latest thread of each kind is kept so onDestroy can quit it; each thread also quits its
     * own looper after sending its message.
     */
    public RecyclerViewDataThread refreshListThread;

    public DeleteTaskDialogHelper deleteTaskDialogHelper;
    public GroupDeleteDialog taskActionHelper;
    /**
     * onResume refreshes this helper's list when its dialog field is non-null and showing.
     */
    public GroupMergeDialog shareDialogHelper;
    public TaskDelayController taskDelayController;
    public EditDialog avatarLoader;
    /**
     * onResume calls refreshList on it while isShowing reports true.
     */
    public ParentGroupDialog loadingDialogHelper;
    public TwoButtonDialog dataObserver;
    public SaveHolder saveHolder;

    //  Activity对象与标志位
    public FragmentActivity hostActivity;
    /**
     * True from onPause until the next onCreateView; onResume only starts a full reload while it
     * is true.
     */
    public boolean paused = false;

    // 回调监听器
    public GuideCallback listener;

    /**
     * The host activity must implement GuideCallback; any other host makes this cast throw
     * ClassCastException during attach. The menu icon and the scan and setting options call into
     * it.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        listener = (GuideCallback) getActivity();
    }

    /**
     * Gets the seven view models from a provider scoped to this fragment before onCreateView runs,
     * and records the host activity used later for intents and drawables.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LogUtil.log(1, "TaskFragment", "onCreate ---> start");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        hostActivity = getActivity();

        // 修改依附对象、初始化ViewModel
        ViewModelProvider provider = new ViewModelProvider(this);
        ownTaskModel = provider.get(TaskStatsViewModel.class);
        countDownModel = provider.get(LabelViewModel.class);
        shareModel = provider.get(HistoryViewModel.class);
        labelModel = provider.get(ExportViewModel.class);
        groupModel = provider.get(SessionViewModel.class);
        taskFoldModel = provider.get(FriendViewModel.class);
        sortModel = provider.get(ProgressViewModel.class);

        // Queries countDownModel with the current userId and the key Task_Show_Count_Down.
        countDownModel.getLabel(MyApplication.userId, "Task_Show_Count_Down");

        LogUtil.log(1, "TaskFragment", "onCreate ---> end");
    }

    /**
     * Called only because onCreateView calls setHasOptionsMenu(true); the items option_menu_list
     * defines are handled in onOptionsItemSelected.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.option_menu_list, menu);
    }

    /**
     * Inflates fm_task and installs its toolbar on the host, which must be a BaseActivity or the
     * cast throws ClassCastException. When an action bar exists its title is blanked and the up
     * arrow hidden.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.log(1, "TaskFragment", "onCreateView ---> start");
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fm_task, container, false);


        Toolbar toolbar = rootView.findViewById(R.id.fm_task_toolbar);
        BaseActivity act = (BaseActivity) getActivity();
        act.setToolbar(toolbar);
        ActionBar bar = act.getActionBarCompat();
        if (bar != null) {
            bar.setTitle("");
            bar.setDisplayHomeAsUpEnabled(false);
        }

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        // initView binds all views and starts the first popup and row loads.
        initView();
        // Reset so the first onResume after creation does not start a second load; initView has already
        // started one.
        this.paused = false;
        LogUtil.log(1, "TaskFragment", "onCreateView ---> end");
        return rootView;
    }

    /**
     * Each loader owns its own looper; quitSafely lets messages already due be handled before that
     * looper stops.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (refreshMenuThread != null) {
            refreshMenuThread.quitSafely();
        }
        if (refreshListThread != null) {
            refreshListThread.quitSafely();
        }
    }

    /**
     * The search, tag and group branches close open slide folds before opening a screen; scan and
     * setting do so only when listener is set. Only the edit-group branch returns true.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_menu_list_search:
                if (TaskFoldAdapter.foldItems != null) {
                    TaskFoldAdapter.closeAllFolds();
                }
                startActivity(new Intent(hostActivity, SearchAct.class));
                return false;
            case R.id.option_menu_list_edit_tag:
                // 折叠斜边栏
                if (TaskFoldAdapter.foldItems != null) {
                    TaskFoldAdapter.closeAllFolds();
                }
                startActivity(new Intent(hostActivity, LabelManageAct.class));
                return false;
            case R.id.option_menu_list_edit_group:
                // 折叠斜边栏
                if (TaskFoldAdapter.foldItems != null) {
                    TaskFoldAdapter.closeAllFolds();
                }
                Intent intent;
                // A negative pendingIndex means the all-tasks filter, so the plain group screen
                // opens; otherwise the share screen gets the current userId and the selected
                // user's level. Example: pendingIndex 2 passes userList.get(2).level as
                // userId_goal.
                if (MyApplication.pendingIndex < 0) {
                    intent = new Intent(hostActivity, GroupTaskAct.class);//所有分组
                } else {
                    intent = new Intent(hostActivity, GroupShareAct.class);
                    intent.putExtra("userId_create", MyApplication.userId);//当前用户userId
                    intent.putExtra("userId_goal", userList.get(MyApplication.pendingIndex).level);//分享的目标userId
                }
                startActivity(intent);
                return true;
            case R.id.option_menu_list_scan:
                if (listener != null) {
                    // onSkip on the host handles the scan option; the fold check afterwards
                    // returns false either way.
                    listener.onSkip();
                    // 折叠斜边栏
                    if (TaskFoldAdapter.foldItems != null) {
                        TaskFoldAdapter.closeAllFolds();
                        return false;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            case R.id.option_menu_list_setting:
                if (listener != null) {
                    // onNext on the host handles the setting option, the same call the toolbar
                    // menu icon makes.
                    listener.onNext();
                    // 折叠斜边栏
                    if (TaskFoldAdapter.foldItems != null) {
                        TaskFoldAdapter.closeAllFolds();
                        return false;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            default:
                return false;
        }
    }

    /**
     * Closes all open slide folds and empties the static TaskFoldAdapter.foldItems list before
     * marking the fragment paused, so the next onResume reloads.
     */
    @Override
    public final void onPause() {
        LogUtil.log(1, "TaskFragment", "onPause ---> start");
        super.onPause();


        // 折叠斜边栏
        ArrayList<SlideItem_TaskFold> foldItems = TaskFoldAdapter.foldItems;
        if (foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
            foldItems.clear();
        }
        this.paused = true;
        LogUtil.log(1, "TaskFragment", "onPause ---> end");
    }

    /**
     * Open dialogs are refreshed first. The full reload runs only once onPause has set paused, and
     * paused is reset only in onCreateView, so after the first onPause every call reloads.
     */
    @Override
    public final void onResume() {
        LogUtil.log(1, "TaskFragment", "onResume ---> start");
        super.onResume();

        // 判断任务操作弹窗是否展示
        if (loadingDialogHelper != null && loadingDialogHelper.isShowing()) {

            // The open dialog's list is refreshed here, before any list reload of this fragment
            // starts.
            loadingDialogHelper.refreshList();
        }

        // 判断事项操作弹窗是否展示
        if (shareDialogHelper != null) {
            Dialog dialog = shareDialogHelper.dialog;
            // A null dialog counts as not showing, so only a visible dialog is refreshed.
            if (dialog != null ? dialog.isShowing() : Boolean.FALSE) {
                shareDialogHelper.refreshList();
            }
        }

        if (this.paused) {
            // false keeps the options menu as it is; refresh still reloads the avatar, the popup
            // users and the rows.
            refresh(false);
        }
        LogUtil.log(1, "TaskFragment", "onResume ---> end");
    }

    //展示 RecyclerView
    public final void initView() {
        // Binds every view, wires the click, popup, swipe and drag handlers, and starts both
        // loads; refresh calls it again only while avatarView is still null.
        LogUtil.log(1, "TaskFragment", "initView ---> ");
        // When this runs before rootView was set, the view is taken from getView().
        if (rootView == null) {
            rootView = getView();
        }
        avatarView = rootView.findViewById(R.id.fm_task_menu);
        avatarView.setOnClickListener(this);
        rootLayout = rootView.findViewById(R.id.fm_task_ll_root);
        rootTextView = rootView.findViewById(R.id.fm_task_tv_root);
        ImageView rootImageView = rootView.findViewById(R.id.fm_task_iv_root);
        rootLayout.setOnClickListener(this);
        View searchImageView = rootView.findViewById(R.id.fm_task_iv_search);
        searchImageView.setOnClickListener(this);

        // 初始化PopupMenu
        popupMenu = new PopupMenu(hostActivity, rootTextView);
        // The menu starts from popup_menu_list and is replaced item by item once the popup
        // loader's message arrives.
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_list, popupMenu.getMenu());
        // Maps the chosen item id to pendingIndex: the all-tasks item gives -1, popup_menu_list_n
        // gives n for n from 0 to 19. Example: popup_menu_list_3 sets 3, the rows reload for
        // userList.get(3) and the title names that user.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.popup_menu_list_all_task:
                        MyApplication.pendingIndex = -1;
                        break;
                    case R.id.popup_menu_list_0:
                        MyApplication.pendingIndex = 0;
                        break;
                    case R.id.popup_menu_list_1:
                        MyApplication.pendingIndex = 1;
                        break;
                    case R.id.popup_menu_list_2:
                        MyApplication.pendingIndex = 2;
                        break;
                    case R.id.popup_menu_list_3:
                        MyApplication.pendingIndex = 3;
                        break;
                    case R.id.popup_menu_list_4:
                        MyApplication.pendingIndex = 4;
                        break;
                    case R.id.popup_menu_list_5:
                        MyApplication.pendingIndex = 5;
                        break;
                    case R.id.popup_menu_list_6:
                        MyApplication.pendingIndex = 6;
                        break;
                    case R.id.popup_menu_list_7:
                        MyApplication.pendingIndex = 7;
                        break;
                    case R.id.popup_menu_list_8:
                        MyApplication.pendingIndex = 8;
                        break;
                    case R.id.popup_menu_list_9:
                        MyApplication.pendingIndex = 9;
                        break;
                    case R.id.popup_menu_list_10:
                        MyApplication.pendingIndex = 10;
                        break;
                    case R.id.popup_menu_list_11:
                        MyApplication.pendingIndex = 11;
                        break;
                    case R.id.popup_menu_list_12:
                        MyApplication.pendingIndex = 12;
                        break;
                    case R.id.popup_menu_list_13:
                        MyApplication.pendingIndex = 13;
                        break;
                    case R.id.popup_menu_list_14:
                        MyApplication.pendingIndex = 14;
                        break;
                    case R.id.popup_menu_list_15:
                        MyApplication.pendingIndex = 15;
                        break;
                    case R.id.popup_menu_list_16:
                        MyApplication.pendingIndex = 16;
                        break;
                    case R.id.popup_menu_list_17:
                        MyApplication.pendingIndex = 17;
                        break;
                    case R.id.popup_menu_list_18:
                        MyApplication.pendingIndex = 18;
                        break;
                    case R.id.popup_menu_list_19:
                        MyApplication.pendingIndex = 19;
                        break;
                }
                // The reload is asynchronous; only the title changes right away and the rows
                // follow when uiHandler gets the what-2 message.
                refreshRecyclerViewData();
                if (MyApplication.pendingIndex == -1)
                    rootTextView.setText("所有任务");
                else
                    rootTextView.setText("分享给 " + userList.get(MyApplication.pendingIndex).title + " 的");

                return true;
            }
        });

        // Starts the popup loader before the row loader, but both run on their own threads and
        // their messages can arrive in either order.
        refreshAvatarAndMenu();

        // uiHandler points adapter.schedules at taskList on every load and ItemTouchCallback gets
        // taskList too, so drags and reloads work on one list object.
        recyclerView = rootView.findViewById(R.id.fm_task_recyclerView);
        androidx.activity.TextOutlines.setLinearLayoutManager(1, recyclerView);

        if (taskList == null) {
            taskList = new ArrayList<>();
        }
        // 创建适配器对象
        adapter = new TaskFoldAdapter(taskList);

        // 设置对象的适配器
        recyclerView.setAdapter(adapter);

        // 设置子项点击事件监听器
        adapter.listener = new TaskFragmentItemListener(this);

        // First row load; it runs on a RecyclerViewDataThread and fills the adapter through
        // uiHandler.
        refreshRecyclerViewData();


        swipeRefreshLayout = rootView.findViewById(R.id.fm_task_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshSyncListener(this));


        // The callback receives taskList itself, so its swaps change the list the fragment reloads
        // into, and clearView reads the order the user dragged to.
        ItemTouchHelper.Callback callback = new ItemTouchCallback(taskList);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        // Attaching hands the RecyclerView's touch events to this helper, which then calls the
        // callback's drag methods.
        helper.attachToRecyclerView(recyclerView);
    }

    /**
     * Reloads everything shown: binds views first if they are not bound yet, drops open folds,
     * stops the swipe spinner, then starts the avatar and popup load and the row load. refreshMenu
     * true also rebuilds the options menu; as a Boolean it must not be null, since the if unboxes
     * it.
     */
    public final void refresh(Boolean refreshMenu) {
        LogUtil.log(1, "TaskFragment", "refresh ---> start");
        if (avatarView == null)
            initView();
        ArrayList<SlideItem_TaskFold> foldItems = TaskFoldAdapter.foldItems;
        if (foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
            foldItems.clear();
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        refreshAvatarAndMenu();
        refreshRecyclerViewData();
        if (refreshMenu) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }

        LogUtil.log(1, "TaskFragment", "refresh ---> end");
    }

    /**
     * Sets the avatar image, then starts the popup loader unless one is already running. Example:
     * with externalAvatarDir /data/av and avatar me.png the file looked for is /data/av/me.png.
     */
    public final void refreshAvatarAndMenu() {
        // userId 0 shows the default avatar without reading userInfo.
        if (MyApplication.userId != 0) {
            HashMap userInfo = MyApplication.userInfo;
            // Only an avatar name with non-blank text after trimming is looked up; a blank name
            // gets the default image.
            if (((String) userInfo.get("avatar")).trim().length() != 0) {
                String path = (String) userInfo.get("externalAvatarDir") + "/" + (String) userInfo.get("avatar");

                // A file on disk is decoded and shown; otherwise a download is requested and the
                // default image stays until a later call finds the file at the same path.
                if (FileUtil.fileExists(path)) {
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    avatarView.setImageBitmap(bmp);
                } else {
                    FileUtils.downloadAvatar((String) userInfo.get("avatar"), Boolean.TRUE);
                    avatarView.setImageDrawable(hostActivity.getDrawable(R.drawable.default_avatar));
                }
            } else {
                avatarView.setImageDrawable(hostActivity.getDrawable(R.drawable.default_avatar));
            }
        } else {
            avatarView.setImageDrawable(hostActivity.getDrawable(R.drawable.default_avatar));
        }

        // popupRefreshing stays true until uiHandler handles message 1, so repeated calls while
        // loading start no second thread.
        if (!popupRefreshing) {
            refreshMenuThread = new PopupMenuRefreshThread(uiHandler);
            refreshMenuThread.start();
            popupRefreshing = true;
        }

    }

    /**
     * Closes folds before the rows change and starts a RecyclerViewDataThread unless one is
     * already loading. The thread gets userList itself and uiHandler as its reply target.
     */
    public final void refreshRecyclerViewData() {
        ArrayList<SlideItem_TaskFold> foldItems = TaskFoldAdapter.foldItems;
        if (foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
            foldItems.clear();
        }
        if (!listRefreshing) {
            refreshListThread = new RecyclerViewDataThread(userList, uiHandler);
            refreshListThread.start();
            listRefreshing = true;
        }
    }

    /**
     * Runs on the main looper, so the views and lists it touches are changed only on the UI
     * thread. what 1 carries the user summaries from PopupMenuRefreshThread, what 2 the rows from
     * RecyclerViewDataThread; other codes are ignored.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 更新用户列表
                List<TodoSummary> rules = (List<TodoSummary>) msg.obj;
                // userList is refilled in place rather than replaced, because the popup listener,
                // onOptionsItemSelected and any RecyclerViewDataThread read this same object.
                userList.clear();
                userList.addAll(rules);

                LogUtil.log(1, "TaskFragment", "uiHandler ---> userList.size()=" + userList.size());
                LogUtil.log(1, "TaskFragment", "uiHandler ---> 刷新PopupMenu 开始");
                // The menu is rebuilt from scratch: the all-tasks item, then one item per user in
                // list order with ids popup_menu_list_0 up to popup_menu_list_19. Example: three
                // users give the all-tasks item plus ids 0, 1 and 2; a twenty-first user gets no
                // item.
                Menu menu = popupMenu.getMenu();
                menu.clear();


                menu.add(Menu.NONE, R.id.popup_menu_list_all_task, Menu.NONE, "所有任务");
                if (userList != null && userList.size() > 0) {
                    menu.add(Menu.NONE, R.id.popup_menu_list_0, Menu.NONE, "分享给 " + rules.get(0).title + " 的");
                    if (rules.size() > 1)
                        menu.add(Menu.NONE, R.id.popup_menu_list_1, Menu.NONE, "分享给 " + rules.get(1).title + " 的");
                    if (rules.size() > 2)
                        menu.add(Menu.NONE, R.id.popup_menu_list_2, Menu.NONE, "分享给 " + rules.get(2).title + " 的");
                    if (rules.size() > 3)
                        menu.add(Menu.NONE, R.id.popup_menu_list_3, Menu.NONE, "分享给 " + rules.get(3).title + " 的");
                    if (rules.size() > 4)
                        menu.add(Menu.NONE, R.id.popup_menu_list_4, Menu.NONE, "分享给 " + rules.get(4).title + " 的");
                    if (rules.size() > 5)
                        menu.add(Menu.NONE, R.id.popup_menu_list_5, Menu.NONE, "分享给 " + rules.get(5).title + " 的");
                    if (rules.size() > 6)
                        menu.add(Menu.NONE, R.id.popup_menu_list_6, Menu.NONE, "分享给 " + rules.get(6).title + " 的");
                    if (rules.size() > 7)
                        menu.add(Menu.NONE, R.id.popup_menu_list_7, Menu.NONE, "分享给 " + rules.get(7).title + " 的");
                    if (rules.size() > 8)
                        menu.add(Menu.NONE, R.id.popup_menu_list_8, Menu.NONE, "分享给 " + rules.get(8).title + " 的");
                    if (rules.size() > 9)
                        menu.add(Menu.NONE, R.id.popup_menu_list_9, Menu.NONE, "分享给 " + rules.get(9).title + " 的");
                    if (rules.size() > 10)
                        menu.add(Menu.NONE, R.id.popup_menu_list_10, Menu.NONE, "分享给 " + rules.get(10).title + " 的");
                    if (rules.size() > 11)
                        menu.add(Menu.NONE, R.id.popup_menu_list_11, Menu.NONE, "分享给 " + rules.get(11).title + " 的");
                    if (rules.size() > 12)
                        menu.add(Menu.NONE, R.id.popup_menu_list_12, Menu.NONE, "分享给 " + rules.get(12).title + " 的");
                    if (rules.size() > 13)
                        menu.add(Menu.NONE, R.id.popup_menu_list_13, Menu.NONE, "分享给 " + rules.get(13).title + " 的");
                    if (rules.size() > 14)
                        menu.add(Menu.NONE, R.id.popup_menu_list_14, Menu.NONE, "分享给 " + rules.get(14).title + " 的");
                    if (rules.size() > 15)
                        menu.add(Menu.NONE, R.id.popup_menu_list_15, Menu.NONE, "分享给 " + rules.get(15).title + " 的");
                    if (rules.size() > 16)
                        menu.add(Menu.NONE, R.id.popup_menu_list_16, Menu.NONE, "分享给 " + rules.get(16).title + " 的");
                    if (rules.size() > 17)
                        menu.add(Menu.NONE, R.id.popup_menu_list_17, Menu.NONE, "分享给 " + rules.get(17).title + " 的");
                    if (rules.size() > 18)
                        menu.add(Menu.NONE, R.id.popup_menu_list_18, Menu.NONE, "分享给 " + rules.get(18).title + " 的");
                    if (rules.size() > 19)
                        menu.add(Menu.NONE, R.id.popup_menu_list_19, Menu.NONE, "分享给 " + rules.get(19).title + " 的");
                } else {
                    // With no users the filter falls back to all tasks.
                    MyApplication.pendingIndex = -1;
                }

                // An index past the end of the new list falls back to all tasks (-1).
                if (MyApplication.pendingIndex >= rules.size()) {
                    MyApplication.pendingIndex = -1;
                    // The rows shown belonged to a user who is no longer listed, so they are
                    // reloaded for all tasks. Example: pendingIndex 5 with a new list of 3 users
                    // becomes -1 and triggers this reload.
                    refreshRecyclerViewData();
                }
                // The title is taken from rules, the same entries now held in userList.
                if (MyApplication.pendingIndex == -1)
                    rootTextView.setText("所有任务");
                else
                    rootTextView.setText("分享给 " + rules.get(MyApplication.pendingIndex).title + " 的");
                // Clearing the flag only here lets the next refreshAvatarAndMenu start a new
                // loader.
                popupRefreshing = false;

                LogUtil.log(1, "TaskFragment", "uiHandler ---> 刷新PopupMenu 结束");

            } else if (msg.what == 2) {
                // 更新任务列表
                List<TodoSchedule> tasks = (List<TodoSchedule>) msg.obj;
                // taskList is refilled in place, so ItemTouchCallback, which holds this same list,
                // and adapter.schedules, set below, see the new rows.
                taskList.clear();
                taskList.addAll(tasks);
                ArrayList<SlideItem_TaskFold> list = TaskFoldAdapter.foldItems;
                if (list != null) {
                    TaskFoldAdapter.closeAllFolds();
                    list.clear();
                }
                LogUtil.log(1, "TaskFragment", "uiHandler ---> 刷新RecyclerView 开始");
                // allItems receives a copy of the rows while schedules points at taskList itself;
                // collapseOpenedItems and a full notifyDataSetChanged then redraw every row.
                ArrayList<TodoSchedule> allItems = adapter.allItems;
                allItems.clear();
                allItems.addAll(taskList);
                adapter.schedules = taskList;
                adapter.collapseOpenedItems(taskList);
                adapter.notifyDataSetChanged();
                LogUtil.log(1, "TaskFragment", "uiHandler ---> 刷新RecyclerView 结束");
                // Only now can refreshRecyclerViewData start another loader.
                listRefreshing = false;
            }
        }
    };

    /**
     * Static, so it holds no reference to the fragment, only the reply handler. Its work runs once
     * on its own looper: it lists the user's group ids, loads the user summaries for them, swaps
     * in friend labels as titles, posts them as message 1 and quits.
     */
    public static final class PopupMenuRefreshThread extends HandlerThread {
        public TaskRepository5 groupRepository;
        public ItemRepository shareRepository;
        public FriendRepository labelRepository;
        public final Handler handler;

        public PopupMenuRefreshThread(Handler handler) {
            super("RefreshPopupMenuThread");
            this.handler = handler;
        }

        @Override
        public final void onLooperPrepared() {
            super.onLooperPrepared();
            // 在HandlerThread中执行耗时操作
            Handler workerHandler = new Handler(getLooper());
            // onLooperPrepared runs on the new thread once its looper exists; the work is posted
            // to that looper and runs after this callback returns.
            workerHandler.post(new Runnable() {
                @Override
                public final void run() {
                    LogUtil.log(1, "TaskFragment", "RefreshPopupMenuThread ---> 在HandlerThread中执行耗时操作 开始");

                    // Repositories are created on first use, on this worker thread.
                    if (groupRepository == null)
                        groupRepository = new TaskRepository5(MyApplication.instance);
                    if (shareRepository == null)
                        shareRepository = new ItemRepository(MyApplication.instance);
                    // Group ids are fetched first, and only the summaries for those ids are loaded
                    // for the popup.
                    List<Integer> groupIds = groupRepository.listNonEmptyIds(MyApplication.userId);
                    List<TodoSummary> todoSummaries = shareRepository.findItemsByIds(MyApplication.userId, groupIds);
                    if (todoSummaries != null && todoSummaries.size() > 0) {
                        if (labelRepository == null)
                            labelRepository = new FriendRepository(MyApplication.instance);
                        for (int i = 0; i < todoSummaries.size(); i++) {
                            // A friend record with a non-blank label replaces the summary title
                            // with the trimmed label. Example: label "  Team " gives title "Team";
                            // a null or blank label keeps the stored title.
                            TodoRecurrence tempLabel = labelRepository.findFriend(MyApplication.userId, todoSummaries.get(i).level, Boolean.TRUE);
                            if (tempLabel != null && tempLabel.label != null && tempLabel.label.trim().length() > 0) {
                                todoSummaries.get(i).title = tempLabel.label.trim();
                            }
                        }
                    }


                    // 耗时操作完成后，发送消息到主线程更新UI
                    LogUtil.log(1, "TaskFragment", "RefreshPopupMenuThread ---> 在HandlerThread中执行耗时操作 结束");
                    // obtainMessage ties the message to the main-thread handler, so sendMessage
                    // runs uiHandler.handleMessage on the UI thread.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = todoSummaries;
                    handler.sendMessage(msg);
                    // Quitting after posting ends the thread; a later refresh creates a new one.
                    quitSafely();
                }
            });
        }

    }


    /**
     * Loads the rows for the current filter on its own looper and posts them as message 2.
     * pendingIndex is read when the work runs, so the selection at that moment decides what is
     * loaded.
     */
    public static final class RecyclerViewDataThread extends HandlerThread {
        public TaskRepository5 groupRepository;
        public ItemRepository shareRepository;
        public FriendRepository labelRepository;
        public TaskTreeLoader taskRepository;
        public List<TodoSummary> taskUsers;
        public final Handler handler;

        /**
         * taskUsers starts as the fragment's userList object; the fallback below replaces this
         * reference with a freshly loaded list and leaves userList as it is.
         */
        public RecyclerViewDataThread(ArrayList<TodoSummary> taskUsers, Handler handler) {
            super("RefreshRecyclerViewDataThread");
            this.taskUsers = taskUsers;
            this.handler = handler;
        }

        @Override
        public final void onLooperPrepared() {
            super.onLooperPrepared();
            // 在HandlerThread中执行耗时操作
            Handler workerHandler = new Handler(getLooper());
            workerHandler.post(new Runnable() {
                @Override
                public final void run() {
                    LogUtil.log(1, "TaskFragment", "RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 开始" + MyApplication.pendingIndex);
                    LogUtil.log(1, "TaskFragment", "RefreshRecyclerViewDataThread ---> userList.size()=" + taskUsers.size());
                    if (taskRepository == null)
                        taskRepository = new TaskTreeLoader(MyApplication.instance);
                    // Starts empty, so a filter index with no matching user posts an empty row
                    // list and the screen clears.
                    List<TodoSchedule> todoItems = new ArrayList<>();
                    // -1 loads every task of the current user; any other value is an index into
                    // the users.
                    if (MyApplication.pendingIndex == -1) {
                        todoItems = taskRepository.getAllMineAsyncTask(MyApplication.userId);
                    } else {
                        // If the user list has not arrived yet, it is loaded here the same way
                        // PopupMenuRefreshThread loads it, so the share filter can still resolve
                        // its user.
                        if (taskUsers == null || taskUsers.size() == 0) {
                            if (groupRepository == null)
                                groupRepository = new TaskRepository5(MyApplication.instance);
                            if (shareRepository == null)
                                shareRepository = new ItemRepository(MyApplication.instance);
                            List<Integer> groupIds = groupRepository.listNonEmptyIds(MyApplication.userId);
                            taskUsers = shareRepository.findItemsByIds(MyApplication.userId, groupIds);
                            if (taskUsers != null && taskUsers.size() > 0) {
                                if (labelRepository == null)
                                    labelRepository = new FriendRepository(MyApplication.instance);
                                for (int i = 0; i < taskUsers.size(); i++) {
                                    TodoRecurrence tempLabel = labelRepository.findFriend(MyApplication.userId, taskUsers.get(i).level, Boolean.TRUE);
                                    if (tempLabel != null && tempLabel.label != null && tempLabel.label.trim().length() > 0) {
                                        taskUsers.get(i).title = tempLabel.label.trim();
                                    }
                                }
                            }
                        }
                        if (MyApplication.pendingIndex < taskUsers.size()) {
                            todoItems = taskRepository.getAllShareAsyncTask(MyApplication.userId, taskUsers.get(MyApplication.pendingIndex).level);
                        }

                    }
                    LogUtil.log(1, "TaskFragment", "RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 结束" + MyApplication.pendingIndex);
                    // 耗时操作完成后，发送消息到主线程更新UI
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = todoItems;
                    handler.sendMessage(msg);
                    quitSafely();
                }
            });
        }

    }

    /**
     * Handles the three clickable views bound in initView: the search icon, the root layout and
     * the menu icon.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.fm_task_iv_search:
                // 折叠斜边栏
                if (TaskFoldAdapter.foldItems != null) {
                    TaskFoldAdapter.closeAllFolds();
                }
                startActivity(new Intent(hostActivity, SearchAct.class)
                );
                break;

            case R.id.fm_task_ll_root:
                // Shows the filter popup anchored on rootTextView, then closes any open folds.
                popupMenu.show();
                // 折叠斜边栏
                if (TaskFoldAdapter.foldItems != null) {
                    TaskFoldAdapter.closeAllFolds();
                } else {
                    break;
                }
                break;
            case R.id.fm_task_menu:
                // listener is read once into a local; without a listener the tap does nothing.
                GuideCallback listener = this.listener;
                if (listener != null) {
                    listener.onNext();
                    // 折叠斜边栏
                    if (TaskFoldAdapter.foldItems != null) {
                        TaskFoldAdapter.closeAllFolds();
                    } else {
                        break;
                    }
                } else {
                    break;
                }
                break;
        }
    }

    /**
     * 拖动排序回调
     */
    public final class ItemTouchCallback extends ItemTouchHelper.Callback {
        /**
         * dragFromPosition is set in onSelectedChanged(), dragToPosition in canDropOver(), onSelectedChanged() and onMove(), and lastY in onChildDraw().
         * clearView() reads all of them once the drag ends.
         */
        public int dragFromPosition;
        /**
         * Holds the adapter position canDropOver last reported, or -1 after a drag starts or after
         * any swap; it is 0 before the first drag.
         */
        public int dragToPosition;
        /**
         * Screen y of the dragged row's top at release, written by onChildDraw and compared in
         * clearView with the target row's band.
         */
        public float lastY = 0;
        /**
         * Stops onChildDraw from writing lastY again within one drag; onSelectedChanged clears it
         * when the state goes idle.
         */
        public boolean childDragging = false;
        // 列表数据
        public final List<TodoSchedule> items;

        /**
         * items is kept as given; in this file that is taskList, so every swap changes the
         * fragment's row list.
         */
        public ItemTouchCallback(List<TodoSchedule> items) {
            this.items = items;
        }

        /**
         * Called for each row the dragged one passes over; it accepts every target and remembers
         * the last one's position for clearView.
         */
        @Override
        public final boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            LogUtil.log(1, "TaskFragment", "--------------canDropOver------------------");
            this.dragToPosition = target.getAdapterPosition();
            return true;
        }

        /**
         * Runs when a drag or swipe ends and decides whether the release was onto a row or into a
         * gap. A drop onto a row hands the dragged item or group to a helper move call; a drop
         * into a gap makes the row adopt a neighbour's parent and renumbers that parent's
         * children. break done skips the reload, break reload reloads without a message, and break
         * illegal or any path falling out of the checks shows msg and reloads.
         */
        @Override
        public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LogUtil.log(1, "TaskFragment", "--------------clearView------------------");
            viewHolder.itemView.setAlpha(1.0f); // 重置视觉效果
            // The row is looked up by this value in items. items holds the order left by the swaps
            // in onMove(), so this is the row's final place.
            int position = viewHolder.getAdapterPosition();
            // done：不刷新列表直接结束；reload：刷新列表；illegal：提示非法操作后刷新列表
            done:
            {
                reload:
                {
                    // A position outside items, such as -1 for a holder no longer bound, skips all
                    // handling and only reloads.
                    if (position < this.items.size() && position >= 0) {
                        boolean isDragedOnItem = false;
                        // dragToPosition is -1 unless canDropOver() ran after the last swap, so a drag that
                        // ended with a swap always counts as a release in a gap.
                        if (this.dragToPosition > -1) {
                            // findViewHolderForAdapterPosition gives null when that row has no
                            // laid-out holder, and such a target counts as a release in a gap.
                            RecyclerView.ViewHolder target = recyclerView.findViewHolderForAdapterPosition(this.dragToPosition);
                            if (target != null && target.itemView != null) {
                                int[] location = new int[2];
                                target.itemView.getLocationOnScreen(location);
                                final int childY = location[1];
                                LogUtil.log(1, "TaskFragment", "--------------clearView------------------target.childY=" + childY);
                                int targetViewHeight = target.itemView.getHeight();
                                // The band starts a third of the row height above its top and ends
                                // a third before its bottom, using integer division. Example: top
                                // 600 and height 150 give minY 550 and maxY 700, so a lastY of 620
                                // is a drop onto that row and 720 is not.
                                float minY = (float) (childY - targetViewHeight / 3);
                                float maxY = (float) (childY + targetViewHeight - targetViewHeight / 3);
                                LogUtil.log(1, "TaskFragment", "--------------clearView------------------minY=" + minY);
                                LogUtil.log(1, "TaskFragment", "--------------clearView------------------maxY=" + maxY);
                                if (this.lastY >= minY && this.lastY <= maxY) {
                                    isDragedOnItem = true;
                                } else {
                                    isDragedOnItem = false;
                                }
                            } else {
                                isDragedOnItem = false;
                            }

                        }
                        // Default toast text for a release no branch below handles; one branch
                        // replaces it.
                        String msg = "非法操作！";
                        if (isDragedOnItem) {
                            LogUtil.log(1, "TaskFragment", "--------------clearView------------------在其他 item 上释放");
                            // After onMove's swaps, position holds the dragged row and
                            // dragToPosition the row it was released onto.
                            TodoSchedule fromTodo = this.items.get(position);
                            TodoSchedule toTodo = this.items.get(this.dragToPosition);
                            // In normal mode the target must have hidden set; an unhidden source
                            // is moved into it, a hidden source is dropped onto it as a group. Own
                            // (template) rows pair only with own targets, and shared rows only
                            // with shared targets of the same lastUpdated.
                            if (MyApplication.pendingIndex == -1) {
                                //普通模式
                                if (toTodo.hidden) {
                                    if (!fromTodo.hidden) {
                                        if (fromTodo.template) {
                                            if (toTodo.template) {
                                                // Only a target with startTime above 100 accepts the
                                                // task; otherwise the toast uses the second message
                                                // set just below.
                                                if (toTodo.startTime > 100L) {
                                                    LogUtil.log(1, "TaskFragment", "--------------clearView------------------拖动 自己的事项 在自己的分组上释放");
                                                    // Hands the source and target startTime values to
                                                    // GroupTaskUtil.moveTaskToGroup, then reloads
                                                    // without a toast.
                                                    GroupTaskUtil.moveTaskToGroup(hostActivity, fromTodo.startTime, toTodo.startTime);
                                                    break reload;
                                                }
                                                msg = "不能移动到引导分组中！";
                                            }
                                        } else if (!toTodo.template && fromTodo.lastUpdated == toTodo.lastUpdated) {
                                            LogUtil.log(1, "TaskFragment", "--------------clearView------------------拖动 协同事项 在协同分组上释放(相同rootGroupId)" + toTodo.startTime);
                                            long session_id;
                                            // A target with order 0 is passed as session id 0, any
                                            // other target by its startTime. Example: order 2 and
                                            // startTime 77 pass 77.
                                            if (toTodo.order == 0) {
                                                session_id = 0;
                                            } else {
                                                session_id = toTodo.startTime;
                                            }
                                            DateUtils.moveShareItem(hostActivity, fromTodo.dueTime,
                                                    fromTodo.remindTime, fromTodo.timestamp, session_id);
                                            break reload;
                                        }
                                    } else {
                                        if (fromTodo.template) {
                                            if (toTodo.template) {
                                                LogUtil.log(1, "TaskFragment", "--------------clearView------------------拖动 自己的分组 在自己的分组上释放");
                                                // Both own groups are loaded fresh from ownTaskModel
                                                // by startTime before GroupTaskUtil.onGroupDropped
                                                // is given them.
                                                TodoTemplate f_list = ownTaskModel.getTaskStats(MyApplication.userId, fromTodo.startTime);
                                                TodoTemplate t_list = ownTaskModel.getTaskStats(MyApplication.userId, toTodo.startTime);

                                                GroupTaskUtil.onGroupDropped(hostActivity, f_list, t_list);
                                                break reload;
                                            }
                                        } else if (!toTodo.template && fromTodo.lastUpdated == toTodo.lastUpdated) {
                                            LogUtil.log(1, "TaskFragment", "--------------clearView------------------拖动 协同分组 在协同分组上释放(相同rootGroupId)");
                                            // A target with order 0 or below takes the group
                                            // through moveGroup, and only when the source endTime
                                            // is above 0; either way the list then reloads.
                                            if (toTodo.order <= 0) {
                                                if (fromTodo.endTime > 0L) {
                                                    DateUtils.moveGroup(hostActivity, toTodo.dueTime,
                                                            toTodo.remindTime, fromTodo.startTime, 0L);
                                                }
                                                break reload;
                                            }
                                            // Otherwise both shared groups are loaded as sessions
                                            // from groupModel and passed to DateUtils.moveItem
                                            // with the target's dueTime and remindTime.
                                            TodoTask f_list = groupModel.getSession(fromTodo.startTime, fromTodo.dueTime, fromTodo.remindTime);
                                            TodoTask t_list = groupModel.getSession(toTodo.startTime, toTodo.dueTime, toTodo.remindTime);
                                            DateUtils.moveItem(hostActivity, f_list, t_list, toTodo.dueTime, toTodo.remindTime);
                                            break reload;
                                        }
                                    }
                                }
                            } else {
                                // 分享模式
                                if (toTodo.hidden) {
                                    // Share mode only accepts shared rows onto shared groups.
                                    // rootGroupId is not compared here, and the item goes straight
                                    // into toTodo.startTime even when order is 0.
                                    if (!fromTodo.hidden) {
                                        // Both rows must be shared; an own row on either side
                                        // falls through to the toast.
                                        if (!fromTodo.template && !toTodo.template) {
                                            LogUtil.log(1, "TaskFragment", "--------------clearView------------------拖动 协同事项 在协同分组上释放(相同rootGroupId)" + toTodo.startTime);
                                            DateUtils.moveShareItem(hostActivity, fromTodo.dueTime,
                                                    fromTodo.remindTime, fromTodo.timestamp, toTodo.startTime);
                                            break reload;
                                        }
                                    } else if (!fromTodo.template && !toTodo.template) {
                                        LogUtil.log(1, "TaskFragment", "--------------clearView------------------拖动 协同分组 在协同分组上释放(相同rootGroupId)");
                                        // Same session-based move as in normal mode, reached here
                                        // without any lastUpdated match.
                                        TodoTask f_list = groupModel.getSession(fromTodo.startTime, fromTodo.dueTime, fromTodo.remindTime);
                                        TodoTask t_list = groupModel.getSession(toTodo.startTime, toTodo.dueTime, toTodo.remindTime);
                                        DateUtils.moveItem(hostActivity, f_list, t_list, toTodo.dueTime, toTodo.remindTime);
                                        break reload;
                                    }
                                }
                            }
                        } else {
                            // A gap release re-parents the dragged row from its new neighbours:
                            // most cases copy order and endTime from the row below or above and
                            // renumber every row that now shares them.
                            LogUtil.log(1, "TaskFragment", "--------------clearView------------------在空白区域释放");
                            // Ending where the drag began means nothing moved, so nothing is saved
                            // and the list is not reloaded.
                            if (dragFromPosition == position) {
                                LogUtil.log(1, "TaskFragment", "--------------clearView--------没有移动item----------");
                                break done;
                            }
                            LogUtil.log(1, "TaskFragment", "--------------clearView--------最后移动的item----------" + items.get(position).title);
                            TodoSchedule todo = this.items.get(position);
                            long groupId = todo.endTime;
                            long todoId = todo.startTime;

                            illegal:
                            {
                                // Normal mode branches by the row's flags into own group, shared
                                // root group (order 0), shared subgroup, own item and shared item.
                                if (MyApplication.pendingIndex == -1) {
                                    if (todo.hidden) {
                                        if (todo.template) {
                                            // 所有任务模式，移动的是自己的分组，则重新设置分组
                                            List<TodoTemplate> list = ownTaskModel.repository.getChildren(MyApplication.userId, todoId);
                                            // usersIds collects the dragged group and its
                                            // children, so the group cannot be attached under
                                            // itself or one of its own children.
                                            List<Long> usersIds = new ArrayList<>();//创建挂载的分组集合
                                            usersIds.add(todoId);//头部分组
                                            if (list != null && list.size() > 0)
                                                for (TodoTemplate item : list) {
                                                    usersIds.add(item.getStartTime());
                                                }

                                            TodoSchedule nextTodo;
                                            // An own row below takes priority: the row above must
                                            // not be shared, and the new parent must lie outside
                                            // the dragged subtree.
                                            if (position + 1 < this.items.size() && (nextTodo = this.items.get(position + 1)).template) {
                                                if (position > 0 && !this.items.get(position - 1).template) {
                                                    ToastUtils.show(hostActivity, "非法操作！");
                                                    refreshRecyclerViewData();
                                                } else if (usersIds.contains(nextTodo.endTime)) {
                                                    LogUtil.log(1, "TaskFragment", "--------------出现异常情况 立即终止------------------");
                                                    refreshRecyclerViewData();
                                                } else {
                                                    // order and endTime are copied before the loop
                                                    // below, so the loop's match on nextTodo's values
                                                    // also picks up the dragged row itself.
                                                    todo.order = nextTodo.order;
                                                    todo.endTime = nextTodo.endTime;

                                                    List<TodoTemplate> tempGroups = new ArrayList<>();//创建挂载的分组集合
                                                    //依据 order 与 parentId 重新整理
                                                    for (TodoSchedule it : this.items) {
                                                        // Siblings are own group rows with the same order
                                                        // and parent; each is reloaded from ownTaskModel and
                                                        // only the dragged one gets the new endTime written.
                                                        if (it.template && it.hidden && it.order == nextTodo.order && it.endTime == nextTodo.endTime) {
                                                            TodoTemplate tempList = ownTaskModel.getTaskStats(MyApplication.userId, it.startTime);
                                                            if (it.startTime == todoId) {
                                                                tempList.setEndTime(nextTodo.endTime);
                                                            }
                                                            // A sibling titled 未分类 is put first and the rest
                                                            // keep list order before numbering from 1. Example:
                                                            // rows B, 未分类, A get 未分类 1, B 2, A 3.
                                                            if (tempList.getTitle().trim().equals("未分类")) {
                                                                tempGroups.add(0, tempList);
                                                            } else {
                                                                tempGroups.add(tempList);
                                                            }
                                                        }
                                                    }
                                                    int i = 1;
                                                    for (TodoTemplate item : tempGroups) {
                                                        item.setRepeatCount(i);
                                                        i++;
                                                    }
                                                    TodoTemplate[] array = new TodoTemplate[tempGroups.size()];
                                                    tempGroups.toArray(array);
                                                    ownTaskModel.repository.updateTasks(array);

                                                    // When the parent changed,
                                                    // GroupTaskUtil.refreshGroupOrder runs for the old
                                                    // parent.
                                                    if (groupId != nextTodo.endTime) {
                                                        GroupTaskUtil.refreshGroupOrder(hostActivity, groupId);
                                                    }

                                                    refreshRecyclerViewData();
                                                }
                                                // Every outcome of the row-below case has already
                                                // reloaded, so done skips the shared reload.
                                                break done;
                                            }
                                            // No usable row below: a row alone in the list just
                                            // reloads, and a top row with rows below is illegal.
                                            if (position <= 0) {
                                                if (position + 1 >= this.items.size()) {
                                                    break reload;
                                                }
                                                break illegal;
                                            }
                                            TodoSchedule prevTodo = this.items.get(position - 1);
                                            if (!prevTodo.template) {
                                                break illegal;
                                            }
                                            // A parent inside the dragged subtree would make a
                                            // cycle, so nothing is saved and the list is reloaded.
                                            if (usersIds.contains(prevTodo.endTime)) {
                                                LogUtil.log(1, "TaskFragment", "--------------出现异常情况 立即终止------------------");
                                                break reload;
                                            }
                                            // Same renumbering as the row-below case, keyed on the
                                            // row above instead.
                                            todo.order = prevTodo.order;
                                            todo.endTime = prevTodo.endTime;

                                            List<TodoTemplate> tempGroups = new ArrayList<>();//创建挂载的分组集合
                                            //依据 order 与 parentId 重新整理
                                            for (TodoSchedule it : this.items) {
                                                if (it.template && it.hidden && it.order == prevTodo.order && it.endTime == prevTodo.endTime) {
                                                    TodoTemplate tempList = ownTaskModel.getTaskStats(MyApplication.userId, it.startTime);
                                                    if (it.startTime == todoId) {
                                                        tempList.setEndTime(prevTodo.endTime);
                                                    }
                                                    if (tempList.getTitle().trim().equals("未分类")) {
                                                        tempGroups.add(0, tempList);
                                                    } else {
                                                        tempGroups.add(tempList);
                                                    }
                                                }
                                            }
                                            int i = 1;
                                            for (TodoTemplate item : tempGroups) {
                                                item.setRepeatCount(i);
                                                i++;
                                            }
                                            TodoTemplate[] array = new TodoTemplate[tempGroups.size()];
                                            tempGroups.toArray(array);
                                            ownTaskModel.repository.updateTasks(array);

                                            // An unchanged parent needs no refresh of the old
                                            // group.
                                            if (groupId == prevTodo.endTime) {
                                                break reload;
                                            }
                                            GroupTaskUtil.refreshGroupOrder(hostActivity, groupId);
                                            break reload;
                                        }
                                        // For a shared root group (order 0) only the order among
                                        // roots changes; it never gets a new parent here.
                                        if (todo.order == 0) {
                                            // 所有任务模式，移动的是协同根分组，则重新设置排序
                                            if (position + 1 < this.items.size()) {
                                                TodoSchedule nextTodo = this.items.get(position + 1);
                                                // The row below must be another shared root-level
                                                // group with a different lastUpdated; then every
                                                // shared order-0 group in items is numbered 1, 2, 3
                                                // in list order with setDayOfWeek. Example: roots
                                                // R2, R1, R3 in that order get 1, 2 and 3.
                                                if (!nextTodo.template && nextTodo.hidden && nextTodo.order <= 0 && nextTodo.lastUpdated != todo.lastUpdated) {
                                                    List<TodoRecurrence> toFolds = new ArrayList<>();
                                                    int i = 1;
                                                    for (TodoSchedule it : this.items) {
                                                        if (!it.template && it.hidden && it.order == 0) {
                                                            TodoRecurrence tempGroup = taskFoldModel.getFriend(MyApplication.userId, it.dueTime, Boolean.FALSE);
                                                            tempGroup.setDayOfWeek(i);
                                                            i++;
                                                            toFolds.add(tempGroup);
                                                        }
                                                    }
                                                    TodoRecurrence[] array = new TodoRecurrence[toFolds.size()];
                                                    toFolds.toArray(array);
                                                    // The save is handed to UpdateFriendTimeTask and
                                                    // this branch ends without reloading.
                                                    new FriendRepository.UpdateFriendTimeTask(taskFoldModel.repository.dao).execute(array);
                                                    break done;
                                                }
                                                // Any other row below is illegal.
                                                break illegal;
                                            }
                                            // At the bottom, the row above must be hidden; a
                                            // shared root above with a different lastUpdated
                                            // triggers the same renumbering, and an own group
                                            // above ends without saving.
                                            if (position > 0) {
                                                TodoSchedule prevTodo = this.items.get(position - 1);
                                                if (!prevTodo.hidden) {
                                                    break illegal;
                                                }
                                                if (!prevTodo.template) {
                                                    if (prevTodo.order > 0 || prevTodo.lastUpdated == todo.lastUpdated) {
                                                        break illegal;
                                                    }
                                                    List<TodoRecurrence> toFolds = new ArrayList<>();
                                                    int i = 1;
                                                    for (TodoSchedule it : this.items) {
                                                        if (!it.template && it.hidden && it.order == 0) {
                                                            TodoRecurrence tempGroup = taskFoldModel.getFriend(MyApplication.userId, it.dueTime, Boolean.FALSE);
                                                            tempGroup.setDayOfWeek(i);
                                                            i++;
                                                            toFolds.add(tempGroup);
                                                        }
                                                    }
                                                    TodoRecurrence[] array = new TodoRecurrence[toFolds.size()];
                                                    toFolds.toArray(array);
                                                    new FriendRepository.UpdateFriendTimeTask(taskFoldModel.repository.dao).execute(array);
                                                }
                                            }
                                            break done;
                                        }

                                        // 所有任务模式，移动的是协同子分组，则重新设置分组
                                        List<TodoTask> relatedGroups = groupModel.repository.getChildren(todoId, todo.dueTime, todo.remindTime);
                                        // For a shared subgroup, usersIds holds the dragged group
                                        // and the children groupModel's repository returns for its
                                        // dueTime and remindTime.
                                        List<Long> usersIds = new ArrayList<>();//创建挂载的分组集合
                                        usersIds.add(todoId);//头部分组
                                        if (relatedGroups != null && relatedGroups.size() > 0)
                                            for (TodoTask item : relatedGroups) {
                                                usersIds.add(item.getStartTime());
                                            }
                                        if (position + 1 < this.items.size()) {
                                            TodoSchedule nextTodo = this.items.get(position + 1);
                                            // An own row below is illegal for a shared subgroup.
                                            if (nextTodo.template) {
                                                ToastUtils.show(hostActivity, "非法操作！");
                                                refreshRecyclerViewData();
                                                break done;
                                            }
                                            // A row below in the same root group (same
                                            // lastUpdated) becomes the new sibling only if the row
                                            // above is shared and in that root group too;
                                            // otherwise a toast and reload follow. A row below in
                                            // another root falls through to the row-above checks.
                                            if (nextTodo.lastUpdated == todo.lastUpdated) {
                                                if (position != 0 && !this.items.get(position - 1).template
                                                        && this.items.get(position - 1).lastUpdated == todo.lastUpdated) {
                                                    // This check tests the row below's startTime against
                                                    // the dragged subtree.
                                                    if (usersIds.contains(nextTodo.startTime)) {
                                                        LogUtil.log(1, "TaskFragment", "--------------出现异常情况 立即终止------------------");
                                                        refreshRecyclerViewData();
                                                    } else {
                                                        todo.order = nextTodo.order;
                                                        todo.endTime = nextTodo.endTime;

                                                        // The saved parent id is the new parent endTime,
                                                        // except that order 1 saves 0. Example: a neighbour
                                                        // with order 1 and endTime 42 saves 0; with order 2
                                                        // it saves 42.
                                                        long session_id = nextTodo.endTime;
                                                        if (nextTodo.order == 1) {
                                                            session_id = 0;
                                                        }

                                                        List<TodoTask> tempGroups = new ArrayList<>();//创建挂载的分组集合
                                                        //依据 order 与 parentId 重新整理
                                                        for (TodoSchedule it : this.items) {
                                                            // Siblings must match order, parent and lastUpdated;
                                                            // each gets session_id as endTime, the 未分类-first
                                                            // numbering used for own groups, and one
                                                            // saveSessions call.
                                                            if (!it.template && it.hidden && it.order == nextTodo.order
                                                                    && it.endTime == nextTodo.endTime && it.lastUpdated == nextTodo.lastUpdated) {
                                                                TodoTask tempList = groupModel.getSession(it.startTime, it.dueTime, it.remindTime);
                                                                tempList.setEndTime(session_id);
                                                                if (tempList.getTitle().trim().equals("未分类")) {
                                                                    tempGroups.add(0, tempList);
                                                                } else {
                                                                    tempGroups.add(tempList);
                                                                }
                                                            }
                                                        }
                                                        int i = 1;
                                                        for (TodoTask item : tempGroups) {
                                                            item.setRepeatCount(i);
                                                            i++;
                                                        }
                                                        TodoTask[] array = new TodoTask[tempGroups.size()];
                                                        tempGroups.toArray(array);
                                                        groupModel.saveSessions(array);

                                                        // The old parent is refreshed through
                                                        // DateUtils.refreshGroup with the dragged row's
                                                        // dueTime and remindTime.
                                                        if (groupId != nextTodo.endTime) {
                                                            DateUtils.refreshGroup(todo.dueTime, todo.remindTime, groupId, hostActivity);
                                                        }

                                                        refreshRecyclerViewData();
                                                    }
                                                } else {
                                                    ToastUtils.show(hostActivity, "非法操作！");
                                                    refreshRecyclerViewData();
                                                }
                                                break done;
                                            }
                                        }
                                        // Same top-of-list rule as for own groups.
                                        if (position <= 0) {
                                            if (position + 1 >= this.items.size()) {
                                                break reload;
                                            }
                                            break illegal;
                                        }
                                        TodoSchedule prevTodo = this.items.get(position - 1);
                                        // The row above must be a shared row of the same root
                                        // group.
                                        if (prevTodo.template || prevTodo.lastUpdated != todo.lastUpdated) {
                                            break illegal;
                                        }
                                        if (usersIds.contains(prevTodo.endTime)) {
                                            LogUtil.log(1, "TaskFragment", "--------------出现异常情况 立即终止------------------");
                                            break reload;
                                        }
                                        todo.order = prevTodo.order;
                                        todo.endTime = prevTodo.endTime;

                                        // The parent is saved as 0 when the row above has order 1,
                                        // else as its endTime.
                                        long session_id = prevTodo.order == 1 ? 0L : prevTodo.endTime;

                                        List<TodoTask> tempGroups = new ArrayList<>();//创建挂载的分组集合
                                        //依据 order 与 parentId 重新整理
                                        for (TodoSchedule it : this.items) {
                                            if (!it.template && it.hidden && it.order == prevTodo.order
                                                    && it.endTime == prevTodo.endTime && it.lastUpdated == prevTodo.lastUpdated) {
                                                TodoTask tempList = groupModel.getSession(it.startTime, it.dueTime, it.remindTime);
                                                tempList.setEndTime(session_id);
                                                if (tempList.getTitle().trim().equals("未分类")) {
                                                    tempGroups.add(0, tempList);
                                                } else {
                                                    tempGroups.add(tempList);
                                                }
                                            }
                                        }
                                        int i = 1;
                                        for (TodoTask item : tempGroups) {
                                            item.setRepeatCount(i);
                                            i++;
                                        }
                                        TodoTask[] array = new TodoTask[tempGroups.size()];
                                        tempGroups.toArray(array);
                                        groupModel.saveSessions(array);

                                        // When the parent changed, control leaves this branch for
                                        // the refreshGroup call after the else block.
                                        if (groupId == prevTodo.endTime) {
                                            break reload;
                                        }
                                    } else {
                                        // Own item: only own rows count as neighbours.
                                        if (todo.template) {
                                            // 所有任务模式，移动的是自己的事项
                                            TodoSchedule nextTodo;
                                            // An own item below decides alone: with an own row
                                            // above, the dragged item takes its order and parent;
                                            // otherwise a toast shows. Both outcomes reload.
                                            if (position + 1 < this.items.size() && (nextTodo = this.items.get(position + 1)).template && !nextTodo.hidden) {
                                                if (position > 0 && this.items.get(position - 1).template) {
                                                    todo.order = nextTodo.order;
                                                    todo.endTime = nextTodo.endTime;

                                                    List<TodoItem2> tempGroups = new ArrayList<>();
                                                    int i = 1;
                                                    for (TodoSchedule it : this.items) {
                                                        // Own item siblings are reloaded from sortModel;
                                                        // setCreateTime stores the new parent and
                                                        // setPriority numbers them 1, 2, 3 in list order,
                                                        // without the 未分类 rule.
                                                        if (it.template && !it.hidden && it.order == nextTodo.order && it.endTime == nextTodo.endTime) {
                                                            TodoItem2 tempList = sortModel.getProgress(MyApplication.userId, it.startTime);
                                                            tempList.setCreateTime(nextTodo.endTime);
                                                            tempList.setPriority(i);
                                                            i++;
                                                            tempGroups.add(tempList);
                                                        }
                                                    }
                                                    TodoItem2[] array = new TodoItem2[tempGroups.size()];
                                                    tempGroups.toArray(array);
                                                    sortModel.repository.updateTasks(array);

                                                    if (groupId != nextTodo.endTime) {
                                                        GroupTaskUtil.refreshGroupOrder(hostActivity, groupId);
                                                    }
                                                } else {
                                                    ToastUtils.show(hostActivity, "非法操作！");
                                                }
                                                refreshRecyclerViewData();
                                                break done;
                                            }
                                            if (position <= 0) {
                                                if (position + 1 >= this.items.size()) {
                                                    break reload;
                                                }
                                                break illegal;
                                            }
                                            TodoSchedule prevTodo = this.items.get(position - 1);
                                            if (!prevTodo.template) {
                                                break illegal;
                                            }
                                            // An own group directly above takes the item through
                                            // moveTaskToGroup with the item's and group's
                                            // startTime values, with no renumbering here.
                                            if (prevTodo.hidden) {
                                                GroupTaskUtil.moveTaskToGroup(hostActivity, todoId, prevTodo.startTime);
                                                break reload;
                                            }
                                            todo.order = prevTodo.order;
                                            todo.endTime = prevTodo.endTime;

                                            List<TodoItem2> tempGroups = new ArrayList<>();
                                            int i = 1;
                                            for (TodoSchedule it : this.items) {
                                                if (it.template && !it.hidden && it.order == prevTodo.order && it.endTime == prevTodo.endTime) {
                                                    TodoItem2 tempList = sortModel.getProgress(MyApplication.userId, it.startTime);
                                                    tempList.setCreateTime(prevTodo.endTime);
                                                    tempList.setPriority(i);
                                                    i++;
                                                    tempGroups.add(tempList);
                                                }
                                            }
                                            TodoItem2[] array = new TodoItem2[tempGroups.size()];
                                            tempGroups.toArray(array);
                                            sortModel.repository.updateTasks(array);

                                            if (groupId == prevTodo.endTime) {
                                                break reload;
                                            }
                                            GroupTaskUtil.refreshGroupOrder(hostActivity, groupId);
                                            break reload;
                                        }

                                        // 所有任务模式，移动的是协同事项
                                        if (position + 1 < this.items.size()) {
                                            // Shared item: a row below counts only if it is a
                                            // shared item in the same root group.
                                            TodoSchedule nextTodo = this.items.get(position + 1);
                                            if (nextTodo.template) {
                                                ToastUtils.show(hostActivity, "非法操作！");
                                                refreshRecyclerViewData();
                                                break done;
                                            }
                                            // A shared group below, or a shared item of another
                                            // root, is treated as no row below, so the row above
                                            // decides.
                                            if (nextTodo.hidden || nextTodo.lastUpdated != todo.lastUpdated) {
                                                LogUtil.log(1, "TaskFragment", "拖动的是协同事项 下面item是协同事项(不同rootGroupId)|下面item是协同分组   ----视为下面没有item");
                                            } else {
                                                // With a shared row above, the item joins the row
                                                // below's parent and the siblings are renumbered; an
                                                // own row above gives the toast. Example: rows X, Z
                                                // (dragged), Y sharing that parent in list order get
                                                // levels 1, 2 and 3.
                                                if (position > 0 && !this.items.get(position - 1).template) {
                                                    todo.order = nextTodo.order;
                                                    todo.endTime = nextTodo.endTime;

                                                    List<TodoProgress> tempGroups = new ArrayList<>();
                                                    int i = 1;
                                                    for (TodoSchedule it : this.items) {
                                                        if (!it.template && !it.hidden && it.order == nextTodo.order
                                                                && it.endTime == nextTodo.endTime && it.lastUpdated == nextTodo.lastUpdated) {
                                                            // Each sibling's history entry is looked up by its
                                                            // own timestamp together with the dragged row's
                                                            // dueTime and remindTime.
                                                            TodoProgress tempList = shareModel.getHistoryEntry(it.timestamp, todo.dueTime, todo.remindTime);
                                                            tempList.setEndTime(nextTodo.endTime);
                                                            tempList.setLevel(i);
                                                            i++;
                                                            tempGroups.add(tempList);
                                                        }
                                                    }
                                                    TodoProgress[] array = new TodoProgress[tempGroups.size()];
                                                    tempGroups.toArray(array);
                                                    shareModel.repository.updateTasks(array);

                                                    if (groupId != nextTodo.endTime) {
                                                        DateUtils.refreshGroup(todo.dueTime, todo.remindTime, groupId, hostActivity);
                                                    }
                                                } else {
                                                    ToastUtils.show(hostActivity, "非法操作！");
                                                }
                                                refreshRecyclerViewData();
                                                break done;
                                            }
                                        }
                                        if (position <= 0) {
                                            if (position + 1 >= this.items.size()) {
                                                break reload;
                                            }
                                            break illegal;
                                        }
                                        TodoSchedule prevTodo = this.items.get(position - 1);
                                        if (prevTodo.template || prevTodo.lastUpdated != todo.lastUpdated) {
                                            break illegal;
                                        }
                                        // A shared group directly above takes the item through
                                        // moveShareItem; its startTime is the target, except that
                                        // order 0 passes 0.
                                        if (prevTodo.hidden) {
                                            long session_id = prevTodo.order != 0 ? prevTodo.startTime : 0L;
                                            DateUtils.moveShareItem(hostActivity, todo.dueTime,
                                                    todo.remindTime, todo.timestamp, session_id);
                                            break reload;
                                        }
                                        LogUtil.log(1, "TaskFragment", "拖动的是协同事项 下面item是协同事项(不同rootGroupId)|下面item是协同分组   ----视为下面没有item 上面item是协同事项(相同rootGroupId) 被移动item的父分组设置成与上面item父分组一致");
                                        todo.order = prevTodo.order;
                                        todo.endTime = prevTodo.endTime;

                                        List<TodoProgress> tempGroups = new ArrayList<>();
                                        int i = 1;
                                        for (TodoSchedule it : this.items) {
                                            if (!it.template && !it.hidden && it.order == prevTodo.order
                                                    && it.endTime == prevTodo.endTime && it.lastUpdated == prevTodo.lastUpdated) {
                                                LogUtil.log(1, "TaskFragment", "item=" + it.title + " 目标父分组" + it.endTime);
                                                TodoProgress tempList = shareModel.getHistoryEntry(it.timestamp, todo.dueTime, todo.remindTime);
                                                tempList.setEndTime(prevTodo.endTime);
                                                tempList.setLevel(i);
                                                i++;
                                                tempGroups.add(tempList);
                                            }
                                        }
                                        TodoProgress[] array = new TodoProgress[tempGroups.size()];
                                        tempGroups.toArray(array);
                                        shareModel.repository.updateTasks(array);

                                        // An unchanged parent reloads; a changed one falls through
                                        // to refreshGroup for the old parent.
                                        if (groupId == prevTodo.endTime) {
                                            break reload;
                                        }
                                    }
                                    // Reached only when a shared subgroup or shared item changed
                                    // parent: the old parent is refreshed, then the list reloads.
                                    DateUtils.refreshGroup(todo.dueTime, todo.remindTime, groupId, hostActivity);
                                    break reload;
                                }

                                // 分享模式
                                if (!todo.hidden) {
                                    // Share mode handles only shared rows; own rows fall through
                                    // to the toast.
                                    if (!todo.template) {
                                        // Same rules as a shared item in normal mode, except that
                                        // siblings are matched without lastUpdated and a group
                                        // above is the target as is, with no order 0 case.
                                        if (position + 1 < this.items.size()) {
                                            TodoSchedule nextTodo = this.items.get(position + 1);
                                            if (nextTodo.template) {
                                                ToastUtils.show(hostActivity, "非法操作！");
                                                refreshRecyclerViewData();
                                                break done;
                                            }
                                            if (!nextTodo.hidden) {
                                                if (position > 0 && !this.items.get(position - 1).template) {
                                                    todo.order = nextTodo.order;
                                                    todo.endTime = nextTodo.endTime;

                                                    List<TodoProgress> tempGroups = new ArrayList<>();
                                                    int i = 1;
                                                    for (TodoSchedule it : this.items) {
                                                        if (!it.template && !it.hidden && it.order == nextTodo.order && it.endTime == nextTodo.endTime) {
                                                            TodoProgress tempList = shareModel.getHistoryEntry(it.timestamp, todo.dueTime, todo.remindTime);
                                                            tempList.setEndTime(nextTodo.endTime);
                                                            tempList.setLevel(i);
                                                            i++;
                                                            tempGroups.add(tempList);
                                                        }
                                                    }
                                                    TodoProgress[] array = new TodoProgress[tempGroups.size()];
                                                    tempGroups.toArray(array);
                                                    shareModel.repository.updateTasks(array);

                                                    if (groupId != nextTodo.endTime) {
                                                        DateUtils.refreshGroup(todo.dueTime, todo.remindTime, groupId, hostActivity);
                                                    }
                                                } else {
                                                    ToastUtils.show(hostActivity, "非法操作！");
                                                }
                                                refreshRecyclerViewData();
                                                break done;
                                            }
                                        }
                                        // Above the row, a shared group takes the item and a
                                        // shared item lends its parent; an own row above falls
                                        // through to the toast.
                                        if (position > 0) {
                                            TodoSchedule prevTodo = this.items.get(position - 1);
                                            if (!prevTodo.template) {
                                                if (prevTodo.hidden) {
                                                    DateUtils.moveShareItem(hostActivity, todo.dueTime,
                                                            todo.remindTime, todo.timestamp, prevTodo.startTime);
                                                    break reload;
                                                }
                                                todo.order = prevTodo.order;
                                                todo.endTime = prevTodo.endTime;

                                                List<TodoProgress> tempGroups = new ArrayList<>();
                                                int i = 1;
                                                for (TodoSchedule it : this.items) {
                                                    if (!it.template && !it.hidden && it.order == prevTodo.order && it.endTime == prevTodo.endTime) {
                                                        LogUtil.log(1, "TaskFragment", "item=" + it.title + " 目标父分组" + it.endTime + " sort=" + i);
                                                        TodoProgress tempList = shareModel.getHistoryEntry(it.timestamp, todo.dueTime, todo.remindTime);
                                                        tempList.setEndTime(prevTodo.endTime);
                                                        tempList.setLevel(i);
                                                        i++;
                                                        LogUtil.log(1, "TaskFragment", "item=" + tempList.title + " sort=" + tempList.getLevel());
                                                        tempGroups.add(tempList);
                                                    }
                                                }
                                                TodoProgress[] array = new TodoProgress[tempGroups.size()];
                                                tempGroups.toArray(array);
                                                shareModel.repository.updateTasks(array);

                                                if (groupId == prevTodo.endTime) {
                                                    break reload;
                                                }
                                                LogUtil.log(1, "TaskFragment", "重新整理原来父分组下的item");
                                                DateUtils.refreshGroup(todo.dueTime, todo.remindTime, groupId, hostActivity);
                                                break reload;
                                            }
                                        } else if (position + 1 >= this.items.size()) {
                                            break reload;
                                        }
                                    }
                                } else if (!todo.template) {
                                    // Shared group in share mode: the neighbour is the row below,
                                    // or the row above when the dragged group is last, and it must
                                    // be a shared group.
                                    List<TodoTask> relatedGroups = groupModel.repository.getChildren(todoId, todo.dueTime, todo.remindTime);
                                    List<Long> usersIds = new ArrayList<>();//创建挂载的分组集合
                                    usersIds.add(todoId);//头部分组
                                    if (relatedGroups != null && relatedGroups.size() > 0)
                                        for (TodoTask item : relatedGroups) {
                                            usersIds.add(item.getStartTime());
                                        }
                                    TodoSchedule tempTodo;
                                    if (position + 1 >= this.items.size()) {
                                        // A group alone in the list ends without a reload.
                                        if (position <= 0) {
                                            break done;
                                        }
                                        tempTodo = this.items.get(position - 1);
                                        if (tempTodo.template || !tempTodo.hidden) {
                                            break illegal;
                                        }
                                    } else {
                                        tempTodo = this.items.get(position + 1);
                                        // With a row below, an own row directly above is also
                                        // illegal.
                                        if (tempTodo.template || !tempTodo.hidden || position > 0 && this.items.get(position - 1).template) {
                                            break illegal;
                                        }
                                    }
                                    if (usersIds.contains(tempTodo.endTime)) {
                                        LogUtil.log(1, "TaskFragment", "--------------出现异常情况 立即终止------------------");
                                        break reload;
                                    }
                                    todo.order = tempTodo.order;
                                    todo.endTime = tempTodo.endTime;

                                    List<TodoTask> tempGroups = new ArrayList<>();//创建挂载的分组集合
                                    //依据 order 与 parentId 重新整理
                                    for (TodoSchedule it : this.items) {
                                        if (!it.template && it.hidden && it.order == tempTodo.order && it.endTime == tempTodo.endTime) {
                                            TodoTask tempList = groupModel.getSession(it.startTime, it.dueTime, it.remindTime);
                                            // Unlike normal mode, the neighbour's endTime is saved
                                            // as is, with no order 1 case.
                                            tempList.setEndTime(tempTodo.endTime);
                                            if (tempList.getTitle().trim().equals("未分类")) {
                                                tempGroups.add(0, tempList);
                                            } else {
                                                tempGroups.add(tempList);
                                            }
                                        }
                                    }
                                    int i = 1;
                                    for (TodoTask item : tempGroups) {
                                        item.setRepeatCount(i);
                                        i++;
                                    }
                                    TodoTask[] array = new TodoTask[tempGroups.size()];
                                    tempGroups.toArray(array);
                                    groupModel.saveSessions(array);

                                    if (groupId == tempTodo.endTime) {
                                        break reload;
                                    }
                                    DateUtils.refreshGroup(todo.dueTime, todo.remindTime, groupId, hostActivity);
                                    break reload;
                                }
                            }
                        }
                        // Shows msg on every path that got here without break reload, then falls
                        // through to the reload.
                        ToastUtils.show(hostActivity, msg);
                    } else {
                        LogUtil.log(1, "TaskFragment", "--------------clearView--------IndexOutOfBoundsException----------" + position);
                    }
                }
                // Every path except break done reloads the rows, replacing the swapped in-memory
                // order with freshly loaded rows.
                refreshRecyclerViewData();
            }

            // Holders implementing DialogListener get onPositive when a gesture ends, paired with
            // onNegative in onSelectedChanged when one starts.
            if (viewHolder instanceof DialogListener) {
                ((DialogListener) viewHolder).onPositive();
            }
            // The base implementation clears the translation and other view changes
            // ItemTouchHelper applied during the gesture.
            super.clearView(recyclerView, viewHolder);
        }

        /**
         * Called per row by ItemTouchHelper; every row gets the same fixed flags, and onSwiped
         * only logs.
         */
        @Override
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LogUtil.log(1, "TaskFragment", "--------------getMovementFlags------------------");
            // 只允许上下拖动，不允许滑动
            return 196611;
        }

        /**
         * lastY is taken once per drag, from the row's on-screen top on the first drag frame drawn
         * with isCurrentlyActive false. childDragging stops later frames from overwriting the
         * value clearView() compares.
         */
        @Override
        public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The base class draws the row at its dragged offset; lastY is read after that.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            // In ItemTouchHelper, isCurrentlyActive false during a drag means the user has let go
            // and the row is animating back, so the first such frame gives the row's top at
            // release.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && !isCurrentlyActive && !this.childDragging) {
                int[] location = new int[2];
                viewHolder.itemView.getLocationOnScreen(location);
                this.lastY = (float) location[1];
                this.childDragging = true;
                LogUtil.log(1, "TaskFragment", "--------------onChildDraw------------------输出释放时的坐标=" + this.lastY);
            }
        }

        /**
         * Each call swaps two entries of items, which is taskList itself. clearView() therefore reads the
         * order as the user left it.
         */
        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            LogUtil.log(1, "TaskFragment", "--------------onMove------------------");
            // Adapter positions are read before the swap. Example: items A, B, C, D with from 2
            // and to 3 become A, B, D, C, and the log below already shows the exchanged rows.
            final int fromPosition = from.getAdapterPosition();
            final int toPosition = to.getAdapterPosition();
            LogUtil.log(1, "TaskFragment", "--------------onMove------------------fromPosition=" + fromPosition);
            LogUtil.log(1, "TaskFragment", "--------------onMove------------------toPosition=" + toPosition);
            // 在拖动中交换数据项位置
            Collections.swap(this.items, fromPosition, toPosition);
            // 通知adapter刷新UI
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
            // Any swap clears the target. canDropOver() must report a target again after the last swap for
            // clearView() to treat the release as a drop onto a row.
            this.dragToPosition = -1;
            LogUtil.log(1, "TaskFragment", "--------------onMove------------------fromPosition=" + fromPosition
                    + " from_name=" + this.items.get(fromPosition).title
                    + " toPosition=" + toPosition + " to_name=" + this.items.get(toPosition).title);
            // Returning true tells ItemTouchHelper the move happened, so it keeps tracking the row
            // from its new position.
            return true;
        }

        /**
         * At drag start this records where the row began, so clearView() can spot a release in the same
         * place, and it clears the target. Returning to idle clears childDragging so the next drag
         * records its own lastY.
         */
        @Override
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            LogUtil.log(1, "TaskFragment", "--------------onSelectedChanged------------------");

            // Drag start dims the row to half opacity, which clearView sets back to full.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // 将拖动对象设置为半透明
                if (viewHolder != null && viewHolder.itemView != null) {
                    viewHolder.itemView.setAlpha(.5f);
                    // The position at drag start is the row's place before any swap, which
                    // clearView compares with its final place.
                    this.dragFromPosition = viewHolder.getAdapterPosition();
                    this.dragToPosition = -1;
                }

            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // 重置标志位
                this.childDragging = false;
            }


            // Any non-idle state, drag or swipe, calls onNegative on a DialogListener holder.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DialogListener) {
                ((DialogListener) viewHolder).onNegative();
            }


        }

        /**
         * Swipes are only logged; no row is removed.
         */
        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            LogUtil.log(1, "TaskFragment", "--------------onSwiped------------------");
        }
    }

}
