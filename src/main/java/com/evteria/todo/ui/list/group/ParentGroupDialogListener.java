/*
 * Turns taps on ParentGroupDialog rows into one of two results. Either a choice is reported to
 * selectListener and the dialog is dismissed, or the row in displayList is expanded or collapsed
 * and the adapter is fully refreshed.
 */
package com.evteria.todo.ui.list.group;

import app.model2.TodoTemplate;

public final  class ParentGroupDialogListener implements GroupAdapter.OnGroupActionListener {
    public final ParentGroupDialog owner;

    public ParentGroupDialogListener(ParentGroupDialog o) { this.owner = o; }


    @Override
    public void onArrowClick(int position) {
        ParentGroupDialog o = this.owner;
        // Only pinned rows, such as "无" with id 0, are chosen by a plain arrow tap; other rows
        // expand or collapse.
        if (((TodoTemplate) o.displayList.get(position)).pinned) {
            long parentId = ((TodoTemplate) o.displayList.get(position)).startTime;
            if (o.selectListener != null) {
                o.selectListener.onSelect(parentId, ((TodoTemplate) o.displayList.get(position)).title);
            }
            o.dialog.dismiss();
        }
        else {
            o.adapter.toggleExpand(position, o.displayList);
            o.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLabelClick(int position){}

    @Override
    public void onLabelLongClick(int position) {
        ParentGroupDialog o = this.owner;
        o.adapter.toggleExpand(position, o.displayList);
        o.adapter.notifyDataSetChanged();
    }

    @Override
    public void onArrowLongClick(int position){
        ParentGroupDialog o = this.owner;
        // A long press chooses any row, pinned or not, and always dismisses the dialog.
        long parentId = ((TodoTemplate) o.displayList.get(position)).startTime;
        if (o.selectListener != null) {
            o.selectListener.onSelect(parentId, ((TodoTemplate) o.displayList.get(position)).title);
        }
        o.dialog.dismiss();
    }
}
