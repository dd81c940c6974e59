/*
 * Merges the label open in LabelEditAct into the label given by labelId once the dialog is
 * confirmed. Relations of the open label are compared with the target's by durationMillis and
 * count. Pairs the target already has are flagged isActive true, the rest get remainMillis set to
 * the target id, and all are written back in one update. The open label then goes to
 * deleteTaskLabels, and the screen finishes with hasChange true.
 */
package app.label;

import android.app.Activity;
import android.content.Intent;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.label.LabelEditAct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model2.TimeStats;
import app.repository.ScheduleStore;
import app.util.SharedPreUtil;
import app.repeat.TwoButtonDialog;

/** 保存回调 */
public final class LabelSaveCallback implements TwoButtonDialog.ConfirmCallback {

    public final LabelEditAct activity;
    /**
     * Target label that takes over the relations; activity.labelId is the label being merged away.
     */
    public final long labelId;

    public LabelSaveCallback(LabelEditAct activity, long labelId) {
        this.activity = activity;
        this.labelId = labelId;
    }

    @Override
    public void onConfirm() {

        // Both stay null when the target has no relations, so every relation of the open label is
        // moved.
        List<Long> timeLabels = null;
        List<Integer> timeTypes = null;
        List<TimeStats> oldRelates = activity.parentViewModel.getPlans(MyApplication.userId, labelId);
        if (oldRelates != null && oldRelates.size() > 0) {
            // Parallel lists: index i of timeLabels and timeTypes comes from the same target
            // relation.
            timeLabels = new ArrayList<>();
            timeTypes = new ArrayList<>();
            for (TimeStats relate : oldRelates) {
                timeLabels.add(relate.durationMillis);
                timeTypes.add(relate.count);
            }
        }
        // 目标标签已有的关联删除，其余关联改到目标标签
        List<TimeStats> newRelates = activity.parentViewModel.getPlans(MyApplication.userId, activity.labelId);
        if (newRelates != null && newRelates.size() > 0) {
            for (TimeStats relate : newRelates) {
                boolean duplicate = false;
                if (timeLabels != null && timeLabels.size() > 0 && timeLabels.contains(relate.durationMillis)) {
                    // When several target relations share this durationMillis, every pair is
                    // scanned. For example, target (100,1),(100,2) and relation (100,2) match at
                    // index 1.
                    if (Collections.frequency(timeLabels, relate.durationMillis) != 1) {
                        for (int i = 0; i < timeLabels.size(); i++) {
                            if (timeLabels.get(i) == relate.durationMillis && timeTypes.get(i) == relate.count) {
                                duplicate = true;
                                break;
                            }
                        }
                    } else {
                        // With a single occurrence only that index is checked. Target (100,1)
                        // against relation (100,2) is not a duplicate, so it is moved.
                        int position = timeLabels.indexOf(relate.durationMillis);
                        if (relate.durationMillis == timeLabels.get(position) && relate.count == timeTypes.get(position)) {
                            duplicate = true;
                        }
                    }
                }
                if (duplicate) {
                    // Duplicates are flagged instead of moved, so moving does not give the target
                    // a second copy of the same pair.
                    relate.isActive = true;
                } else {
                    relate.remainMillis = labelId;
                }
            }
            TimeStats[] updateArray = newRelates.toArray(new TimeStats[newRelates.size()]);
            ScheduleStore store = activity.parentViewModel.repository;
            SharedPreUtil.setTableDirty(MyApplication.instance, "TaskLabelRelate", true);
            // Written without waiting, after the dirty mark.
            new ScheduleStore.StampTimesTask(store.timeDao).execute(updateArray);
        }

        activity.label.isLoading = true;
        activity.labelViewModel.deleteTaskLabels(activity.label);

        activity.hasChange = true;
        Intent intent = new Intent();
        intent.putExtra("hasChange", activity.hasChange);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Cancelling leaves labels and relations untouched.
     */
    @Override
    public void onCancel() {

    }
}
