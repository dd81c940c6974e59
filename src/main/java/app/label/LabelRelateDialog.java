/*
 * Builds and shows a dialog for choosing which labels relate to one item, named by a type and an
 * id, and saves the difference as relation rows. showParentDialog loads the item's relations and
 * the user's label tree, marks related labels checked and fills the list given to LabelAdapter. A
 * search field rebuilds that list on each keystroke. The confirm button compares relatedIds with
 * originalIds, queues updates and inserts through ScheduleStore, then calls LabelRelateListener.
 * labelStore and relateStore are created on first use and reused on later calls.
 */
package app.label;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.RandomLabelColor;
import app.model2.TimeStats;
import app.repository.ScheduleStore;
import app.repository.TaskStore;
import app.util.LogUtil;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;

/**
 * DialogUtilLabelRelate
 * 关联标签对话框
 */
public final class LabelRelateDialog {

    public final Context context;

    /**
     * Shared by the back-key handler and both buttons, so any of them is ignored within 500 ms of
     * another accepted one. For example, cancel tapped 300 ms after confirm does nothing.
     */
    public long lastClickTime = 0L;

    public TaskStore labelStore;
    public ScheduleStore relateStore;
    /**
     * Raw list of RandomLabelColor rows handed to LabelAdapter. Each showParentDialog call assigns
     * a new list, and the search watcher clears and refills it in place.
     */
    public ArrayList labels;
    public List<TimeStats> relations;
    /**
     * Label ids, taken from the relations' remainMillis, that count as checked. The search watcher
     * reads it to set isChecked, and confirm saves it as the wanted selection.
     */
    public ArrayList relatedIds;
    /**
     * Baseline of ids as loaded. Confirm removes each id that is still selected, so what remains
     * is the set of deselected labels.
     */
    public ArrayList originalIds;
    public LabelAdapter adapter;

    public AlertDialog dialog;
    /**
     * May stay null; every call site checks it before use.
     */
    public LabelRelateListener listener;

    public LabelRelateDialog(Context context) {
        this.context = context;
    }

    /**
     * The rows' click target: the row listeners reach this dialog and its search field through it.
     */
    public static final class LabelEditListener implements LabelAdapter.LabelEventListener {
        /**
         * Read only by row-event code outside this file.
         */
        public final LabelRelateDialog dialog;
        public final EditText editText;

        public LabelEditListener(LabelRelateDialog dialog, EditText editText) {
            this.dialog = dialog;
            this.editText = editText;
        }
    }

    /**
     * onConfirm runs after the relation changes are queued; onCancel runs on the cancel button or
     * the back key.
     */
    public interface LabelRelateListener {
        void onCancel();
        void onConfirm();
    }

