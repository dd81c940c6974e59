/*
 * Runs as the popup's touch callback and sets the red corner background on the main view for every
 * touch event; the dismiss callback later replaces it with an edge background.
 */
package app.vlog.binding;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evteria.todo.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// 显示悬浮窗红色背景
public final class FloatRedBackgroundBinder implements Function2<View, MotionEvent, Unit> {

    @Override
    public Unit invoke(View view, MotionEvent event) {
        ((ConstraintLayout) view.findViewById(R.id.float_audio_vlog_main)).setBackgroundResource(R.drawable.corners_red);
        return null;
    }
}
