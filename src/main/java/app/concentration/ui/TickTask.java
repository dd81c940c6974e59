/*
 * A TimerTask that signals the count-down activity on each timer period. It sends message code 1
 * to the activity's handler, so the UI work runs on the handler's thread rather than the Timer
 * thread.
 */
package app.concentration.ui;

import android.os.Message;

import com.evteria.todo.ui.concentration.CountDownAct;

import java.util.TimerTask;

public final class TickTask extends TimerTask {
    public final CountDownAct activity;
    
    public TickTask(CountDownAct act) { this.activity = act; }

    @Override
    public final void run() {
        Message message = new Message();
        // what = 1 is the only signal this task sends; the handler's code for 1 decides what a
        // tick does.
        message.what = 1;
        activity.handler.sendMessage(message);
    }
}
