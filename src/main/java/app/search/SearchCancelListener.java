/*
 * Dismisses the search screen's settings dialog whenever that dialog is cancelled.
 */
package app.search;

import android.content.DialogInterface;

import com.evteria.todo.ui.search.SearchAct;

public final class SearchCancelListener implements DialogInterface.OnCancelListener {
    public final SearchAct activity;

    public SearchCancelListener(SearchAct act) {
        activity = act;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.settingDialog.dismiss();
    }
}
