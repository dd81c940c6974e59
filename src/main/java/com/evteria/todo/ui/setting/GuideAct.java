/*
 * Displays the beginner's guide layout under a titled toolbar whose up arrow closes the screen.
 */
package com.evteria.todo.ui.setting;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.evteria.todo.R;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;

/**
 *
 * 新手指南
 *
 */
public class GuideAct extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_setting_guide);
        Toolbar toolbar = (Toolbar) findViewById(R.id.act_setting_guide_toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("新手指南");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; it finishes the activity, and the
        // superclass still decides the return value.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
