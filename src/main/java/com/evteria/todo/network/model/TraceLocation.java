/*
 * Copies a GoalMetrics entry into one point of a location trace: time, radius, direction,
 * coordinates and a device id string.
 */
package com.evteria.todo.network.model;

import app.model2.GoalMetrics;

public class TraceLocation {

    public int id_user;
    public long id_row;
    public long timestamp;
    public float radius;
    public float direction;
    public double longitude; // 经度
    public double latitude; // 纬度
    public String ssaid;

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public TraceLocation(GoalMetrics entry) {
        id_user = entry.priority;
        id_row = entry.startTime;
        timestamp = entry.endTime;
        // Radius and direction are floats taken from the entry's two ratio fields; the coordinates
        // below are doubles from weight and score.
        radius = entry.progressRatio;
        direction = entry.completionRatio;
        longitude = entry.weight;
        latitude = entry.score;
        ssaid = entry.label;

        modified_app = entry.remindTime;
        deleted = entry.archived ? 1 : 0;
    }
}
