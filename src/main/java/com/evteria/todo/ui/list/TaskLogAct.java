/*
 * Shows a task's event log as a timeline. onCreate reads the task id from the launching intent,
 * loads that task's events for the current user through the view model's repository, builds a
 * TimelineStyle from colours and dp sizes, and hands both to a TimelineAdapter on the
 * RecyclerView. The toolbar's up button closes the activity.
 */
package com.evteria.todo.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import app.model2.TaskEvent;
import app.repo.ItemViewModel;
import app.repository.TaskRepository3;
import app.util.ScreenUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import timeline.adapter.TimelineAdapter;
import timeline.adapter.TimelineStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class TaskLogAct extends BaseActivity {

    /**
     * Holds this activity so the dp conversions below have a Context to use.
     */
    public TaskLogAct activity;
    public Long taskId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_log);
        activity = this;
        Intent intent = getIntent();
        // Without an "id_task" extra the id is 0.
        taskId = intent.getLongExtra("id_task", 0);

        setSupportActionBar(findViewById(R.id.act_task_log_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("日志");
            actionBar.setDisplayHomeAsUpEnabled(true); // 启用返回按钮
        }

        ItemViewModel itemViewModel = new ViewModelProvider(this).get(ItemViewModel.class);
        int uid = MyApplication.userId;
        long tid = taskId;
        TaskRepository3 operationRepository = itemViewModel.repository;
        // Starts as an empty list so the adapter still gets a list when loading fails.
        List<TaskEvent> eventList = new ArrayList<>();

        try {
            // get() blocks the main thread until the load returns its events; the user id is
            // widened to long to match the task id argument.
            eventList = new TaskRepository3.LoadTaskListTask(operationRepository.taskDao, operationRepository.listDao, operationRepository.recordDao).execute((long) uid, tid).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        RecyclerView recyclerView = findViewById(R.id.act_task_log_rv);
        // Entries stack top to bottom in a vertical, non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        TimelineStyle timelineStyle = new TimelineStyle();
        // Sizes below are given in dp and converted with ScreenUtil.dpToPx for this activity.
        timelineStyle.timeTextWidth = ScreenUtil.dpToPx(activity, 20); // 时间文字宽度
        timelineStyle.pointColor1 = getColor(R.color.timeline_point_color_1);;
        timelineStyle.pointColor2 = getColor(R.color.timeline_point_color_2);
        timelineStyle.pointColor3 = getColor(R.color.timeline_point_color_3);
        timelineStyle.pointColor4 = getColor(R.color.timeline_point_color_4);
        timelineStyle.pointColor5 = getColor(R.color.timeline_point_color_5);
        timelineStyle.lineColor = getColor(R.color.timeline_line_color);
        timelineStyle.timeBelowPoint = true;//时间绘制在点的下方
        // Sizes given as 0 dp convert to 0 px, so these text sizes are all zero.
        timelineStyle.timeTextSize = ScreenUtil.dpToPx(activity, 0);//时间绘制的字体大小
        timelineStyle.rightTextSize1 = ScreenUtil.dpToPx(activity, 0);//可以绘制在点的右方的text
        timelineStyle.rightTextSize2 = ScreenUtil.dpToPx(activity, 0);   //可以绘制在点的右方的text
        timelineStyle.bottomTextSize1 = ScreenUtil.dpToPx(activity, 0);   //可以绘制在点的下方的text
        timelineStyle.bottomTextSize2 = ScreenUtil.dpToPx(activity, 0);   //可以绘制在点的下方的text
        timelineStyle.verticalLineColor = getColor(R.color.timeline_line_color);//时间竖线的颜色
        timelineStyle.horizontalLineColor = getColor(R.color.timeline_line_color);//时间横线的颜色
        timelineStyle.horizontalLineHeight = ScreenUtil.dpToPx(activity, 2);//时间横线的高
        timelineStyle.pointRadius = ScreenUtil.dpToPx(activity, 4);//点的半径
        timelineStyle.verticalLineWidth = ScreenUtil.dpToPx(activity, 2);//竖线的宽

        // The adapter gets the list filled above and a style that is fully set before it is built.
        TimelineAdapter adapter = new TimelineAdapter(eventList, timelineStyle);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item finishes this activity, and the superclass still receives the item
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
