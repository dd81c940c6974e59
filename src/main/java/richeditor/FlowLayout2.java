/*
 * Lays out children left to right and starts a new row when a child's width with margins would
 * overflow the width inside padding. onMeasure works out every child's bounds into rects, in child
 * order, and sets the group's size from them. onLayout then places each child from the entry with
 * the same index, so it relies on onMeasure having run for the current children.
 */
package richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class FlowLayout2 extends ViewGroup {
    /**
     * Holds one LayoutRect per child, in the same order as getChildAt; it is emptied and rebuilt
     * on every measure.
     */
    public final ArrayList rects = new ArrayList();

    @Override
    public final LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get margin-aware params, which onMeasure needs because it casts each child's
        // params to MarginLayoutParams.
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        int i = 0;

        while (i < count) {
            View child = this.getChildAt(i);
            LayoutRect lr = (LayoutRect) this.rects.get(i);
            child.layout(lr.left, lr.top, lr.right, lr.bottom);
            ++i;
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = 0;
        int selfHeight = 0;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = this.getChildCount();
        this.rects.clear();

        int index;
        for (index = 0; index < cCount; ++index) {
            View child = this.getChildAt(index);
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;
            // Wrap to a new line when the child does not fit into the remaining width
            if (lineWidth + childWidth > widthSize - this.getPaddingLeft() - this.getPaddingRight()) {
                // The finished row's height is added before the rect is built, so the new row sits
                // below it; if the first child overflows, the finished row is empty and adds 0.
                selfWidth = Math.max(selfWidth, lineWidth);
                selfHeight += lineHeight;
                // The rect excludes margins: left is padding plus leftMargin, and right is padding
                // plus childWidth minus rightMargin.
                this.rects.add(new LayoutRect(this.getPaddingLeft() + cParams.leftMargin, this.getPaddingTop() + selfHeight + cParams.topMargin, this.getPaddingLeft() + childWidth - cParams.rightMargin, this.getPaddingTop() + selfHeight + childHeight - cParams.bottomMargin));
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                this.rects.add(new LayoutRect(this.getPaddingLeft() + lineWidth + cParams.leftMargin, this.getPaddingTop() + selfHeight + cParams.topMargin, this.getPaddingLeft() + lineWidth + childWidth - cParams.rightMargin, this.getPaddingTop() + selfHeight + childHeight - cParams.bottomMargin));
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last child closes the final row; with no children the loop never runs and only
            // padding counts.
            if (index == cCount - 1) {
                selfWidth = Math.max(lineWidth, selfWidth);
                selfHeight += lineHeight;
            }
        }

        // 1073741824 is MeasureSpec.EXACTLY; an exact spec takes its size as given, while other
        // modes add padding to the content size, and the height below does the same.
        if (widthMode != 1073741824) {
            selfWidth += this.getPaddingLeft() + this.getPaddingRight();
        } else {
            selfWidth = widthSize;
        }

        if (heightMode != 1073741824) {
            selfHeight += this.getPaddingTop() + this.getPaddingBottom();
        } else {
            selfHeight = heightSize;
        }

        index = selfHeight;
        this.setMeasuredDimension(selfWidth, index);
    }

    public FlowLayout2(Context context) {
        super(context, null, 0);
    }


    /**
     * Holds a child's bounds in this group's coordinates, margins already taken off.
     */
    public final class LayoutRect {

        public final int left;
        public final int top;
        public final int right;
        public final int bottom;


        public LayoutRect(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

    }
}
