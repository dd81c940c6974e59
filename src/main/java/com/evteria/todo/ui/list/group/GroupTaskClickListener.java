/*
 * Routes row actions in the GroupTaskAct group list, using its tasks, taskAdapter, recyclerView,
 * touchHelper and editResultLauncher. Some gestures expand or collapse a row through toggleExpand;
 * others open the group. Ids below 100 are guide groups, which only get a toast and a delete
 * dialog that reloads the list on confirm. Other ids start GroupTaskEditAct.
 */
package com.evteria.todo.ui.list.group;

import android.content.Intent;

import toast.ToastUtils;
import app.util.LogUtil;

public final  class GroupTaskClickListener implements GroupAdapter.OnGroupActionListener {
        public final GroupTaskAct activity;
        
        public GroupTaskClickListener(GroupTaskAct a) { this.activity = a; }


        @Override
        public void onLabelClick(int position){
            GroupTaskAct a = this.activity;
            // A label tap toggles only unpinned rows that have archived set; other rows ignore it.
            if (!a.tasks.get(position).pinned && a.tasks.get(position).archived)  {
                a.taskAdapter.toggleExpand(position, a.tasks);
                // Posting delays the full refresh until this touch event has been handled.
                a.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        a.taskAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onArrowClick(int position){
            LogUtil.log(1, "GroupTaskAct", "--onClickItem--");
            GroupTaskAct a = this.activity;
            // Pinned rows open on an arrow tap; unpinned rows expand or collapse instead.
            if (a.tasks.get(position).pinned) {
                // 编辑
                if (a.tasks.get(position).startTime < 100) {
                    ToastUtils.showToast(a.activity, "引导分组只能删除！");
                    // touchHelper holds the single GuideGroupDeleter; reassigning its callback
                    // each time ties confirmation to this activity's refreshTasks.
                    if (a.touchHelper == null) a.touchHelper = new GuideGroupDeleter();
                    a.touchHelper.callback = new GuideGroupDeleter.GuideDeleteCallback(){
                        @Override
                        public void onConfirm() {
                        	GroupTaskAct.refreshTasks(a);
                        }
                
                        @Override
                        public void onCancel() {
                    
                        }
                    };
                    a.touchHelper.showDeleteGuideDialog(a.activity, a.tasks.get(position).title, a.tasks.get(position).startTime);
                } else {
                    Intent intent = new Intent(a.activity, GroupTaskEditAct.class);
                    // Only the group id is passed here, under "groupId_edit"; no user ids are
                    // sent.
                    intent.putExtra("groupId_edit", a.tasks.get(position).startTime);
                    a.editResultLauncher.launch(intent);
                }
            } else {
                a.taskAdapter.toggleExpand(position, a.tasks);
                a.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        a.taskAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onLabelLongClick(int position){
            GroupTaskAct a = this.activity;
            // A long press on the label toggles any row, pinned or not.
            a.taskAdapter.toggleExpand(position, a.tasks);
            a.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    a.taskAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onArrowLongClick(int position){
            GroupTaskAct a = this.activity;
            // A long press on the arrow opens any row, pinned or not, with the same guide-or-edit
            // split.
            if (a.tasks.get(position).startTime < 100) {
                ToastUtils.showToast(a.activity, "引导分组只能删除！");
                if (a.touchHelper == null) a.touchHelper = new GuideGroupDeleter();
                a.touchHelper.callback = new GuideGroupDeleter.GuideDeleteCallback(){
                    @Override
                    public void onConfirm() {
                    	GroupTaskAct.refreshTasks(a);
                    }
            
                    @Override
                    public void onCancel() {
                    
                    }
                };
                a.touchHelper.showDeleteGuideDialog(a.activity, a.tasks.get(position).title, a.tasks.get(position).startTime);
            } else {
                Intent intent = new Intent(a.activity, GroupTaskEditAct.class);
                intent.putExtra("groupId_edit", a.tasks.get(position).startTime);
                a.editResultLauncher.launch(intent);
            }
        }
    }
