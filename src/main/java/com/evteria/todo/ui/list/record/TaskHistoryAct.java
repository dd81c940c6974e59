/*
 * Shows one task's processing records as pages in a ViewPager2. It lets the user delete
 * auto-submitted records or all records, hide or show the auto-submitted ones, and it reacts when
 * a record is reported changed or deleted. onCreate reads the task id, an optional record id and
 * the task state from the intent. initView must run before refreshData, which refills records and
 * moves the pager. On leaving, saveAndExit persists the hide choice and returns changed as
 * "hasChange".
 */
package com.evteria.todo.ui.list.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.TodoEditDraft;
import pager.PageIndexListener;
import app.repeat.TwoButtonDialog;
import app.repo.LabelViewModel;
import app.repo.TodoViewModel;
import app.repository.TaskRecordRepository;
import app.taskrecord.listeners.RecordPagerAdapter;
import app.util.LogUtil;

public class TaskHistoryAct extends AppCompatActivity implements RecordFragment.RecordListener {

    public TaskHistoryAct activity;
    public TodoViewModel viewModel;

    public TwoButtonDialog confirmDialog;
    public Boolean showStar;
    public int taskState;
    public Long taskId;

    public static final int INITIAL_INDEX = 0;
    public Boolean hideAuto;
    /**
     * This list is final, so the one the adapter was built with is refilled and patched in place
     * rather than replaced.
     */
    public final ArrayList records = new ArrayList();
    /**
     * Set once any record is edited or deleted, and returned to the caller as "hasChange".
     */
    public Boolean changed = false;
    public Long recordId;
    /**
     * Index of the page to show. It is kept between refreshes, which matters when recordId matches
     * no record.
     */
    public int currentIndex = 0;

    // view
    public ViewPager2 pager;
    public RecordPagerAdapter adapter;
    public PageIndexListener pageTransformer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        LogUtil.log(1, "TaskHistoryAct", "onCreate ---> start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_history);

        activity = this;

        taskId = getIntent().getLongExtra("id_task", 0L);
        // A value of 0 means no record was requested, so refreshData opens on the last loaded
        // record instead.
        recordId = getIntent().getLongExtra("id_record", 0L);
        // Defaults to 1 when absent, which makes showStar true below.
        taskState = getIntent().getIntExtra("task_state_share", 1);

        Toolbar toolbar = this.<Toolbar>findViewById(R.id.act_task_history_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("历史记录");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ViewModelProvider modelProvider = new ViewModelProvider(this);

        viewModel = modelProvider.get(TodoViewModel.class);
        // 同时创建标签 ViewModel
        LabelViewModel labelViewModel = modelProvider.get(LabelViewModel.class);

        // 状态值小于 3 时显示星标
        showStar = false;
        if (taskState < 3) {
            showStar = true;
        }

        // Read from the same preference that saveAndExit writes, so the choice carries across
        // visits.
        hideAuto = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).getBoolean("hide_auto_record", false);

        // initView creates the pager and adapter that refreshData uses right after.
        initView();
        refreshData();

        LogUtil.log(1, "TaskHistoryAct", "onCreate ---> end");
    }

    private void initView() {

        LogUtil.log(1, "TaskHistoryAct", "initView ---> start");

        pager = this.<ViewPager2>findViewById(R.id.act_task_history_viewpager);
        adapter = new RecordPagerAdapter(this, records, MyApplication.flags.get("Task_Record_Show_Star"), showStar);
        pager.setAdapter(adapter);
        pageTransformer = new PageIndexListener();
        pager.setPageTransformer(pageTransformer);
        pageTransformer.position = 2;
        pager.setOffscreenPageLimit(2);

        LogUtil.log(1, "TaskHistoryAct", "initView ---> end");
    }

    public void refreshData() {

        LogUtil.log(1, "TaskHistoryAct", "refreshData ---> start");

        // Cleared first so that a repeated refresh, after a toggle or deletion, does not append
        // duplicates.
        records.clear();

        List<TodoEditDraft> loadedRecords = viewModel.repository.loadVisibleRecords(taskId, MyApplication.userId, hideAuto);

        // With no records, page 0 is requested even though the list is empty.
        if (loadedRecords == null || loadedRecords.size() <= 0) {
            currentIndex = INITIAL_INDEX;
        } else {
            if (recordId > 0L) {
                // Copies the records one by one and selects the one whose startTime equals
                // recordId. For example, start times 100, 200 and 300 with recordId 200 give
                // currentIndex 1. If none match, currentIndex keeps its previous value.
                for (int i = 0; i < loadedRecords.size(); i++) {
                    records.add(loadedRecords.get(i));
                    if (recordId.equals(loadedRecords.get(i).startTime)) {
                        currentIndex = i;
                    }
                }
            } else {
                records.addAll(loadedRecords);
                // Without a requested record, the screen opens on the last one, so five records
                // give index 4.
                currentIndex = records.size() - 1;
            }
        }

        adapter.notifyDataSetChanged();
        pager.setCurrentItem(currentIndex, false);

        LogUtil.log(1, "TaskHistoryAct", "refreshData ---> end");
    }

