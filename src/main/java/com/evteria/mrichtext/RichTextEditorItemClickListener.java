/*
 * Handles a click inside a RichTextEditor entry. It finds the clicked view's parent row in the
 * editor's container, stores that row's index as clickedIndex, and passes the matching item's path
 * and type to onRtImageClickListener when one is set.
 */
package com.evteria.mrichtext;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class RichTextEditorItemClickListener implements View.OnClickListener
{
		public final RichTextEditor editor;

		public RichTextEditorItemClickListener(RichTextEditor richtexteditor)
		{
		editor = richtexteditor;
		}

	@Override
	public final void onClick(View view)
	{
		ConstraintLayout relativelayout = (ConstraintLayout) view.getParent();
		editor.clickedIndex = editor.container.indexOfChild(relativelayout);
		// The container index is used directly as the index into buildEditData, so both must list
		// the entries in the same order.
		RichTextEditor.RichTextEditorItem richtexteditoritem = (RichTextEditor.RichTextEditorItem) editor.buildEditData().get(editor.clickedIndex);
		if(editor.onRtImageClickListener != null){
			editor.onRtImageClickListener.onItemClick(((RichTextEditor.RichTextEditorItem) (richtexteditoritem)).path, ((RichTextEditor.RichTextEditorItem) (richtexteditoritem)).type);
		}
	}

}
