/*
 * Handles the result of a group rename dialog. On confirm it validates the new name, loads the
 * stored group through the static repository held in DateUtils, checks the siblings under the same
 * parent for a title clash, and saves the new title. Only when a save happens does it close open
 * folds, refresh the fragment's list and enqueue a forced related-data sync one second later.
 * Cancel only closes folds.
 */
package app.taskdialog;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;

import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.TaskFoldAdapter;
import com.evteria.todo.ui.list.TaskFragment;
import com.evteria.todo.ui.list.TaskFragmentItemListener;

import app.model2.TodoTask;
import app.repeat.EditDialog;
import app.repository.ItemRepository2;
import toast.ToastUtils;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import v2.DateUtils;
import androidx.work.impl.WorkManagerImpl;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class GroupRenameCallback implements EditDialog.Callback {

    /**
     * Item listener whose fragment supplies the activity context and the list that is refreshed
     * after a save.
     */
    public final TaskFragmentItemListener host;
    /**
     * Group being renamed; its priority, colorIndex and startTime together form the lookup key for
     * the stored record.
     */
    public final TodoTask group;

    public GroupRenameCallback(TaskFragmentItemListener host, TodoTask group) {
        this.host = host;
        this.group = group;
    }

    @Override
    public final void onConfirm(String newName) {
        TaskFragmentItemListener host = this.host;
        TaskFragment fragment = host.fragment;
        FragmentActivity activity = fragment.hostActivity;
        TodoTask group = this.group;

        // snapshot fields of the group being renamed
        final int priority   = group.priority;
        final int colorIndex = group.colorIndex;
        final long receivedAt = group.startTime;

        // Set only after updateItems has run; it alone gates the fold closing, refresh and sync
        // below.
        boolean changed = false;

        // validate new name
        if (newName.length() != 0) {

            // A startTime of zero or less skips the whole lookup, so nothing is saved and no toast
            // is shown.
            if (receivedAt > 0L) {

                if (DateUtils.itemRepository == null) {
                    // The repository is created lazily with this activity and then kept in the
                    // static field, so later callers reuse the same instance.
                    DateUtils.itemRepository = new ItemRepository2(activity);
                }
                // A null result means no stored record matches the key, and the method ends
                // without a toast or a change.
                TodoTask existing = DateUtils.itemRepository.getTask(receivedAt, priority, colorIndex);

                if (existing != null) {
                    String oldTitle = existing.title;

                    // The comparison is against the stored title, not the title on the passed-in
                    // group.
                    if (oldTitle.equals(newName)) {
                        ToastUtils.show(activity, "\u5206\u7ec4\u540d\u79f0\u65e0\u53d8\u5316");

                    } else if (newName.equals("\u672a\u5206\u7c7b") && !oldTitle.trim().equals("\u672a\u5206\u7c7b")) {
                        ToastUtils.show(activity, "\u5206\u7ec4\u540d\u79f0\u4e0d\u80fd\u4e3a\"\u672a\u5206\u7c7b\"");

                    } else {
                        // check for sibling name conflict
                        boolean conflict = false;
                        // Siblings are fetched with the stored record's endTime as the parent key
                        // and the same priority and colorIndex.
                        List siblings = DateUtils.itemRepository.getChildren(
                                existing.endTime, priority, colorIndex);

                        if (siblings != null && siblings.size() > 0) {
                            Iterator it = siblings.iterator();
                            while (it.hasNext()) {
                                TodoTask sibling = (TodoTask) it.next();
                                // A matching title counts as a clash only when the sibling's
                                // startTime differs, so the group's own entry never conflicts with
                                // itself. For example, renaming group 5 to B while sibling 9 is
                                // titled B shows the toast and stops at that first match.
                                if (newName.equals(sibling.title) &&
                                        receivedAt != sibling.startTime) {
                                    ToastUtils.show(activity, "\u5206\u7ec4\u540d\u79f0\u4e0e\u540c\u7ea7\u5206\u7ec4\u540d\u79f0\u51b2\u7a81");
                                    conflict = true;
                                    break;
                                }
                            }
                        }

                        if (!conflict) {
                            // The loaded record is changed and written back; the group object held
                            // by this callback keeps its old title.
                            existing.title = newName;
                            DateUtils.itemRepository.updateItems(existing);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            // An empty name shows a toast and leaves changed false.
            ToastUtils.show(activity, "\u5206\u7ec4\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
        }

        if (changed) {
            // Folds are closed only when the static fold list exists.
            if (TaskFoldAdapter.foldItems != null) {
                TaskFoldAdapter.closeAllFolds();
            }
            fragment.refreshRecyclerViewData();

            // schedule sync work
            Data.Builder btnBuilder = new Data.Builder();
            // force is the only key put into the worker's input data.
            btnBuilder.putBoolean("force", true);
            Data inputData = btnBuilder.build();
            WorkRequest.Builder workBuilder =
                    new OneTimeWorkRequest.Builder(
                            WorkerSyncRelatedData.class);
            workBuilder.setInputData(inputData);
            // setInitialDelay returns the base builder type, hence the cast back to
            // OneTimeWorkRequest.Builder before build.
            OneTimeWorkRequest req = ((OneTimeWorkRequest.Builder) workBuilder
                    .setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();

            WorkManagerImpl.getInstance(fragment.hostActivity).enqueue(req);
        }
    }

    @Override
    public final void onCancel() {
        // Cancelling saves nothing and only closes any open folds.
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }
    }
}
