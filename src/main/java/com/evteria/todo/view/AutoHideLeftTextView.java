package com.evteria.todo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text that keeps its end visible: when the text (the digits typed on the call keypad)
 * gets wider than the view, the left part is hidden.
 */
public class AutoHideLeftTextView extends AppCompatTextView {

    public AutoHideLeftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.START);
    }
}
