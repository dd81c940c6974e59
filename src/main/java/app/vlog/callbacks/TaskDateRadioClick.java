package app.vlog.callbacks;

import android.view.View;
import android.widget.RadioButton;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.vlog.VlogTaskAct;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.TodoEditDraft;
import app.model2.TodoItem;
import app.model2.TodoItem2;
import app.model2.VlogTask2;
import app.repository.TodoTaskRunner;
import app.util.DateUtil;
import org.joda.time.LocalDate;

public final class TaskDateRadioClick implements View.OnClickListener {

    public final VlogTaskAct activity;
    public final RadioButton firstRadio;
    public final RadioButton secondRadio;
    public final int position;

    public TaskDateRadioClick(VlogTaskAct activity,
                              RadioButton firstRadio,
                              RadioButton secondRadio,
                              int position) {
        this.activity = activity;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        long nowMillis = System.currentTimeMillis();
        if ((nowMillis - activity.lastClickTime) <= 500) {
            return;
        }
        activity.lastClickTime = nowMillis;
        long todoId;
        LocalDate targetDate;
        // The default of 2 applies when neither radio is checked. For example, an existing plan
        // with colorIndex 3 and the first radio (3) is left alone, because 3 < 3 is false.
        int colorIndex = 2;
        if (this.firstRadio.isChecked()) {
            colorIndex = 3;
        } else if (this.secondRadio.isChecked()) {
            colorIndex = 4;
        }
        VlogTask2 task = activity.taskList.get(this.position);
        todoId = task.taskIdMatch;
        // taskIdMatch takes precedence, and taskIdAi is used only when the match is 0.
        if (todoId == 0) {
            todoId = task.taskIdAi;
        }
        TodoItem2 todoItem2 = activity.todoViewModel.getProgress(MyApplication.userId, todoId);
        // The target day is the dateState calendar reduced to a date without time, and its
        // toString gives yyyy-MM-dd text for the rule fields.
        targetDate = LocalDate.fromDateFields(activity.dateState.calendar.getTime());
        TodoEditDraft draft = new TodoEditDraft();
        draft.priority = task.sort;
        draft.endTime = todoId;
        draft.setRuleText(targetDate.toString());
        int userId = MyApplication.userId;
        TodoTaskRunner runner = activity.recordViewModel.repository;
        List<TodoItem> planList = new ArrayList<>();
        // If listOfDay throws a RuntimeException, the trace is printed and planList stays empty,
        // so a new plan is created; a null result takes the same path.
        try {
            planList = runner.listOfDay(userId, todoId, targetDate);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        TodoItem plan = null;
        if (planList != null && planList.size() > 0) {
            plan = planList.get(0);
            if (plan.colorIndex < colorIndex) {
                // 只修改颜色
                plan.colorIndex = colorIndex;
                activity.recordViewModel.deleteRecords(plan);
            }
        } else {
            // 不存在计划，新建一个
            plan = new TodoItem();
            plan.level = MyApplication.userId;
            plan.createdTime = todoId;
            plan.priority = 6;
            plan.colorIndex = colorIndex;
            plan.setRuleText(targetDate.toString());
            Calendar todoItemStart = todoItem2.startCalendar;
            Calendar todoItemEnd = todoItem2.endCalendar;
            Calendar calendar = MyApplication.calendar;
            if (todoItemStart.equals(calendar) && todoItemEnd.equals(calendar)) {
                plan.setStartDateText(DateUtil.DATE_TIME_SEC.format(calendar.getTime()));
                plan.setEndDateText(DateUtil.DATE_TIME_SEC.format(calendar.getTime()));
            } else {
                plan.setStartDateText(DateUtil.DATE_TIME_SEC.format(targetDate.toDate()));
                plan.setEndDateText(DateUtil.DATE_TIME_SEC.format(targetDate.toDate()));
            }
            plan.repeatCount = 0;
            plan.dueTime = 0;
            plan.archived = false;
            activity.recordViewModel.repository.moveManyToPermanent(new TodoItem[]{plan});
        }
        // The draft copies repeatCount and the start and end text from whichever plan was chosen,
        // existing or newly created.
        draft.level = plan.repeatCount;
        draft.setStartDateText(plan.startText);
        draft.setEndDateText(plan.endText);
        draft.colorIndex = colorIndex;
        draft.setDueDateText(DateUtil.DATE_TIME_SEC.format(Calendar.getInstance().getTime()));
        draft.sortOrder = MyApplication.userId;
        draft.label = (String) MyApplication.userInfo.get("nickname");
        // The note is the task content, a blank line, and then a suffix that quotes the diary
        // title.
        draft.note = task.content + "\n\n——来自日记\"" + activity.recordTitle + "\"";
        draft.archived = false;
        List<Long> idList = activity.todoStore.repository.insertRecords(new TodoEditDraft[]{draft});
        // The task is relinked only when the insert returns at least one id. The first id becomes
        // recordIdMatch, and taskIdMatch receives the resolved id, which fills it when the
        // taskIdAi fallback was used.
        if (idList != null && idList.size() > 0) {
            long insertId = idList.get(0);
            task.taskIdMatch = todoId;
            task.recordIdMatch = insertId;
            activity.vlogTaskDao.update(task);
        }

        // The reload and dismiss run whether or not the insert produced an id.
        VlogTaskAct.reloadTasks(activity);
        activity.dialog.dismiss();
    }


}
