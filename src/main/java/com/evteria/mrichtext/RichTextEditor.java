package com.evteria.mrichtext;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evteria.todo.R;

import app.util.FileUtil;

import richeditor.BackspaceKeyListener;
import richeditor.DeleteClickListener;
import richeditor.FocusChangeListener;
import richeditor.ImageLoader;
import richeditor.LayoutTransitionListener;

import attrs.RichTextAttrs;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Editable counterpart of RichTextView: text fields and image, video and file blocks in one
 * vertical container. Outside edit mode the text fields are disabled and a double tap or long
 * press is reported to onDoubleOrLongPressListener.
 */
public class RichTextEditor extends ScrollView {
    /**
     * Tag of the first block; every block takes the next tag.
     */
    public static final int MARKER = 1;

    public final LayoutInflater inflater;
    public final LinearLayout container;
    public final LayoutTransition layoutTransition;
    public final GestureDetector gestureDetector;
    public final BackspaceKeyListener keyListener;
    public final DeleteClickListener deleteListener;
    public final FocusChangeListener focusListener;
    public final RichTextEditorItemClickListener itemClickListener;
    public final RichTextEditorDeleteListener longOrDoubleListener;
    public final ArrayList<String> paths = new ArrayList<>();
    public EditText focusedEditor;
    public EditText lastFocusEdit;
    public boolean deleteEnabled = true;
    public boolean editMode = true;
    public int clickedIndex = 0;
    public int disappearingIndex = 0;
    public int tagCounter = MARKER;
    public int imageHeight = 500;
    public int imageBottom = 10;
    public int imageMode = 0;
    public String textInitHint = "\u8BF7\u8F93\u5165\u5185\u5BB9";
    public int textSize = 16;
    public int textColor = Color.parseColor("#757575");
    public int textLineSpace = 8;
    public OnItemClickListener onRtImageClickListener;
    public OnRtImageDeleteListener onRtImageDeleteListener;
    public OnRtLongOrDoubleClickListener onDoubleOrLongPressListener;

