/*
 * Root screen of the favorites tab: it shows the logged-in server's saved favorites and opens them
 * in the player. loadFavorites refills the list shared with FavoriteListAdapter from DbManager, in
 * onCreate and on every resume. Because of that, changes made on the delete and edit screens show
 * when the group returns here. The options menu, delegated from the group, pushes
 * LiveFavoriteEditActivity or LiveFavoriteDeleteActivity onto tab 0. Back exits the app instead of
 * popping a stack.
 */
package com.samsung.ssm.live;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.ssm.util.Tools;

import java.util.ArrayList;

public class LiveFavoriteListActivity extends Activity implements View.OnClickListener {
    private TextView titleText;
    private ServerInfo serverInfo;
    private ArrayList favorites = new ArrayList();
    private FavoriteListAdapter adapter;
    private ListView listView = null;
    /**
     * It receives message 0 from onCreate when the list is empty.
     */
    Handler handler = new FavoriteListHandler(this);

    private void openEditor() {
        Intent intent = new Intent(this, LiveFavoriteEditActivity.class);
        // Pushed on tab 0, so Back from the editor returns to this list.
        LiveActivityGroup.instance.pushActivity(intent, 0);
    }

    final void openPlayer(int position) {
        FavoriteItem item = (FavoriteItem) favorites.get(position);

        Intent intent = new Intent(LiveFavoriteListActivity.this, LivePlayerActivity.class);

        intent.putExtra("PlayType", 4);
        intent.putExtra("FavoriteCameraUid", item.indexes);
        intent.putExtra("FavoriteComment", item.comment);

        int screenSize = item.indexes.length;
        // Rounds the camera count up to a grid: 1 gives 1, 2 to 4 give 4, and more than 4 give 9.
        // Example: 3 cameras give 4 and 6 give 9; an empty array also gives 4.
        screenSize = (screenSize == 1) ? 1 : screenSize <= 4 ? 4 : 9;

        intent.putExtra("streamCount", screenSize);

        if (intent != null) {
            startActivity(intent);
        }
    }

    private void openDeleter() {
        Intent intent = new Intent(this, LiveFavoriteDeleteActivity.class);
        LiveActivityGroup.instance.pushActivity(intent, 0);
    }

    private void loadFavorites() {
        // Cleared in place because the adapter holds this same list.
        favorites.clear();

        FavoriteItem item;
        Cursor cursor = DbManager.queryFavorites(serverInfo.rowId);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    item = new FavoriteItem();
                    item.rowId = cursor.getInt(cursor.getColumnIndex("rowid"));
                    item.thumbnailData = cursor.getBlob(cursor
                            .getColumnIndex("thumbnail"));
                    // The stored blob is a serialized int array of camera uids, which is also what
                    // the player is given.
                    item.indexes = (int[]) Tools.deserialize(cursor.getBlob(cursor
                            .getColumnIndex("camera_uid")));
                    item.comment = cursor.getString(cursor
                            .getColumnIndex("comment"));
                    item.sortOrder = cursor.getInt(cursor
                            .getColumnIndex("sequence"));
                    favorites.add(item);
                } while (cursor.moveToNext());

            }
            cursor.close();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and then calls Tools.exitApp; as the tab root it does not use the
        // group's goBack.
        super.onBackPressed();
        Tools.exitApp(this);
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

        // The views are inflated with the group's context rather than this embedded activity's.
        View view = LayoutInflater.from(getParent()).inflate(R.layout.favoritelist, null);

        setContentView(view);

        serverInfo = LoginInfo.getServerInfo();

        titleText = (TextView) findViewById(R.id.left_text);
        titleText.setText(R.string.Favorite_List);

        ImageButton favoriteButton = (ImageButton) findViewById(R.id.Favorite_Button);
        favoriteButton.setBackgroundResource(R.drawable.list_btn_press);

        ImageButton siteButton = (ImageButton) findViewById(R.id.Site_Button);
        siteButton.setOnClickListener(this);

        ImageButton layoutButton = (ImageButton) findViewById(R.id.Layout_Button);
        layoutButton.setOnClickListener(this);

        ArrayList layoutList = LoginInfo.getLayoutArray(1);
        if (layoutList == null || layoutList.isEmpty()) {
            layoutButton.setEnabled(false);
        }

        adapter = new FavoriteListAdapter(this, favorites);

        listView = (ListView) findViewById(R.id.DeviceListView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FavoriteItemClickListener(this));

        loadFavorites();

        // The message is queued, so the handler acts on it after onCreate has returned.
        if (favorites.isEmpty()) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                openDeleter();
                break;
            case 1:
                openEditor();
                break;
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = true;

        // The menu is rebuilt on each prepare because the favorite count can change; returning
        // false when empty shows no menu.
        menu.clear();

        if (favorites.size() > 0) {
            // The item ids (1 for Edit, 0 for Delete) match the cases in onOptionsItemSelected.
            menu.add(0, 1, 0, R.string.Edit).setIcon(android.R.drawable.ic_menu_edit);
            menu.add(0, 0, 0, R.string.Delete).setIcon(android.R.drawable.ic_menu_delete);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    protected void onResume() {
        Log.d("LiveFavoriteListActivity", "##### onResume #####");

        loadFavorites();

        adapter.notifyDataSetChanged();

        listView.invalidateViews();

        super.onResume();
    }
}
