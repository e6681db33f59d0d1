package com.samsung.ssm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favorites: added from the live view, listed and played, reordered, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobTest extends LiveTest {

    private int count(int serverRow) {
        Cursor c = DbManager.queryFavorites(serverRow);
        int n = c.getCount();
        c.close();
        return n;
    }

    private String comment(int row) {
        ListView list = (ListView) host.find(host.find("DeviceListView") != null ? "DeviceListView" : "list");
        return ((FavoriteItem) list.getItemAtPosition(row)).comment;
    }

    /** The favorites' pictures, a file each under the server's row. */
    private File pictures() {
        return new File(host.top().getDir("favorite", 0), String.valueOf(LoginInfo.getServerInfo().rowId));
    }

    /** The Favorite button over the view shown (with its memo when it adds one), then the overlay hidden again. */
    private void favorite(String memo) throws Exception {
        run("tap LiveMultiPlayer\ntap Favorite_Button" + (memo == null ? "" : "\ntype Memo_EditText " + memo) + "\ntap OK\nback");
    }

    /** From the site list: the site at row n in the live view, its first page's favorite added, and back. */
    private void addFavoriteOfSite(int n, int cameras, String memo) throws Exception {
        run("item DeviceListView " + n);
        waitForPlaying(cameras);
        favorite(memo);
        closePlayer();
    }

    @Test
    public void favoritesOfEachPageAreListedPlayedAndTakeTheirOwnNewPicture() throws Exception {
        openSiteGrid();
        favorite("Main");
        run("swipe LiveMultiPlayer -250 0");
        waitForPlaying(1);
        favorite("Back");
        closePlayer();
        assertEquals(2, count(LoginInfo.getServerInfo().rowId));
        assertEquals(2, pictures().listFiles().length);

        // the same pages again offer to change their pictures, each its own
        for (File f : pictures().listFiles())
            assertTrue(f.delete());
        run("item DeviceListView 0");
        waitForPlaying(4);
        run("tap LiveMultiPlayer\ntap Favorite_Button");
        TextView message = (TextView) host.dialog().findViewById(android.R.id.message);
        assertEquals(text(R.string.Favorite_Image_Change), message.getText().toString());
        run("tap OK\nback\nswipe LiveMultiPlayer -250 0");
        waitForPlaying(1);
        favorite(null);
        closePlayer();
        assertEquals(2, pictures().listFiles().length);
        assertEquals(2, count(LoginInfo.getServerInfo().rowId));

        run("tap Favorite_Button");
        assertEquals("Main", comment(0));
        run("item DeviceListView 1");
        waitForPlaying(1);
        assertEquals(304, player().livePlayerView.getSlotId(0));
        run("back\ntap ThumnailImage");
        assertTrue(host.top() instanceof ThumbnailActivity);

        // with its picture file gone and an empty stored thumbnail, the favorite's picture opens empty
        run("back");
        for (File f : pictures().listFiles())
            assertTrue(f.delete());
        DbManager.updateFavoriteThumbnail(((FavoriteItem) ((ListView) host.find("DeviceListView")).getItemAtPosition(0)).rowId, new byte[0], 0);
        run("tap ThumnailImage");
        assertTrue(host.top() instanceof ThumbnailActivity);
    }

    @Test
    public void favoritesAreReorderedRenamedAndDeletedAndGoWithTheirServer() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap btn");
        addFavoriteOfSite(0, 4, "Main");
        addFavoriteOfSite(1, 1, "Store");
        run("tap Favorite_Button\nmenu Edit\nswipe SortImage 0 60");
        // the list as the system makes it again when the screen is restored
        assertTrue(Fragment.instantiate(host.top(), BookmarkListFragment.class.getName()) instanceof BookmarkListFragment);
        assertEquals("Store", comment(0));
        run("item list 0\ntype Memo_EditText Renamed\ntap OK");
        assertEquals("Renamed", comment(0));
        run("back");
        assertEquals("Renamed", comment(0));
        assertEquals("Main", comment(1));
        run("menu Delete\nitem list 0");
        assertTrue(ticked(0));
        run("tap Delete_Button\ntap OK");
        int serverRow = LoginInfo.getServerInfo().rowId;
        assertEquals(1, count(serverRow));
        assertEquals("Main", comment(0));

        // the only server is chosen already
        run("tap Setup\nitem list 0\ntap OK\ntap connect_other_server_button\nmenu Delete\ntap Delete_Button\ntap OK");
        assertEquals(0, count(serverRow));
    }
}
