package com.samsung.ssm.live;

import com.samsung.ssm.AppTest;
import com.samsung.ssm.common.HomeActivity;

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

    /** Logged in, the first site's cameras in the grid, its first page playing. */
    void openSiteGrid() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap btn\nitem DeviceListView 0");
        waitForPlaying(4);
    }

    /** A long press on the grid: one camera alone. */
    void showAlone() throws Exception {
        run("longtap LiveMultiPlayer");
        waitFor("one camera alone", () -> player().livePlayerView.getStandAlong() >= 0);
    }

    /** Back from the player (its overlay hidden) to the lists of the Live tab. */
    void closePlayer() throws Exception {
        run("back");
        waitFor("back in the lists", () -> host.top() instanceof HomeActivity);
    }
}
