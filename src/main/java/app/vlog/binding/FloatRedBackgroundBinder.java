package app.vlog.binding;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evteria.todo.R;

import functions.BinaryAction;

// 显示悬浮窗红色背景
public final class FloatRedBackgroundBinder implements BinaryAction<View, MotionEvent, Object> {

    /**
     * On touch the panel turns red; FloatEdgeBackgroundBinder sets the edge background again on
     * dismiss.
     */
    @Override
    public Object invoke(View view, MotionEvent event) {
        ((ConstraintLayout) view.findViewById(R.id.float_audio_vlog_main)).setBackgroundResource(R.drawable.corners_red);
        return null;
    }
}
