/*
 * Forwards double taps and long presses on a DeletableEditText to the owning RichTextEditor's
 * long-or-double-click callback. Both handlers walk the same chain: the field's
 * longOrDoubleClickListener, cast to RichTextEditorDeleteListener, gives the editor, and the
 * editor's onDoubleOrLongPressListener is called only when it is set.
 */
package com.evteria.mrichtext;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DeletableEditGestureListener extends GestureDetector.SimpleOnGestureListener
{
	public final DeletableEditText editText;

	public DeletableEditGestureListener(DeletableEditText deletableedittext)
	{
		editText = deletableedittext;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent motionevent)
	{
		if(((DeletableEditText) (editText)).longOrDoubleClickListener != null)
		{
			DeletableEditText deletableedittext = editText;
			// The cast only succeeds when longOrDoubleClickListener is a
			// RichTextEditorDeleteListener; any other implementation throws ClassCastException
			// here.
			RichTextEditorDeleteListener richtexteditordeletelistener = (RichTextEditorDeleteListener) ((DeletableEditText) (deletableedittext)).longOrDoubleClickListener;
			if(((RichTextEditor) (richtexteditordeletelistener.editor)).onDoubleOrLongPressListener != null)
			{
				RichTextEditor richtexteditor = ((RichTextEditorDeleteListener) (richtexteditordeletelistener)).editor;
				((RichTextEditor) (richtexteditor)).onDoubleOrLongPressListener.onLongOrDoubleClick();
			}
		}
		// Returns true even when no callback is set, so the double tap is always reported as
		// handled.
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent motionevent)
	{
		if(((DeletableEditText) (editText)).longOrDoubleClickListener != null)
		{
			DeletableEditText deletableedittext = editText;
			RichTextEditorDeleteListener richtexteditordeletelistener = (RichTextEditorDeleteListener) ((DeletableEditText) (deletableedittext)).longOrDoubleClickListener;
			if(((RichTextEditor) (richtexteditordeletelistener.editor)).onDoubleOrLongPressListener != null)
			{
				RichTextEditor richtexteditor = ((RichTextEditorDeleteListener) (richtexteditordeletelistener)).editor;
				((RichTextEditor) (richtexteditor)).onDoubleOrLongPressListener.onLongOrDoubleClick();
			}
		}
	}

}
