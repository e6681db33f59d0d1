package com.samsung.ssm.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.AppTest;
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

    @Test
    public void bookmarksAreListedPlayedRenamedAndDeleted() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap Search\nitem list 0\nitem list 0\nitem list 0\nitem list 0\nwait 1200\ntap LastMonth_Button\nwait 1200\n"
                + "item Calendar_GridView 6\nwait 2500\ntap Play_Button\nwait 2500\ntap SearchSinglePlayer");
        for (String memo : new String[] { "One", "Two", "Three" })
            run("tap Bookmark_Button\nwait 500\ntype Memo_EditText " + memo + "\ntap OK\nwait 500\ntap Play_Button\nwait 1200");
        run("back\nwait 500\nback\nwait 500\nback\nwait 500\ntap Bookmark\nwait 1500");
        ListView list = (ListView) host.find("list");
        assertEquals(3, list.getCount());
        assertEquals("Entrance", row(0).channelName);

        run("item list 1\nwait 2500");
        assertTrue(host.top() instanceof SearchSinglePlayerActivity);
        run("back\nwait 500");

        run("menu Edit\nitem list 2\nwait 300\ntype Memo_EditText Renamed\ntap OK\nwait 300");
        assertEquals("Renamed", row(2).commentText);
        assertEquals("Renamed", ((BookmarkItem) DbManager.queryBookmarks(LoginInfo.getServerInfo().rowId).get(2)).commentText);

        run("back\nmenu Delete\nwait 500\nitem list 0\ntap Delete_Button\ntap OK\nwait 1500");
        assertEquals(2, DbManager.queryBookmarks(LoginInfo.getServerInfo().rowId).size());
        assertEquals(2, ((ListView) host.find("list")).getCount());
    }
}
