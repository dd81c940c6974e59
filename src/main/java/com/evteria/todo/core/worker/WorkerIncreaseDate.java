package com.evteria.todo.core.worker;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.model2.TodoItem;
import app.model2.TodoItem2;
import app.repeat.RepeatUtil;
import app.repository.TaskRepository4;
import app.repository.TodoTaskRunner;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Moves the local data on to today while no user is signed in (a signed-in user's day rows and
 * tasks are moved by the server and come back with the sync). Once a day: today's plan rows
 * (tag 2) become today's tasks (tag 4) and advance reminders (tag 1) today's reminders (tag 3);
 * unfinished rows of the last day whose cycle has ended stay on today's list as overdue (tag 5).
 * Then each own task goes through RepeatUtil.processTask: an undated task with a submitted record
 * stops being shown daily, a repeating task whose current cycle has records moves to its next
 * cycle; changed tasks are saved. No input.
 */
public class WorkerIncreaseDate extends Worker {

    public TaskRepository4 taskRepository;
    public TodoTaskRunner repeatRepository;

    public WorkerIncreaseDate(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtil.log(2, "WorkerIncreaseDate", "doWork ---> userId=" + MyApplication.userId);
        Context context = getApplicationContext();
        int userId = MyApplication.userId;
        if (taskRepository == null) {
            taskRepository = new TaskRepository4(context);
        }
        if (repeatRepository == null) {
            repeatRepository = new TodoTaskRunner(context);
        }

        LocalDate today = new LocalDate();
        SharedPreferences options = context.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        String lastDayText = options.getString("increase_date_day", "");
        if (!today.toString().equals(lastDayText)) {
            LocalDate lastDay = lastDayText.length() > 0 ? LocalDate.parse(lastDayText) : today.minusDays(1);
            repeatRepository.deleteTaskType(userId, 2, 4, today);
            repeatRepository.deleteTaskType(userId, 1, 3, today);
            ArrayList<TodoItem> overdue = new ArrayList<>();
            for (int tag = 4; tag <= 5; tag++) {
                List<TodoItem> rows = repeatRepository.fetchAll(userId, tag, lastDay);
                if (rows == null) {
                    continue;
                }
                for (TodoItem row : rows) {
                    LocalDate cycleStart = LocalDate.fromCalendarFields(row.startCalendar);
                    LocalDate cycleEnd = LocalDate.fromCalendarFields(row.endCalendar);
                    if (!cycleEnd.isBefore(today)) {
                        continue;
                    }
                    List existing = repeatRepository.fetchByType(userId, 5, row.createdTime, today, cycleStart, cycleEnd);
                    if (existing == null || existing.size() == 0) {
                        overdue.add(new TodoItem(userId, row.createdTime, 5, today, row.startCalendar, row.endCalendar, row.repeatCount));
                    }
                }
            }
            if (overdue.size() > 0) {
                repeatRepository.moveManyToPermanent(overdue.toArray(new TodoItem[overdue.size()]));
            }
            SharedPreferences.Editor editor = options.edit();
            editor.putString("increase_date_day", today.toString());
            editor.apply();
            LogUtil.log(2, "WorkerIncreaseDate", "doWork ---> " + lastDay + " -> " + today + " 超期=" + overdue.size());
        }

        List<TodoItem2> tasks = null;
        try {
            // Own tasks only (shareState below 3), not deleted.
            tasks = (List<TodoItem2>) new TaskRepository4.LoadTasksTask(taskRepository.taskDao)
                    .execute(new Integer[]{userId}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (tasks == null || tasks.size() == 0) {
            return Result.success();
        }
        int changed = 0;
        for (TodoItem2 task : tasks) {
            if (RepeatUtil.processTask(task)) {
                taskRepository.updateTasks(task);
                changed++;
            }
        }
        LogUtil.log(2, "WorkerIncreaseDate", "doWork ---> 任务数=" + tasks.size() + " 更新=" + changed);
        return Result.success();
    }
}
