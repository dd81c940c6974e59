/*
 * Consumes the string pieces emitted for a record and rebuilds the record in a RichTextView. Each
 * piece is added at getLastIndex, so pieces appear in the order they arrive. A piece holding an
 * img, video or file tag with src= becomes the matching view, with its path being externalFilesDir
 * plus the extracted src. Any other piece becomes a text view, and the Disposable is stored in the
 * fragment's subscription field.
 */
package app.taskrecord.listeners;

import com.evteria.mrichtext.RichTextView;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.record.RecordFragment;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import app.util.LogUtil;
import app.todo.group.GroupTaskUtil;

public final class ShowDataSyncObserver implements Observer {
    public final RecordFragment recordFragment;
    public final RichTextView richTextView;

    public ShowDataSyncObserver(RecordFragment recordFragment, RichTextView richTextView) {
        this.recordFragment = recordFragment;
        this.richTextView = richTextView;
    }

    @Override
    public void onSubscribe(Disposable d) {
        LogUtil.log(1, "RecordFragment", "showDataSync ---> subscribe ---> 提供一个 Disposable 对象，用来取消订阅。");
        recordFragment.subscription = d;
    }

    @Override
    public void onNext(Object o) {
        String str = (String) o;
        RichTextView richTextView = this.richTextView;
        // With a null view every piece is skipped, but the stream still runs to its end.
        if (richTextView != null) {
            try {
                // Tags are matched by substring with image checked first, so a piece containing
                // both "<img" and "<video" is shown as an image.
                if (str.contains("<img") && str.contains("src=")) {
                    // Example: externalFilesDir "/d" and a getImageSrc result of "a.png" give the
                    // path "/d/a.png".
                    String imagePath = (String) MyApplication.userInfo.get("externalFilesDir") + "/" +
                        GroupTaskUtil.getImageSrc(str);
                    String imageName = GroupTaskUtil.getImageName(str);
                    richTextView.addImageView(richTextView.getLastIndex(), imagePath, imageName);
                } else if (str.contains("<video") && str.contains("src=")) {
                    String videoPath = (String) MyApplication.userInfo.get("externalFilesDir") + "/" +
                        GroupTaskUtil.getVideoSrc(str);
                    String videoName = GroupTaskUtil.getVideoName(str);
                    richTextView.addVideoView(richTextView.getLastIndex(), videoPath, videoName);
                } else if (str.contains("<file") && str.contains("src=")) {
                    String filePath = (String) MyApplication.userInfo.get("externalFilesDir") + "/" +
                        GroupTaskUtil.getFileSrc(str);
                    String fileName = GroupTaskUtil.getFileName(str);
                    richTextView.addFileView(richTextView.getLastIndex(), filePath, fileName);
                } else {
                    //处理换行标签
                    str = str.replace("<n>", "\n");
                    // After the replacement each "<n>" marker becomes a newline, so "a<n>b" shows
                    // as two lines.
                    richTextView.addTextView(richTextView.getLastIndex(), str);
                }
            } catch (Exception e) {
                // A failing piece is only printed and skipped, and later pieces are still added.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, and pieces already added stay in the view.
        LogUtil.log(1, "RecordFragment", "showDataSync ---> onError ---> 逐条发送内容 出错");
    }

    @Override
    public void onComplete() {
        LogUtil.log(1, "RecordFragment", "showDataSync ---> onComplete ---> 逐条发送内容 完成");
    }
}
