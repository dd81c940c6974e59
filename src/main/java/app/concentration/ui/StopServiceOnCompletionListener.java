/*
 * Completion listener that stops the given service once its player finishes playing.
 */
package app.concentration.ui;

import android.media.MediaPlayer;

import com.evteria.todo.ui.concentration.ServiceConcentration;

/** 播放完成时停止服务。 */
public final class StopServiceOnCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ServiceConcentration service;

    public StopServiceOnCompletionListener(ServiceConcentration s) { this.service = s; }

    @Override
    public final void onCompletion(MediaPlayer mp) { service.stopSelf(); }
}
