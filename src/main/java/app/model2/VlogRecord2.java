package app.model2;

import java.util.Calendar;

import v2.DateUtils;

/**
 * One row of the VlogRecord table: a video or audio diary entry. setStartDate keeps startDate
 * and its parsed calendar paired.
 */
public final class VlogRecord2 {
     public int userId;
     public long rowId;
     public int showId;
     public String title;
     public String startDate;
     public Calendar calendar;
     public int type;
     public String filenameProto;
     public String filenameTreated;
     public int duration;
     public String cover;
     public String contentProto;
     public String contentTreated;
     public double longitude;
     public double latitude;
     public String location;
     public long appModified;
     public long serverModified;
     public boolean deleted;
     public boolean dirty;
     // Counts of the record's VlogTask rows, filled in by VlogRecordRepository.
     public int taskCount;
     public int pendingCount;

     public final void setStartDate(String text) {
          this.startDate = text;
          this.calendar = DateUtils.parseCalendar(text);
     }
}
