/*
 * Mutable holder of display fields: title and note are SpannableStrings that can carry text spans,
 * and pinned and archived are boxed Booleans that start null.
 */
package app.model2;

import android.text.SpannableString;

public final class TodoDisplay {
     public long startTime;
     public long endTime;
     public long groupId;
     public int level;
     public SpannableString titleText;
     public Boolean pinned;
     public SpannableString noteText;
     public Boolean archived;
     public String ruleText;
     public String dueText;
     public int colorIndex;
     public String label;
}
