/*
 * Label-dialog listener for a RecordFragment. Cancel does nothing, while confirm reloads the
 * fragment's labels from its PlanViewModel for the current recordId and MyApplication.userId, then
 * has labelAdapter redraw.
 */
package app.taskrecord.listeners;

import app.label.LabelRelateDialog;
import app.repo.PlanViewModel;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.record.RecordFragment;
import app.util.LogUtil;

import java.util.List;

public final class RefreshLabelCallback implements LabelRelateDialog.LabelRelateListener {
    public final RecordFragment recordFragment;

    public RefreshLabelCallback(RecordFragment recordFragment) {
        this.recordFragment = recordFragment;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        RecordFragment fragment = recordFragment;
        LogUtil.log(1, "RecordFragment", " refreshLabelData ---> 刷新标签数据 start");
        // The list is cleared first, so a null or empty query result leaves no labels rather than
        // stale ones.
        fragment.labels.clear();
        PlanViewModel planViewModel = fragment.labelViewModel;
        int userId = MyApplication.userId;
        List list = planViewModel.getPlansInRange(fragment.recordId, userId, 2);
        if (list != null && list.size() > 0) {
            LogUtil.log(1, "RecordFragment", " refreshLabelData ---> 刷新标签数据 不为空");
            fragment.labels.addAll(list);
        }
        LogUtil.log(1, "RecordFragment", " refreshLabelData ---> 刷新标签数据 end " + fragment.labels.size());
        // The adapter is notified even when nothing was added, so the cleared list is also shown.
        fragment.labelAdapter.notifyDataSetChanged();
    }
}
