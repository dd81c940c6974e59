/*
 * Shows four quadrant lists, each in its own RecyclerView with a QuadrantAdapter and a center
 * label, and sends taps on a quadrant or its items to QuadrantAct with that quadrant's number.
 * Loading runs off the main thread: refreshData starts one RefreshThreadN per quadrant, and each
 * thread queries RepeatRepository once, posts its list to uiHandler with what set to N and then
 * quits. uiHandler runs on the main looper; it copies the list into the shared quadrantNItems,
 * notifies the adapter, dims or restores the center label and clears threadNStarted so a later
 * refresh can start a new loader. Data loads in onCreateView and again on each resume that follows
 * a pause, and onDestroy asks every loader thread created so far to quit.
 */
package app.quadrant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.activity.TextOutlines;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import app.init.InitUserDataUtil;
import app.listener2.GuideCallback;
import app.model2.TodoView;
import app.repository.RepeatRepository;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.quadrant.QuadrantAct;
import com.evteria.todo.ui.quadrant.RuleAct;
import com.evteria.todo.ui.search.SearchAct;

import java.util.ArrayList;
import java.util.List;

public class QuadrantFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag, also used by the static RefreshThread classes, which cannot reach instance fields.
     */
    private static final String TAG = "QuadrantFragment";

    /**
     * Host activity captured in onCreate; it is the Intent context for every screen this fragment
     * opens, so it is null until onCreate has run.
     */
    public FragmentActivity hostContext;

    public View rootView;

    /**
     * Host activity seen as a GuideCallback, set in onAttach; the setting and scan menu items
     * forward to it and skip the call when it is null.
     */
    public GuideCallback callbacks;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement GuideCallback, otherwise this cast throws ClassCastException
        // during attach.
        callbacks = (GuideCallback) getActivity();
    }

    /**
     * One adapter per quadrant, built in onCreateView over the matching quadrantNItems list and
     * given the quadrant number 1 to 4.
     */
    public QuadrantAdapter quadrant1Adapter;
    public QuadrantAdapter quadrant2Adapter;
    public QuadrantAdapter quadrant3Adapter;
    public QuadrantAdapter quadrant4Adapter;

    /**
     * Center label of each quadrant, faded to dimmedAlpha while that quadrant has items and shown
     * at fullAlpha when it is empty.
     */
    public TextView quadrant1CenterText;
    public TextView quadrant2CenterText;
    public TextView quadrant3CenterText;
    public TextView quadrant4CenterText;

    public RecyclerView quadrant1Recycler;
    public RecyclerView quadrant2Recycler;
    public RecyclerView quadrant3Recycler;
    public RecyclerView quadrant4Recycler;

    /**
     * Backing lists owned by the fragment; uiHandler refills these same objects in place instead
     * of replacing them, so the instances handed to the adapters are the ones that change.
     */
    public ArrayList quadrant1Items = new ArrayList();
    public ArrayList quadrant2Items = new ArrayList();
    public ArrayList quadrant3Items = new ArrayList();
    public ArrayList quadrant4Items = new ArrayList();

    /**
     * Example: a quadrant holding 3 items shows its label at 0.35; after a refresh that returns 0
     * items the label goes back to 1.0.
     */
    public final float dimmedAlpha = 0.35f;
    public final float fullAlpha = 1.0f;

    /**
     * Time in ms of the last accepted quadrant tap; shared by all four quadrants, so a tap on any
     * quadrant within 500 ms of the previous accepted one is ignored.
     */
    public long lastClickTime = 0;

    /**
     * Set true in onPause; onResume reloads only when it is true.
     */
    public boolean paused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.log(1,QuadrantFragment.class.getSimpleName(),"onCreate ---> start");
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        hostContext = getActivity();

        LogUtil.log(1,QuadrantFragment.class.getSimpleName(),"onCreate ---> end");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        // Called because onCreateView turns on setHasOptionsMenu(true).
        inflater.inflate(R.menu.option_menu_quadrant,menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(1,QuadrantFragment.class.getSimpleName(),"onCreateView ---> start");
        rootView = inflater.inflate(R.layout.fm_quadrant, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.fm_quadrant_toolbar);
        // The host must be a BaseActivity; the layout's toolbar becomes its support action bar
        // before the title and up button are set on it.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionRef = activity.getSupportActionBar();
        if (actionRef != null) {//默认会打开<回退按钮>,需要关掉
            actionRef.setTitle("四象限");
            actionRef.setDisplayHomeAsUpEnabled(false);
        }
        // Without this, the menu from onCreateOptionsMenu is not shown and onOptionsItemSelected
        // is not called.
        setHasOptionsMenu(true);
        quadrant1CenterText = (TextView) rootView.findViewById(R.id.fm_quadrant1_tv_center);
        quadrant2CenterText = (TextView) rootView.findViewById(R.id.fm_quadrant2_tv_center);
        quadrant3CenterText = (TextView) rootView.findViewById(R.id.fm_quadrant3_tv_center);
        quadrant4CenterText = (TextView) rootView.findViewById(R.id.fm_quadrant4_tv_center);

        quadrant1Recycler = rootView.findViewById(R.id.fm_quadrant1_rv);
        quadrant2Recycler = rootView.findViewById(R.id.fm_quadrant2_rv);
        quadrant3Recycler = rootView.findViewById(R.id.fm_quadrant3_rv);
        quadrant4Recycler = rootView.findViewById(R.id.fm_quadrant4_rv);
        TextOutlines.setLinearLayoutManager(1,quadrant1Recycler);
        TextOutlines.setLinearLayoutManager(1,quadrant2Recycler);
        TextOutlines.setLinearLayoutManager(1,quadrant3Recycler);
        TextOutlines.setLinearLayoutManager(1,quadrant4Recycler);

        // Ensures each adapter below is built over a non-null list.
        if (quadrant1Items == null) {
            quadrant1Items = new ArrayList();
        }
        if (quadrant2Items == null) {
            quadrant2Items = new ArrayList();
        }
        if (quadrant3Items == null) {
            quadrant3Items = new ArrayList();
        }
        if (quadrant4Items == null) {
            quadrant4Items = new ArrayList();
        }
        quadrant1Adapter = new QuadrantAdapter(1, quadrant1Items);
        quadrant1Recycler.setAdapter(quadrant1Adapter);
        quadrant2Adapter = new QuadrantAdapter(2, quadrant2Items);
        quadrant2Recycler.setAdapter(quadrant2Adapter);
        quadrant3Adapter = new QuadrantAdapter(3, quadrant3Items);
        quadrant3Recycler.setAdapter(quadrant3Adapter);
        quadrant4Adapter = new QuadrantAdapter(4, quadrant4Items);
        quadrant4Recycler.setAdapter(quadrant4Adapter);
        // All four adapters share adapterListener, so an item tap goes through the same onClick
        // dispatch as a tap on a quadrant container.
        quadrant1Adapter.setOnItemClickListener(adapterListener);
        quadrant2Adapter.setOnItemClickListener(adapterListener);
        quadrant3Adapter.setOnItemClickListener(adapterListener);
        quadrant4Adapter.setOnItemClickListener(adapterListener);

        // Taps on the quadrant containers go to onClick, which opens QuadrantAct for that
        // quadrant.
        rootView.findViewById(R.id.fm_quadrant1).setOnClickListener(this);
        rootView.findViewById(R.id.fm_quadrant2).setOnClickListener(this);
        rootView.findViewById(R.id.fm_quadrant3).setOnClickListener(this);
        rootView.findViewById(R.id.fm_quadrant4).setOnClickListener(this);

        // Initial alpha comes from what the lists already hold: on first creation they are empty,
        // so labels start at full alpha, while a rebuilt view keeps the items loaded earlier on
        // this fragment.
        if (quadrant1Items != null && quadrant1Items.size() > 0) {
            quadrant1CenterText.setAlpha(dimmedAlpha);
        }else {
            quadrant1CenterText.setAlpha(fullAlpha);
        }
        if (quadrant2Items != null && quadrant2Items.size() > 0) {
            quadrant2CenterText.setAlpha(dimmedAlpha);
        }else {
            quadrant2CenterText.setAlpha(fullAlpha);
        }
        if (quadrant3Items != null && quadrant3Items.size() > 0) {
            quadrant3CenterText.setAlpha(dimmedAlpha);
        }else {
            quadrant3CenterText.setAlpha(fullAlpha);
        }
        if (quadrant4Items != null && quadrant4Items.size() > 0) {
            quadrant4CenterText.setAlpha(dimmedAlpha);
        }else {
            quadrant4CenterText.setAlpha(fullAlpha);
        }
        // Starts the loaders; results arrive later through uiHandler, so the lists may still be
        // empty when the view is returned.
        refreshData(false);
        // Cleared here so the onResume that follows view creation does not start a second load.
        paused = false;
        LogUtil.log(1,QuadrantFragment.class.getSimpleName(),"onCreateView ---> end");
        return rootView;
    }

    @SuppressLint("HandlerLeak")
    public final Handler uiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            List list;
            String msgWhat;
            switch (msg.what) {
                case 1:
                    msgWhat = "RecyclerView1";
                    list = (List) msg.obj;
                    LogUtil.log(1,TAG,"uiHandler ---> 刷新"+msgWhat+" 开始");
                    // clear then addAll keep the list object the adapter was built with; msg.obj
                    // must be non-null, because addAll throws NullPointerException on null.
                    quadrant1Items.clear();
                    quadrant1Items.addAll(list);
                    quadrant1Adapter.notifyDataSetChanged();
                    if (quadrant1Items != null && quadrant1Items.size() > 0) {
                        quadrant1CenterText.setAlpha(dimmedAlpha);
                    }else {
                        quadrant1CenterText.setAlpha(fullAlpha);
                    }
                    // The flag is cleared only after the result is applied; until then refreshData
                    // skips this quadrant, and afterwards it can start a new loader for it.
                    thread1Started = false;
                    break;
                case 2:
                    msgWhat = "RecyclerView2";
                    list = (List) msg.obj;
                    LogUtil.log(1,TAG,"uiHandler ---> 刷新"+msgWhat+" 开始");
                    quadrant2Items.clear();
                    quadrant2Items.addAll(list);
                    quadrant2Adapter.notifyDataSetChanged();
                    if (quadrant2Items != null && quadrant2Items.size() > 0) {
                        quadrant2CenterText.setAlpha(dimmedAlpha);
                    }else {
                        quadrant2CenterText.setAlpha(fullAlpha);
                    }
                    thread2Started = false;
                    break;
                case 3:
                    msgWhat = "RecyclerView3";
                    list = (List) msg.obj;
                    LogUtil.log(1,TAG,"uiHandler ---> 刷新"+msgWhat+" 开始");
                    quadrant3Items.clear();
                    quadrant3Items.addAll(list);
                    quadrant3Adapter.notifyDataSetChanged();
                    if (quadrant3Items != null && quadrant3Items.size() > 0) {
                        quadrant3CenterText.setAlpha(dimmedAlpha);
                    }else {
                        quadrant3CenterText.setAlpha(fullAlpha);
                    }
                    thread3Started = false;
                    break;
                case 4:
                    msgWhat = "RecyclerView4";
                    list = (List) msg.obj;
                    LogUtil.log(1,TAG,"uiHandler ---> 刷新"+msgWhat+" 开始");
                    quadrant4Items.clear();
                    quadrant4Items.addAll(list);
                    quadrant4Adapter.notifyDataSetChanged();
                    if (quadrant4Items != null && quadrant4Items.size() > 0) {
                        quadrant4CenterText.setAlpha(dimmedAlpha);
                    }else {
                        quadrant4CenterText.setAlpha(fullAlpha);
                    }
                    thread4Started = false;
                    break;
                default:
                    return;
            }
            // Reached only for what 1 to 4.
            LogUtil.log(1,TAG,"uiHandler ---> 刷新"+msgWhat+" 结束");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages already due on a loader's queue run before its looper stops;
        // each loader also quits itself after sending its result.
        if (thread1 != null) {
            thread1.quitSafely();
        }
        if (thread2 != null) {
            thread2.quitSafely();
        }
        if (thread3 != null) {
            thread3.quitSafely();
        }
        if (thread4 != null) {
            thread4.quitSafely();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the rule item; the other handled items break out and return false,
        // as do unknown ids.
        Intent intent;
        switch (item.getItemId()) {
            case R.id.option_menu_quadrant_setting:
                // The setting and scan items go to the host through GuideCallback, as onNext and
                // onSkip respectively; both are skipped when no callback is attached.
                if (callbacks != null) {
                    callbacks.onNext();
                }
                break;
            case R.id.option_menu_quadrant_search:
                // Search and rule open SearchAct and RuleAct from hostContext with no extras.
                intent = new Intent(hostContext, SearchAct.class);
                startActivity(intent);
                break;
            case R.id.option_menu_quadrant_rule:
                intent = new Intent(hostContext, RuleAct.class);
                startActivity(intent);
                return true;
            case R.id.option_menu_quadrant_scan:
                if (callbacks != null) {
                    callbacks.onSkip();
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Debounce example: an accepted tap at 1000 sets lastClickTime; a tap at 1400 (difference
        // 400) is ignored, and one at 1600 (difference 600) opens the screen. lastClickTime starts
        // at 0, so the first tap always passes.
        long time = System.currentTimeMillis();
        Intent intent;
        // A quadrant's container id and its RecyclerView id both map to that quadrant, so a view
        // from either source opens QuadrantAct with quadrant_type 1 to 4; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.fm_quadrant1_rv:
            case R.id.fm_quadrant1:
                if (time - lastClickTime > 500) {
                    lastClickTime = time;
                    intent = new Intent(hostContext, QuadrantAct.class);
                    intent.putExtra("quadrant_type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.fm_quadrant2_rv:
            case R.id.fm_quadrant2:
                if (time - lastClickTime > 500) {
                    lastClickTime = time;
                    intent = new Intent(hostContext, QuadrantAct.class);
                    intent.putExtra("quadrant_type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.fm_quadrant3_rv:
            case R.id.fm_quadrant3:
                if (time - lastClickTime > 500) {
                    lastClickTime = time;
                    intent = new Intent(hostContext, QuadrantAct.class);
                    intent.putExtra("quadrant_type", 3);
                    startActivity(intent);
                }
                break;
            case R.id.fm_quadrant4_rv:
            case R.id.fm_quadrant4:
                if (time - lastClickTime > 500) {
                    lastClickTime = time;
                    intent = new Intent(hostContext, QuadrantAct.class);
                    intent.putExtra("quadrant_type", 4);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Only the view is passed on, so which screen opens depends on that view's id matching one of
     * the ids in onClick.
     */
    public final QuadrantAdapter.ItemClickListener adapterListener = new QuadrantAdapter.ItemClickListener() {
        @Override
        public void OnItemClick(View view, TodoView itemEntity, String quadrantType) {
            QuadrantFragment.this.onClick(view);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment so the next onResume reloads all four quadrants.
        paused = true;
    }

    /**
     * 暂停后重新回到前台时，重新加载数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // paused stays true after the first pause, so every later resume calls refreshData.
        if (paused) {
            refreshData(false);
        }
    }

    /**
     * Per-quadrant guard and loader: the flag is set when a loader starts and cleared by uiHandler
     * when its result is applied, so at most one loader per quadrant is outstanding; the thread
     * reference is kept for onDestroy.
     */
    public Boolean thread1Started = false;
    public RefreshThread1 thread1;
    public Boolean thread2Started = false;
    public RefreshThread2 thread2;
    public Boolean thread3Started = false;
    public RefreshThread3 thread3;
    public Boolean thread4Started = false;
    public RefreshThread4 thread4;

    public void refreshData(Boolean needInvalidateMenu) {
        // 用户数据尚未初始化时，先读取用户数据
        if (MyApplication.flags == null || MyApplication.flags.get("Trace") == null) {
            // Runs on the calling thread, before any loader is started, when the flags map is
            // missing or has no Trace entry.
            InitUserDataUtil.readUserData(hostContext);
        }
        // A quadrant is started only if its previous loader has reported back; loaders start in
        // order 1 to 4, but their results may arrive in any order.
        if (!thread1Started) {
            thread1 = new RefreshThread1(uiHandler);
            thread1.start();
            thread1Started = true;
        }
        if (!thread2Started) {
            thread2 = new RefreshThread2(uiHandler);
            thread2.start();
            thread2Started = true;
        }
        if (!thread3Started) {
            thread3 = new RefreshThread3(uiHandler);
            thread3.start();
            thread3Started = true;
        }
        if (!thread4Started) {
            thread4 = new RefreshThread4(uiHandler);
            thread4.start();
            thread4Started = true;
        }
        if (needInvalidateMenu) {//通知重建选项菜单
            // getActivity can be null once the fragment is detached, so the menu is invalidated
            // only while attached.
            Activity activity = getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
    }

    /**
     * Loader for quadrant 1; RefreshThread2 to 4 differ only in thread name, repository method and
     * what value. Being static, it holds the UI Handler but not the fragment.
     */
    public static final class RefreshThread1 extends HandlerThread{
        public RepeatRepository loader;
        public final Handler handler;
        public RefreshThread1(Handler uiHandler) {
            super("RefreshRecyclerViewData1Thread");
            handler = uiHandler;
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();
            // The work is posted to this thread's own looper once it is ready, so the query runs
            // off the main thread.
            new Handler(getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log(1,TAG,"RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 开始");
                    // The repository is created on this thread from the application instance;
                    // since each thread runs a single task, every refresh builds a new one.
                    if (loader == null) {
                        loader = new RepeatRepository(MyApplication.instance);
                    }
                    ArrayList list1 = loader.getQuadrant1(MyApplication.userId);
                    LogUtil.log(1,TAG,"RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 结束");
                    // obtainMessage targets the main-thread uiHandler, where what 1 selects
                    // quadrant 1.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = list1;
                    handler.sendMessage(msg);
                    // Stops this thread's looper after the result is sent, so each RefreshThread
                    // handles one load and every refresh needs a new thread.
                    quitSafely();
                }
            });
        }
    };

    /**
     * Same flow as RefreshThread1 for quadrant 2, sending what 2 with getQuadrant2's list.
     */
    public static final class RefreshThread2 extends HandlerThread{
        public RepeatRepository loader;
        public final Handler handler;
        public RefreshThread2(Handler uiHandler) {
            super("RefreshRecyclerViewData2Thread");
            handler = uiHandler;
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();
            new Handler(getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log(1,TAG,"RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 开始");
                    if (loader == null) {
                        loader = new RepeatRepository(MyApplication.instance);
                    }
                    ArrayList list2 = loader.getQuadrant2(MyApplication.userId);
                    LogUtil.log(1,TAG,"RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 结束");
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = list2;
                    handler.sendMessage(msg);
                    quitSafely();
                }
            });
        }
    };

    /**
     * Same flow as RefreshThread1 for quadrant 3, sending what 3 with getQuadrant3's list.
     */
    public static final class RefreshThread3 extends HandlerThread{
        public RepeatRepository loader;
        public final Handler handler;
        public RefreshThread3(Handler uiHandler) {
            super("RefreshRecyclerViewData3Thread");
            handler = uiHandler;
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();
            new Handler(getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log(1,TAG,"RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 开始");
                    if (loader == null) {
                        loader = new RepeatRepository(MyApplication.instance);
                    }
                    ArrayList list3 = loader.getQuadrant3(MyApplication.userId);
                    LogUtil.log(1,TAG,"RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 结束");
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = list3;
                    handler.sendMessage(msg);
                    quitSafely();
                }
            });
        }
    };

    /**
     * Same flow as RefreshThread1 for quadrant 4, sending what 4 with getQuadrant4's list.
     */
    public static final class RefreshThread4 extends HandlerThread{
        public RepeatRepository loader;
        public final Handler handler;
        public RefreshThread4(Handler uiHandler) {
            super("RefreshRecyclerViewData4Thread");
            handler = uiHandler;
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();
            new Handler(getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log(1,TAG,"RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 开始");
                    if (loader == null) {
                        loader = new RepeatRepository(MyApplication.instance);
                    }
                    ArrayList list4 = loader.getQuadrant4(MyApplication.userId);
                    LogUtil.log(1,TAG,"RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 结束");
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = list4;
                    handler.sendMessage(msg);
                    quitSafely();
                }
            });
        }
    };

}
