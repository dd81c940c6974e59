/*
 * Video tap handler for the preview built by ExampleTaskRichTextListener: it plays the given path
 * in PlayVideoAct, passing the second argument as the save name.
 */
package app.example.handlers;

import android.content.Intent;

import app.listener.OnVideoClickListener;
import com.evteria.todo.common.videoplayer.PlayVideoAct;

public final class ExampleTaskVideoClickListener implements OnVideoClickListener {
    public final ExampleTaskRichTextListener holder;

    public ExampleTaskVideoClickListener(ExampleTaskRichTextListener exampleTaskRichTextListener) {
        this.holder = exampleTaskRichTextListener;
    }

    @Override
    public final void onVideoClick(String str, String str2) {
        ExampleTaskRichTextListener exampleTaskRichTextListener = holder;
        // The task activity serves as the Context, so the player starts on top of it.
        Intent intent = new Intent(exampleTaskRichTextListener.task, PlayVideoAct.class);
        intent.putExtra("video_path", str);
        intent.putExtra("save_name", str2);
        exampleTaskRichTextListener.task.startActivity(intent);
    }
}
