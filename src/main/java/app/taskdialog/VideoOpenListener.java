/*
 * Opens the video player activity for a video tapped in the media preview; it passes the video's
 * path and save name as extras and starts the activity from the owning listener's TaskAct.
 */
package app.taskdialog;

import android.content.Intent;

import app.listener.OnVideoClickListener;

import com.evteria.todo.common.videoplayer.PlayVideoAct;

// 本地视频打开回调
public final class VideoOpenListener implements OnVideoClickListener {
    public final RichTextImageClickListener owner;

    public VideoOpenListener(RichTextImageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoClick(String path, String name) {
        Intent intent = new Intent(owner.taskAct, PlayVideoAct.class);
        intent.putExtra("video_path", path);
        intent.putExtra("save_name", name);
        owner.taskAct.startActivity(intent);
    }
}