    @Override
    public void onBackPressed() {
        // Saves the preference and sets the result before the default back handling runs.
        saveAndExit();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.option_menu_history_act, menu);

        MenuItem item = menu.findItem(R.id.option_menu_history_act_hide_auto);
        if (item != null) {
            // The title names the action the item performs next: when auto records are hidden, it
            // offers to show them.
            item.setTitle(hideAuto ? "显示自动提交记录" : "隐藏自动提交记录");
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.option_menu_history_act_del_auto:
                if (confirmDialog == null) {
                    confirmDialog = new TwoButtonDialog();
                }
                // The single confirmation dialog is reused, and each menu choice replaces its
                // listener, so confirming runs the action set up last.
                confirmDialog.listener = new TwoButtonDialog.ConfirmCallback() {
                    @Override
                    public void onCancel() {
                        // do nothing
                    }

                    @Override
                    public void onConfirm() {
                        TaskRecordRepository repository = viewModel.repository;
                        int result = 0;
                        // 同步等待后台删除的结果
                        try {
                            // get() blocks the calling thread until the background task finishes
                            // and returns its count; the array carries the user id, then the task
                            // id.
                            result = (Integer) new TaskRecordRepository.AutoSubmitOvertimeTask(repository.recordDao, repository.taskDao, repository.taskStateDao)
                                    .execute(new Long[]{Long.valueOf(MyApplication.userId), taskId}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            // On failure result stays 0, so the list is not refreshed.
                            e.printStackTrace();
                        }
                        // Only a positive count triggers a reload.
                        if (result > 0) {
                            TaskHistoryAct.this.refreshData();
                        }
                    }
                };
                confirmDialog.show4(activity, "删除自动提交的记录", "确定删除当前任务所有自动提交的处理记录吗？", "删除", "取消");
                break;
            case R.id.option_menu_history_act_del_all:
                if (confirmDialog == null) {
                    confirmDialog = new TwoButtonDialog();
                }
                confirmDialog.listener = new TwoButtonDialog.ConfirmCallback() {
                    @Override
                    public void onCancel() {
                        // do nothing
                    }

                    @Override
                    public void onConfirm() {
                        TaskRecordRepository repository = viewModel.repository;
                        int result = 0;
                        // 同步等待后台删除的结果
                        try {
                            // This uses the same blocking pattern as the auto-record action, with
                            // a different repository task.
                            result = (Integer) new TaskRecordRepository.MarkRecordsSubmittedTask(repository.recordDao, repository.taskDao, repository.taskStateDao)
                                    .execute(new Long[]{Long.valueOf(MyApplication.userId), taskId}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (result > 0) {
                            TaskHistoryAct.this.refreshData();
                        }
                    }
                };
                confirmDialog.show4(activity, "删除所有记录", "确定删除当前任务所有的处理记录吗？", "删除", "取消");
                break;
            case R.id.option_menu_history_act_hide_auto:
                // The flag is only flipped here; it is written to preferences when the screen is
                // left through saveAndExit.
                hideAuto = !hideAuto;
                item.setTitle(hideAuto ? "显示自动提交记录" : "隐藏自动提交记录");

                // 动态刷新
                TaskHistoryAct.this.refreshData();
                break;
            case android.R.id.home:
                saveAndExit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void saveAndExit() {

        // 1. 存隐藏
        SharedPreferences.Editor editor = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit();
        editor.putBoolean("hide_auto_record", hideAuto);
        // apply() writes in the background, so finish() is not held up by disk access.
        editor.apply();

        // 2. 回传是否有改动
        Intent intent = new Intent();
        intent.putExtra("hasChange", changed);
        // RESULT_OK is set even when nothing changed; the caller tells the cases apart by
        // "hasChange".
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRecordChanged() {
        changed = true;
        // The edited record is taken to be the page currently shown.
        currentIndex = pager.getCurrentItem();

        // Reloads the record by its startTime and swaps it in at the same position, so page order
        // is unchanged.
        TodoEditDraft draft = viewModel.getTodo(MyApplication.userId, ((TodoEditDraft) records.get(currentIndex)).startTime);
        records.remove(currentIndex);
        records.add(currentIndex, draft);
        adapter.updatePages(currentIndex, records);
    }

    @Override
    public void onRecordDeleted() {
        changed = true;
        currentIndex = pager.getCurrentItem();

        records.remove(currentIndex);
        adapter.updatePages(-1, records);

        // Clamps the index after the last page is removed: with three records, deleting index 2
        // leaves two and moves to index 1.
        if (currentIndex >= records.size()) {
            currentIndex = records.size() - 1;
        }
        pager.setCurrentItem(currentIndex);
    }
}
