/*
 * Refreshes the editor's layout after a view removal has finished animating. endTransition acts
 * only for type 1, CHANGE_DISAPPEARING, which covers siblings moving into a removed view's space.
 * It waits until the whole transition has stopped running, and startTransition does nothing.
 */
package richeditor;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.mrichtext.RichTextEditor;

public final class LayoutTransitionListener implements LayoutTransition.TransitionListener {
    public final RichTextEditor editor;

    @Override
    public final void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }

    @Override
    public final void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        if (!transition.isRunning() && transitionType == 1) {
            int marker = RichTextEditor.MARKER;
            this.editor.refreshLayout();
        }

    }

    public LayoutTransitionListener(RichTextEditor editor) {
        this.editor = editor;
    }
}
