/*
 * Click handler that closes the search screen's settings dialog; any view it is attached to acts
 * as a close button.
 */
package app.search;

import android.view.View;

import com.evteria.todo.ui.search.SearchAct;

public final class SearchDismissClickListener implements View.OnClickListener {
    public final SearchAct activity;

    public SearchDismissClickListener(SearchAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        activity.settingDialog.dismiss();
    }
}
