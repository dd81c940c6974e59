/*
 * Copies one DateRangeDraft entry into a concentration record: ids, type, start and end date text,
 * duration, tomato count and content, with archived turned into deleted. No values are checked or
 * converted beyond that flag.
 */
package com.evteria.todo.network.model;

import app.model2.DateRangeDraft;

public class ConcentrationRecord {

    public int id_user;
    public long id_row;
    public long id_task;
    public int type_concentration;
    public String date_start;
    public String date_end;
    public int duration;
    public int tomato;
    public String content;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public ConcentrationRecord(DateRangeDraft entry) {
        id_user = entry.priority;
        id_row = entry.startTime;
        type_concentration = entry.colorIndex;
        id_task = entry.endTime;
        date_start = entry.startDateText;
        date_end = entry.endDateText;
        // Duration and tomato are copied as plain ints with no range check and no unit fixed here.
        duration = entry.repeatCount;
        tomato = entry.level;
        content = entry.label;

        modified_app = entry.remindTime;
        deleted = entry.archived ? 1 : 0;
    }
}
