/*
 * Save handler for the preview opened by ExampleTaskRichTextListener: given a position, it saves
 * that entry of the task's imageItems to downloads under its stored name.
 */
package app.example.handlers;

import app.listener.IntCallback;
import app.todo.group.GroupTaskUtil;

public final class ExampleTaskImageClickListener implements IntCallback {
    public final ExampleTaskRichTextListener holder;

    public ExampleTaskImageClickListener(ExampleTaskRichTextListener exampleTaskRichTextListener) {
        this.holder = exampleTaskRichTextListener;
    }

    @Override
    public final void onValue(int i) {
        ExampleTaskRichTextListener exampleTaskRichTextListener = this.holder;
        // i must be a valid index into task.imageItems, or get throws.
        GroupTaskUtil.saveToDownloads(exampleTaskRichTextListener.task.activity, exampleTaskRichTextListener.task.imageItems.get(i).path, exampleTaskRichTextListener.task.imageItems.get(i).name);
    }
}
