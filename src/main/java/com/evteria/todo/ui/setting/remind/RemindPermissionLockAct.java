/*
 * Shows a static guide screen about locking the app in the recent-tasks view; it only sets up a
 * toolbar with a title and an up arrow, and the up arrow finishes the screen.
 */
package com.evteria.todo.ui.setting.remind;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.evteria.todo.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 多任务界面锁定 页面
 */
public class RemindPermissionLockAct extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_remind_permission_lock);

        setSupportActionBar((Toolbar) findViewById(R.id.act_remind_permission_lock_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle("多任务界面锁定");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the toolbar's up arrow; pressing it finishes this screen, and the result
        // from super is still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
