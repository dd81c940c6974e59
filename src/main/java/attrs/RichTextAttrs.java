package attrs;

import com.evteria.todo.R;

/**
 * Attribute arrays of the rich text views.
 */
public final class RichTextAttrs {
    /**
     * 0 imageBottom, 1 imageHeight, 2 imageColumns, 3 textColor, 4 textInitHint, 5 textLineSpace,
     * 6 textSize
     */
    public static final int[] RICH_TEXT_VIEW = R.styleable.RichTextView;
}
