/*
 * Completion listener that releases the shared static finishPlayer of ServiceConcentration when
 * playback finishes.
 */
package app.concentration.ui;

import android.media.MediaPlayer;

import com.evteria.todo.ui.concentration.ServiceConcentration;

/** 播放完成时释放 MediaPlayer 资源。 */
public final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * This releases the static finishPlayer, not the mp argument. After release that player
     * instance cannot be played again.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) { ServiceConcentration.finishPlayer.release(); }
}
