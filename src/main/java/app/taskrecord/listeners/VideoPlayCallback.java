/*
 * Opens PlayVideoAct for a clicked video from the context of the presenter's fragment. It passes
 * the path as video_path and the name as save_name, the same extras that StoragePermissionCallback
 * uses.
 */
package app.taskrecord.listeners;

import android.content.Intent;

import app.listener.OnVideoClickListener;
import com.evteria.todo.common.videoplayer.PlayVideoAct;

public final class VideoPlayCallback implements OnVideoClickListener {

    public final RichTextClickListener presenter;

    public VideoPlayCallback(RichTextClickListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVideoClick(String filePath, String fileName) {
        Intent intent = new Intent(presenter.recordFragment.context, PlayVideoAct.class);
        intent.putExtra("video_path", filePath);
        intent.putExtra("save_name", fileName);
        presenter.recordFragment.context.startActivity(intent);
    }
}
