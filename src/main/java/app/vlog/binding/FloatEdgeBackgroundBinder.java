/*
 * Runs as the popup's dismiss callback and picks the main view's background from the window's
 * screen x. Above 10 pixels it uses corners_left, otherwise corners_right, replacing the red touch
 * background.
 */
package app.vlog.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evteria.todo.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// 根据悬浮窗在屏幕上的位置设置左侧或右侧边缘背景
public final class FloatEdgeBackgroundBinder implements Function1<View, Unit> {

    @Override
    public Unit invoke(View view) {
        View mainView = (ConstraintLayout) view.findViewById(R.id.float_audio_vlog_main);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mainView.setBackgroundResource(location[0] > 10 ? R.drawable.corners_left : R.drawable.corners_right);
        return null;
    }
}
