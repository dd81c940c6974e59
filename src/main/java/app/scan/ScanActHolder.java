/*
 * Keeps a ScanAct reference so it can be installed as the EditorState scan listener; it adds no
 * behavior.
 */
package app.scan;

import com.evteria.todo.ui.setting.qrcode.ScanAct;

import app.userinfo.EditorState;

public final class ScanActHolder implements EditorState.ScanListener {

    public final ScanAct activity;

    public ScanActHolder(ScanAct activity) {
        this.activity = activity;
    }
}
