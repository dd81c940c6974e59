package app.model2;

/**
 * One row of the TaskLog table: a change made to a task. contentOld and contentNew hold the
 * content_old and content_new columns.
 */
public final class TaskEvent {
     public int userId;
     public long rowId;
     public long taskId;
     public long recordId;
     public int tag;
     public String title;
     public String contentOld;
     public String contentNew;
     public int submitUserId;
     public String submitNickName;
     public long appModified;
     public long serverModified;
     public boolean deleted;
     public boolean dirty;
}
