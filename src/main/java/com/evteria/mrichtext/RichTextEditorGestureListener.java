/*
 * Routes gestures on a RichTextEditor. Outside edit mode, double taps and long presses are passed
 * on to the editor's container and then reported to onDoubleOrLongPressListener when it is set. In
 * edit mode they fall back to the default handling. In edit mode a single tap focuses the last
 * container child when it is an EditText and asks the input method to show the keyboard.
 */
package com.evteria.mrichtext;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class RichTextEditorGestureListener extends GestureDetector.SimpleOnGestureListener
{
	public final RichTextEditor editor;

	public RichTextEditorGestureListener(RichTextEditor richtexteditor)
	{
		editor = richtexteditor;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent motionevent)
	{
		// Custom handling needs both a container and editMode off; otherwise the superclass
		// default result is returned.
		if(editor.container != null && !((RichTextEditor) (editor)).editMode)
		{
			RichTextEditor richtexteditor = editor;
			((RichTextEditor) (richtexteditor)).container.onTouchEvent(motionevent);
			if(((RichTextEditor) (editor)).onDoubleOrLongPressListener != null)
			{
				RichTextEditor richtexteditor1 = editor;
				((RichTextEditor) (richtexteditor1)).onDoubleOrLongPressListener.onLongOrDoubleClick();
			}
			// The double tap is consumed here whether or not a callback is set.
			return true;
		} else
		{
			return super.onDoubleTap(motionevent);
		}
	}

	@Override
	public final void onLongPress(MotionEvent motionevent)
	{
		if(editor.container != null && !((RichTextEditor) (editor)).editMode)
		{
			RichTextEditor richtexteditor = editor;
			((RichTextEditor) (richtexteditor)).container.onTouchEvent(motionevent);
			if(((RichTextEditor) (editor)).onDoubleOrLongPressListener != null)
			{
				RichTextEditor richtexteditor1 = editor;
				((RichTextEditor) (richtexteditor1)).onDoubleOrLongPressListener.onLongOrDoubleClick();
				return;
			}
		} else
		{
			super.onLongPress(motionevent);
		}
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent motionevent)
	{
		if(editor.editMode) {
			// Focus the last child if it is an EditText and bring up the keyboard
			int childCount = editor.container.getChildCount();
			// With an empty container childCount - 1 is -1, getChildAt returns null, and the focus
			// step is skipped.
			View view = editor.container.getChildAt(childCount - 1);
			if (view instanceof EditText) {
				EditText edittext = (EditText) view;
				edittext.requestFocus();
				edittext.findFocus();	
			}
			InputMethodManager inputmethodmanager = (InputMethodManager) editor.getContext().getSystemService("input_method");
			// The keyboard is requested only when the editor has recorded a last focused edit.
			if (inputmethodmanager != null && editor.lastFocusEdit != null)
				inputmethodmanager.showSoftInput(view, 0);
		}

		// The superclass returns false, so the tap is not marked consumed and other handlers still
		// see it.
		return super.onSingleTapUp(motionevent);
	}

}
