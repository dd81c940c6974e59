/*
 * Shows the tasks found for one label in three collapsible layers, each a RecyclerView over its
 * own list. onCreate reads the label id and name from the intent, binds list1 to list3 to their
 * adapters and starts one RefreshDataThread per layer. Each thread runs its query off the main
 * thread and sends the result to uiHandler with what set to the layer number. uiHandler refills
 * that layer's list, decides which layer views and the empty-state layer show, and resets the
 * layer's loading flag. Tapping a layer title collapses the layer by clearing its rows, or expands
 * it by starting a fresh query.
 */
package com.evteria.todo.ui.list.label;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.CountTextOutlines;
import androidx.activity.TextOutlines;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.label.LabelSearchRefreshListener;
import app.repo.ProgressViewModel;
import app.repository.TaskStore;
import app.util.LogUtil;

import logging.Logger;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class LabelSearchResultAct extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Holds this same activity; onCreate passes it to the toast, the refresh listener and the
     * three adapter listeners.
     */
    public LabelSearchResultAct activity;
    public ProgressViewModel viewModel;
    public Layer noTaskLayer;
    public ConstraintLayout layer1Layout, layer2Layout, layer3Layout;
    public TextView rv1Count, rv2Count, rv3Count;
    public ImageView rv1Arrow, rv2Arrow, rv3Arrow;
    public RecyclerView rv1List, rv2List, rv3List;
    //各层级是否处于展开状态
    public Boolean expanded1 = true, expanded2 = true, expanded3 = true;
    /**
     * The handler refills these lists in place with clear and addAll, never by reassignment, and
     * then notifies the adapters given them in onCreate. A collapsed layer's list is kept empty.
     */
    public ArrayList list1 = new ArrayList<>(), list2 = new ArrayList<>(), list3 = new ArrayList<>();
    /**
     * A layer's flag is true from the moment its thread starts until uiHandler handles that
     * thread's result, and while it is true no further thread is started for that layer. All reads
     * and writes happen on the main thread.
     */
    public Boolean loading1 = false, loading2 = false, loading3 = false;
    public LabelSearchTaskAdapter adapter1;
    public LabelTaskAdapter adapter2;
    public LabelVlogAdapter adapter3;
    /**
     * Copied into each RefreshDataThread and passed to its query.
     */
    public long labelId;
    public String labelName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_label_search_result);
        activity = this;
        viewModel = new ViewModelProvider(this).get(ProgressViewModel.class);
        // A missing extra yields the default 0, which the check below reports as an error.
        labelId = getIntent().getLongExtra("labelId_show", 0);
        if (labelId <= 0) {
            ToastUtils.show(activity, "出现错误!");
            finish();
        }
        labelName = getIntent().getStringExtra("labelName_show");
        Toolbar toolbar = (Toolbar) findViewById(R.id.act_label_search_result_toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(labelName);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.act_label_search_result_swipeRefresh);
        swipeRefresh.setOnRefreshListener(new LabelSearchRefreshListener(activity, swipeRefresh));//下拉刷新
        noTaskLayer = (Layer) findViewById(R.id.act_label_search_result_layer_no_task);//没有查询到结果
        layer1Layout = (ConstraintLayout) findViewById(R.id.act_label_search_result_layer1);
        layer2Layout = (ConstraintLayout) findViewById(R.id.act_label_search_result_layer2);
        layer3Layout = (ConstraintLayout) findViewById(R.id.act_label_search_result_layer3);
        findViewById(R.id.act_label_search_result_layer1_title).setOnClickListener(this);//打开、关闭第一层
        findViewById(R.id.act_label_search_result_layer2_title).setOnClickListener(this);//打开、关闭第二层
        findViewById(R.id.act_label_search_result_layer3_title).setOnClickListener(this);//打开、关闭第三层
        rv1Count = (TextView) findViewById(R.id.act_label_search_result_rv1_title_num);//第一层标题展示数量
        rv2Count = (TextView) findViewById(R.id.act_label_search_result_rv2_title_num);//第二层标题展示数量
        rv3Count = (TextView) findViewById(R.id.act_label_search_result_rv3_title_num);//第三层标题展示数量
        rv1Arrow = (ImageView) findViewById(R.id.act_label_search_result_rv1_arrow);//第一层打开、关闭箭头
        rv2Arrow = (ImageView) findViewById(R.id.act_label_search_result_rv2_arrow);//第二层打开、关闭箭头
        rv3Arrow = (ImageView) findViewById(R.id.act_label_search_result_rv3_arrow);//第三层打开、关闭箭头
        rv1List = (RecyclerView) findViewById(R.id.act_label_search_result_rv1);//第一层数据展示
        rv2List = (RecyclerView) findViewById(R.id.act_label_search_result_rv2);//第二层数据展示
        rv3List = (RecyclerView) findViewById(R.id.act_label_search_result_rv3);//第三层数据展示
        TextOutlines.setLinearLayoutManager(1, rv1List);
        TextOutlines.setLinearLayoutManager(1, rv2List);
        TextOutlines.setLinearLayoutManager(1, rv3List);
        if (list1 == null) {
            list1 = new ArrayList<>();
        }
        if (list2 == null) {
            list2 = new ArrayList<>();
        }
        if (list3 == null) {
            list3 = new ArrayList<>();
        }
        // Each adapter receives its layer's list field; the handler later changes those same list
        // objects and then notifies the adapter.
        adapter1 = new LabelSearchTaskAdapter(list1);
        rv1List.setAdapter(adapter1);
        adapter2 = new LabelTaskAdapter(list2);
        rv2List.setAdapter(adapter2);
        adapter3 = new LabelVlogAdapter(list3);
        rv3List.setAdapter(adapter3);
        // Each layer gets its own listener class, each given this activity.
        adapter1.listener = new LabelSearchResultFirstListener(activity);
        adapter2.listener = new LabelSearchResultSecondListener(activity);
        adapter3.listener = new LabelSearchResultThirdListener(activity);
        //初始不显示数据层级
        noTaskLayer.setVisibility(View.VISIBLE);
        layer1Layout.setVisibility(View.GONE);
        layer2Layout.setVisibility(View.GONE);
        layer3Layout.setVisibility(View.GONE);
        //开启获取层1数据的线程
        refreshList1();
        //开启获取层2数据的线程
        if (!loading2) {
            // Layers 2 and 3 start their threads inline, with the same guard that refreshList1
            // uses for layer 1.
            refreshThread2 = new RefreshDataThread(2, labelId, uiHandler);
            refreshThread2.start();
            loading2 = true;
        }
        //开启获取层3数据的线程
        if (!loading3) {
            refreshThread3 = new RefreshDataThread(3, labelId, uiHandler);
            refreshThread3.start();
            loading3 = true;
        }
    }

    //层1数据加载
    public final void refreshList1() {
        // Skipped while a layer 1 query is still in flight; that pending result refills the list
        // anyway.
        if (!loading1) {
            //开启获取层1数据的线程
            refreshThread1 = new RefreshDataThread(1, labelId, uiHandler);
            refreshThread1.start();
            loading1 = true;
        }
    }

    //切换不同层级的展现与折叠
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_label_search_result_layer1_title:
                // Expanding requeries rather than restoring rows, because collapsing emptied the
                // list.
                if (!expanded1) {
                    expanded1 = true;
                    refreshList1();
                    // Rotation 0 marks an expanded layer and -90 a collapsed one; only these two
                    // values are used.
                    rv1Arrow.setRotation(0);
                } else {
                    expanded1 = false;
                    // Collapsing only empties the rows; the layer view stays visible and its count
                    // text keeps the last value shown.
                    list1.clear();
                    adapter1.notifyDataSetChanged();
                    rv1Arrow.setRotation(-90);
                }
                break;
            case R.id.act_label_search_result_layer2_title:
                if (!expanded2) {
                    expanded2 = true;
                    if (!loading2) {
                        refreshThread2 = new RefreshDataThread(2, labelId, uiHandler);
                        refreshThread2.start();
                        loading2 = true;
                    }
                    rv2Arrow.setRotation(0);
                } else {
                    expanded2 = false;
                    list2.clear();
                    adapter2.notifyDataSetChanged();
                    rv2Arrow.setRotation(-90);
                }
                break;
            case R.id.act_label_search_result_layer3_title:
                if (!expanded3) {
                    expanded3 = true;
                    if (!loading3) {
                        refreshThread3 = new RefreshDataThread(3, labelId, uiHandler);
                        refreshThread3.start();
                        loading3 = true;
                    }
                    rv3Arrow.setRotation(0);
                } else {
                    expanded3 = false;
                    list3.clear();
                    adapter3.notifyDataSetChanged();
                    rv3Arrow.setRotation(-90);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Kept so onDestroy can quit them. Each is replaced when a new query for its layer starts.
     */
    public RefreshDataThread refreshThread1 = null, refreshThread2 = null, refreshThread3 = null;
    //接收各层查询结果并刷新界面
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            // what is the layer number a RefreshDataThread copies from its queryType; other values
            // are ignored.
            switch (message.what) {
                case 1:
                    List newList = (List) message.obj;
                    LogUtil.log(1, "LabelListAct", "查询结果1总数=" + newList.size());
                    list1.clear();
                    list1.addAll(newList);
                    // The empty state shows only when no layer has rows. A collapsed layer's list
                    // is already cleared, so the other layers count by whether their views show.
                    if (list1.size() == 0 && layer2Layout.getVisibility() != View.VISIBLE && layer3Layout.getVisibility() != View.VISIBLE) {
                        noTaskLayer.setVisibility(View.VISIBLE);
                        layer1Layout.setVisibility(View.GONE);
                        layer2Layout.setVisibility(View.GONE);
                        layer3Layout.setVisibility(View.GONE);
                    } else {
                        noTaskLayer.setVisibility(View.GONE);
                        if (list1 != null && list1.size() > 0) {
                            layer1Layout.setVisibility(View.VISIBLE);
                            CountTextOutlines.showSize(list1, new StringBuilder(""), rv1Count);
                        } else {
                            layer1Layout.setVisibility(View.GONE);
                        }
                        // This clear comes after list1 is passed to CountTextOutlines.showSize with rv1Count, so that
                        // call sees the full result even though no rows are shown.
                        if (!expanded1) {
                            list1.clear();
                        }
                        // Notified in both the expanded and collapsed cases, so the adapter sees
                        // either the refilled or the cleared list.
                        adapter1.notifyDataSetChanged();
                    }
                    // Reset in both branches, so the next expand can query again.
                    loading1 = false;//重置加载状态
                    break;
                case 2:
                    List newList2 = (List) message.obj;
                    LogUtil.log(1, "LabelListAct", "查询结果2总数=" + newList2.size());
                    list2.clear();
                    list2.addAll(newList2);
                    // Same rule as layer 1, checked from layer 2's side. Example: layer 1 already
                    // shows and layer 2 returns 4 rows; noTaskLayer stays hidden, layer2Layout
                    // shows and its count is set from those 4 rows.
                    if (layer1Layout.getVisibility() != View.VISIBLE && list2.size() == 0 && layer3Layout.getVisibility() != View.VISIBLE) {
                        noTaskLayer.setVisibility(View.VISIBLE);
                        layer1Layout.setVisibility(View.GONE);
                        layer2Layout.setVisibility(View.GONE);
                        layer3Layout.setVisibility(View.GONE);
                    } else {
                        noTaskLayer.setVisibility(View.GONE);
                        if (list2 != null && list2.size() > 0) {
                            layer2Layout.setVisibility(View.VISIBLE);
                            CountTextOutlines.showSize(list2, new StringBuilder(""), rv2Count);
                        } else {
                            layer2Layout.setVisibility(View.GONE);
                        }
                        // A collapsed layer keeps the count from the full result but shows no
                        // rows.
                        if (!expanded2) {
                            list2.clear();
                        }
                        adapter2.notifyDataSetChanged();
                    }
                    loading2 = false;//重置加载状态
                    break;
                case 3:
                    List newList3 = (List) message.obj;
                    LogUtil.log(1, "LabelListAct", "查询结果3总数=" + newList3.size());
                    list3.clear();
                    list3.addAll(newList3);
                    // Layer 3 form of the same rule: an empty result here hides only layer3Layout
                    // when another layer already shows.
                    if (layer1Layout.getVisibility() != View.VISIBLE && layer2Layout.getVisibility() != View.VISIBLE && list3.size() == 0) {
                        noTaskLayer.setVisibility(View.VISIBLE);
                        layer1Layout.setVisibility(View.GONE);
                        layer2Layout.setVisibility(View.GONE);
                        layer3Layout.setVisibility(View.GONE);
                    } else {
                        noTaskLayer.setVisibility(View.GONE);
                        if (list3 != null && list3.size() > 0) {
                            layer3Layout.setVisibility(View.VISIBLE);
                            CountTextOutlines.showSize(list3, new StringBuilder(""), rv3Count);
                        } else {
                            layer3Layout.setVisibility(View.GONE);
                        }
                        if (!expanded3) {
                            list3.clear();
                        }
                        adapter3.notifyDataSetChanged();
                    }
                    loading3 = false;//重置加载状态
                    break;
                default:
                    break;
            }
        }
    };

    //获取数据
    public static final class RefreshDataThread extends HandlerThread {
        /**
         * Runs one query for one layer on its own looper and posts the result back. The loop then
         * quits after posting. queryType is 1, 2 or 3. It picks the query and becomes
         * message.what.
         */
        public final int queryType;
        /**
         * Passed to the query together with the user id and the layer number.
         */
        public final long labelId;
        /**
         * Main-thread handler that receives this thread's single result message.
         */
        public final Handler resultHandler;
        /**
         * Created on the worker the first time the task runs; since a new thread is made per
         * query, each query builds its own.
         */
        public TaskStore repository;

        public RefreshDataThread(int queryType, long labelId, Handler handler) {
            // The query type is appended to the thread name.
            super(Logger.appendSuffix("RefreshRecyclerViewDataThread", "" + queryType));
            this.queryType = queryType;
            this.labelId = labelId;
            this.resultHandler = handler;
        }

        @Override
        public final void onLooperPrepared() {
            super.onLooperPrepared();
            Handler subThreadHandler = new Handler(getLooper());
            subThreadHandler.post(new Runnable() {
                @Override
                public final void run() {
                    LogUtil.log(1, "LabelListAct", "RefreshRecyclerViewDataThread ---> 在HandlerThread中执行耗时操作 开始");
                    if (repository == null) {
                        repository = new TaskStore(MyApplication.instance);
                    }
                    // Obtained from resultHandler, so sending it delivers the result to uiHandler
                    // on the main thread.
                    Message resultMsg = resultHandler.obtainMessage();
                    List resultList;
                    switch (queryType) {
                        case 1://层1数据
                            // Preset to an empty list so that if the task fails or the wait is
                            // interrupted, an empty result is still sent and the layer is treated
                            // as having no rows.
                            resultList = new ArrayList<>();
                            try {
                                // execute(...).get() blocks this worker until the task finishes;
                                // the arguments are the user id, the layer number and the label
                                // id.
                                resultList = (List) new TaskStore.CollectItemsTask(repository.entryDao, repository.timeDao, repository.itemDao)
                                        .execute(new Long[]{Long.valueOf(MyApplication.userId), 1L, labelId}).get();
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                            }
                            resultMsg.obj = resultList;
                            break;
                        case 2://层2数据
                            resultList = new ArrayList<>();
                            try {
                                resultList = (List) new TaskStore.CollectTagsTask(repository.entryDao, repository.timeDao, repository.tagDao)
                                        .execute(new Long[]{Long.valueOf(MyApplication.userId), 2L, labelId}).get();
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                            }
                            resultMsg.obj = resultList;
                            break;
                        case 3://层3数据
                            resultList = new ArrayList<>();
                            try {
                                resultList = (List) new TaskStore.CollectLinksTask(repository.entryDao, repository.timeDao, repository.linkDao)
                                        .execute(new Long[]{Long.valueOf(MyApplication.userId), 3L, labelId}).get();
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                            }
                            resultMsg.obj = resultList;
                            break;
                        // Not reached from this activity, which creates threads only with types 1,
                        // 2 or 3; obj would stay null here.
                        default:
                            break;
                    }
                    // Set after the switch so the message always carries the layer number that
                    // uiHandler switches on.
                    resultMsg.what = queryType;
                    resultHandler.sendMessage(resultMsg);
                    // Ends the loop after this one query, so every refresh needs a new
                    // RefreshDataThread.
                    quitSafely();
                }
            });
        }
    }

    @Override
    public final void onDestroy() {//退出的时候调用此函数
        super.onDestroy();
        if (refreshThread1 != null) {
            refreshThread1.quitSafely();
        }
        if (refreshThread2 != null) {
            refreshThread2.quitSafely();
        }
        if (refreshThread3 != null) {
            refreshThread3.quitSafely();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {//当选择顶部导航栏按钮事件
        switch (item.getItemId()) {
            // The up arrow closes the activity; the item is still passed to super and its result
            // returned.
            case android.R.id.home://点击返回图标事件的处理
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
