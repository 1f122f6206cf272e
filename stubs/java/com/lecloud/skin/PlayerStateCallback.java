// Stand-in for the LeCloud video SDK (com.lecloud), which no registry serves: the player's state
// callback, with the state numbers the SDK reports.
package com.lecloud.skin;

public interface PlayerStateCallback {

    int PLAYER_ERROR = -1;
    int PLAYER_INIT = 1;
    int PLAYER_VIDEO_PLAY = 2;
    int PLAYER_VIDEO_PAUSE = 3;
    int PLAYER_VIDEO_COMPLETE = 5;
    int PLAYER_STOP = 6;
    int PLAYER_VIDEO_RESUME = 7;
    int PLAYER_BUFFERING_START = 8;
    int PLAYER_BUFFERING_END = 9;

    /**
     * Called on the thread that changed the state (the main thread here) with the new state.
     */
    void onStateChange(int playerState, Object... argvs);
}
