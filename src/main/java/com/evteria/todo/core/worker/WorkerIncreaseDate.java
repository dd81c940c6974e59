package com.evteria.todo.core.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.model2.TodoItem2;
import app.repeat.RepeatUtil;
import app.repository.TaskRepository4;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Moves the local tasks on to today while no user is signed in (a signed-in user's tasks are
 * moved by the server and come back with the sync). Each own task goes through
 * RepeatUtil.processTask: an undated task with a submitted record stops being shown daily, a
 * repeating task whose current cycle has records moves to its next cycle. Changed tasks are saved.
 * No input.
 */
public class WorkerIncreaseDate extends Worker {

    public TaskRepository4 taskRepository;

    public WorkerIncreaseDate(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtil.log(2, "WorkerIncreaseDate", "doWork ---> userId=" + MyApplication.userId);
        if (taskRepository == null) {
            taskRepository = new TaskRepository4(getApplicationContext());
        }
        List<TodoItem2> tasks = null;
        try {
            // Own tasks only (shareState below 3), not deleted.
            tasks = (List<TodoItem2>) new TaskRepository4.LoadTasksTask(taskRepository.taskDao)
                    .execute(Integer.valueOf(MyApplication.userId)).get();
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
