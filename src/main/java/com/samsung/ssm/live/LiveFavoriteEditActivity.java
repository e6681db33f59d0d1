/*
 * Hosts a BookmarkListFragment for editing favorites, as a screen pushed on the favorites tab of
 * LiveActivityGroup. On first creation the fragment is added to the test_bed container. Each
 * resume counts the server's favorites in the database and backs out through the group when none
 * remain. All three tab buttons are disabled while this screen is open.
 */
package com.samsung.ssm.live;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.login.ServerInfo;

import java.util.ArrayList;

public class LiveFavoriteEditActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
    private ServerInfo serverInfo;
    private BookmarkListFragment fragment;
    /**
     * Serves as both the log tag and the fragment tag.
     */
    private String tag = "LiveFavoriteEditActivity";

    /**
     * The fragment is kept in a field so onNewIntent can reach its list.
     */
    private Fragment createFragment() {
        fragment = BookmarkListFragment.newInstance();
        return fragment;
    }

    /**
     * Only the count is needed, so the cursor is closed at once; a null cursor counts as zero.
     */
    private int getFavoriteCount() {
        int count = 0;
        Cursor cursor = DbManager.queryFavorites(serverInfo.rowId);
        if (cursor == null) {
            count = 0;
        } else {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    @Override
    public void onBackPressed() {
        ((LiveActivityGroup) getParent()).onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Site_Button:
                LiveActivityGroup.instance.switchTab(1);
                break;
            case R.id.Layout_Button:
                LiveActivityGroup.instance.switchTab(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favoritelist_edit);

        Log.d(tag, "##### onCreate #####");

        TextView titleText = (TextView) findViewById(R.id.left_text);
        titleText.setText(R.string.Edit_Favorite);

        serverInfo = LoginInfo.getServerInfo();

        ImageButton favoriteButton = (ImageButton) findViewById(R.id.Favorite_Button);

        ImageButton siteButton = (ImageButton) findViewById(R.id.Site_Button);
        siteButton.setOnClickListener(this);

        ImageButton layoutButton = (ImageButton) findViewById(R.id.Layout_Button);
        layoutButton.setOnClickListener(this);

        favoriteButton.setEnabled(false);
        siteButton.setEnabled(false);
        layoutButton.setEnabled(false);

        ArrayList layoutList = LoginInfo.getLayoutArray(1);
        if (layoutList == null || layoutList.isEmpty()) {
            layoutButton.setEnabled(false);
        }

        // Only on first creation; after a restore the fragment manager re-adds its saved fragment,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            // put the favorite list fragment into the container
            getSupportFragmentManager().beginTransaction().add(R.id.test_bed, createFragment(), tag).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(tag, "##### onNewIntent #####");
        // Redraws the fragment's rows when the group brings this screen back.
        fragment.getListView().invalidateViews();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onResume() {
        Log.d(tag, "##### onResume #####");

        // Leaves the screen once no favorites exist, before super.onResume.
        if (getFavoriteCount() < 1) {
            onBackPressed();
        }

        super.onResume();
    }
}
