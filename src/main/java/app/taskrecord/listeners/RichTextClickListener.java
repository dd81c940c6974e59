/*
 * Holds a RecordFragment and its RichTextView. RecordItemClickListener and VideoPlayCallback read
 * recordFragment through it to reach the fragment's imageItems and context.
 */
package app.taskrecord.listeners;

import com.evteria.mrichtext.RichTextView;
import com.evteria.todo.ui.list.record.RecordFragment;

public final class RichTextClickListener implements RichTextView.OnRtImageClickListener {
    public final RecordFragment recordFragment;
    public final RichTextView richTextView;

    public RichTextClickListener(RecordFragment recordFragment, RichTextView richTextView) {
        this.recordFragment = recordFragment;
        this.richTextView = richTextView;
    }
}
