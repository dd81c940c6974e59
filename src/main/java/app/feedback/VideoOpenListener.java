/*
 * Starts the video player screen when a video in the feedback view is tapped, passing the video's
 * path and title as the video_path and save_name intent extras.
 */
package app.feedback;

import android.content.Intent;

import app.listener.OnVideoClickListener;

import com.evteria.todo.common.videoplayer.PlayVideoAct;
import com.evteria.todo.ui.setting.feedback.FeedbackAct;

/**
 * 视频播放点击回调. 点击视频时跳转到PlayVideoAct播放.
 */
public final class VideoOpenListener implements OnVideoClickListener {

    public final FeedbackAct activity;

    public VideoOpenListener(FeedbackAct activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoClick(String videoPath, String title) {
        // The activity is the Context for this explicit intent, so PlayVideoAct opens on top of
        // the feedback screen.
        Intent intent = new Intent(activity, PlayVideoAct.class);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("save_name", title);
        activity.startActivity(intent);
    }
}
