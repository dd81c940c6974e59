/*
 * Shows a static screen from the act_setting_vip layout and adds no behaviour beyond
 * BaseActivity's.
 */
package com.evteria.todo.ui.login;

import android.os.Bundle;

import base.BaseActivity;

import com.evteria.todo.R;

public class VipAct extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_vip);
    }
}
