package com.evteria.todo.network.model;

import app.model2.VlogTask2;

public class VlogTask {

    public int id_user;
    public long id_row;

    // vlog关联、匹配
    public long id_vlog;
    public long id_task_ai;
    public long id_task_match;
    public long id_record_match;

    // 标题、内容
    public int sort;
    public String title;
    public String content;

    // 执行期限
    public int type_time;
    public String date_start;
    public String date_end;

    public String days_ahead;
    public int repeat_rule;
    public int repeat_param;
    public int jump_holiday;
    public int jump_weekend;

    public String days_repeat;
    public int repeat_end_rule;
    public String day_repeat_end;

    public long modified_app;
    public int deleted;

    /**
     * Copies a VlogTask2 entry into the vlog task upload record, whose fields are the same as
     * VlogTaskResult.DataBean apart from modified_server. The two jump flags and deleted become 1
     * when the entry's boolean is true and 0 otherwise; every other value is copied unchanged.
     */
    public VlogTask(VlogTask2 entry) {
        id_user = entry.userId;
        id_row = entry.rowId;
        id_vlog = entry.vlogId;
        id_task_ai = entry.taskIdAi;
        id_task_match = entry.taskIdMatch;
        id_record_match = entry.recordIdMatch;
        sort = entry.sort;
        title = entry.title;
        content = entry.content;
        type_time = entry.timeType;
        date_start = entry.startDate;
        date_end = entry.endDate;
        days_ahead = entry.aheadDays;
        repeat_rule = entry.repeatRule;
        repeat_param = entry.repeatParam;
        jump_holiday = entry.jumpHoliday ? 1 : 0;
        jump_weekend = entry.jumpWeekend ? 1 : 0;
        days_repeat = entry.repeatDays;
        repeat_end_rule = entry.repeatEndRule;
        day_repeat_end = entry.repeatEndDay;
        modified_app = entry.appModified;
        deleted = entry.deleted ? 1 : 0;
    }
}
