/*
 * Shows the donation screen with a back arrow in its toolbar, and registers the activity as click
 * listener for the six gift rows so their clicks are routed to onClick.
 */
package com.evteria.todo.ui.setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.evteria.todo.R;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;

/**
 *
 * 捐赠列表
 *
 */
public class DonateAct extends BaseActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById, otherwise the toolbar and rows are not
        // found.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_setting_donate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.act_setting_donate_toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("让小助手更好");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.findViewById(R.id.act_setting_donate_layer_gift1).setOnClickListener(this);
        this.findViewById(R.id.act_setting_donate_layer_gift2).setOnClickListener(this);
        this.findViewById(R.id.act_setting_donate_layer_gift3).setOnClickListener(this);
        this.findViewById(R.id.act_setting_donate_layer_gift4).setOnClickListener(this);
        this.findViewById(R.id.act_setting_donate_layer_gift5).setOnClickListener(this);
        this.findViewById(R.id.act_setting_donate_layer_gift6).setOnClickListener(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and finishes the activity;
        // the superclass result is still returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
