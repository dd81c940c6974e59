/*
 * Builds a label picker dialog on demand. show2 copies the label list into a fresh row list and
 * sets up the layout either for choosing a parent or for merging. It then wires a LabelListAdapter
 * to a LabelParentSelectListener, which calls back through listener and closes the dialog. Callers
 * set listener themselves, and it is not cleared between shows. Each show2 call stores a new
 * AlertDialog in dialog, so the last one shown is the one a pick dismisses.
 */
package com.evteria.todo.ui.list.label;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.List;

import app.label.LabelDialogCancelListener;
import app.model2.RandomLabelColor;
import app.util.ScreenUtil;

public final class ParentLabelDialog {

    public final Context context;
    public ParentPickListener listener;

    /**
     * This is the caller's list, and show2 sets hasMore on its objects, so those changes are
     * visible to the caller too.
     */
    public List<RandomLabelColor> labels = null;

    public AlertDialog dialog;

    public interface ParentPickListener {
        void onPick(long parentId, String label);
    }

    public ParentLabelDialog(LabelEditAct context, ArrayList labels) {
        this.context = context;
        this.labels = labels;

    }

    public void show2(long parentId, String label) {

        ArrayList<RandomLabelColor> data = new ArrayList<>();

        // 选择父标签时，首项为 "无"
        if (parentId >= 0L) {
            // Added in parent mode only: a synthetic row with lastSyncTime 0 and isEmpty true, so
            // a long press on it reports parentId 0 with keyword "无".
            RandomLabelColor empty = new RandomLabelColor();
            empty.lastSyncTime = 0L;
            empty.keyword = "无";
            empty.isEmpty = true;
            data.add(empty);
        }

        // Every group gets hasMore set before display, and the flag stays set on these objects
        // after the dialog closes.
        for (RandomLabelColor labelGroup : labels) {
            labelGroup.hasMore = true;
        }
        data.addAll(labels);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_label_parent, null);
        if (parentId >= 0L) {
            ((TextView) view.findViewById(R.id.dialog_label_parent_tv_title)).setText("选择父标签");
            TextView content = view.findViewById(R.id.dialog_label_parent_tv_detail);
            content.setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.dialog_label_parent_tv_title)).setText("合并标签到...");
            TextView content = view.findViewById(R.id.dialog_label_parent_tv_detail);
            content.setVisibility(View.VISIBLE);
            content.setText("你可以将标签 \"" + label + "\" 下的任务合并到另一个标签。合并后，标签 \"" + label + "\" 将被删除。");
        }
        // 按钮行不用显示了
        view.findViewById(R.id.dialog_label_parent_ll_manage).setVisibility(View.INVISIBLE);

        RecyclerView recyclerView = view.findViewById(R.id.dialog_label_parent_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same parentId that selected the mode above.
        LabelListAdapter labelAdapter = new LabelListAdapter(parentId, data);
        LabelParentSelectListener labelClickListener = new LabelParentSelectListener(this, data, labelAdapter);
        labelAdapter.listener = labelClickListener;
        recyclerView.setAdapter(labelAdapter);

        dialog = builder.create();

        // The window's content view is replaced only after show(), because the dialog installs its
        // own layout when first shown and would overwrite one set earlier.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0)); // will set bg to transparent
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is 80% of the screen width, so 1080 px gives 864 px; the height follows the
        // content.
        lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        dialog.setOnCancelListener(new LabelDialogCancelListener(this));
    }
}
