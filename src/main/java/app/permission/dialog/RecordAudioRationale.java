/*
 * Explains the record-audio request: before the system prompt it shows one dialog for every
 * requested permission, and after a denial it re-asks only for record audio.
 */
package app.permission.dialog;

import java.util.ArrayList;
import java.util.List;

import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.request.ExplainScope;

/**
 * 录音权限的申请说明
 */
public final class RecordAudioRationale implements ExplainReasonCallbackWithBeforeParam {

    @Override
    public void onExplainReason(ExplainScope scope, List<String> strings, boolean beforeRequest) {
        String msg;
        if (beforeRequest) {
            msg = "为了保证程序可以使用语音录入任务，请您同意以下权限申请";
        } else {
            // The denied list is replaced by a new one holding only record audio; if record audio
            // was not denied, no dialog is shown and camera or storage are not re-explained.
            if (strings.contains("android.permission.RECORD_AUDIO")) {
                strings = new ArrayList<>();
                strings.add("android.permission.RECORD_AUDIO");
                msg = "录制音频是使用语音录入任务必须依赖的权限";
            } else {
                return;
            }
        }
        // 统一进行询问
        scope.showRequestReasonDialog(strings, msg, "确定", "取消");
    }
}
