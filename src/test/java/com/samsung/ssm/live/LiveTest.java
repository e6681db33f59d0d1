package com.samsung.ssm.live;

import com.samsung.ssm.AppTest;

/** A test of the Live tab: the player on screen and the slots of its page that play. */
abstract class LiveTest extends AppTest {

    LivePlayerActivity player() {
        return (LivePlayerActivity) host.top();
    }

    int playing() {
        LivePlayerView view = player().livePlayerView;
        int n = 0;
        for (int i = 0; i < view.getCameraCount(); i++)
            if (view.isSlotPlaying(view.getSlotId(i)))
                n++;
        return n;
    }

    /** Waits until the player is on screen with that many slots playing. */
    void waitForPlaying(int n) {
        waitFor(n + " playing", () -> playing() == n);
    }
}
