package com.samsung.ssm.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.samsung.ssm.AppTest;
import com.samsung.ssm.R;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playback from the day's time line: play, pause, seek, speed, flip, and bookmarks added. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobTest extends AppTest {

    private double position() {
        return ((SearchSinglePlayerActivity) host.top()).playPosition;
    }

    private int bookmarks() {
        return DbManager.queryBookmarks(LoginInfo.getServerInfo().rowId).size();
    }

    @Test
    public void playbackPlaysPausesSeeksChangesSpeedAndAddsBookmarks() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap Search\nitem list 0\nitem list 0\nitem list 0\nitem list 0\nwait 1200\ntap LastMonth_Button\nwait 1200\n"
                + "item Calendar_GridView 6\nwait 2500\ntap Play_Button\nwait 2500");
        SearchSinglePlayerActivity player = (SearchSinglePlayerActivity) host.top();
        assertTrue(position() >= 1);
        run("tap SearchSinglePlayer\ntap Pause_Button\nwait 1000");
        double paused = position();
        run("wait 1500");
        assertEquals(paused, position(), 0.5);
        run("swipe Time_SeekBar 100 0\nwait 300\ntap Play_Button\nwait 1500");
        assertTrue(position() > paused + 60);
        run("tap FF_Button\nitem Speed_Change_ListView 2\nwait 1500");
        assertEquals(4, player.playSpeed);
        assertEquals("x4", ((TextView) host.find("Speed_TextView")).getText().toString());
        double before = position();
        run("wait 2000");
        assertTrue(position() - before > 4);
        run("tap Flip_Button");

        run("tap Bookmark_Button\nwait 500\ntype Memo_EditText First mark\ntap OK\nwait 800");
        assertEquals(1, bookmarks());
        run("tap Play_Button\nwait 1500\ntap Bookmark_Button\nwait 500\ntype Memo_EditText Second mark\ntap OK\nwait 800");
        assertEquals(2, bookmarks());
        assertEquals(text(R.string.Added_Bookmark_List), lastToast());
    }
}
