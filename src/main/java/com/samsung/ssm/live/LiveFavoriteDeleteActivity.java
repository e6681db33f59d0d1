/*
 * Lets the user tick favorites of the logged-in server and delete them, as a screen pushed on the
 * favorites tab of LiveActivityGroup. loadFavorites reads the rows from DbManager into the list
 * that FavoriteListAdapter shows in check mode. Clicking a row enables Delete while at least one
 * row is checked. Delete opens confirmation dialog 0, whose OK listener receives this activity.
 * deleteFavorites shows progress dialog 1 and runs DeleteSelectedTask on its own thread. When no
 * favorites remain, the screen backs out through the group.
 */
package com.samsung.ssm.live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.ssm.util.Tools;

import java.util.ArrayList;

public class LiveFavoriteDeleteActivity extends ListActivity implements View.OnClickListener {
    /**
     * Its rowId selects which favorites the database query returns.
     */
    ServerInfo serverInfo;

    /**
     * The adapter is built on this list, so loadFavorites refills it in place.
     */
    ArrayList favorites = new ArrayList();
    Handler handler = new DeleteFinishHandler(this);
    private Button deleteButton;
    private Button cancelButton;
    private FavoriteListAdapter adapter;

    private void loadFavorites() {
        if (favorites == null) {
            favorites = new ArrayList();
        }

        favorites.clear();

        FavoriteItem item;
        Cursor cursor = DbManager.queryFavorites(serverInfo.rowId);

        if (cursor != null) {
            // When there is only one favorite, it is checked and Delete is enabled at once, so the
            // user need not tick it.
            if (cursor.getCount() == 1) {
                getListView().setItemChecked(0, true);
                deleteButton.setEnabled(true);
            }

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    item = new FavoriteItem();
                    // camera_uid holds a serialized int array of camera uids that
                    // Tools.deserialize restores; sequence becomes sortOrder.
                    item.rowId = cursor.getInt(cursor.getColumnIndex("rowid"));
                    item.thumbnailData = cursor.getBlob(cursor
                            .getColumnIndex("thumbnail"));
                    item.indexes = (int[]) Tools.deserialize(cursor.getBlob(cursor
                            .getColumnIndex("camera_uid")));
                    item.comment = cursor.getString(cursor
                            .getColumnIndex("comment"));
                    item.sortOrder = cursor.getInt(cursor
                            .getColumnIndex("sequence"));
                    favorites.add(item);
                } while (cursor.moveToNext());

            }
            // Closed after reading, since each call opens a new cursor.
            cursor.close();
        }
    }

    @Override
    public void onBackPressed() {
        ((LiveActivityGroup) getParent()).onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Delete_Button:
                showDialog(0);
                break;
            case R.id.Cancel_Button:
                // Going back through the group pops this screen from the favorites stack.
                onBackPressed();
                break;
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
        Log.d("LiveFavoriteDeleteActivity", "##### onCreate #####");

        setContentView(R.layout.favorite_del);

        serverInfo = LoginInfo.getServerInfo();

        TextView titleText = (TextView) findViewById(R.id.left_text);
        titleText.setText(R.string.Delete_Favorite);

        deleteButton = (Button) findViewById(R.id.Delete_Button);
        cancelButton = (Button) findViewById(R.id.Cancel_Button);
        deleteButton.setEnabled(false);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        ImageButton favoriteButton = (ImageButton) findViewById(R.id.Favorite_Button);

        ImageButton siteButton = (ImageButton) findViewById(R.id.Site_Button);
        siteButton.setOnClickListener(this);

        ImageButton layoutButton = (ImageButton) findViewById(R.id.Layout_Button);
        layoutButton.setOnClickListener(this);

        // All three tab buttons are disabled on this screen, so their listeners set above stay
        // inactive and the tab cannot change mid-selection.
        favoriteButton.setEnabled(false);
        siteButton.setEnabled(false);
        layoutButton.setEnabled(false);

        ArrayList layoutList = LoginInfo.getLayoutArray(1);
        if (layoutList == null || layoutList.isEmpty()) {
            layoutButton.setEnabled(false);
        }

        // Multiple choice mode lets the ListView itself track checked rows, which onListItemClick
        // reads from getCheckedItemPositions.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        adapter = new FavoriteListAdapter(this, favorites);
        adapter.setCheckMode(true);
        setListAdapter(adapter);

        loadFavorites();
        adapter.notifyDataSetChanged();
        getListView().invalidateViews();

        // With nothing to delete, the screen leaves at once.
        if (favorites != null && favorites.isEmpty()) {
            onBackPressed();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                // The group's context is used for the dialogs because this activity runs embedded
                // inside LiveActivityGroup.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getParent());
                dialogBuilder.setIcon(android.R.drawable.ic_menu_delete);
                dialogBuilder.setTitle(R.string.Delete_Favorite);
                dialogBuilder.setMessage(R.string.Select_Delete_Favorite);
                dialogBuilder.setPositiveButton(R.string.OK, new DeleteConfirmListener(this));
                dialogBuilder.setNegativeButton(R.string.Cancel, null).create();
                dialog = dialogBuilder.create();
                break;
            case 1:
                ProgressDialog dlg = new ProgressDialog(getParent());
                dialog = dlg;
                dlg.setMessage(getText(R.string.Deleting));
                dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Not cancelable, so the spinner stays until code dismisses it.
                dlg.setCancelable(false);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Re-applies the list's own checked state for this row, and draws the rows again so their
        // check boxes show it.
        l.setItemChecked(position, l.getCheckedItemPositions().get(position));
        l.invalidateViews();

        // The sparse array keeps false entries for unticked rows, so each value is tested rather
        // than the size. Example: tick rows 0 and 2, untick 0, giving {0:false, 2:true}; row 2 is
        // found and Delete stays enabled.
        for (int index = 0; index < l.getCheckedItemPositions().size(); index++) {
            if (l.getCheckedItemPositions(

            ).get(l.getCheckedItemPositions().keyAt(index))) {
                deleteButton.setEnabled(true);

                return;
            }
        }

        // Reached only when no row is checked, and only then is super called.
        deleteButton.setEnabled(false);

        super.onListItemClick(l, v, position, id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("LiveFavoriteDeleteActivity", "##### onNewIntent #####");

        // Reloads when the group brings this screen back; if every favorite is gone it backs out
        // instead of redrawing.
        loadFavorites();
        if (favorites != null && favorites.isEmpty()) {
            onBackPressed();
        } else {
            adapter.notifyDataSetChanged();
            getListView().invalidateViews();

            super.onNewIntent(intent);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("LiveFavoriteDeleteActivity", "##### onResume #####");
    }

    final void deleteFavorites() {
        // The progress dialog is shown before the worker thread starts, so it is already up when
        // the deletion begins.
        showDialog(1);

        new Thread(new DeleteSelectedTask(this)).start();
    }
}
