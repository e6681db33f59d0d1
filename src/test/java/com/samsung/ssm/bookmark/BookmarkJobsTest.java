/*
 * Drives a full bookmark workflow against a running server. Three bookmarks are added during
 * playback; the Bookmark tab then lists, plays, renames and deletes them. Each change is checked
 * both on screen and in the stored bookmarks of the logged-in server.
 */
package com.samsung.ssm.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.ssm.AppTest;
import com.samsung.ssm.R;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.search.SearchSinglePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Bookmark tab: the bookmarks added in playback, listed, played, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkJobsTest extends AppTest {

    private BookmarkItem row(int n) {
        return (BookmarkItem) ((ListView) host.find("list")).getItemAtPosition(n);
    }

    /** Seconds played, as the player's seek bar shows them. */
    private int played() {
        return ((SeekBar) host.top().findViewById(R.id.Time_SeekBar)).getProgress();
    }

    @Test
    public void bookmarksAreListedPlayedRenamedAndDeleted() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        // Picks the first entry at each of four list levels, then grid position 6 of last month's
        // calendar, and starts playback.
        run("tap Search\nitem list 0\nitem list 0\nitem list 0\nitem list 0\ntap LastMonth_Button\nitem Calendar_GridView 6\n"
                + "tap Play_Button\ntap SearchSinglePlayer");
        // Held in an array so the lambda can read a value that changes each round; each bookmark
        // waits until playback has moved past the previous one's position.
        int[] from = { 0 };
        for (String memo : new String[] { "One", "Two", "Three" }) {
            waitFor("playing", () -> played() > from[0]);
            from[0] = played();
            run("tap Bookmark_Button\ntype Memo_EditText " + memo + "\ntap OK\ntap Play_Button");
        }
        run("back\nback\nback\ntap Bookmark");
        waitFor("three bookmarks listed", () -> ((ListView) host.find("list")).getCount() == 3);
        assertEquals("Entrance", row(0).cameraName);

        run("item list 1");
        waitFor("the bookmark played", () -> host.top() instanceof SearchSinglePlayerActivity && played() > 0);
        run("back");
        assertTrue(host.focused() instanceof BookmarkListActivity);

        run("menu Edit\nitem list 2\ntype Memo_EditText Renamed\ntap OK");
        assertEquals("Renamed", row(2).comment);
        // List position 2 and index 2 of queryBookmarks must match, so both must order the
        // bookmarks the same way.
        assertEquals("Renamed", ((BookmarkItem) DbManager.queryBookmarks(LoginInfo.getServerInfo().rowId).get(2)).comment);

        run("back\nmenu Delete\nitem list 0");
        // In Delete mode a row tap ticks its check box instead of opening the bookmark.
        assertTrue(ticked(0));
        run("tap Delete_Button\ntap OK");
        assertEquals(2, DbManager.queryBookmarks(LoginInfo.getServerInfo().rowId).size());
        assertEquals(2, ((ListView) host.find("list")).getCount());
    }
}
