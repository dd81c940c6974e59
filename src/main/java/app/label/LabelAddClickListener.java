package app.label;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.list.label.LabelEditAct;
import com.evteria.todo.ui.list.label.LabelManageAct;

/** 添加按钮点击监听 */
public final class LabelAddClickListener implements View.OnClickListener {

    public final LabelManageAct activity;

    public LabelAddClickListener(LabelManageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        long time = System.currentTimeMillis();
        // activity.labelId holds the last accepted click time here. Clicks within 500 ms of it are
        // ignored.
        if (time - activity.labelId > 500) {
            activity.labelId = time;
            Intent addLabels = new Intent(activity.activity, LabelEditAct.class);
            activity.resultLauncher.a(addLabels);
        }
    }
}
