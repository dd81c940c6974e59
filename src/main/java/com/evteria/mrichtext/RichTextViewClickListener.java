/*
 * Handles clicks on media rows of a RichTextView. It stores the row's container index as
 * clickedIndex and uses it to pick an item from getShowData. When an image-click listener is set,
 * it builds HTML through that listener's RecordFragment. A file entry (type 3) is opened with
 * FileUtil. For other entries it turns the image and video sources in the HTML into absolute
 * paths, finds the clicked path among them and opens an ImagePreviewBuilder at that position, with
 * video and save callbacks bound to the listener.
 */
package com.evteria.mrichtext;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.evteria.imagepreview.ImagePreviewBuilder;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.record.RecordFragment;

import app.taskrecord.listeners.RecordItemClickListener;
import app.taskrecord.listeners.RichTextClickListener;
import app.taskrecord.listeners.VideoPlayCallback;
import app.todo.group.GroupTaskUtil;
import app.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public final class RichTextViewClickListener implements android.view.View.OnClickListener{

    public final RichTextView richTextView;

    public RichTextViewClickListener(RichTextView richtextview)
    {
        richTextView = richtextview;
    }

    @Override
    public final void onClick(View view)
    {
        ConstraintLayout relativelayout = (ConstraintLayout)view.getParent();
        int index = richTextView.container.indexOfChild(relativelayout);
        richTextView.clickedIndex = index;
        List list = richTextView.getShowData();
        // The container index is used directly as a position in the getShowData list.
        RichTextView.RichTextItem richtextitem = (RichTextView.RichTextItem)list.get(richTextView.clickedIndex);
        if(((RichTextView) (richTextView)).onImageClickListener != null)
        {
            Object obj = richTextView;
            String s1 = richtextitem.path;
            int i1 = richtextitem.type;
	        // The cast only succeeds when the listener is a RichTextClickListener; its fragment
	        // and view supply the HTML and preview data.
	        RichTextClickListener richtextupdatelistener = (RichTextClickListener) ((RichTextView) (obj)).onImageClickListener;
			RecordFragment recordfragment = richtextupdatelistener.recordFragment;

            try {
                String s = richtextupdatelistener.recordFragment.buildHtml(recordfragment, richtextupdatelistener.richTextView);
                // If buildHtml returns an empty result, the click does nothing.
                if (!TextUtils.isEmpty(s)) {
                    // Type 3 is a file; images and videos open in the preview
                    if (i1 == 3){
						FileUtil.openFile(recordfragment.context, s1);
                    }else{
                        ArrayList arraylist = GroupTaskUtil.getImageAndVideoSources(s);
                        // An item without a path opens no preview.
                        if (!TextUtils.isEmpty(s1)) {
                            for (int k = 0; k < arraylist.size(); k++)
                                arraylist.set(k, (String) MyApplication.userInfo.get("externalFilesDir") + "/" + (String) arraylist.get(k));
                            // indexOf gives -1 when the path is not among the sources, and that
                            // value is passed to setIndex unchanged.
                            int position = arraylist.indexOf(s1);
                            FragmentActivity fragmentmanager = recordfragment.getActivity();
                            ImagePreviewBuilder imagepreviewbuilder = new ImagePreviewBuilder(fragmentmanager);
                            // The preview shows the fragment's imageItems; the rebuilt source list
                            // only supplies the start position.
                            imagepreviewbuilder.setImages(recordfragment.imageItems);
                            imagepreviewbuilder.setIndex(position);
                            imagepreviewbuilder.enableSave();
                            imagepreviewbuilder.videoListener = new VideoPlayCallback(richtextupdatelistener);
                            imagepreviewbuilder.saveCallback = new RecordItemClickListener(richtextupdatelistener);
                            imagepreviewbuilder.enableLongClick();
                            imagepreviewbuilder.show();
                        }
                    }
                }

            }catch(Exception e){
                // Any failure, including a failed cast or a missing userInfo entry, is printed and
                // the click is dropped.
                e.printStackTrace();
            }
		}

    }

}
