/*
 * Holds the scan listener and the last accepted click time that SaveNoteClickListener uses to drop
 * repeat clicks.
 */
package app.userinfo;

public final class EditorState {
    public ScanListener listener;
    public long lastClickTime = 0;

    public interface ScanListener {
    }
}
