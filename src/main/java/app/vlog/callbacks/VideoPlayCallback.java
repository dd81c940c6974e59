/*
 * Opens PlayVideoAct for a video tapped in the preview, passing its path and save name under the
 * same video_path and save_name extras that PickVideoCallback uses; the owning ImageClickListener
 * supplies the activity.
 */
package app.vlog.callbacks;

import android.content.Intent;

import app.listener.OnVideoClickListener;
import com.evteria.todo.common.videoplayer.PlayVideoAct;

public final class VideoPlayCallback implements OnVideoClickListener {
    public final ImageClickListener owner;

    public VideoPlayCallback(ImageClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onVideoClick(String path, String saveName) {
        Intent i = new Intent(owner.activity, PlayVideoAct.class);
        i.putExtra("video_path", path);
        i.putExtra("save_name", saveName);
        owner.activity.startActivity(i);
    }
}
