/*
 * Shows how many to-do records the current user has and attaches the export button's handler.
 * onCreate takes the repository from ProgressViewModel and runs a TaskRepository4.LoadTasksTask
 * for MyApplication.userId. It blocks on get() for the result, stores the list in records and
 * writes its size into countText. Clicks on the button go to an ExportClickListener built with
 * this activity.
 */
package com.evteria.todo.ui.setting.more;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.export.ExportClickListener;
import app.model2.TodoItem2;
import app.permission.dialog.PermissionRequests;
import app.repository.TaskRepository4;
import app.repo.ProgressViewModel;
import app.repo.TaskStatsViewModel;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * @Classname ExportDataAct
 * @Description 导出数据
 */
public class ExportDataAct extends AppCompatActivity {

    /**
     * Serves both as the bound for "has records" and as the count shown when there are none.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set to this in onCreate.
     */
    public ExportDataAct activity;
    public ProgressViewModel viewModel;
    /**
     * Null when the load threw or was interrupted; otherwise it is the list the load task
     * returned.
     */
    public List<TodoItem2> records;
    public TextView countText;
    public Button exportButton;

    public PermissionRequests helper;
    public Boolean flag = false;
    public long lastClickTime = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_export_data);
        activity = this;

        // The provider is scoped to this activity. Only ProgressViewModel's repository, and
        // through it taskDao, feeds the query below.
        ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(ProgressViewModel.class);
        TaskStatsViewModel viewModel2 = provider.get(TaskStatsViewModel.class);
        int userId = MyApplication.userId;
        TaskRepository4 repository = viewModel.repository;
        List<TodoItem2> list;
        try {
            // 异步查询当前用户的记录并等待结果
            list = (List<TodoItem2>) new TaskRepository4.LoadTasksTask(repository.taskDao).execute(new Integer[]{userId}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            // A failed or interrupted load leaves list null, which the count line treats as zero.
            list = null;
        }
        records = list;

        Toolbar toolbar = findViewById(R.id.act_export_data_toolbar);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle("导出数据");
            bar.setDisplayHomeAsUpEnabled(true);
        }
        countText = findViewById(R.id.act_export_data_tv_num);
        exportButton = findViewById(R.id.act_export_data_btn_export);

        // Three records display "3". A null or empty list displays "0", because the size test
        // fails and DEFAULT_VALUE is printed.
        countText.setText((records != null && records.size() > DEFAULT_VALUE) ? ("" + records.size()) : (DEFAULT_VALUE + ""));
        // The listener receives this activity as its constructor argument.
        exportButton.setOnClickListener(new ExportClickListener(this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the superclass still sees the item.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
