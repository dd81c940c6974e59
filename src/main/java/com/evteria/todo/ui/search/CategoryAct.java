/*
 * Runs a search over one of four kinds of items, picked by the "id_category" intent extra, and
 * keeps a separate search history for each kind. onCreate binds the views and listeners, then
 * loads the saved history, and runs a search at once if an "inputStr" extra is present. search
 * pushes the query onto the history and saves it, then queries the view model for that kind and
 * replaces the history list with the results or the empty view. loadHistory does the reverse: it
 * reads the saved comma-separated history and hides the result views. When the history list is
 * shown it ends with a "清除历史" row, which search strips off before it edits the list.
 */
package com.evteria.todo.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import app.search.CategoryEditorActionListener;
import app.search.CategoryRefreshListener;
import app.search.CategoryTextWatcher;
import app.model2.TodoDisplay;
import app.repo.ProgressViewModel;
import app.repo.SearchViewModel;
import app.repo.TagViewModel;
import app.repo.TodoViewModel;
import toast.ToastUtils;
import app.util.SharedPreUtil;

/**
 * Fields are public, and the helper listener classes are built with this activity, so they can
 * reach its views and lists.
 */
public class CategoryAct extends BaseActivity implements View.OnClickListener {

    //Activity
    public CategoryAct activity;

    //视图控件
    public RecyclerView historyList; //历史
    public RecyclerView resultList;//结果
    public EditText searchEdit;
    public ImageView clearButton;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyView;

    //历史
    public final ArrayList<String> historyItems = new ArrayList<>();
    /**
     * After loadHistory or search, a non-empty historyItems holds the saved queries plus the
     * "清除历史" row at the end.
     */
    public HistoryAdapter historyAdapter;

    //结果
    public final ArrayList<TodoDisplay> resultItems = new ArrayList<>();
    public SearchResultAdapter resultAdapter;
    public TodoViewModel recordViewModel;
    public ProgressViewModel taskViewModel;
    public SearchViewModel templateViewModel;
    public TagViewModel diaryViewModel;
    /**
     * A value outside 1–4 matches no case anywhere, so no hint is set, the history stays empty and
     * search shows the empty view.
     */
    public int category;
    public String initialQuery;
    /**
     * Set on the first pause and never cleared; onResume uses it to tell the first resume apart
     * from later ones.
     */
    public boolean isPaused;
    /**
     * Time of the last accepted tap on the search button, used for the 500 ms debounce in onClick.
     */
    public long lastSearchTime = 0;


