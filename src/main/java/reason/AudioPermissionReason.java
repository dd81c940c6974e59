package reason;

import java.util.List;

import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.request.ExplainScope;

/**
 * 音频日记所需权限的申请说明
 */
public final class AudioPermissionReason implements ExplainReasonCallbackWithBeforeParam {
    @Override
    public void onExplainReason(ExplainScope scope, List<String> strings, boolean beforeRequest) {
        String msg;
        if (beforeRequest) {
            msg = "为了保证程序可以录制音频日记，请您同意以下权限申请";
        } else {
            msg = "录音和存储是录制音频日记必须依赖的权限";
        }
        scope.showRequestReasonDialog(strings, msg, "确定", "取消");
    }
}
