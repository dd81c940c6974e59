/*
 * Turns touches on the content view into editor focus changes, treating two touch-downs within 300
 * ms as a double tap; the last touch time lives on the activity, so it persists between events.
 */
package app.vlog.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.evteria.todo.ui.vlog.VlogContentAct;

public final class DoubleTapFocusListener implements View.OnTouchListener {
    public final VlogContentAct activity;

    public DoubleTapFocusListener(VlogContentAct refActivity) {
        this.activity = refActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            long currentTime = System.currentTimeMillis();
            VlogContentAct vlogContentAct = this.activity;
            // 检查两次触摸之间的时间差
            if (currentTime - vlogContentAct.lastTouchTime <= 300) { // 300毫秒内连续触摸
                vlogContentAct.editor.requestFocus();
                vlogContentAct.editor.setEditable(true); // 编辑焦点位置
            } else {
                if (!vlogContentAct.editor.hasFocus()) { // 未获取编辑焦点
                    vlogContentAct.editor.requestFocus();
                } else {
                    vlogContentAct.editor.setEditable(true); // 编辑焦点位置
                }
            }
            vlogContentAct.lastTouchTime = currentTime; // 更新最后一次触摸时间
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
