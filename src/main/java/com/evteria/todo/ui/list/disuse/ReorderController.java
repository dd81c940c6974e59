/*
 * Keeps the state of a reorder dialog and saves a new row order. commitOrder renumbers items and
 * compares them with originalItems by title. Only when it finds a difference does it write every
 * row through one of two repositories and reload the activity's groups if the static callback is
 * set. It then always dismisses the dialog. DragCallback reorders the list it was given in place
 * during a vertical drag and signals the dragged view holder when the drag starts and ends.
 */
package com.evteria.todo.ui.list.disuse;

import android.app.AlertDialog;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import grouplist.SortableItemAdapter;
import app.model2.TodoEntity;
import app.model2.TodoTask;
import app.model2.TodoTemplate;
import app.repeat.DialogListener;
import app.repeat.GroupListCallback;
import app.repository.ItemRepository2;
import app.repository.TaskRepository2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReorderController implements GroupListCallback {

    /**
     * Added to each 1-based position when renumbering; the value 1 also switches how changes are
     * detected.
     */
    public int groupId;
    public ArrayList items = new ArrayList();
    /**
     * Order before editing; commitOrder compares its titles with items to decide whether to save.
     */
    public ArrayList originalItems = new ArrayList();
    public TaskRepository2 groupStore;
    public ItemRepository2 itemStore;
    public ItemTouchHelper touchHelper;

    public interface ReorderListener {}

    /**
     * Static, so shared by every controller; when set, it must be a GroupEditListener.
     */
    public static ReorderListener callback;

    public AlertDialog dialog = null;

    public static void commitOrder(ReorderController controller) {
        // 1.更新排序号
        for (int i=0; i<controller.items.size(); i++){
            TodoEntity li = (TodoEntity) controller.items.get(i);
            // Example: groupId 5 gives the third item (i = 2) repeatCount 8.
            li.repeatCount = controller.groupId + (i+1);
        }
        // 2.若有变则提交
        Boolean changed = false;
        String title = "未分类";
        // With groupId 1, original row i is compared with items row i. Otherwise original row 0 is
        // compared with the fixed default title, and original row i with items row i-1. An empty
        // originalItems leaves changed false.
        for (int i=0; i<controller.originalItems.size(); i++){
            TodoEntity otli = (TodoEntity) controller.originalItems.get(i);
            if (controller.groupId == 1){
                title = ((TodoEntity)controller.items.get(i)).title;
            }
            else {
                if (i != 0) {
                    title = ((TodoEntity)controller.items.get(i-1)).title;
                }
            }
            if (!otli.title.equals(title)){
                changed = true;
                break;
            }
        }
        // If nothing changed, the new repeatCount values stay only on the in-memory items.
        if (changed){
            // The first item's template flag picks the store for the whole list.
            if (((TodoEntity) controller.items.get(0)).template) {
                ArrayList list = new ArrayList();
                for (int i=0; i<controller.items.size(); i++){
                    TodoEntity li = (TodoEntity) controller.items.get(i);
                    list.add(new TodoTemplate(li));
                }
                TodoTemplate[]  newGroups = (TodoTemplate[]) list.toArray(new TodoTemplate[list.size()]) ;
                controller.groupStore.updateTasks(newGroups);
            } else {
                ArrayList list = new ArrayList();
                for (int i=0; i<controller.items.size(); i++){
                    TodoEntity li = (TodoEntity) controller.items.get(i);
                    list.add(new TodoTask(li));
                }
                TodoTask[]  newGroups = (TodoTask[]) list.toArray(new TodoTask[list.size()]) ;
                controller.itemStore.updateItems(newGroups);
            }
            if (callback != null){
                GroupAct2.loadGroups(((GroupEditListener) callback).activity);
            }
        }
        // Runs on both paths, so dialog must be set before this call.
        controller.dialog.dismiss();
    }

    public static final class DragCallback extends ItemTouchHelper.Callback {

        public final SortableItemAdapter listener;
        public final List<TodoEntity> items;

        public DragCallback(SortableItemAdapter listener, List items) {
            this.listener = listener;
            this.items = items;
        }

        @Override
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Rows can be dragged up or down; swipe flags are 0, so swiping is off.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int sourcePosition = source.getAdapterPosition();
            int targetPosition = target.getAdapterPosition();
            List<TodoEntity> list = this.items;
            // Adjacent swaps move the dragged row to the target and shift the rows between by one.
            // For example, source 1 and target 3 turn [a,b,c,d] into [a,c,d,b].
            if (sourcePosition < targetPosition) {
                for (int i = sourcePosition; i < targetPosition; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = sourcePosition; i > targetPosition; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }
            this.listener.notifyItemMoved(sourcePosition, targetPosition);
            return true;
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // A nonzero state means a drag has started; 0 is the idle state.
            if (actionState != 0 && viewHolder instanceof DialogListener) {
                ((DialogListener) viewHolder).onNegative();
            }
        }

        @Override
        public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // clearView runs once the drag ends, pairing onPositive with the onNegative sent at
            // the start.
            if (viewHolder instanceof DialogListener) {
                ((DialogListener) viewHolder).onPositive();
            }
        }
    }

    public final void startDrag(SortableItemAdapter.ItemViewHolder holder){
        // touchHelper must be assigned before this is called.
        touchHelper.startDrag(holder);
    }
}
