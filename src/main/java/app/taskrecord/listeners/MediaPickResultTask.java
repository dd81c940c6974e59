/*
 * Turns the result of a media pick into one-entry maps keyed by media type: 1 for image, 2 for
 * video and 3 for anything else, with the path as value. The request code decides how the intent
 * is read: 97 carries a list of picked items, 98 a single src with a video flag, and 99 one
 * content address. Completion follows whichever case ran, including an unknown code, which emits
 * nothing. Exceptions go to onError.
 */
package app.taskrecord.listeners;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evteria.todo.ui.list.record.TaskRecordAct;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import model.MediaItem;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.ObservableOnSubscribe;
import app.util.UriUtil;

public final class MediaPickResultTask implements ObservableOnSubscribe<Map<Integer, String>> {
    public final TaskRecordAct activity;
    public final int requestCode;
    public final Intent data;

    public MediaPickResultTask(TaskRecordAct activity, int requestCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<Map<Integer, String>> emitter) {
        try {
            switch (requestCode) {
                case 97:
                    List<MediaItem> mediaVideo = (List<MediaItem>) data.getSerializableExtra("selectItems");
                    for (int i = 0; i < mediaVideo.size(); i++) {
                        // "image" is checked before "video", so a mime type containing both counts
                        // as an image; items matching neither are skipped.
                        if (mediaVideo.get(i).mimeType.contains("image")) {
                            // Each item gets its own map, so every emission carries exactly one
                            // type and one path.
                            Map<Integer, String> digest = new IdentityHashMap<>();
                            digest.put(1, mediaVideo.get(i).path);
                            emitter.onNext(digest);
                        } else if (mediaVideo.get(i).mimeType.contains("video")) {
                            Map<Integer, String> digest = new IdentityHashMap<>();
                            digest.put(2, mediaVideo.get(i).path);
                            emitter.onNext(digest);
                        }
                    }
                    break;
                case 98:
                    // The value is trimmed before the empty check, so a src of only spaces emits
                    // nothing.
                    String imageUrl = data.getStringExtra("src").trim();

                    if (TextUtils.isEmpty(imageUrl)) {
                        break;
                    }
                    Map<Integer, String> digest1;
                    // The flag defaults to false, so an intent without it counts as an image.
                    boolean tag = data.getBooleanExtra("isVideo", false);
                    if (tag) {
                        digest1 = new IdentityHashMap<>();
                        digest1.put(2, imageUrl);
                    } else {
                        digest1 = new IdentityHashMap<>();
                        digest1.put(1, imageUrl);
                    }
                    emitter.onNext(digest1);
                    break;
                case 99:
                    ClipData clipData = data.getClipData();
                    // A multi-item selection is dropped. Only a result with no clip data, or with
                    // exactly one clip item, goes on to read the single data address.
                    if (clipData != null && clipData.getItemCount() != 1) {
                        break;
                    }
                    Uri uri = data.getData();
                    // The type comes from the content resolver's media type (the raw data string
                    // where the address has none, as a file:// one), while the value is the
                    // resolved file path.
                    String vUri = this.activity.activity.getContentResolver().getType(uri);
                    if (vUri == null) {
                        vUri = data.getDataString();
                    }
                    String avUri = UriUtil.getPathFromUri(this.activity.activity, uri);
                    int type;
                    // For example, "image/png" gives 1, "video/mp4" gives 2, and a type such as
                    // "application/pdf" gives 3.
                    type = vUri.contains("image") ? 1 : vUri.contains("video") ? 2 : 3;
                    Map<Integer, String> digest2 = new IdentityHashMap<>();
                    digest2.put(type, avUri);
                    emitter.onNext(digest2);
                    break;
                default:
                    break;
            }
            // This is also reached after the early breaks, so subscribers see completion even when
            // nothing was emitted.
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
