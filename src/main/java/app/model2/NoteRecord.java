package app.model2;

/**
 * One row of the SendRemind table: a reminder one user sends about a shared task.
 */
public final class NoteRecord {
     public int taskOwnerUserId;
     public long taskOwnerTaskId;
     public int taskGoalUserId;
     public long taskGoalTaskId;
     public String targetDay;
     public int incomeMinute;
     public int state;
     public long appModified;
     public long serverModified;
     public boolean deleted;
     public boolean dirty;
}
