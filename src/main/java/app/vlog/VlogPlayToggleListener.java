/*
 * Switches the player between the record's two video files, but only when the file to switch to
 * exists in the external vlog directory. Otherwise it shows a toast asking the user to sync and
 * retry.
 */
package app.vlog;

import toast.ToastUtils;

import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.common.videoplayer.PlayVlogAct;

import app.util.FileUtil;

public final class VlogPlayToggleListener implements View.OnClickListener {

    public final PlayVlogAct activity;

    public VlogPlayToggleListener(PlayVlogAct act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        PlayVlogAct activity = this.activity;
        boolean ret;
        // The check is on the file being switched to: filenameProto while isDenoised is true, and
        // filenameTreated while it is false.
        if(activity.isDenoised) {
            ret = FileUtil.fileExists((String)MyApplication.userInfo.get("externalVlogDir")+"/"+activity.record.filenameProto);
        } else {
            ret = FileUtil.fileExists((String)MyApplication.userInfo.get("externalVlogDir")+"/"+activity.record.filenameTreated);
        }
        if(ret) {
            // The flag flips before playVlog runs, so playback uses the file that was just
            // checked.
            activity.isDenoised = !activity.isDenoised;
            activity.playVlog();
        } else {
            ToastUtils.show(activity.activity, "未找到文件，请同步后重试！");
        }
    }
}
