/*
 * Turns a media pick result into an RxJava stream of one-entry maps from media type to path, with
 * the request code choosing how the intent is read. Code 98 takes one path from a "src" extra, 99
 * one content address, and 97 a serialized list of picked items; any other code emits nothing. The
 * stream then completes, or, if anything throws, logs the exception and ends with onError instead.
 */
package app.example.handlers;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import io.reactivex.internal.operators.observable.ObservableCreate;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;
import model.MediaItem;
import io.reactivex.ObservableOnSubscribe;
import app.util.UriUtil;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

// Map keys are media types: 1 = image, 2 = video, 3 = other file
public final class MediaPickResultTask implements ObservableOnSubscribe<Map<Integer, String>> {
    /**
     * Its inner activity field supplies the context for the content resolver and the path lookup.
     */
    public final ExampleTaskAct activity;
    public final int requestCode;
    public final Intent intent;

    public MediaPickResultTask(ExampleTaskAct activity, int requestCode, Intent intent) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.intent = intent;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<Map<Integer, String>> emitter) {
        final Intent data = intent;
        try{
            switch(requestCode){
                case 98:{
                    String path = data.getStringExtra("src");
                    // Trimmed so that a blank path counts as empty and emits nothing.
                    if(path!=null) path = path.trim();
                    if(path!=null&&path.length()>0){
                        // IdentityHashMap compares keys by reference; keys 1 to 3 still match
                        // because autoboxing takes small Integer values from a shared cache.
                        Map<Integer,String> map ;
                        // A missing isVideo extra counts as false, so the path is treated as an
                        // image.
                        if(data.getBooleanExtra("isVideo",false)){
                            map = new IdentityHashMap<>();
                            map.put(2, path);
                        }else {
                            map = new IdentityHashMap<>();
                            map.put(1, path);
                        }
                        emitter.onNext(map);
                    }
                    break;
                }
                case 99:{
                    ClipData clip = data.getClipData();
                    // Only a single pick is handled; a clip with several items emits nothing. A
                    // missing address throws and goes to onError.
                    if(clip==null || clip.getItemCount()==1){
                        Uri uri = data.getData();
                        // The media type comes from the content resolver; an address it has no
                        // type for (a file:// one) falls back to its data string.
                        String url = activity.activity.getContentResolver().getType(uri);
                        if(url==null) url = data.getDataString();
                        // The path comes from the address itself, separately from the type string
                        // used to pick the key.
                        String imgPath = UriUtil.getPathFromUri(activity.activity, uri);
                        Map<Integer,String> map = new IdentityHashMap<>();
                        // A type containing neither word falls back to 3.
                        int mediaType = url.contains("image")?1:(url.contains("video")?2:3);
                        map.put(mediaType,imgPath);
                        emitter.onNext(map);
                    }
                    break;
                }
                case 97:{
                    // A missing extra gives null, whose size() throws and ends in onError.
                    List<MediaItem> itemList = (List<MediaItem>) data.getSerializableExtra("selectItems");
                    for(int i = 0;i<itemList.size();++i){
                        Map<Integer,String> map ;
                        if(itemList.get(i).mimeType.contains("image")){
                            map = new IdentityHashMap<>();
                            map.put(1, itemList.get(i).path);
                        }else if(itemList.get(i).mimeType.contains("video")){
                            map = new IdentityHashMap<>();
                            map.put(2, itemList.get(i).path);
                        }else continue;
                        emitter.onNext(map);
                    }
                    break;
                }
            }
            // Reached after every case, unknown codes included, so subscribers see completion
            // unless something threw.
            emitter.onComplete();
        }catch (Exception e){
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
