package com.samsung.ssm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.AppTest;
import com.samsung.ssm.R;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favorites: added from the live view, listed and played, reordered, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobTest extends AppTest {

    private int count() {
        Cursor c = DbManager.queryFavorites(LoginInfo.getServerInfo().rowId);
        int n = c.getCount();
        c.close();
        return n;
    }

    private String comment(int row) {
        ListView list = (ListView) host.find(host.find("DeviceListView") != null ? "DeviceListView" : "list");
        return ((FavoriteItem) list.getItemAtPosition(row)).comment;
    }

    /** From the site list: the favorite of the site at row n, with its memo. */
    private void addFavoriteOfSite(int n, String memo) throws Exception {
        run("item DeviceListView " + n + "\nwait 1500\ntap LiveMultiPlayer\ntap Favorite_Button\ntype Memo_EditText " + memo
                + "\ntap OK\nwait 800\nback\nback\nwait 500");
    }

    @Test
    public void addedFavoritesAreListedPlayedAndShowTheirThumbnail() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap btn");
        addFavoriteOfSite(0, "Main");
        addFavoriteOfSite(1, "Store");
        assertEquals(2, count());
        // each favorite's picture is kept as a file under the server's row
        File pictures = new File(host.top().getDir("favorite", 0), String.valueOf(LoginInfo.getServerInfo().rowId));
        assertEquals(2, pictures.listFiles().length);
        // the same cameras again offer to change the picture
        run("item DeviceListView 0\nwait 1500\ntap LiveMultiPlayer\ntap Favorite_Button");
        TextView message = (TextView) host.dialog().findViewById(android.R.id.message);
        assertEquals(text(R.string.Favorite_Image_Change), message.getText().toString());
        run("tap OK\nwait 500\nback\nback\nwait 500\ntap Favorite_Button");
        assertEquals(2, count());
        assertEquals("Main", comment(0));
        run("item DeviceListView 1\nwait 1500");
        LivePlayerView player = ((LivePlayerActivity) host.top()).livePlayerView;
        assertEquals(1, player.getCameraCount());
        assertEquals(310, player.getSlotId(0));
        run("back\nback\nwait 500\ntap ThumnailImage\nwait 300");
        assertTrue(host.top() instanceof ThumbnailActivity);
    }

    @Test
    public void favoritesAreReorderedRenamedAndDeleted() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap btn");
        addFavoriteOfSite(0, "Main");
        addFavoriteOfSite(1, "Store");
        run("tap Favorite_Button\nmenu Edit\nwait 500\nswipe SortImage 0 60\nwait 500");
        assertEquals("Store", comment(0));
        run("item list 0\ntype Memo_EditText Renamed\ntap OK\nwait 500");
        assertEquals("Renamed", comment(0));
        run("back\nwait 500");
        assertEquals("Renamed", comment(0));
        assertEquals("Main", comment(1));
        run("menu Delete\nwait 500\nitem list 0\ntap Delete_Button\ntap OK\nwait 1500");
        assertEquals(1, count());
        assertEquals("Main", comment(0));
    }
}
