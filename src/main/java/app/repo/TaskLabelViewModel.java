/*
 * Gives blocking access to RandomLabelColor entries in TaskStore. Each read starts a TaskStore
 * task on entryDao with a session id and a second long key, then waits on get(), falling back to
 * an empty list, null or 0 on failure. getMaxOrder builds on getTaskLabels, and deleteTaskLabels
 * flags the TaskLabel table dirty before starting an update task it does not wait for.
 */
package app.repo;

import android.app.Application;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.RandomLabelColor;
import app.repository.TaskStore;
import app.util.SharedPreUtil;

public final class TaskLabelViewModel extends androidx.lifecycle.AndroidViewModel {
    public final TaskStore repository;

    public TaskLabelViewModel(Application application) {
        super(application);
        repository = new TaskStore(application);
    }

    public final List<RandomLabelColor> getTaskLabels(int sessionId, long loggedRange) {
        List<RandomLabelColor> list = new ArrayList<>();
        try {
            // sessionId is widened to Long so both keys fit one Long[], sessionId first.
            list = (List) new TaskStore.LoadChildrenTask(repository.entryDao).execute(new Long[]{Long.valueOf(sessionId), Long.valueOf(loggedRange)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

    public final RandomLabelColor getTaskLabel(int sessionId, long taskId) {
        RandomLabelColor label;
        try {
            label = (RandomLabelColor) new TaskStore.LoadAtTimeTask(repository.entryDao).execute(new Long[]{Long.valueOf(sessionId), Long.valueOf(taskId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            label = null;
        }
        return label;
    }

    public final List<RandomLabelColor> getTaskLabelsByTask(int sessionId, long taskId) {
        List<RandomLabelColor> list = new ArrayList<>();
        try {
            list = (List) new TaskStore.CollectDescendantsTask(repository.entryDao).execute(new Long[]{Long.valueOf(sessionId), Long.valueOf(taskId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

    public final int countTaskLabels(int sessionId, long taskId) {
        int count = 0;
        try {
            count = (Integer) new TaskStore.LoadAfterTask(repository.entryDao).execute(new Long[]{Long.valueOf(sessionId), Long.valueOf(taskId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The highest order among the non-deleted children of parentId, or 0 when there are none.
     */
    public final int getMaxOrder(int sessionId, long parentId) {
        // Starting at 0 means a null or empty list, or only negative values, gives 0; for pageSize
        // values 3, 7 and 5 the loop yields 7.
        int max = 0;
        // getTaskLabels blocks, so this waits on the same LoadChildrenTask query.
        List<RandomLabelColor> siblings = getTaskLabels(sessionId, parentId);
        if (siblings != null) {
            for (RandomLabelColor sibling : siblings) {
                max = Math.max(max, sibling.pageSize);
            }
        }
        return max;
    }

    public final void deleteTaskLabels(RandomLabelColor... entries) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskLabel", true);
        // The task is started without get(), so the call returns before the update finishes.
        new TaskStore.StampAndUpdateTask(repository.entryDao).execute(entries);
    }

}
