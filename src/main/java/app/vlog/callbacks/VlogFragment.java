/*
 * Shows one month of audio and video diary cards in a two-column grid and offers buttons to record
 * new ones. The month lives in the shared MyApplication.cachedMaxDate. refreshMonth updates the
 * month label and, for a month not after the current one, starts a RefreshDataThread. That thread
 * queries the repository and posts the result to RefreshHandler on the main looper, which refills
 * vlogList and switches between the grid and the empty layer. The loading flag is set when a
 * thread starts and cleared when its result arrives, and refreshMonth starts no new thread while
 * it is set. refreshMonth uses the views found in onCreateView, so it must not run before that.
 */
package app.vlog.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hint.VideoPermissionReason;
import app.listener2.GuideCallback;
import app.permission.dialog.MediaPermissionCallback;
import app.permission.dialog.PermissionRequests;
import app.permission.dialog.RationaleHandler;
import reason.AudioPermissionReason;
import app.repeat.TwoButtonDialog;
import app.repo.TagViewModel;
import app.model2.VlogRecord2;
import app.repository.VlogRecordRepository;
import com.permissionx.guolindev.PermissionMediator;
import com.permissionx.guolindev.request.PermissionBuilder;
import app.util.LogUtil;
import app.yearmonth.YearMonthPicker;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.search.SearchAct;
import com.evteria.todo.ui.vlog.record.AudioVlogRecordAct;
import com.evteria.todo.ui.vlog.record.VideoVlogRecordAct;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * onClick handles the month label, the list toggle icon and the three floating buttons, and tells
 * them apart by view id.
 */
public class VlogFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {

    public static final int NO_FLAG = 0;

    /**
     * Set in onAttach by casting the host activity, so the host must implement GuideCallback or
     * that cast throws ClassCastException; the scan and setting menu items call its onSkip and
     * onNext.
     */
    public GuideCallback vlogListener;

    /**
     * 主界面：音视频日记Tab页
     */

    public androidx.fragment.app.FragmentActivity hostActivity;       //显示本Fragment的活动
    public View rootView;      //根视图

    /**
     * 顶部栏相关变量
     */

    public TextView monthText;
    public ImageView toggleView;

    /**
     * RecyclerView相关变量
     */

    public Layer emptyLayer;                //“无数据”页面
    public RecyclerView recyclerView;      //日记卡片列表
    public SwipeRefreshLayout swipeRefresh;
    public VlogCardAdapter adapter;        //日记卡片适配器

    /**
     * 日期选择控件相关变量
     */

    public YearMonthPicker datePicker;

    /**
     * 数据刷新相关变量
     */

    public final RefreshHandler refreshHandler = new RefreshHandler();
    /**
     * Replaced with a fresh date on each refreshMonth, so the label and the future-month check
     * always compare against the current date.
     */
    public org.joda.time.LocalDate today = new org.joda.time.LocalDate();
    public TagViewModel viewModel;
    /**
     * listVisible is flipped by the toggle icon and applied again in onCreateView, so a recreated
     * view keeps the choice; loading is true from the moment a load thread starts until its result
     * reaches the handler.
     */
    public Boolean listVisible = true, loading = false;
    public TwoButtonDialog dataHelper;
    /**
     * The most recently started load thread; each loading refreshMonth replaces it with a new one.
     */
    public RefreshDataThread refreshThread;

    /**
     * The adapter is built over this same list, so handleMessage refills it in place and then
     * notifies the adapter.
     */
    public final ArrayList<VlogRecord2> vlogList = new ArrayList<>();
    /**
     * Set in onPause and cleared in onCreateView, so the first onResume after creating the view
     * does not start a second load on top of the one onCreateView began.
     */
    public boolean wasPaused;

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    /**
     * 底部栏按钮事件相关变量
     */

    public FloatingActionButton fabMenu, fabVideo, fabAudio;
    public boolean fabExpanded = false;
    /**
     * Click times in milliseconds for a 500 ms debounce; the video and audio buttons share
     * lastRecordClickTime, so a tap on either one 300 ms after a tap on the other is ignored
     * because 300 is not above 500.
     */
    public long lastDateClickTime = 0L;
    public long lastRecordClickTime = 0L;

    public VlogFragment() {}

    /**
     * A one-shot worker: once its looper is ready it runs a single load task, sends the result to
     * the handler it was given, and quits.
     */
    public static final class RefreshDataThread extends HandlerThread {
        public final Handler handler;
        public TagViewModel viewModel;

        public RefreshDataThread(RefreshHandler handler) {
            super("RefreshRecyclerViewData1Thread");
            this.handler = handler;
        }

