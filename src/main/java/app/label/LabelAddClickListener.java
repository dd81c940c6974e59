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
        // activity.lastTime holds the last accepted click time here. Clicks within 500 ms of it are
        // ignored.
        if (time - activity.lastTime > 500) {
            activity.lastTime = time;
            Intent addLabels = new Intent(activity.activity, LabelEditAct.class);
            activity.resultLauncher.launch(addLabels);
        }
    }
}
