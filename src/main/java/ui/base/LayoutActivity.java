/*
 * Base activity that sets up the window's status bar colour, inflates the layout that the subclass
 * names, and then calls the subclass's setup hooks in a fixed order. Subclasses supply the layout
 * id and the three init steps. onCreate is final, so this order cannot be changed.
 */
package ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import base.BaseActivity;

import com.evteria.todo.R;

public abstract class LayoutActivity extends BaseActivity {

    public View contentView;

    public abstract int getLayoutId();

    public void onBeforeInit() {}

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // A translucent status bar ignores a set colour. Clearing that flag and asking the window
        // to draw system bar backgrounds lets setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.tool_bar_color)); // 设置状态栏颜色
        // A subclass that assigns contentView before onCreate has its own view used; otherwise the
        // layout from getLayoutId is inflated here.
        if (contentView == null) {
            contentView = View.inflate(this, getLayoutId(), null);
        }
        setContentView(contentView);
        // The hooks run after setContentView, so views can be found in initViews. The order is
        // onBeforeInit, initViews, initData, initListeners; data loading can rely on views
        // existing, and listeners are attached last.
        onBeforeInit();
        initViews();
        initData();
        initListeners();
    }

}