        @Override
        public final void onLooperPrepared() {
            super.onLooperPrepared();
            // Posting to a Handler on this thread's own looper runs the blocking query on the
            // worker thread, not on the main thread.
            new Handler(getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 在HandlerThread中执行耗时操作
                    LogUtil.log(1, "VlogFragment", "RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 开始");
                    // Built here from the application instance when the field is still null;
                    // refreshMonth starts the thread without setting it.
                    if (viewModel == null)
                        viewModel = new TagViewModel(MyApplication.instance);
                    int userId = MyApplication.userId;
                    // The month is read from the shared static when the task runs, not passed in,
                    // so whatever month is stored at that moment is loaded.
                    org.joda.time.LocalDate date = MyApplication.cachedMaxDate;
                    VlogRecordRepository repository = viewModel.repository;
                    List vlogList = new ArrayList<>();
                    // 按“yyyy-MM”查询当月日记
                    String yearMonth = date.toString().substring(0, 7);
                    try {
                        // get() blocks the worker until the search task finishes; if it throws,
                        // vlogList stays empty and the handler shows the empty layer.
                        vlogList = (List) new VlogRecordRepository.SearchRecordsTask(repository.itemDao, repository.recordDao)
                                .execute(new String[]{"" + userId, yearMonth}).get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    LogUtil.log(1, "VlogFragment", "RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 结束");

                    Message message = handler.obtainMessage();
                    // what = 1 is the only code RefreshHandler acts on.
                    message.what = 1;
                    message.obj = vlogList;
                    handler.sendMessage(message);
                    // quitSafely lets already queued work finish and then ends the looper, so each
                    // thread serves exactly one load.
                    RefreshDataThread.this.quitSafely();
                }
            });
        }
    }

    /**
     * Bound to the main looper, so handleMessage can touch the fragment's views and list.
     */
    private final class RefreshHandler extends Handler {
        public RefreshHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            // 处理线程消息，更新UI
            switch (msg.what) {
                case 1:
                    vlogList.clear();
                    vlogList.addAll((List) msg.obj);
                    adapter.notifyDataSetChanged();

                    // An empty result shows the empty layer and hides the grid; any records do the
                    // opposite.
                    if (vlogList != null && vlogList.size() > 0) {
                        emptyLayer.setVisibility(View.GONE);     //隐藏“没有数据”视图
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayer.setVisibility(View.VISIBLE);  //显示“没有数据”视图
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Cleared only here, which lets the next refreshMonth start another load.
                    loading = false;
                    break;
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        vlogListener = (GuideCallback) getActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
        hostActivity = getActivity();
        // This ViewModel is scoped to the fragment; the load thread does not receive it and builds
        // its own.
        viewModel = new ViewModelProvider(this).get(TagViewModel.class);

        // Each new fragment starts on the current month by overwriting the shared month.
        MyApplication.cachedMaxDate = today = new org.joda.time.LocalDate();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        hideFabMenu();

        inflater.inflate(R.menu.option_menu_vlog, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /** 1) 页面容器和页面初始化 */

        rootView = inflater.inflate(R.layout.fm_vlog, container, false);

        /** 2) 工具栏设置 */

        // Set up the toolbar.
        Toolbar toolbar = rootView.findViewById(R.id.fm_vlog_toolbar);
        ((base.BaseActivity)getActivity()).setToolbar(toolbar);

        // Both casts require the host to be a base.BaseActivity.
        androidx.appcompat.app.ActionBar actionBar = ((base.BaseActivity)getActivity()).getActionBarCompat();
        if (actionBar != null) {
            actionBar.setTitle("音视频日记");
            actionBar.setHomeButtonEnabled(false);
        }
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        /** 3) 日期选择栏UI */

        monthText = rootView.findViewById(R.id.fm_vlog_tv_month);
        toggleView = rootView.findViewById(R.id.fm_vlog_iv_show);

        /** 4) 日记卡片列表UI */

        emptyLayer = rootView.findViewById(R.id.fm_vlog_layer_no_vlog);
        recyclerView = rootView.findViewById(R.id.fm_vlog_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VlogCardAdapter(vlogList);
        recyclerView.setAdapter(adapter);
        adapter.listener = new VlogItemCallback(this);

        /** 5) 列表刷新控件 */

        swipeRefresh = rootView.findViewById(R.id.fm_vlog_swipeRefresh);
        swipeRefresh.setOnRefreshListener(new VlogFragmentRefresh(this));

        /** 6) 日期选择按钮事件 */
        if (listVisible)
            recyclerView.setVisibility(View.VISIBLE);
        else
            recyclerView.setVisibility(View.GONE);

        // The floating buttons are not yet looked up here, so the hideFabMenu call inside
        // refreshMonth returns early on its null check.
        refreshMonth(Boolean.FALSE);
        monthText.setOnClickListener(this);
        toggleView.setOnClickListener(this);

        /** 7) RecyclerView 触摸监听器 */

        recyclerView.setOnTouchListener(new VlogFragmentTouch(this));

        /** 8) 底部栏悬浮按钮 */

        fabMenu = rootView.findViewById(R.id.fm_vlog_fab);
        fabVideo = rootView.findViewById(R.id.fm_vlog_fab_video);
        fabAudio = rootView.findViewById(R.id.fm_vlog_fab_audio);

        fabMenu.setOnClickListener(this);
        fabVideo.setOnClickListener(this);
        fabAudio.setOnClickListener(this);

        // Marks the view as fresh so the coming onResume does not reload again.
        wasPaused = false;
        LogUtil.log(1, "VlogFragment", "onCreateView ---> end");
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ends the last load thread's looper if it is still running when the fragment is
        // destroyed.
        if (refreshThread != null)
            refreshThread.quitSafely();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        hideFabMenu();

        // Handle item selection.
        switch (item.getItemId()) {
            case R.id.option_menu_vlog_search:
                startActivity(new Intent(hostActivity, SearchAct.class));
                break;
            case R.id.option_menu_vlog_scan:
                if (vlogListener != null)
                    vlogListener.onSkip();
                break;
            case R.id.option_menu_vlog_setting:
                if (vlogListener != null)
                    vlogListener.onNext();
                break;
        }

        // Returning false lets normal menu processing continue after these actions.
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        wasPaused = true;
        hideFabMenu();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Loads the month again only after a real pause, such as returning from a recorder
        // activity.
        if (wasPaused) {
            refreshMonth(Boolean.FALSE);
        }
        hideFabMenu();
    }

    /**
     * Guarded because it is called from the menu, lifecycle and refreshMonth, which can run before
     * onCreateView has found the buttons; moving the translation back to 0 over 150 ms slides both
     * buttons back under the main button.
     */
    public final void hideFabMenu() {
        if (fabVideo == null || fabAudio == null)
            return;

        fabExpanded = false;
        fabVideo.animate().translationX(0f).translationY(0f).setDuration(150L);
        fabAudio.animate().translationX(0f).translationY(0f).setDuration(150L);
    }

    /**
     * 这个方法在选择月份后调用，或者暂停后回到页面时调用。
     * 更新月份显示，并在所选月份不晚于当前月份时加载该月日记。
     *
     * @param isCritical 是否刷新选项菜单
     */
    public final void refreshMonth(Boolean isCritical) {

        hideFabMenu();

        today = new org.joda.time.LocalDate();     //更新现在时间
        // In the current year only the month is shown, for example 5月; otherwise the year modulo
        // 100 is shown first, so a year ending in 05 shows as 5年.
        if (MyApplication.cachedMaxDate.getYear() == today.getYear())
            monthText.setText(MyApplication.cachedMaxDate.getMonthOfYear() + "月");
        else
            monthText.setText((MyApplication.cachedMaxDate.getYear() % 100) + "年" + MyApplication.cachedMaxDate.getMonthOfYear() + "月");

        // A month after the current one cannot have records, so it shows the empty layer without
        // querying; otherwise a load starts only if none is in progress.
        if (MyApplication.cachedMaxDate.getYear() > today.getYear() ||
                (MyApplication.cachedMaxDate.getYear() == today.getYear() && MyApplication.cachedMaxDate.getMonthOfYear() > today.getMonthOfYear())) {
            emptyLayer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (!loading) {
            refreshThread = new RefreshDataThread(refreshHandler);
            refreshThread.start();
            loading = true;
        }

        // The swipe spinner stops right away, not when the data arrives.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        // Passing TRUE rebuilds the options menu through the activity; every call in this class
        // passes FALSE.
        if (isCritical) {
            Activity activity = getActivity();
            if (activity != null)
                activity.invalidateOptionsMenu();
        }
    }

    /**
     * 实现了View.OnClickListener接口需覆写的方法。
     * 处理月份选择、列表显示切换以及底部悬浮按钮的点击事件。
     *
     * @param v 点击的View
     */
    @Override
    public final void onClick(View v) {
        // One timestamp per click, compared against the stored click times for the 500 ms
        // debounce.
        long nowClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.fm_vlog_tv_month:
                if (nowClickTime - lastDateClickTime > 500L) {
                    lastDateClickTime = nowClickTime;
                    if (datePicker == null)
                        datePicker = new YearMonthPicker();
                    // A new listener is set on each open; onSelected replaces the year and month
                    // of the stored date and then reloads.
                    datePicker.listener = new YearMonthPicker.MonthPickerListener() {
                        @Override
                        public void onSelected(int year, int month) {
                            org.joda.time.LocalDate date = MyApplication.cachedMaxDate;
                            org.joda.time.LocalDate withYear = date.withYear(year);
                            MyApplication.cachedMaxDate = withYear.withMonthOfYear(month);
                            refreshMonth(Boolean.FALSE);
                        }

                        @Override
                        public void onCancel() {
                            // Clearing the time on cancel lets the picker open again at once
                            // instead of waiting out the debounce.
                            lastDateClickTime = 0L;
                        }
                    };
                    datePicker.show(hostActivity, MyApplication.cachedMaxDate.getYear(), MyApplication.cachedMaxDate.getMonthOfYear());
                }
                break;
            case R.id.fm_vlog_iv_show:
                if (listVisible)
                    recyclerView.setVisibility(View.GONE);
                else
                    recyclerView.setVisibility(View.VISIBLE);
                // Only the grid's visibility changes here; the loaded list is left as it is.
                listVisible = !listVisible;
                break;

            /**
             * 点击最底部的悬浮按钮
             */

            case R.id.fm_vlog_fab:
                if (fabExpanded) {
                    hideFabMenu();
                } else {
                    LogUtil.log(1, "VlogFragment", "打开音视频日记编辑页面");
                    fabExpanded = true;
                    // The negative offsets from dimension resources move each button left and up
                    // from the main button.
                    fabVideo.animate().translationX(-getResources().getDimension(R.dimen.fab_video_x)).translationY(-getResources().getDimension(R.dimen.fab_video_y)).setDuration(150L);
                    fabAudio.animate().translationX(-getResources().getDimension(R.dimen.fab_audio_x)).translationY(-getResources().getDimension(R.dimen.fab_audio_y)).setDuration(150L);
                }
                break;

            case R.id.fm_vlog_fab_video:
                if (nowClickTime - lastRecordClickTime > 500L) {
                    lastRecordClickTime = nowClickTime;
                    hideFabMenu();

                    // Stored in the static PermissionRequests.callback before the request starts;
                    // onGranted opens the video recorder and onDenied does nothing.
                    PermissionRequests.callback = new PermissionRequests.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            startActivity(new Intent(hostActivity, VideoVlogRecordAct.class));
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {

                        }
                    };
                    ArrayList<String> permissions = new ArrayList<>();
                    // From API 33 the request uses the per-media read permissions, and below it
                    // the external storage permissions; the microphone is requested in both cases.
                    if (Build.VERSION.SDK_INT >= 33) {
                        permissions.add("android.permission.READ_MEDIA_IMAGES");
                        permissions.add("android.permission.RECORD_AUDIO");
                        permissions.add("android.permission.READ_MEDIA_VIDEO");
                    } else {
                        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                        permissions.add("android.permission.RECORD_AUDIO");
                    }
                    // Camera is added for every API level, for video only.
                    permissions.add("android.permission.CAMERA");
                    PermissionBuilder builder = new PermissionMediator(hostActivity).permissions(permissions);
                    // With this set, PermissionX shows the VideoPermissionReason explanation
                    // before the system dialog, and RationaleHandler handles permissions that must
                    // be granted in settings.
                    builder.explainReasonBeforeRequest = true;
                    builder.explainReasonCallbackWithBeforeParam = new VideoPermissionReason();
                    builder.forwardToSettingsCallback = new RationaleHandler();
                    builder.request(new MediaPermissionCallback());
                }
                break;

            // Same flow as the video button, but it requests no camera permission and opens the
            // audio recorder.
            case R.id.fm_vlog_fab_audio:
                if (nowClickTime - lastRecordClickTime > 500L) {
                    lastRecordClickTime = nowClickTime;
                    hideFabMenu();

                    PermissionRequests.callback = new PermissionRequests.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            startActivity(new Intent(hostActivity, AudioVlogRecordAct.class));
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {

                        }
                    };
                    ArrayList<String> permissions = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= 33) {
                        permissions.add("android.permission.READ_MEDIA_IMAGES");
                        permissions.add("android.permission.RECORD_AUDIO");
                        permissions.add("android.permission.READ_MEDIA_VIDEO");
                    } else {
                        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                        permissions.add("android.permission.RECORD_AUDIO");
                    }
                    PermissionBuilder builder = new PermissionMediator(hostActivity).permissions(permissions);
                    builder.explainReasonBeforeRequest = true;
                    builder.explainReasonCallbackWithBeforeParam = new AudioPermissionReason();
                    builder.forwardToSettingsCallback = new RationaleHandler();
                    builder.request(new MediaPermissionCallback());
                }
                break;
        }
    }

}
