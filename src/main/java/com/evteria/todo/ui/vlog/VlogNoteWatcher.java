/*
 * Copies each edit of a Vlog row's note field into the VlogTask2 now bound to the view holder and
 * marks that task dirty. Edits are dropped while no task is bound.
 */
package com.evteria.todo.ui.vlog;

import android.text.Editable;
import android.text.TextWatcher;

import app.model2.VlogTask2;

/** 备注编辑改变监听器 */
public final class VlogNoteWatcher implements TextWatcher {
    public final VlogTaskAdapter.TaskViewHolder holder;

    public VlogNoteWatcher(VlogTaskAdapter.TaskViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The task is read at edit time, not when the watcher is created, so a recycled holder
        // writes to whichever task it holds now.
        VlogTask2 task = holder.boundTask.get();
        if (task != null) {
            task.dirty = true;
            task.content = s.toString();
        }
    }
}
