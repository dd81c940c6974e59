/*
 * Flattens one AlarmSettings entry into a phone log record: its numeric and text fields go into
 * the log's columns, and its archived flag becomes deleted.
 */
package com.evteria.todo.network.model;

import app.model2.AlarmSettings;

/*
                                                手机日志
*/
public class AppLog {

    public int id_user;
    public long id_row;
    public long timestamp;
    public int tag;
    public String message;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public AppLog(AlarmSettings entry) {
        id_user = entry.level;
        id_row = entry.startTime;
        tag = entry.colorIndex;
        timestamp = entry.endTime;
        message = entry.label;

        modified_app = entry.remindTime;
        deleted = entry.archived ? 1 : 0;
    }
}
