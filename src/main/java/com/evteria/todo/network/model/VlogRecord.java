/*
 * Copies a VlogRecord2 entry into a vlog upload record: ids, title, start date, file type,
 * original and processed file names and contents, duration, cover, coordinates and location text.
 * Only deleted is converted, from a boolean to 1 or 0.
 */
package com.evteria.todo.network.model;

import app.model2.VlogRecord2;

public class VlogRecord {

    public int id_user;
    public long id_row;
    public int id_show;
    public String title;
    public String date_start;
    public int type_file;
    public String filename_proto;
    public String filename_treated;
    public int duration;
    public String cover;
    /**
     * The original and processed content strings are kept side by side; nothing here derives one
     * from the other.
     */
    public String content_proto;
    public String content_treated;
    public double longitude;
    public double latitude;
    public String location;

    public long modified_app;
    public int deleted;

    public VlogRecord(VlogRecord2 entry) {
        id_user = entry.userId;
        id_row = entry.rowId;
        id_show = entry.showId;
        title = entry.title;
        content_proto = entry.contentProto;
        content_treated = entry.contentTreated;
        date_start = entry.startDate;
        // The file type is an int taken from the entry's type field.
        type_file = entry.type;
        filename_proto = entry.filenameProto;
        filename_treated = entry.filenameTreated;
        duration = entry.duration;
        cover = entry.cover;
        longitude = entry.longitude;
        latitude = entry.latitude;
        location = entry.location;

        modified_app = entry.appModified;
        deleted = entry.deleted ? 1 : 0;
    }
}
