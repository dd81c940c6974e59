/*
 * Holds the RichTextEditor that DeletableEditGestureListener reaches through this object to find
 * its double-or-long-press callback.
 */
package com.evteria.mrichtext;

public final class RichTextEditorDeleteListener implements DeletableEditText.OnLongOrDoubleClickListener
{
		public final RichTextEditor editor;

		public RichTextEditorDeleteListener(RichTextEditor richtexteditor)
		{
				editor = richtexteditor;
		}
}
