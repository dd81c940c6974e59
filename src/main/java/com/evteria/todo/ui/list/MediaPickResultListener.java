/*
 * Receives a picked media path and starts PlayVideoAct on it, passing the path and its file name
 * as extras.
 */
package com.evteria.todo.ui.list;

import android.content.Intent;

import toast.ToastUtils;
import app.util.FileUtil;
import com.evteria.todo.common.videoplayer.PlayVideoAct;
import imagepicker.callback.PathCallback;

public final class MediaPickResultListener implements PathCallback {
    public final MediaPickCallback owner;

    public MediaPickResultListener(MediaPickCallback target) {
        this.owner = target;
    }

    @Override
    public void onPath(final String path) {
        final String fileName = FileUtil.getFileName(path.toString());
        // A file name that is empty after trimming stops playback and shows a failure toast
        // instead.
        if (fileName.trim().length() > 0) {
            Intent intent = new Intent(owner.taskAct.activityRef, PlayVideoAct.class);
            intent.putExtra("video_path", path);
            intent.putExtra("save_name", fileName);
            owner.taskAct.startActivity(intent);
        } else {
            ToastUtils.show(owner.taskAct.activityRef, "播放失败！");
        }
    }
}
