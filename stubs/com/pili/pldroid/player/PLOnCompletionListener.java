package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's PLOnCompletionListener (com.pili.pldroid.player, not served by any
 * registry): only the member the app calls.
 */
public interface PLOnCompletionListener {
    void onCompletion();
}
