package com.evteria.todo.network.model;

import app.model2.TodoItem2;

public class Task {

    public int id_user;
    public long id_row;

    public long id_group;

    // 排序
    public int sort;

    public String title; // 标题
    public String content; // 内容
    public int sw_fold;
    public int level;

    // 设置
    public int sw_alarm;
    public int sw_phone;
    public int sw_ai;

    // 执行期限
    public int type_time;

    public String date_start;
    public String date_end;
    public String date_start_current;
    public String date_end_current;
    public String date_start_next;

    public String days_ahead;
    public int repeat_rule;
    public int repeat_param;
    public int jump_holiday;
    public int jump_weekend;

    public String days_repeat;
    public int repeat_end_rule;
    public String day_repeat_end;

    public int state_share;
    public int sw_remind;

    public long modified_app;
    public int deleted;

    // 隔离标记
    public int isolate;

    public Task(TodoItem2 entry) {

        id_user = entry.localId;
        // id_row, id_group and modified_app are read from updateTime, createTime and lastModified. The
        // entry names don't match, so keep these pairings when editing.
        id_row = entry.updateTime;

        id_group = entry.createTime;

        sort = entry.priority;

        title = entry.title;
        content = entry.content;
        // completed is unboxed with booleanValue(), so a null value throws NullPointerException
        // and every field below stays at its default.
        sw_fold = entry.completed.booleanValue() ? 1 : 0;
        level = entry.status;

        // The three switches come from isPinned, isArchived and isDeleted in that order; sw_ai set
        // to 1 does not mean the task is deleted, which is carried by the separate deleted field.
        sw_alarm = entry.isPinned ? 1 : 0;
        sw_phone = entry.isArchived ? 1 : 0;
        sw_ai = entry.isDeleted ? 1 : 0;

        // The time type is read from colorIndex; the date strings below are copied without
        // parsing.
        type_time = entry.colorIndex;

        date_start = entry.startDate;
        date_end = entry.endDate;
        date_start_current = entry.remindStart;
        date_end_current = entry.remindEnd;
        date_start_next = entry.remindDate;

        days_ahead = entry.repeatDays;
        repeat_rule = entry.repeatCount;
        repeat_param = entry.repeatType;
        // jump_holiday and jump_weekend come from repeatEnabled and soundEnabled, each 1 when
        // true.
        jump_holiday = entry.repeatEnabled ? 1 : 0;
        jump_weekend = entry.soundEnabled ? 1 : 0;

        days_repeat = entry.tagIds;
        repeat_end_rule = entry.reminderMode;
        day_repeat_end = entry.categoryId;

        // The share state is the entry's sortOrder; sort itself was taken from priority above.
        state_share = entry.sortOrder;
        sw_remind = entry.isFavorite ? 1 : 0;

        modified_app = entry.lastModified;
        // deleted is driven by isSynced, and isolate by isLocked below.
        deleted = entry.isSynced ? 1 : 0;

        isolate = entry.isLocked ? 1 : 0;
    }
}
