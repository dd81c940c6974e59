/*
 * Read-only scrolling view of rich content made of text, images, videos and files, laid out in a
 * FlowLayout2 container. The constructor reads style attributes and adds the container with one
 * hint text view. The add methods insert one entry at a given container index. Each media entry is
 * an inflated ConstraintLayout row whose close button is hidden and whose clickable parts send
 * clicks to RichTextViewClickListener. getShowData reads the children back as RichTextItem values.
 * onDraw recomputes the image size from the container width, and that size applies to entries
 * added afterwards.
 */
package com.evteria.mrichtext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.ListTextOutlines;

import com.evteria.todo.R;

import app.todo.group.GroupTaskUtil;

import richeditor.FlowLayout2;
import richeditor.ImageLoader;

import androidx.core.content.ContextCompat;

import attrs.RichTextAttrs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextView extends ScrollView {
    public final LayoutInflater inflater;
    public final FlowLayout2 container;
    public final RichTextViewClickListener clickListener;
    /**
     * Each non-empty media path passed to an add method is appended here in call order, whatever
     * index its view is inserted at.
     */
    public final ArrayList<String> paths;
    /**
     * Regular expression used by addTextView to colour matches; null or empty means no
     * highlighting.
     */
    public String keywords;
    public OnRtImageClickListener onImageClickListener;
    public int imageHeight;
    /**
     * 0 means images use the full width; a positive value is the number of columns onDraw divides
     * the width into.
     */
    public int imageMode;
    public int imageWidth;
    public int imageBottom;
    public String textInitHint;
    public int textSize;
    public int textColor;
    public int textLineSpace;
    /**
     * Shared by createTextView and every add method, so each created view gets a distinct,
     * increasing tag starting at 1.
     */
    public int tagCounter = 1;
    /**
     * Set by RichTextViewClickListener to the container index of the last clicked row.
     */
    public int clickedIndex = 0;

    public RichTextView(Context context, AttributeSet attributeset) {
        super(context, attributeset, 0);
        imageHeight = 500;
        imageMode = 0;
        imageWidth = 0;
        imageBottom = 10;
        textInitHint = "\u6CA1\u6709\u5185\u5BB9";
        textSize = 16;
        textColor = Color.parseColor("#757575");
        textLineSpace = 8;
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, RichTextAttrs.RICH_TEXT_VIEW);
        // Each index is a position in the RichTextAttrs.RICH_TEXT_VIEW attribute array; the
        // defaults match the values assigned above.
        imageHeight = typedarray.getInteger(1, 500);
        imageMode = typedarray.getInteger(2, 0);
        imageBottom = typedarray.getInteger(0, 10);
        // Text size and line spacing are read in pixels; a missing attribute yields a raw 16 or 8
        // pixels.
        textSize = typedarray.getDimensionPixelSize(6, 16);
        textLineSpace = typedarray.getDimensionPixelSize(5, 8);
        textColor = typedarray.getColor(3, Color.parseColor("#757575"));
        // getString returns null when the attribute is absent, so the hint default assigned above
        // is then replaced by null.
        textInitHint = typedarray.getString(4);
        typedarray.recycle();
        paths = new ArrayList();
        inflater = LayoutInflater.from(context);
        container = new FlowLayout2(context);
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -2);
        // The 50-pixel side padding is why onDraw subtracts 100 from the container width.
        container.setPadding(50, 15, 50, 15);
        addView(container, layoutparams);
        clickListener = new RichTextViewClickListener(this);
        android.widget.FrameLayout.LayoutParams layoutparams1 = new android.widget.FrameLayout.LayoutParams(-1, -1);
        String hint = textInitHint;
        // Padding of 10dp is converted to pixels with rounding; at density 2.0, 2.0 * 10 + 0.5 =
        // 20.5 becomes 20. This hint view is the first child and, having no text, getShowData
        // skips it.
        TextView hintView = createTextView((int) (context.getResources().getDisplayMetrics().density * 10F + 0.5F), hint);
        container.addView(hintView, layoutparams1);
    }

    public final void addFileView(int i, String s, String s1)
    {
        // An empty or null path adds nothing, not even to paths.
        if(TextUtils.isEmpty(s))
            return;
        paths.add(s);
        ConstraintLayout relativelayout = (ConstraintLayout)inflater.inflate(R.layout.edit_fileview, null);
        relativelayout.setTag(Integer.valueOf(tagCounter++));
        // 8 is View.GONE, hiding the close button because this view is read-only.
        relativelayout.findViewById(R.id.file_close).setVisibility(8);
        TextView textview = (TextView)relativelayout.findViewById(R.id.file_realName);
        textview.setTag(relativelayout.getTag());
        textview.setOnClickListener(clickListener);
        textview.setText(s1);
        DataImageView dataimageview = (DataImageView)relativelayout.findViewById(R.id.edit_fileView);
        dataimageview.setTag(relativelayout.getTag());
        dataimageview.setOnClickListener(clickListener);
        // The size uses imageWidth (the full width before the first draw) and imageHeight as they
        // are at call time. Later changes in onDraw do not resize entries already added.
        relativelayout.setLayoutParams(new ConstraintLayout.LayoutParams(entryWidth(), imageHeight));
        dataimageview = (DataImageView)relativelayout.findViewById(R.id.edit_fileView);
        dataimageview.setType(3);
        dataimageview.setAbsolutePath(s);
        dataimageview.setRealName(s1);
        // The icon is set only when the file exists; otherwise the image from the inflated layout
        // stays.
        if(GroupTaskUtil.fileExists(s))
        {
            // Pick the file icon by the extension of the real name
            s = ListTextOutlines.afterLast(s1, ".", 1);
            // The extension comparisons are case-sensitive, so an upper-case extension such as PDF
            // gets the generic icon.
            if(s.equals("txt"))
            {
                dataimageview.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.file_txt));
            } else
            if(s.equals("doc") | s.equals("docx"))
            {
                dataimageview.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.file_word));
            } else
            if(s.equals("xls") | s.equals("xlsx"))
            {
                dataimageview.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.file_excel));
            } else
            if(s.equals("ppt") | s.equals("pptx"))
            {
                dataimageview.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.file_ppt));
            } else
            if(s.equals("pdf"))
            {
                dataimageview.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.file_pdf));
            } else
            {
                dataimageview.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.file_other));
            }
        }
        // Index -1 appends; any other index must lie between 0 and the child count, or ViewGroup
        // throws.
        container.addView(relativelayout, i);
    }

    public final void addImageView(int i, String path, String realName)
    {
        if(TextUtils.isEmpty(path))
            return;
        paths.add(path);
        ConstraintLayout relativelayout = (ConstraintLayout)inflater.inflate(R.layout.edit_imageview, null);
        relativelayout.setTag(Integer.valueOf(tagCounter++));
        relativelayout.findViewById(R.id.image_close).setVisibility(8);
        DataImageView dataimageview = (DataImageView)relativelayout.findViewById(R.id.edit_imageView);
        dataimageview.setTag(relativelayout.getTag());
        dataimageview.setOnClickListener(clickListener);
        relativelayout.setLayoutParams(new ConstraintLayout.LayoutParams(entryWidth(), imageHeight));
        dataimageview = (DataImageView)relativelayout.findViewById(R.id.edit_imageView);
        dataimageview.setType(1);
        dataimageview.setAbsolutePath(path);
        dataimageview.setRealName(realName);
        if(GroupTaskUtil.fileExists(path)){
			Log.e("RichTextView","addImageViewAtIndex --->  imagePath存在");
            // Mode 0 passes imageHeight to the loader, while column mode passes 0.
            if(imageMode == 0)
                ImageLoader.getInstance().load(path, dataimageview, imageHeight);
            else
                ImageLoader.getInstance().load(path, dataimageview, 0);
        }else{
			Log.e("RichTextView","addImageViewAtIndex --->  imagePath不存在");

		}
        container.addView(relativelayout, i);
    }

    public final void addTextView(int i, String text)
    {
        try
        {
            android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -2);
            // Body text gets 10 pixels of vertical padding, unlike the density-scaled padding of
            // the hint view.
            TextView textview = createTextView(10, "");
            // keywords is compiled as a regular expression. If the pattern is invalid, the text is
            // shown without highlights. If keywords is set and text is null, the outer catch swallows
            // the error and no view is added.
            if(!TextUtils.isEmpty(keywords))
            {
                SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(text.toString());
                try
                {
                    Matcher matcher = Pattern.compile(keywords).matcher(text.toString());
                    while(matcher.find()) 
                        spannablestringbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#EE5C42")), matcher.start(), matcher.end(), 33);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                textview.setText(spannablestringbuilder);
            } else
            {
                textview.setText(text);
            }
            container.addView(textview, i, layoutparams);
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
    }

    public final void addVideoView(int i, String path, String realName)
    {
        if(TextUtils.isEmpty(path))
            return;
        paths.add(path);
        Bitmap bitmap = null;
        // Without an existing file the entry shows 00:00 and no thumbnail.
        String duration = "00:00";
        if(GroupTaskUtil.fileExists(path))
        {
            MediaMetadataRetriever mediametadataretriever = new MediaMetadataRetriever();
            mediametadataretriever.setDataSource(path);
            bitmap = mediametadataretriever.getFrameAtTime();
            // Key 9 is the duration in milliseconds. If it is missing, parseLong throws and the
            // method exits with the path already in paths but no view added.
            duration = GroupTaskUtil.formatDuration(Long.parseLong(mediametadataretriever.extractMetadata(9)));
            try
            {
                mediametadataretriever.release();
            }
            catch(IOException ioexception)
            {
                throw new RuntimeException(ioexception);
            }
        }
        ConstraintLayout relativelayout = (ConstraintLayout)inflater.inflate(R.layout.edit_videoview, null);
        relativelayout.setTag(Integer.valueOf(tagCounter++));
        relativelayout.findViewById(R.id.video_close).setVisibility(8);
        // RichTextViewClickListener casts the clicked view's parent to ConstraintLayout, so the
        // play button, duration text and thumbnail must sit directly in the row.
        View view = relativelayout.findViewById(R.id.video_play);
        view.setTag(relativelayout.getTag());
        view.setOnClickListener(clickListener);
        TextView textview = (TextView)relativelayout.findViewById(R.id.video_duration);
        textview.setTag(relativelayout.getTag());
        textview.setOnClickListener(clickListener);
        textview.setText(duration);
        DataImageView videoView = (DataImageView)relativelayout.findViewById(R.id.edit_videoView);
        videoView.setTag(relativelayout.getTag());
        videoView.setOnClickListener(clickListener);
        relativelayout.setLayoutParams(new ConstraintLayout.LayoutParams(entryWidth(), imageHeight));
        DataImageView dataimageview = (DataImageView)relativelayout.findViewById(R.id.edit_videoView);
        dataimageview.setType(2);
        dataimageview.setAbsolutePath(path);
        dataimageview.setRealName(realName);
        if(bitmap != null)
        {
			dataimageview.setImageBitmap(bitmap);
        }
        container.addView(relativelayout, i);
    }

    /**
     * i is the vertical padding in pixels and s the hint; size, spacing and colour are copied from
     * the current fields, so later setter calls affect only views created afterwards.
     */
    public final TextView createTextView(int i, String s){
        TextView 	textview;
		textview = (TextView)inflater.inflate(R.layout.rich_textview, null);
        textview.setTag(Integer.valueOf(tagCounter++));
        textview.setPadding(0, i, 0, i);
        textview.setHint(s);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value read in the constructor.
        textview.setTextSize(0, textSize);
        textview.setLineSpacing(textLineSpace, 1.0F);
        textview.setTextColor(textColor);
        return textview;
    }

    /**
     * The child count is also the index that appends a new entry at the end.
     */
    public int getLastIndex(){
        return container.getChildCount();
    }

    // Before the first draw imageWidth is still 0, so entries fill the width (-1 is MATCH_PARENT).
    private int entryWidth(){
        // In mode 0 before layout, onDraw computes 0 - 100 = -100, which is not positive, so
        // entries still get -1.
        return imageWidth > 0 ? imageWidth : -1;
    }

    public int getRtImageBottom(){
        return imageBottom;
    }

    public int getRtImageHeight(){
        return imageHeight;
    }

    public int getRtTextColor(){
        return textColor;
    }

    public String getRtTextInitHint(){
        return textInitHint;
    }

    public int getRtTextLineSpace(){
        return textLineSpace;
    }

    public int getRtTextSize(){
        return textSize;
    }

    /**
     * Text views yield their text with newlines written as "<n>"; rows yield the type, path, real
     * name and view of whichever of the image, video or file views they hold.
     */
    public List<RichTextItem> getShowData(){
        FlowLayout2 linearlayout = container;
        ArrayList<RichTextItem> arraylist = new ArrayList<RichTextItem>();
        try
        {
		int childCount = linearlayout.getChildCount();
        for(int i = 0; i < childCount; i++)
        {
            String 			pram;
            RichTextItem 	richtextitem;
            View view = linearlayout.getChildAt(i);
            richtextitem = new RichTextItem();
            if(view instanceof TextView){
				pram = ((TextView)view).getText().toString();;
				richtextitem.text = pram.replace("\n", "<n>");
                // Empty text views, including the hint view, are skipped, so list positions shift
                // against container indices after each skipped child.
                if(richtextitem.text.length() == 0)
                    continue;
            }else if(view instanceof ConstraintLayout){
                DataImageView imageView = (DataImageView)view.findViewById(R.id.edit_imageView);
                DataImageView videoView = (DataImageView)view.findViewById(R.id.edit_videoView);
                DataImageView fileView = (DataImageView)view.findViewById(R.id.edit_fileView);
                if(imageView != null)
                {
                    richtextitem.type = imageView.getType();
                    richtextitem.path = imageView.getAbsolutePath();
                    richtextitem.realName = imageView.getRealName();
                    richtextitem.view = imageView;
                }else if(videoView != null){
                    richtextitem.type = videoView.getType();
                    richtextitem.path = videoView.getAbsolutePath();
                    richtextitem.realName = videoView.getRealName();
                    richtextitem.view = videoView;
                }else if(fileView != null){
                    richtextitem.type = fileView.getType();
                    richtextitem.path = fileView.getAbsolutePath();
                    richtextitem.realName = fileView.getRealName();
                    richtextitem.view = fileView;
                }
            }
            // A child that matches neither branch, or a row holding none of the three views, is
            // still added with null fields and type 0.
            arraylist.add(richtextitem);
        }
		}
        catch(Exception exception)
        {
            // On an exception the items collected so far are returned.
            exception.printStackTrace();
        }
        return arraylist;
    }

    @Override
    public final void onDraw(Canvas canvas){
		super.onDraw(canvas);
        // Image size follows the available width; in column mode images are 3:4
        FlowLayout2 temp = container;
		int columns = imageMode;
        int width = temp.getWidth() - 100;
        if(columns == 0)
            imageWidth = width;
        else{
            imageWidth = width / columns;
            imageHeight = imageWidth * 4 / 3;
        }
    }

    /**
     * Only text added after this call is highlighted.
     */
    public void setKeywords(String s){
        keywords = s;
    }

    public void setOnRtImageClickListener(OnRtImageClickListener onrtimageclicklistener){
        onImageClickListener = onrtimageclicklistener;
    }

    public void setRtImageBottom(int i){
        imageBottom = i;
    }

    /**
     * In column mode the next onDraw overwrites this value.
     */
    public void setRtImageHeight(int i){
        imageHeight = i;
    }

    public void setRtTextColor(int i){
        textColor = i;
    }

    /**
     * The hint view created in the constructor keeps its old hint.
     */
    public void setRtTextInitHint(String s){
        textInitHint = s;
    }

    public void setRtTextLineSpace(int i){
        textLineSpace = i;
    }

    public void setRtTextSize(int i){
        textSize = i;
    }

    /**
     * One entry from getShowData: text entries fill text, while media entries fill view, path,
     * realName and type (1 image, 2 video, 3 file, as set by the add methods).
     */
    public final class RichTextItem
    {
		public DataImageView 	view;
		public String 			text;
		public String 			path;
		public String 			realName;
		public int type;

        public RichTextItem(){
		}
    }

    /**
     * RichTextViewClickListener casts the stored listener to RichTextClickListener, so the set
     * object must be of that type.
     */
    public static interface OnRtImageClickListener
    {
    }

}
