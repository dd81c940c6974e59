/*
 * Shows the appearance settings screen: onCreate inflates its layout and installs its toolbar as
 * the action bar with a fixed title and an up arrow, and tapping the up arrow closes the screen.
 */
package com.evteria.todo.ui.setting;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import com.evteria.todo.R;

public class ThemeAct extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_theme);
        Toolbar toolbar = (Toolbar) findViewById(R.id.act_setting_theme_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title and up arrow are only set when a bar
        // is present.
        if (actionBar != null) {
            actionBar.setTitle("外观");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
