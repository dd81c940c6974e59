package com.evteria.todo.ui.list.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.MyApplication;
import com.evteria.todo.Online;
import com.evteria.todo.R;
import com.evteria.todo.ui.list.TaskAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import app.model2.RandomLabelColor;
import app.model2.TimeStats;
import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.model2.VlogRecord2;
import app.repository.ScheduleStore;
import app.repository.TaskRepository2;
import app.repository.TaskRepository4;
import app.repository.TaskStore;
import app.repository.VlogRecordRepository;

@RunWith(RobolectricTestRunner.class)
public class LabelManageActTest {

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(androidx.startup.InitializationProvider.class).create("com.evteria.todo.androidx-startup");
    }

    private static long seedTask(Context ctx, String title) {
        TodoTemplate group = new TodoTemplate("生活", 0, 0L, 1);
        group.priority = MyApplication.userId;
        long groupId = new TaskRepository2(ctx).insertTasks(group).get(0);
        String none = MyApplication.defaultDateTime;
        return new TaskRepository4(ctx).insertTasks(new TodoItem2(MyApplication.userId, groupId, 1, title, "", Boolean.FALSE,
                none, none, none, none, none, MyApplication.minDate.toString())).get(0);
    }

    /** Lays a dialog's list out and returns the view of one row. */
    private static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static long labelId(Context ctx, String name) {
        for (RandomLabelColor label : new TaskStore(ctx).loadTree(MyApplication.userId)) {
            if (label.keyword.equals(name)) {
                return label.lastSyncTime;
            }
        }
        return 0L;
    }

    @Test
    public void addedLabelIsAttachedToATaskInTheRelateDialog() {
        Context ctx = RuntimeEnvironment.getApplication();
        MyApplication.userId = 7301;
        LabelManageAct manage = Robolectric.buildActivity(LabelManageAct.class).setup().get();
        manage.findViewById(R.id.act_label_manage_layer_add_click).performClick();
        Intent add = Shadows.shadowOf(manage).getNextStartedActivity();
        LabelEditAct edit = Robolectric.buildActivity(LabelEditAct.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.act_label_edit_et_name)).setText("读书");
        edit.findViewById(R.id.act_label_edit_iv_color3).performClick();
        edit.findViewById(R.id.act_label_edit_iv_save).performClick();
        assertTrue(edit.isFinishing());
        long labelId = labelId(ctx, "读书");
        assertTrue(labelId > 0L);

        long taskId = seedTask(ctx, "读完一本书");
        TaskAct task = Robolectric.buildActivity(TaskAct.class, new Intent(ctx, TaskAct.class).putExtra("taskId_edit", taskId)).setup().get();
        task.findViewById(R.id.act_task_iv_detail_label).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = task.labelDialog.dialog.findViewById(R.id.dialog_label_relate_rv);
        row(list, 0, R.id.item_label_layer_name).performClick();
        task.labelDialog.dialog.findViewById(R.id.dialog_confirm_rv_tv_ok).performClick();

        List<TimeStats> links = new ScheduleStore(ctx).findSlots(MyApplication.userId, 1, taskId, labelId);
        assertEquals(1, links.size());
        assertFalse(links.get(0).isActive);
        assertEquals("读书", task.taskLabels.get(0).keyword);
    }

    @Test
    public void mergedLabelsLinksMoveToTheTarget() throws Exception {
        MyApplication.userId = 7302;
        long[] ids = mergeFirstIntoSecond(false);
        long taskId = ids[0], fromId = ids[1], toId = ids[2];
        ScheduleStore links = new ScheduleStore(RuntimeEnvironment.getApplication());

        Online.waitUntil(() -> !links.findSlots(MyApplication.userId, 1, taskId, toId).isEmpty());
        assertEquals(1, links.findSlots(MyApplication.userId, 1, taskId, toId).size());
        assertTrue(links.findSlots(MyApplication.userId, 1, taskId, fromId).isEmpty());
    }

    @Test
    public void mergingIntoALabelTheTaskAlsoCarriesEndsTheOldLink() throws Exception {
        MyApplication.userId = 7303;
        long[] ids = mergeFirstIntoSecond(true);
        long taskId = ids[0], fromId = ids[1], toId = ids[2];
        ScheduleStore links = new ScheduleStore(RuntimeEnvironment.getApplication());

        Online.waitUntil(() -> links.findSlots(MyApplication.userId, 1, taskId, fromId).get(0).isActive);
        // the merged label's link is ended (deleted); the target keeps its one link
        assertEquals(1, links.findSlots(MyApplication.userId, 1, taskId, toId).size());
        assertFalse(links.findSlots(MyApplication.userId, 1, taskId, toId).get(0).isActive);
    }

    @Test
    public void pullingToRefreshKeepsACollapsedLayerThatHoldsRecords() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MyApplication.userId = 7304;
        RandomLabelColor label = new RandomLabelColor();
        label.pageIndex = MyApplication.userId;
        label.keyword = "散步";
        long labelId = new TaskStore(ctx).insertEntries(label).get(0);
        // one vlog under the label (layer 3), no task (layer 1)
        VlogRecord2 vlog = new VlogRecord2();
        vlog.userId = MyApplication.userId;
        vlog.showId = 1;
        vlog.title = "晚饭后散步";
        vlog.contentProto = "走了三公里";
        vlog.setStartDate("2030-03-04 19:30:00");
        long vlogId = new VlogRecordRepository(ctx).stampRecords(vlog).get(0);
        TimeStats link = new TimeStats();
        link.typeCode = MyApplication.userId;
        link.count = 3;
        link.durationMillis = vlogId;
        link.remainMillis = labelId;
        new ScheduleStore.AssignTimesTask(new ScheduleStore(ctx).timeDao).execute(new TimeStats[]{link}).get();

        Intent intent = new Intent(ctx, LabelSearchResultAct.class).putExtra("labelId_show", labelId).putExtra("labelName_show", "散步");
        LabelSearchResultAct act = Robolectric.buildActivity(LabelSearchResultAct.class, intent).setup().get();
        Online.waitUntil(() -> act.layer3Layout.getVisibility() == View.VISIBLE && !act.loading1 && !act.loading2);
        Online.tap(act.findViewById(R.id.act_label_search_result_layer3_title));
        // the user pulls the list down: its end, the refresh listener the screen set on the view
        // (Robolectric runs no view animation, whose end calls it on a phone)
        LabelSearchResultAct.RefreshDataThread first = act.refreshThread1;
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(act.findViewById(R.id.act_label_search_result_swipeRefresh))).onRefresh();
        Online.waitUntil(() -> act.refreshThread1 != first && !act.loading1);

        assertEquals(View.VISIBLE, act.layer3Layout.getVisibility());
        assertEquals(View.GONE, act.noTaskLayer.getVisibility());
    }

    /**
     * Labels 阅读 and 学习 and a task linked to 阅读 (and to 学习 too when both), then 阅读 merged into
     * 学习 from its edit screen's menu; gives the task's, 阅读's and 学习's ids.
     */
    static long[] mergeFirstIntoSecond(boolean both) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        TaskStore labels = new TaskStore(ctx);
        RandomLabelColor from = new RandomLabelColor();
        from.pageIndex = MyApplication.userId;
        from.keyword = "阅读";
        RandomLabelColor to = new RandomLabelColor();
        to.pageIndex = MyApplication.userId;
        to.keyword = "学习";
        to.pageSize = 1;
        long fromId = labels.insertEntries(from).get(0);
        long toId = labels.insertEntries(to).get(0);
        long taskId = seedTask(ctx, "读论文");
        ScheduleStore links = new ScheduleStore(ctx);
        for (long labelId : both ? new long[]{fromId, toId} : new long[]{fromId}) {
            TimeStats link = new TimeStats();
            link.typeCode = MyApplication.userId;
            link.count = 1;
            link.durationMillis = taskId;
            link.remainMillis = labelId;
            new ScheduleStore.AssignTimesTask(links.timeDao).execute(new TimeStats[]{link}).get();
        }

        Intent intent = new Intent(ctx, LabelEditAct.class).putExtra("labelId_edit", fromId);
        LabelEditAct edit = Robolectric.buildActivity(LabelEditAct.class, intent).setup().get();
        edit.moreMenu.getMenu().performIdentifierAction(R.id.popup_menu_label_merge, 0);
        RecyclerView list = edit.parentPopup.dialog.findViewById(R.id.dialog_label_parent_rv);
        row(list, 0, R.id.item_label_layer_name).performClick();
        edit.confirmDialog.dialog.findViewById(R.id.dialog_confirm_text_tv_ok).performClick();
        assertTrue(edit.isFinishing());
        return new long[]{taskId, fromId, toId};
    }
}
