package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's PLOnPreparedListener (com.pili.pldroid.player, not served by any
 * registry): only the member the app calls.
 */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
