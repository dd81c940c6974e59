/*
 * Mutable note with level, title, body, times and flags; the three-argument constructor makes it
 * pinned and not archived, with both times at 0.
 */
package app.model2;

public final class TodoNote {
     public long startTime;
     public long endTime;
     public int level;
     public String title;
     public String body;
     public boolean archived;
     public boolean pinned;

     public TodoNote(int level, String title, String body) {
          this.level = level;
          this.title = title;
          this.body = body;
          this.archived = false;
          this.pinned = true;
     }

     public TodoNote() {
     }
}
