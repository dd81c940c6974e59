/*
 * Runs when the TwoButtonDialog on LabelEditAct is confirmed. Every relation of the edited label
 * is flagged with isActive true and written back. The label and its child labels then go to
 * deleteTaskLabels in one call, after the children get new pageSize values and the label's
 * createTime. The screen finishes with RESULT_OK and hasChange true.
 */
package app.label;

import android.app.Activity;
import android.content.Intent;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.label.LabelEditAct;

import java.util.ArrayList;
import java.util.List;

import app.model2.RandomLabelColor;
import app.model2.TimeStats;
import app.repository.ScheduleStore;
import app.util.SharedPreUtil;
import app.repeat.TwoButtonDialog;

/** 保存清除 */
public final class LabelEditConfirmCallback implements TwoButtonDialog.ConfirmCallback {

    public final LabelEditAct activity;

    public LabelEditConfirmCallback(LabelEditAct activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {

        List<TimeStats> plans = activity.parentViewModel.getPlans(MyApplication.userId, activity.labelId);
        if (plans != null && plans.size() > 0) {
            for (TimeStats relate : plans) {
                // isActive true is the same flag LabelRelateDialog puts on relations whose label
                // was deselected.
                relate.isActive = true;
            }
            TimeStats[] updateArray = plans.toArray(new TimeStats[plans.size()]);
            ScheduleStore store = activity.parentViewModel.repository;
            // TaskLabelRelate is marked dirty before the update task starts, and that task is not
            // awaited.
            SharedPreUtil.setTableDirty(MyApplication.instance, "TaskLabelRelate", true);
            new ScheduleStore.StampTimesTask(store.timeDao).execute(updateArray);
        }

        ArrayList labels = new ArrayList();
        activity.label.isLoading = true;
        labels.add(activity.label);
        List<RandomLabelColor> childLabels = activity.labelViewModel.getTaskLabels(MyApplication.userId, activity.labelId);
        if (childLabels != null && childLabels.size() > 0) {
            // 子标签挂到上级标签下，排在已有标签之后
            int position = activity.labelViewModel.getMaxOrder(MyApplication.userId, activity.label.createTime);
            for (RandomLabelColor label : childLabels) {
                // Numbering continues from getMaxOrder. For example, a maximum of 4 with two
                // children gives pageSize 5 and 6.
                label.pageSize = ++position;
                label.createTime = activity.label.createTime;
                labels.add(label);
            }
        }

        // The raw list holds only RandomLabelColor objects, so the typed toArray yields the array
        // that deleteTaskLabels takes. The edited label is first and is flagged isLoading.
        RandomLabelColor[] updateArray = (RandomLabelColor[]) labels.toArray(new RandomLabelColor[labels.size()]);
        activity.labelViewModel.deleteTaskLabels(updateArray);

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
