/*
 * Handles row actions in the GroupShareAct group list, reading that activity's groupItems,
 * groupAdapter, recyclerView, dialogHost and resultLauncher. Each gesture either expands or
 * collapses a row through toggleItem, or opens the group. Guide groups (id below 100) only get a
 * toast and a delete dialog whose confirmation reloads the list. Other groups start
 * GroupShareEditAct for a result.
 */
package com.evteria.todo.ui.list.group;

import android.content.Intent;

import toast.ToastUtils;
import app.util.LogUtil;

public final  class GroupShareClickListener implements LabelAdapter.LabelActionListener {
    public final GroupShareAct activity;
    
    public GroupShareClickListener(GroupShareAct a) { this.activity = a; }
    
    @Override
    public void onItemLongClick(int position){
        GroupShareAct a = this.activity;
        // A long press toggles only unpinned rows that have archived set; all other rows ignore
        // it.
        if (!a.groupItems.get(position).pinned && a.groupItems.get(position).archived)  {
            a.groupAdapter.toggleItem(position, a.groupItems);
            // The refresh is posted so it runs after the current touch handling has returned.
            a.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    a.groupAdapter.notifyDataSetChanged();
                }
            });
        }
    }
    
    @Override
    public void onColorClick(int position){
        LogUtil.log(1, "GroupShareAct", "--onClickItem--");
        GroupShareAct a = this.activity;
        // Pinned rows open the group; unpinned rows only expand or collapse.
        if (a.groupItems.get(position).pinned) {
            // 编辑
            if (a.groupItems.get(position).startTime < 100) {
                ToastUtils.showToast(a.activity, "引导分组只能删除！");
                // One GuideGroupDeleter is created lazily and kept on the activity; its callback
                // is replaced on each use so that confirming always reloads this activity's list.
                if (a.dialogHost == null) a.dialogHost = new GuideGroupDeleter();
                a.dialogHost.callback = new GuideGroupDeleter.GuideDeleteCallback() {
                    @Override
                    public void onConfirm() {
                        GroupShareAct.refreshList(a);
                    }
                    
                    @Override
                    public void onCancel() {
                    
                    }
                };
                a.dialogHost.showDeleteGuideDialog(a.activity, a.groupItems.get(position).title, a.groupItems.get(position).startTime);
            } else {
                // The edit screen receives both user ids and the group's startTime as its id, and
                // its result comes back through resultLauncher.
                Intent intent = new Intent(a.activity, GroupShareEditAct.class);
                intent.putExtra("userId_create", a.createUserId);
                intent.putExtra("userId_goal", a.goalUserId);
                intent.putExtra("groupId_edit", a.groupItems.get(position).startTime);
                a.resultLauncher.launch(intent);
            }
        } else {
            a.groupAdapter.toggleItem(position, a.groupItems);
            a.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    a.groupAdapter.notifyDataSetChanged();
                }
            });
        }
    }
    
    @Override
    public void onArrowClick(int position){
        GroupShareAct a = this.activity;
        // Arrow taps toggle any row, with no pinned or archived check.
        a.groupAdapter.toggleItem(position, a.groupItems);
        a.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                a.groupAdapter.notifyDataSetChanged();
            }
        });
    }
    
    @Override
    public void onItemClick(int position){
        GroupShareAct a = this.activity;
        // A plain tap opens any row, pinned or not, using the same guide-or-edit split as a color
        // tap on a pinned row.
        if (a.groupItems.get(position).startTime < 100) {
            ToastUtils.showToast(a.activity, "引导分组只能删除！");
            if (a.dialogHost == null) a.dialogHost = new GuideGroupDeleter();
            a.dialogHost.callback = new GuideGroupDeleter.GuideDeleteCallback(){
                @Override
                public void onConfirm() {
                    GroupShareAct.refreshList(a);
                }
            
                @Override
                public void onCancel() {
                
                }
            };
            a.dialogHost.showDeleteGuideDialog(a.activity, a.groupItems.get(position).title, a.groupItems.get(position).startTime);
        } else {
            // 编辑
            Intent intent = new Intent(a.activity, GroupShareEditAct.class);
            intent.putExtra("userId_create", a.createUserId);
            intent.putExtra("userId_goal", a.goalUserId);
            intent.putExtra("groupId_edit", a.groupItems.get(position).startTime);
            a.resultLauncher.launch(intent);
        }
    }
}
