package app.model2;

import java.util.Calendar;

import org.joda.time.LocalDate;
import v2.DateUtils;

/**
 * One row of the ExampleRecord table: a sample check-in record of an example task.
 */
public final class ExampleRecordEntity {
     public long rowId;
     public long taskId;
     public String targetDay;
     public LocalDate targetDate;
     public int cycleTimeType;
     public String cycleStartDate;
     public String cycleEndDate;
     public int state;
     public int star;
     public String submitDate;
     public Calendar submitTime;
     public int submitUserId;
     public String submitNickName;
     public String content;
     public long serverModified;
     public boolean deleted;

     /**
      * Keeps the day text and its parsed date paired.
      */
     public final void setTargetDay(String text) {
          this.targetDay = text;
          this.targetDate = DateUtils.parseDate(text);
     }
}