    //类型：1任务，2记录，3模板，4日记
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category);
        activity = this;
        // Falls back to 1 when the extra is missing.
        category = getIntent().getIntExtra("id_category", 1);
        initialQuery = getIntent().getStringExtra("inputStr");
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        this.taskViewModel = viewModelProvider.get(ProgressViewModel.class);
        recordViewModel = viewModelProvider.get(TodoViewModel.class);
        templateViewModel = viewModelProvider.get(SearchViewModel.class);
        diaryViewModel = viewModelProvider.get(TagViewModel.class);
        isPaused = false;

        //创建Toolbar
        Toolbar toolbar = findViewById(R.id.act_category_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        //搜索编辑框
        searchEdit = findViewById(R.id.act_category_et_search);
        // The text is set before the watcher is attached below, so the watcher never sees this
        // preset value.
        if (initialQuery != null && initialQuery.length() > 0)
            searchEdit.setText(initialQuery);
        clearButton = findViewById(R.id.act_category_iv_clear);
        searchEdit.addTextChangedListener(new CategoryTextWatcher(this));
        searchEdit.setOnEditorActionListener(new CategoryEditorActionListener(this));
        //清空按钮
        if (searchEdit.getText().length() > 0)
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(this);
        //查询按钮
        findViewById(R.id.act_category_layer_search).setOnClickListener(this);

        //初始化控件
        historyList = findViewById(R.id.act_category_rv_history);
        resultList = findViewById(R.id.act_category_rv_result);
        emptyView = findViewById(R.id.act_category_tv_null);
        // The hint is only cosmetic; the same category value also selects the history key and the
        // view model.
        switch (category) {
            case 4:
                searchEdit.setHint("搜索日记");
                break;
            case 3:
                searchEdit.setHint("搜索模板");
                break;
            case 2:
                searchEdit.setHint("搜索记录");
                break;
            case 1:
                searchEdit.setHint("搜索任务");
                break;
        }
        historyList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration historyItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        historyList.addItemDecoration(historyItemDecoration);
        historyAdapter = new HistoryAdapter(historyItems);
        historyList.setAdapter(historyAdapter);
        historyAdapter.actionListener = new HistoryCategoryListener(this);
        //刷新结果
        swipeRefresh = findViewById(R.id.act_category_swipeRefresh);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchResultAdapter(resultItems);
        resultList.setAdapter(resultAdapter);
        resultAdapter.listener = new CategoryResultListener(this);
        swipeRefresh.setOnRefreshListener(new CategoryRefreshListener(this));
        //加载数据
        if (initialQuery != null && initialQuery.length() > 0) {
            // loadHistory must run before search even when a query is given, because search edits
            // historyItems in place and then saves it; without the saved history already loaded,
            // the first search would overwrite it with a single entry.
            loadHistory();
            search(initialQuery);
        } else {
            loadHistory();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume after onCreate skips this, since onCreate already searched or loaded
        // history. isPaused is never reset, so every later resume reruns the search with the
        // current field text, unless the field is empty.
        if (isPaused && searchEdit.getText().length() > 0) {
            search(searchEdit.getText().toString());
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        isPaused = true;
    }

    public final void search(String searchStr) {
        //关闭键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // Closes the soft keyboard so the result list is not covered.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

        //添加搜索历史
        if (historyItems.size() > 0) {
            // Drops the trailing "清除历史" row before the list is edited. Example: [a, b, 清除历史]
            // searching "b" becomes [a, b], then [b, a, b], then [b, a], and finally [b, a, 清除历史].
            historyItems.remove(historyItems.size() - 1);
        }
        // With ten entries the tenth is removed, so inserting the new query keeps the count at
        // ten.
        if (historyItems.size() >= 10)
            historyItems.remove(9);
        historyItems.add(0, searchStr);
        // LinkedHashSet keeps the first occurrence in order, so a repeated query moves to the
        // front instead of appearing twice.
        LinkedHashSet<String> hashSet = new LinkedHashSet<String>(historyItems);
        ArrayList<String> distinctList = new ArrayList<String>(hashSet);
        historyItems.clear();
        historyItems.addAll(distinctList);
        // The list is saved before the "清除历史" row is appended, so that row is never stored.
        switch (category) {
            case 4:
                SharedPreUtil.setSearchHistoryCategory4(activity, historyItems);
                break;
            case 3:
                SharedPreUtil.setSearchHistoryCategory3(activity, historyItems);
                break;
            case 2:
                SharedPreUtil.setSearchHistoryCategory2(activity, historyItems);
                break;
            case 1:
                SharedPreUtil.setSearchHistoryCategory1(activity, historyItems);
                break;
        }
        historyItems.add("清除历史");

        //搜索并展示结果界面
        historyList.setVisibility(View.GONE);
        List<TodoDisplay> items = new ArrayList<>();
        // The returned list is used straight away, so each of these calls has to return its
        // results synchronously. Kind 1 calls the repository directly instead of a view model
        // method.
        switch (category) {
            case 4:
                items = diaryViewModel.getTagNotes(MyApplication.userId, searchStr);
                break;
            case 3:
                items = templateViewModel.searchNotes(searchStr);
                break;
            case 2:
                items = recordViewModel.getTodoNotes(MyApplication.userId, searchStr);
                break;
            case 1:
                items = taskViewModel.repository.searchTasks(MyApplication.userId, searchStr);
                break;
        }
        resultItems.clear();
        resultItems.addAll(items);
        swipeRefresh.setVisibility(View.VISIBLE);
        // With no results the list is hidden and the empty view shown; the adapter is only
        // notified when the list will be visible.
        if (resultItems != null && resultItems.size() > 0) {
            resultList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            resultAdapter.notifyDataSetChanged();
        } else {
            resultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载历史记录
     */
    public final void loadHistory() {
        //加载历史数据
        swipeRefresh.setVisibility(View.GONE);
        // Hides all result views so that only the history (or nothing) is shown.
        resultList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        List<String> categoryHistory = new ArrayList<>();
        switch (category) {
            case 4: {
                String historyStr = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE)
                        .getString("search_history_category4", "");
                LinkedList<String> savedHistory = new LinkedList<>();
                if (!TextUtils.isEmpty(historyStr)) {
                    for (String item : historyStr.split(",")) {
                        savedHistory.add(item);
                    }
                }
                categoryHistory = savedHistory;
                break;
            }
            case 3: {
                String historyStr = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE)
                        .getString("search_history_category3", "");
                LinkedList<String> savedHistory = new LinkedList<>();
                if (!TextUtils.isEmpty(historyStr)) {
                    for (String item : historyStr.split(",")) {
                        savedHistory.add(item);
                    }
                }
                categoryHistory = savedHistory;
                break;
            }
            case 2: {
                String historyStr = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE)
                        .getString("search_history_category2", "");
                LinkedList<String> savedHistory = new LinkedList<>();
                if (!TextUtils.isEmpty(historyStr)) {
                    for (String item : historyStr.split(",")) {
                        savedHistory.add(item);
                    }
                }
                categoryHistory = savedHistory;
                break;
            }
            case 1: {
                String historyStr = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE)
                        .getString("search_history_category1", "");
                LinkedList<String> savedHistory = new LinkedList<>();
                if (!TextUtils.isEmpty(historyStr)) {
                    for (String item : historyStr.split(",")) {
                        savedHistory.add(item);
                    }
                }
                categoryHistory = savedHistory;
                break;
            }
        }
        // historyItems is final and was passed to the adapter, so it is refilled in place rather
        // than replaced.
        historyItems.clear();
        historyItems.addAll(categoryHistory);
        // The "清除历史" row is added only when there is saved history; an empty history hides the
        // list entirely.
        if (historyItems != null && historyItems.size() > 0) {
            historyItems.add("清除历史");
            historyList.setVisibility(View.VISIBLE);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyList.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_category_layer_search:
                long currentTime = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted tap are ignored. Example: lastSearchTime
                // 1000, a tap at 1300 gives 300, so it is ignored; a tap at 1600 gives 600 and
                // runs. The time is recorded even when the input is then rejected.
                if (currentTime - lastSearchTime > 500) {
                    lastSearchTime = currentTime;
                    String searchStr = searchEdit.getText().toString();
                    // Queries over 20 characters are rejected with a toast; exactly 20 passes.
                    // Searches started from onCreate and onResume do not go through this check.
                    if (searchStr.length() > 20) {
                        ToastUtils.show(activity, "输入内容不能超过20个字符!");
                    } else if (searchStr.length() > 0) {
                        search(searchStr);
                    } else {
                        ToastUtils.show(activity, "请输入关键字");
                    }
                }
                break;
            case R.id.act_category_iv_clear:
                // Empties the field and goes back to the history view; the results stay in
                // resultItems but are hidden by loadHistory.
                searchEdit.setText("");
                loadHistory();
                break;
        }

    }
}
