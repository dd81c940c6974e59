package app.model2;

/**
 * One row of the VlogTask table: a task found in a vlog. taskIdAi, taskIdMatch and recordIdMatch
 * hold the taskId_ai, taskId_match and recordId_match columns.
 */
public final class VlogTask2 {
     public int userId;
     public long rowId;
     public long vlogId;
     public long taskIdAi;
     public long taskIdMatch;
     public long recordIdMatch;
     public int sort;
     public String title;
     public String content;
     public int timeType;
     public String startDate;
     public String endDate;
     public String aheadDays;
     public int repeatRule;
     public int repeatParam;
     public boolean jumpHoliday;
     public boolean jumpWeekend;
     public String repeatDays;
     public int repeatEndRule;
     public String repeatEndDay;
     public long appModified;
     public long serverModified;
     public boolean deleted;
     public boolean dirty;
     // Filled in by ItemRecordRepository from the linked task: missing stays true until the
     // linked task is found.
     public boolean missing = true;
     public int status;
     public int sortOrder;
     public String foundInfo;
     public String taskInfo;
     // Not a column: set while a change of this row is being saved from VlogTaskAct.
     public boolean pending;
}
