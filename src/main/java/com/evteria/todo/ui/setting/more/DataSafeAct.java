/*
 * Shows the data-safety settings screen, whose toolbar up arrow closes it and whose single
 * clickable layer opens ExportDataAct. Taps on that layer are debounced through lastClickTime, so
 * a burst of quick taps launches only one export screen.
 */
package com.evteria.todo.ui.setting.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;

import com.evteria.todo.R;

/**
 * @Classname DataSafeAct
 * @Description 数据安全界面
 */
public class DataSafeAct extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity and serves as the Context for the Intent built in onClick.
     */
    public DataSafeAct activity;
    /**
     * Epoch millis of the last accepted export tap. It starts at 0, so the first tap always passes
     * the 500 ms check.
     */
    public long lastClickTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_data_safe);
        // Set before any listener is attached, so onClick can rely on it.
        activity = this;

        Toolbar toolbar = findViewById(R.id.act_data_safe_toolbar);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle("数据安全");
            bar.setDisplayHomeAsUpEnabled(true);
        }

        Layer exportLayer = findViewById(R.id.act_data_safe_layer_export);
        // The activity is its own listener, and onClick tells views apart by id.
        exportLayer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.act_data_safe_layer_export:// 数据导出
                // The gap must be strictly over 500 ms. Taps at 10000 and 10300 leave a 300 ms
                // gap, so the second is ignored; a tap at 10501 or later passes.
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    Intent intent = new Intent(activity, ExportDataAct.class);
                    startActivity(intent);
                }
                break;
            default:
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // home is the up arrow enabled in onCreate. The screen is finished, and the item is still
        // passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
