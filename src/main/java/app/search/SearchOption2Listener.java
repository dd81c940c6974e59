package app.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.evteria.todo.ui.search.SearchAct;

public final class SearchOption2Listener implements CompoundButton.OnCheckedChangeListener {
    public final SearchAct activity;

    public SearchOption2Listener(SearchAct act) {
        activity = act;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SearchAct activity = this.activity;
        if (isChecked) {
            Context context = activity.activity;
            SharedPreferences.Editor editor = context.getSharedPreferences("todo_Options", 0).edit();
            editor.putBoolean("search_default_2", true);
            editor.apply();
            activity.recentLayer.setVisibility(View.VISIBLE);
            // Refreshed only when the layer is shown; turning the option off leaves the list
            // contents untouched.
            activity.updateRecentList();
        } else {
            Context context = activity.activity;
            SharedPreferences.Editor editor = context.getSharedPreferences("todo_Options", 0).edit();
            editor.putBoolean("search_default_2", false);
            editor.apply();
            activity.recentLayer.setVisibility(View.GONE);
        }
    }
}
