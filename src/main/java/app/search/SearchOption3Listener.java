package app.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import androidx.constraintlayout.helper.widget.Layer;

import com.evteria.todo.ui.search.SearchAct;

public final class SearchOption3Listener implements CompoundButton.OnCheckedChangeListener {
    public final SearchAct activity;

    public SearchOption3Listener(SearchAct act) {
        activity = act;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Starts at VISIBLE and becomes GONE only in the unchecked branch, so one setVisibility
        // call serves both cases.
        int visibility = View.VISIBLE;
        SearchAct activity = this.activity;
        Layer layer;
        if (isChecked) {
            Context context = activity.activity;
            SharedPreferences.Editor editor = context.getSharedPreferences("todo_Options", 0).edit();
            editor.putBoolean("search_default_3", true);
            editor.apply();
            layer = activity.findLayer;
        } else {
            Context context = activity.activity;
            SharedPreferences.Editor editor = context.getSharedPreferences("todo_Options", 0).edit();
            // apply() saves in the background, so the layer toggles at once without waiting for
            // the write.
            editor.putBoolean("search_default_3", false);
            editor.apply();
            layer = activity.findLayer;
            visibility = View.GONE;
        }
        layer.setVisibility(visibility);
    }
}
