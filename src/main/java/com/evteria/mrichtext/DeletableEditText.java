/*
 * EditText that rewrites single-character deletions from the input method as backspace key events,
 * and that keeps reacting to touch while disabled. Touches on a disabled view also go to a gesture
 * detector, performClick reports them as handled, and the listener passed to
 * setOnLongOrDoubleClickListener is kept in a public field.
 */
package com.evteria.mrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class DeletableEditText extends AppCompatEditText {

    public GestureDetector gestureDetector;
    public OnLongOrDoubleClickListener longOrDoubleClickListener;

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new DeletableEditGestureListener(this));
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new DeletableInputConnection(super.onCreateInputConnection(outAttrs));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 禁用状态下交给手势识别处理长按/双击
        if (!isEnabled()) {
            // An enabled view skips the detector; super.onTouchEvent runs in both cases, so normal
            // handling is kept.
            gestureDetector.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public final boolean performClick() {
        if (isEnabled()) {
            return super.performClick();
        } else {
            // 禁用状态下仍执行点击，并视为已处理
            super.performClick();
            // Returning true reports the click as handled, whatever super returned.
            return true;
        }
    }

    public void setOnLongOrDoubleClickListener(OnLongOrDoubleClickListener listener) {
        this.longOrDoubleClickListener = listener;
    }

    public final class DeletableInputConnection extends InputConnectionWrapper {

        public DeletableInputConnection(InputConnection target) {
            // Passing true marks the wrapper mutable, so its target can be replaced later.
            super(target, true);
        }

        @Override
        public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // 删除单个字符时改为发送删除键事件
            if (beforeLength == 1 && afterLength == 0) {
                return super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public final boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

    }

    public interface OnLongOrDoubleClickListener {
    }
}
