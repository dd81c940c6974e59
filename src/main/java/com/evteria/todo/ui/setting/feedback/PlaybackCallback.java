/*
 * Plays a video from the picker: MediaPickerCallback hands this to the picker as its style, and
 * onPath starts PlayVideoAct with the path and its file name.
 */
package com.evteria.todo.ui.setting.feedback;

import android.content.Intent;

import com.evteria.todo.common.videoplayer.PlayVideoAct;

import imagepicker.callback.PathCallback;
import toast.ToastUtils;
import app.util.FileUtil;

public final class PlaybackCallback implements PathCallback {
    public final MediaPickerCallback picker;

    public PlaybackCallback(final MediaPickerCallback picker) {
        this.picker = picker;
    }

    @Override
    public void onPath(final String path) {
        String saveName = FileUtil.getFileName(path.toString());
        // A blank file name shows a failure toast instead of starting the player; otherwise the
        // extras match those previewAttachment sends.
        if (saveName.trim().length() > 0) {
            Intent intent = new Intent(picker.owner.activity, PlayVideoAct.class);
            intent.putExtra("video_path", path);
            intent.putExtra("save_name", saveName);
            picker.owner.startActivity(intent);
        } else {
            ToastUtils.show(picker.owner.activity, "播放失败！");
        }
    }
}