    public RichTextEditor(Context context, AttributeSet attributeset) {
        super(context, attributeset, 0);
        // Same attribute order as RichTextView
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, RichTextAttrs.RICH_TEXT_VIEW);
        imageHeight = typedarray.getInteger(1, 500);
        imageMode = typedarray.getInteger(2, 0);
        imageBottom = typedarray.getInteger(0, 10);
        textSize = typedarray.getDimensionPixelSize(6, 16);
        textLineSpace = typedarray.getDimensionPixelSize(5, 8);
        textColor = typedarray.getColor(3, Color.parseColor("#757575"));
        String hint = typedarray.getString(4);
        if (hint != null) {
            textInitHint = hint;
        }
        typedarray.recycle();
        inflater = LayoutInflater.from(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(50, 15, 50, 15);
        layoutTransition = new LayoutTransition();
        layoutTransition.addTransitionListener(new LayoutTransitionListener(this));
        layoutTransition.setDuration(300);
        container.setLayoutTransition(layoutTransition);
        addView(container, new android.widget.FrameLayout.LayoutParams(-1, -2));
        keyListener = new BackspaceKeyListener(this);
        deleteListener = new DeleteClickListener(this);
        focusListener = new FocusChangeListener(this);
        itemClickListener = new RichTextEditorItemClickListener(this);
        longOrDoubleListener = new RichTextEditorDeleteListener(this);
        gestureDetector = new GestureDetector(context, new RichTextEditorGestureListener(this));
        EditText firstEdit = createEditText(textInitHint, (int) (context.getResources().getDisplayMetrics().density * 10F + 0.5F));
        container.addView(firstEdit, new LinearLayout.LayoutParams(-1, -2));
        lastFocusEdit = firstEdit;
        focusedEditor = firstEdit;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public final EditText createEditText(String hint, int padding) {
        DeletableEditText editText = new DeletableEditText(getContext(), null);
        editText.setTag(Integer.valueOf(tagCounter++));
        editText.setBackground(null);
        editText.setPadding(0, padding, 0, padding);
        editText.setHint(hint);
        editText.setTextSize(0, textSize);
        editText.setLineSpacing(textLineSpace, 1.0F);
        editText.setTextColor(textColor);
        editText.setOnKeyListener(keyListener);
        editText.setOnFocusChangeListener(focusListener);
        editText.setOnLongOrDoubleClickListener(longOrDoubleListener);
        editText.setEnabled(editMode);
        return editText;
    }

    /**
     * Child count of the container; passing it as the index appends at the end.
     */
    public int getLastIndex() {
        return container.getChildCount();
    }

    public final void insertText(int index, String text, boolean focus) {
        try {
            EditText editText = createEditText("", 10);
            editText.setText(text);
            container.setLayoutTransition(null);
            container.addView(editText, index, new LinearLayout.LayoutParams(-1, -2));
            container.setLayoutTransition(layoutTransition);
            lastFocusEdit = editText;
            if (focus) {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void insertImage(int index, String path, String name) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ConstraintLayout layout = createBlock(R.layout.edit_imageview, R.id.image_close);
        DataImageView imageView = (DataImageView) layout.findViewById(R.id.edit_imageView);
        initBlockView(layout, imageView, 1, path, name);
        if (FileUtil.fileExists(path)) {
            ImageLoader.getInstance().load(path, imageView, imageHeight);
        }
        addBlock(layout, index, path);
    }

    public final void insertVideo(int index, String path, String name) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap bitmap = null;
        String duration = "00:00";
        if (FileUtil.fileExists(path)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                bitmap = retriever.getFrameAtTime();
                // Key 9 is METADATA_KEY_DURATION, in milliseconds
                String millis = retriever.extractMetadata(9);
                if (millis != null) {
                    duration = android.text.format.DateUtils.formatElapsedTime(Long.parseLong(millis) / 1000L);
                }
            } catch (RuntimeException exception) {
                exception.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
            }
        }
        ConstraintLayout layout = createBlock(R.layout.edit_videoview, R.id.video_close);
        DataImageView videoView = (DataImageView) layout.findViewById(R.id.edit_videoView);
        initBlockView(layout, videoView, 2, path, name);
        View play = layout.findViewById(R.id.video_play);
        play.setTag(layout.getTag());
        play.setOnClickListener(itemClickListener);
        TextView durationView = (TextView) layout.findViewById(R.id.video_duration);
        durationView.setText(duration);
        if (bitmap != null) {
            videoView.setImageBitmap(bitmap);
        }
        addBlock(layout, index, path);
    }

    public final void insertFile(int index, String path, String name) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ConstraintLayout layout = createBlock(R.layout.edit_fileview, R.id.file_close);
        DataImageView fileView = (DataImageView) layout.findViewById(R.id.edit_fileView);
        initBlockView(layout, fileView, 3, path, name);
        TextView nameView = (TextView) layout.findViewById(R.id.file_realName);
        nameView.setTag(layout.getTag());
        nameView.setOnClickListener(itemClickListener);
        nameView.setText(name);
        // Pick the file icon by the extension of the real name
        String extension = name == null ? "" : name.substring(name.lastIndexOf(".") + 1);
        int icon;
        if (extension.equals("txt")) {
            icon = R.drawable.file_txt;
        } else if (extension.equals("doc") | extension.equals("docx")) {
            icon = R.drawable.file_word;
        } else if (extension.equals("xls") | extension.equals("xlsx")) {
            icon = R.drawable.file_excel;
        } else if (extension.equals("ppt") | extension.equals("pptx")) {
            icon = R.drawable.file_ppt;
        } else if (extension.equals("pdf")) {
            icon = R.drawable.file_pdf;
        } else {
            icon = R.drawable.file_other;
        }
        fileView.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));
        addBlock(layout, index, path);
    }

    /**
     * Inserts at the cursor of the focused text field: the text after the cursor moves into a new
     * field below the block.
     */
    public final void insertImage(String path, String name) {
        insertImage(splitAtCursor(), path, name);
    }

    public final void insertVideo(String path, String name) {
        insertVideo(splitAtCursor(), path, name);
    }

    public final void insertFile(String path, String name) {
        insertFile(splitAtCursor(), path, name);
    }

    /**
     * Returns the child index where a block goes, splitting the focused field at its cursor.
     */
    public final int splitAtCursor() {
        EditText editText = focusedEditor != null && container.indexOfChild(focusedEditor) >= 0 ? focusedEditor : lastFocusEdit;
        if (editText == null || container.indexOfChild(editText) < 0) {
            insertText(getLastIndex(), "", false);
            editText = lastFocusEdit;
        }
        String text = editText.getText().toString();
        int cursor = Math.max(0, editText.getSelectionStart());
        int index = container.indexOfChild(editText);
        String before = text.substring(0, cursor);
        String after = text.substring(cursor);
        editText.setText(before);
        // Keep a text field after the block so typing can go on below it
        insertText(index + 1, after, false);
        focusedEditor = lastFocusEdit;
        return index + 1;
    }

    public final ConstraintLayout createBlock(int layoutId, int closeId) {
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(layoutId, null);
        layout.setTag(Integer.valueOf(tagCounter++));
        View close = layout.findViewById(closeId);
        close.setTag(layout.getTag());
        close.setOnClickListener(deleteListener);
        close.setVisibility(editMode ? View.VISIBLE : View.GONE);
        return layout;
    }

    public final void initBlockView(ConstraintLayout layout, DataImageView view, int type, String path, String name) {
        view.setTag(layout.getTag());
        view.setOnClickListener(itemClickListener);
        view.setType(type);
        view.setAbsolutePath(path);
        view.setRealName(name);
    }

    public final void addBlock(ConstraintLayout layout, int index, String path) {
        paths.add(path);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, imageHeight);
        params.bottomMargin = imageBottom;
        container.addView(layout, Math.min(index, container.getChildCount()), params);
    }

    /**
     * Removes an image, video or file block, tells onRtImageDeleteListener and joins the text
     * fields that were around it.
     */
    public final void removeLayout(View view) {
        try {
            if (!layoutTransition.isRunning()) {
                disappearingIndex = container.indexOfChild(view);
                RichTextEditorItem item = buildEditData().get(disappearingIndex);
                if (item.path != null) {
                    if (onRtImageDeleteListener != null) {
                        onRtImageDeleteListener.onImageDelete(item.type, item.path);
                    }
                    paths.remove(item.path);
                }
                container.removeView(view);
                refreshLayout();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Merges the text fields before and after the removed block into one.
     */
    public final void refreshLayout() {
        try {
            View preView = container.getChildAt(disappearingIndex - 1);
            View nextView = container.getChildAt(disappearingIndex);
            if (preView instanceof EditText && nextView instanceof EditText) {
                EditText preEdit = (EditText) preView;
                EditText nextEdit = (EditText) nextView;
                String preText = preEdit.getText().toString();
                String nextText = nextEdit.getText().toString();
                String merged = nextText.length() > 0 ? preText + "\n" + nextText : preText;
                container.setLayoutTransition(null);
                container.removeView(nextEdit);
                preEdit.setText(merged);
                preEdit.requestFocus();
                preEdit.setSelection(preText.length(), preText.length());
                container.setLayoutTransition(layoutTransition);
                focusedEditor = preEdit;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * One item per child, in child order, so a child index is also a list index.
     */
    public ArrayList<RichTextEditorItem> buildEditData() {
        ArrayList<RichTextEditorItem> list = new ArrayList<>();
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            RichTextEditorItem item = new RichTextEditorItem();
            if (view instanceof EditText) {
                item.text = ((EditText) view).getText().toString();
            } else if (view instanceof ConstraintLayout) {
                DataImageView dataImageView = (DataImageView) view.findViewById(R.id.edit_imageView);
                if (dataImageView == null) {
                    dataImageView = (DataImageView) view.findViewById(R.id.edit_videoView);
                }
                if (dataImageView == null) {
                    dataImageView = (DataImageView) view.findViewById(R.id.edit_fileView);
                }
                if (dataImageView != null) {
                    item.type = dataImageView.getType();
                    item.path = dataImageView.getAbsolutePath();
                    item.name = dataImageView.getRealName();
                    item.view = dataImageView;
                }
            }
            list.add(item);
        }
        return list;
    }

    /**
     * In edit mode text fields take input and blocks show their close buttons; otherwise the
     * content is read-only and a double tap or long press asks to edit.
     */
    public void setEditable(boolean editable) {
        editMode = editable;
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view instanceof EditText) {
                view.setEnabled(editable);
            } else if (view instanceof ConstraintLayout) {
                int[] closeIds = {R.id.image_close, R.id.video_close, R.id.file_close};
                for (int closeId : closeIds) {
                    View close = view.findViewById(closeId);
                    if (close != null) {
                        close.setVisibility(editable ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    public void setOnRtImageClickListener(OnItemClickListener listener) {
        onRtImageClickListener = listener;
    }

    public void setOnRtImageDeleteListener(OnRtImageDeleteListener listener) {
        onRtImageDeleteListener = listener;
    }

    public void setOnRtLongOrDoubleClickListener(OnRtLongOrDoubleClickListener listener) {
        onDoubleOrLongPressListener = listener;
    }

    /**
     * type is 0 for text, 1 for an image, 2 for a video and 3 for a file.
     */
    public static final class RichTextEditorItem {
        public int type;
        public String text;
        public String path;
        public String name;
        public DataImageView view;
    }

    public interface OnItemClickListener {
        void onItemClick(String path, int type);
    }

    public interface OnRtImageDeleteListener {
        void onImageDelete(int type, String path);
    }

    public interface OnRtLongOrDoubleClickListener {
        void onLongOrDoubleClick();
    }
}
