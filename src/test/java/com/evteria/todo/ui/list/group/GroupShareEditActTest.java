package com.evteria.todo.ui.list.group;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model2.TodoTask;
import app.repository.ItemRepository2;

@RunWith(RobolectricTestRunner.class)
public class GroupShareEditActTest {

    private static TodoTask sharedGroup(int owner, int friend, long parentId, String title) {
        TodoTask group = new TodoTask();
        group.priority = owner;
        group.colorIndex = friend;
        group.endTime = parentId;
        group.repeatCount = 1;
        group.title = title;
        return group;
    }

    @Test
    public void deletingASharedGroupWithItsSubgroupsRemovesTheGroupToo() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MyApplication.userId = 7105;
        int friend = 7106;
        ItemRepository2 shares = new ItemRepository2(ctx);
        long parentId = shares.insertItems(sharedGroup(MyApplication.userId, friend, 0L, "装修")).get(0);
        long childId = shares.insertItems(sharedGroup(MyApplication.userId, friend, parentId, "厨房")).get(0);

        Intent intent = new Intent(ctx, GroupShareEditAct.class).putExtra("userId_create", MyApplication.userId)
                .putExtra("userId_goal", friend).putExtra("groupId_edit", parentId);
        GroupShareEditAct edit = Robolectric.buildActivity(GroupShareEditAct.class, intent).setup().get();
        edit.optionsMenu.getMenu().performIdentifierAction(R.id.popup_menu_label_del, 0);
        Dialog dialog = edit.deleteDialog.dialog;
        dialog.findViewById(R.id.dialog_confirm_radio_btn3_rb2).performClick();
        dialog.findViewById(R.id.dialog_confirm_radio_btn3_tv_ok).performClick();

        for (int i = 0; i < 100 && !shares.getTask(parentId, MyApplication.userId, friend).done; i++) {
            Thread.sleep(20);
        }
        assertTrue(shares.getTask(parentId, MyApplication.userId, friend).done);
        assertTrue(shares.getTask(childId, MyApplication.userId, friend).done);
        assertTrue(edit.isFinishing());
    }
}
