/*
 * Plays one local video file named by the "video_path" intent extra, and uses "save_name" as the
 * name given to the file when the user saves it to downloads. If the path is missing or the file
 * does not exist, it shows a failure toast and closes at once. Otherwise the VideoView loads the
 * file, and its control listener handles the back, save and rotate actions.
 */
package com.evteria.todo.common.videoplayer;

import toast.ToastUtils;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.evteria.todo.R;

import app.util.FileUtil;
import app.util.LogUtil;

import app.todo.group.GroupTaskUtil;

import base.BaseActivity;

// 视频播放

public class PlayVideoAct extends BaseActivity {

    public PlayVideoAct activity;
    public VideoView videoView;
    public String videoPath;
    public String saveName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_play_video);
        // Kept so that the anonymous listener can pass the activity to saveToDownloads.
        activity = this;
        videoPath = getIntent().getStringExtra("video_path");
        saveName = getIntent().getStringExtra("save_name");
        if (videoPath != null && FileUtil.fileExists(videoPath)) {
            LogUtil.log(1, "PlayVideoAct", "videoPath != null");
            // A null or blank save name falls back to the file name taken from the video path.
            if (saveName == null || saveName.trim().length() == 0) {
                saveName = FileUtil.getFileName(videoPath);
            }
            videoView = findViewById(R.id.act_play_video_view);
            videoView.loadVideo(videoPath, saveName);
            videoView.setOnClickListener(new VideoView.VideoControlListener() {
                @Override
                public void onBack() {
                    finish();
                }
                @Override
                public void onControlsVisibilityChanged(Boolean isVisibleForUser) {
                }
                @Override
                public void onSave() {
                    GroupTaskUtil.saveToDownloads(activity, videoPath, saveName);
                }
                @Override
                public void onRotate(Boolean isLandscape) {
                    // The flag picks the other orientation: landscape now requests portrait, and
                    // anything else requests landscape.
                    setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
        } else {
            LogUtil.log(1, "PlayVideoAct", "videoPath == null");
            ToastUtils.show(this, "播放失败!");
            finish();
        }
    }

}
