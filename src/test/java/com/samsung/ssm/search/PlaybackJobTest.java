/*
 * Tests of the single-camera playback screen reached from a day on the Search tab's calendar. They
 * read the activity's playPosition, in seconds, and its playSpeed. They count the logged-in
 * server's bookmark rows through DbManager. playADay must run first, since it logs in and starts
 * playback; pause taps the player to show the controls before it taps Pause. Timing checks compare
 * positions with wall-clock time, so x4 playback is checked by how fast the position grows.
 */
package com.samsung.ssm.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.ssm.AppTest;
import com.samsung.ssm.R;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/** Playback from the day's time line: play, pause, seek, speed, flip, and bookmarks added. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobTest extends AppTest {

    private SearchSinglePlayerActivity player() {
        return (SearchSinglePlayerActivity) host.top();
    }

    private double position() {
        return player().playPosition;
    }

    private int bookmarks() {
        return DbManager.queryBookmarks(LoginInfo.getServerInfo().rowId).size();
    }

    /** The controls shown and Pause tapped, until Play can be tapped. */
    private void pause() throws Exception {
        // The first tap shows the controls so that Pause can be tapped.
        run("tap SearchSinglePlayer\ntap Pause_Button");
        // Play becomes enabled only once playback is paused.
        waitFor("paused", () -> host.find("Play_Button").isEnabled());
    }

    /** A day of last month (every one is recorded) played from its time line. */
    private void playADay() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        // Four row choices lead down to the camera, and cell 6 of last month's calendar grid opens
        // a recorded day, which Play starts.
        run("tap Search\nitem list 0\nitem list 0\nitem list 0\nitem list 0\ntap LastMonth_Button\nitem Calendar_GridView 6\ntap Play_Button");
        waitFor("playing", () -> position() >= 1);
    }

    @Test
    public void playbackPlaysPausesSeeksChangesSpeedAndAddsBookmarks() throws Exception {
        playADay();
        pause();
        double paused = position();
        run("wait 1500");
        // While paused, the position must stay within half a second over 1.5 s of waiting.
        assertEquals(paused, position(), 0.5);
        // A 100 px swipe on the seek bar moves the start more than a minute forward.
        run("swipe Time_SeekBar 100 0\ntap Play_Button");
        waitFor("played from the seek", () -> position() > paused + 60);
        run("tap FF_Button\nitem Speed_Change_ListView 2");
        waitFor("x4", () -> "x4".equals(((TextView) host.find("Speed_TextView")).getText().toString()));
        assertEquals(4, player().playSpeed);
        run("tap FF_Button");
        // Opening the speed list again marks row 2, the x4 speed in use.
        assertEquals(2, markedRow("Speed_Change_ListView"));
        run("item Speed_Change_ListView 2");
        double before = position();
        long started = System.currentTimeMillis();
        waitFor("12 s played", () -> position() >= before + 12);
        // At x4, 12 s of recording take about 3 s, so 8 s of wall time is enough.
        assertTrue("12 s played at x4", System.currentTimeMillis() - started < 8000);
        run("tap Flip_Button");
        assertTrue(ReflectionHelpers.<Boolean>getField(player(), "flipped"));

        run("tap Bookmark_Button\ntype Memo_EditText First mark\ntap OK");
        assertEquals(1, bookmarks());
        double marked = position();
        run("tap Play_Button");
        waitFor("playing", () -> position() > marked + 1);
        run("tap Bookmark_Button\ntype Memo_EditText Second mark\ntap OK");
        assertEquals(2, bookmarks());
        assertEquals(text(R.string.Added_Bookmark_List), lastToast());
    }

    @Test
    public void playbackGoesOnFromItsPositionWhenTheScreenComesBack() throws Exception {
        playADay();
        waitFor("3 s played", () -> position() >= 3);
        run("screen off");
        double at = position();
        run("screen on");
        waitFor("playing again", () -> position() != at);
        // On return, playback goes on from the whole second at or before the saved position and
        // less than 30 s after it, rather than ending.
        assertTrue("from " + at + " on, not " + position(), position() >= Math.floor(at) && position() < at + 30);
        assertNotEquals(text(R.string.End_Playback), lastToast());

        // played to its end and from its start again, then left: the screen is let go
        pause();
        // one pixel short of the seek bar's end: the recording's last seconds
        SeekBar bar = (SeekBar) host.find("Time_SeekBar");
        run("swipe Time_SeekBar " + (bar.getWidth() / 2f - bar.getPaddingRight() - 1) + " 0\ntap Play_Button");
        // A position within the bar's last 60 s shows the seek reached the end of the recording.
        waitFor("playing its last seconds", () -> position() > bar.getMax() - 60);
        waitFor("the end", () -> text(R.string.End_Playback).equals(lastToast()));
        run("tap Play_Button");
        // Play after the end starts again within the first minute.
        waitFor("playing from the start", () -> position() >= 1 && position() < 60);
        run("back\nback");
        waitFor("left", () -> !(host.top() instanceof SearchSinglePlayerActivity));
        // Leaving the player releases its wake lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
