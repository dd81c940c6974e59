package app.vlog.callbacks;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import app.util.UriUtil;
import com.evteria.todo.ui.vlog.VlogContentAct;
import io.reactivex.internal.operators.observable.ObservableCreate;
import model.MediaItem;
import io.reactivex.ObservableOnSubscribe;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

// Activity返回数据处理任务
public final class ActivityResultTask implements ObservableOnSubscribe<Map<Integer, String>> {
    public final VlogContentAct activity; // vlog内容活动
    public final int requestCode; // 请求码
    public final Intent data; // 返回的数据

    public ActivityResultTask(VlogContentAct refActivity, int requestCode, Intent data) {
        this.activity = refActivity;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) {
        VlogContentAct vlogContentAct = this.activity; // 当前活动
        int requestCode = this.requestCode; // 请求码
        Intent data = this.data; // 回调数据

        try {
            Map<Integer, String> path; // 资源路径<类型, 地址>
            List<MediaItem> models; // 媒体列表
            switch (requestCode) {
                case 97: { // 选择相册
                    // Missing extras cause an exception here, and that exception reaches onError.
                    models = (List<MediaItem>) data.getSerializableExtra("selectItems");
                    // 分离媒体文件
                    for (int i = 0; i < models.size(); i++) {
                        // The type is decided by searching the item's mime type for "image" or
                        // "video", and the value emitted is the item's path. Items that match
                        // neither are skipped.
                        if (models.get(i).mimeType.contains("image")) { // 图片资源
                            path = new IdentityHashMap<>();
                            path.put(1, models.get(i).path);
                            emitter.onNext(path);
                        }
                        else if (models.get(i).mimeType.contains("video")) { // 视频资源
                            path = new IdentityHashMap<>();
                            path.put(2, models.get(i).path);
                            emitter.onNext(path);
                        }
                    }
                    break;
                }
                case 98: { // 拍照/摄影
                    String src = data.getStringExtra("src"); // 媒体路径
                    if (src != null) {
                        src = src.trim();
                    }
                    // A missing or blank "src" emits nothing. The stream still completes.
                    if (src != null && src.length() > 0) {
                        boolean isVideo = data.getBooleanExtra("isVideo", false);
                        if (isVideo) { // 视频
                            path = new IdentityHashMap<>();
                            path.put(2, src);
                        } else { // 图片
                            path = new IdentityHashMap<>();
                            path.put(1, src);
                        }
                        emitter.onNext(path);
                    }
                    break;
                }
                case 99: { // 附件选择
                    ClipData clipData = data.getClipData(); // 多选数据
                    // Only a single selection is handled. A multi-item ClipData emits nothing.
                    if (clipData == null || clipData.getItemCount() == 1) { // 单选处理
                        Uri uri = data.getData(); // 资源标识
                        // The media type comes from the content resolver. An address it has no
                        // type for (a file:// one) falls back to its data string.
                        String type1 = vlogContentAct.host.getContentResolver().getType(uri); // 类型信息
                        if (type1 == null) {
                            type1 = data.getDataString();
                        }
                        // 提取真实路径
                        String src = UriUtil.getPathFromUri(vlogContentAct.host, uri);
                        path = new IdentityHashMap<>();
                        // Anything whose type contains neither "image" nor "video" becomes an
                        // attachment.
                        if (type1.contains("image")) {
                            path.put(1, src);
                        } else if (type1.contains("video")) {
                            path.put(2, src);
                        } else {
                            path.put(3, src);
                        }
                        emitter.onNext(path);
                    }
                    break;
                }
            }
            // This runs for every request code, including those that emitted nothing.
            emitter.onComplete(); // 任务完成
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e); // 发送错误
        }
    }
}
