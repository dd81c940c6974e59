package com.evteria.todo.network.model;

import app.model2.LocationRecord;

/**
 * Copies a LocationRecord entry into a task location: owner, row id, task id, coordinates, radius
 * and place name, with isSuccess turned into deleted as 1 or 0.
 */
public class TaskLocation {

    public int id_user;
    public long id_row;
    public long id_task;
    public double longitude; // 经度
    public double latitude; // 纬度
    public int radius; // 半径
    public String name; // 位置名称

    public long modified_app;
    public int deleted; // 删除状态 0：未删除 1：已删除

    public TaskLocation(LocationRecord entry) {
        id_user = entry.kind;
        id_row = entry.startTime;
        id_task = entry.endTime;
        longitude = entry.latitude;
        latitude = entry.longitude;
        // Radius is an int copied from accuracy with no unit conversion.
        radius = entry.accuracy;
        name = entry.address;

        modified_app = entry.timestamp;
        deleted = entry.isSuccess ? 1 : 0;
    }
}