    /**
     * 显示对话框
     */
    public void showParentDialog(int type, long id) {
        // type and id name the item whose labels are edited. Both are passed to the load task, to
        // findSlots and into every new relation.
        LogUtil.log(1, "DialogUtilLabelRelate", "showParentDialog ---> start");
        labels = new ArrayList();
        if (relateStore == null) {
            relateStore = new ScheduleStore(context);
        }
        List<TimeStats> list = new ArrayList<>();
        try {
            // Waits for the load through get(). On failure the list stays empty, so no label
            // starts checked and confirm sends every selected id through findSlots.
            list = (List) new ScheduleStore.SyncEntriesTask(relateStore.timeDao, relateStore.entryDao)
                    .execute(new Long[]{(long) MyApplication.userId, (long) type, id}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        relations = list;
        relatedIds = new ArrayList();
        originalIds = new ArrayList();
        if (relations != null && relations.size() > 0) {
            for (TimeStats relation : relations) {
                // Both lists start equal but are separate objects, so changes to the selection
                // leave the baseline intact.
                relatedIds.add(relation.remainMillis);
                originalIds.add(relation.remainMillis);
            }
        }

        if (labelStore == null) {
            labelStore = new TaskStore(context);
        }
        List<RandomLabelColor> tmp = labelStore.loadTree(MyApplication.userId);
        ArrayList childs = new ArrayList();
        // 初始化数据
        if (tmp != null && tmp.size() > 0) {
            for (RandomLabelColor label : tmp) {
                LogUtil.log(1, "DialogUtilLabelRelate", "showParentDialog ---> 初始化数据 ---> 遍历 --->" + label.keyword);
                // Labels match relations by lastSyncTime against remainMillis. isChecked is set in
                // both branches, so any value already on the object is overwritten.
                if (relatedIds.contains(label.lastSyncTime)) {
                    label.isChecked = true;
                } else {
                    label.isChecked = false;
                }
                labels.add(label);
                // Each related label with errorCode above 0 also gets a flat, checked copy
                // (createTime and pageSize -1, errorCode 0, isEmpty true), collected in childs.
                if (label.errorCode > 0 && originalIds != null && originalIds.size() > 0 && originalIds.contains(label.lastSyncTime)) {
                    RandomLabelColor child = new RandomLabelColor();
                    child.pageIndex = label.pageIndex;
                    child.lastSyncTime = label.lastSyncTime;
                    child.createTime = -1L;
                    child.pageSize = -1;
                    child.keyword = label.keyword;
                    child.errorCode = 0;
                    child.isEmpty = true;
                    child.isChecked = true;
                    childs.add(child);
                }
            }
            // Copies go before the whole tree, in tree order. For example, related labels A and B
            // with errorCode 1 give [A copy, B copy, then the tree].
            labels.addAll(0, childs);
        }

        // 初始化视图
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_label_relate, null);

        EditText etSearch = view.findViewById(R.id.dialog_label_relate_et_search);
        ImageView ivClear = view.findViewById(R.id.dialog_label_relate_iv_clear);
        etSearch.setFilters(new InputFilter[]{new LabelNameFilter()});
        // Rebuilds the list from a fresh loadTree on every change. A non-empty key gives flat
        // matching copies, and an empty key restores the tree layout.
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Warns from 16 characters on but keeps the text.
                if (s.length() > 15) {
                    etSearch.setError("不能超过15个字符");
                } else {
                    etSearch.setError(null);
                }
                // Trimmed, so a key of only spaces counts as empty and shows the full tree.
                String key = s.toString().trim();

                // Cleared in place, which keeps the same list object the adapter was given.
                labels.clear();
                if (labelStore == null) {
                    labelStore = new TaskStore(context);
                }
                List<RandomLabelColor> tmp = labelStore.loadTree(MyApplication.userId);
                int tag = 0;
                if (key != null && key.length() > 0) {
                    if (tmp != null && tmp.size() > 0) {
                        for (RandomLabelColor label : tmp) {
                            // String.contains, so matching is a case-sensitive substring test on
                            // keyword.
                            if (label.keyword.contains(key)) {
                                RandomLabelColor child = new RandomLabelColor();
                                child.pageIndex = label.pageIndex;
                                child.lastSyncTime = label.lastSyncTime;
                                child.createTime = -1L;
                                child.pageSize = -1;
                                child.keyword = label.keyword;
                                child.errorCode = 0;
                                child.isEmpty = true;
                                if (relatedIds.contains(label.lastSyncTime)) {
                                    child.isChecked = true;
                                } else {
                                    child.isChecked = false;
                                }
                                // An exact match moves to index 0 and sets tag. For example, key
                                // "work" over "homework" and "work" puts "work" first.
                                if (label.keyword.equals(key)) {
                                    labels.add(0, child);
                                    tag = 1;
                                } else {
                                    labels.add(child);
                                }
                            }
                        }
                    }
                    // Without an exact match, a create row is appended after the matches. Its
                    // lastSyncTime is -1, so it matches no relation. For example, key "wo" over
                    // "work" gives [work copy, 创建"wo"].
                    if (tag == 0) {
                        RandomLabelColor label = new RandomLabelColor();
                        label.pageIndex = MyApplication.userId;
                        label.lastSyncTime = -1L;
                        label.createTime = -1L;
                        label.pageSize = -1;
                        label.keyword = "创建\"" + key + "\"";
                        label.errorCode = 0;
                        label.isEmpty = true;
                        label.isChecked = false;
                        labels.add(label);
                    }
                } else {
                    // Same layout as the initial load, except that checked state and the prepended
                    // copies follow relatedIds (the current selection) instead of originalIds.
                    if (tmp != null && tmp.size() > 0) {
                        ArrayList childs = new ArrayList();
                        for (RandomLabelColor label : tmp) {
                            if (relatedIds.contains(label.lastSyncTime)) {
                                label.isChecked = true;
                                if (label.errorCode > 0) {
                                    RandomLabelColor child = new RandomLabelColor();
                                    child.pageIndex = label.pageIndex;
                                    child.lastSyncTime = label.lastSyncTime;
                                    child.createTime = -1L;
                                    child.pageSize = -1;
                                    child.keyword = label.keyword;
                                    child.errorCode = 0;
                                    child.isEmpty = true;
                                    child.isChecked = true;
                                    childs.add(child);
                                }
                            } else {
                                label.isChecked = false;
                            }
                            labels.add(label);
                        }
                        labels.addAll(0, childs);
                    }
                }

                // Called once, after the whole rebuild.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // Emptying the field through the clear icon fires this watcher again, which
                // restores the full list and hides the icon.
                ivClear.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
            }
        });

        ivClear.setVisibility(View.GONE);
        ivClear.setOnClickListener(new ClearTextOnClick(etSearch));

        RecyclerView rv = view.findViewById(R.id.dialog_label_relate_rv);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.VERTICAL, false));
        // The adapter receives the labels list itself, which is why the watcher refills that list
        // instead of replacing it.
        adapter = new LabelAdapter(labels);

        // Row events reach this dialog and the search field through LabelEditListener.
        adapter.listener = new LabelEditListener(this, etSearch);
        rv.setAdapter(adapter);

        // A throwaway EditText is set as the builder's view; after show() the window content is
        // replaced by the inflated layout.
        builder.setView(new EditText(context));
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // 80% of the screen width, truncated. For example, 1080 px gives 864 px; height wraps the
        // content and the dialog is centred.
        p.width = (int) (screenWidth * 0.8f);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);

        // 返回键
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dlg) {
                long time = System.currentTimeMillis();
                // Notifies the listener before dismissing, under the same 500 ms gate as the
                // buttons.
                if (time - lastClickTime > 500) {
                    lastClickTime = time;
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dialog.dismiss();
                }
            }
        });

        // 取消按钮
        View cancel = view.findViewById(R.id.dialog_confirm_rv_tv_cancel);
        // Same steps as the back-key handler.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if (time - lastClickTime > 500) {
                    lastClickTime = time;
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dialog.dismiss();
                }
            }
        });

        // 确定按钮
        View confirm = view.findViewById(R.id.dialog_confirm_rv_tv_ok);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if (time - lastClickTime > 500) {
                    lastClickTime = time;
                    // relates collects new rows to insert; cancels collects existing rows to
                    // update.
                    ArrayList relates = new ArrayList();
                    ArrayList cancels = new ArrayList();
                    // Example: originalIds [1,2] and relatedIds [2,3]. Id 2 is dropped from
                    // originalIds as unchanged. Id 3 is looked up and either reactivated or
                    // inserted. Id 1 stays in originalIds for the deselect pass below.
                    for (Object object : relatedIds) {
                        long labelId = (long) object;
                        // Ids still selected are taken out of originalIds, leaving only deselected
                        // ones.
                        if (originalIds != null && originalIds.size() > 0 && originalIds.contains(labelId)) {
                            originalIds.remove(Long.valueOf(labelId));
                        } else {
                            // An existing row for this item and label is reused: only its first
                            // match gets isActive false.
                            List<TimeStats> tmp = relateStore.findSlots(MyApplication.userId, type, id, labelId);
                            if (tmp != null && tmp.size() > 0) {
                                tmp.get(0).isActive = false;
                                cancels.add(tmp.get(0));
                            } else {
                                // Otherwise a new row is built: typeCode holds the user id, count
                                // the type, durationMillis the item id and remainMillis the label
                                // id.
                                TimeStats relation = new TimeStats();
                                relation.typeCode = MyApplication.userId;
                                relation.count = type;
                                relation.durationMillis = id;
                                relation.remainMillis = labelId;
                                relation.isActive = false;
                                relates.add(relation);
                            }
                        }
                    }
                    // Ids left here were deselected. Their existing rows get isActive true, the
                    // flag LabelEditConfirmCallback also sets on a deleted label's relations.
                    if (originalIds != null && originalIds.size() > 0) {
                        for (Object object : originalIds) {
                            long labelId = (long) object;
                            List<TimeStats> tmp = relateStore.findSlots(MyApplication.userId, type, id, labelId);
                            if (tmp != null && tmp.size() > 0) {
                                tmp.get(0).isActive = true;
                                cancels.add(tmp.get(0));
                            }
                        }
                    }
                    // Updates are started after TaskLabelRelate is marked dirty and are not
                    // awaited.
                    if (cancels.size() > 0) {
                        TimeStats[] updateArray = (TimeStats[]) cancels.toArray(new TimeStats[cancels.size()]);
                        ScheduleStore store = relateStore;
                        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskLabelRelate", true);
                        new ScheduleStore.StampTimesTask(store.timeDao).execute(updateArray);
                    }
                    if (relates.size() > 0) {
                        TimeStats[] insertArray = (TimeStats[]) relates.toArray(new TimeStats[relates.size()]);
                        ScheduleStore store = relateStore;
                        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskLabelRelate", true);
                        try {
                            // Inserts are awaited through get(), so they have finished before
                            // onConfirm runs; the update task may still be running.
                            new ScheduleStore.AssignTimesTask(store.timeDao).execute(insertArray).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dialog.dismiss();
                }
            }
        });
        LogUtil.log(1, "DialogUtilLabelRelate", "showParentDialog ---> end");
    }
}
