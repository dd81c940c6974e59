/*
 * Opens the video player screen for a video tapped in the preview. The path and save name go in
 * the video_path and save_name extras, and the screen is started from the activity behind the
 * parent click listener.
 */
package app.taskrecord.listeners;

import android.content.Intent;

import com.evteria.todo.common.videoplayer.PlayVideoAct;

import app.listener.OnVideoClickListener;

public final class VideoPlayListener implements OnVideoClickListener {
    public final ImageClickListener parent;

    public VideoPlayListener(ImageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onVideoClick(String videoPath, String saveName) {
        final var intent = new Intent(this.parent.activity, PlayVideoAct.class);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("save_name", saveName);
        parent.activity.startActivity(intent);
    }
}
