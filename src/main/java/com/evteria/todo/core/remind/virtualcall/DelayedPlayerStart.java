/*
 * Runnable posted with a delay that starts the shared static audio player only when it exists and
 * is not yet playing.
 */
package com.evteria.todo.core.remind.virtualcall;

/**
 * 延时开始播放录音：audioPlayer不为空且未在播放状态时开始播放。
 */
public final class DelayedPlayerStart implements Runnable {
    @Override
    public void run() {
        // 如果audioPlayer不为空且未在播放状态，则开始播放
        if (ServiceVirtualCall.audioPlayer != null && !ServiceVirtualCall.audioPlayer.isPlaying()) {
            ServiceVirtualCall.audioPlayer.start();
        }
    }
}
