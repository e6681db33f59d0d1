/*
 * Shows the current server's saved favorites in a drag-sortable list. loadFavorites reads the
 * favorite rows from the database into the shared items list that the adapter displays, and it
 * runs again on each resume so later edits appear. onCreateView sets up the drag controller before
 * the adapter, and onActivityCreated then adds the item click and drop listeners. Editing a
 * favorite's comment goes through showEditDialog, whose OK button passes the text field, index and
 * row id to a MemoSaveListener.
 */
package com.samsung.ssm.live;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.samsung.ssm.R;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.ssm.util.Tools;

import java.util.ArrayList;

public class BookmarkListFragment extends ListFragment {
    private DragSortListView listView;
    private DragSortController dragController;
    FavoriteListAdapter adapter;

    /**
     * The adapter holds this same list object, so loadFavorites clears and refills it in place
     * rather than replacing it.
     */
    ArrayList<FavoriteItem> items = new ArrayList<FavoriteItem>();

    /**
     * Read once when the fragment is built, so this instance keeps the server it was created with.
     */
    private ServerInfo serverInfo = LoginInfo.getServerInfo();

    public BookmarkListFragment() {}

    public static BookmarkListFragment newInstance() {
        BookmarkListFragment instance = new BookmarkListFragment();
        return instance;
    }

    private void loadFavorites() {
        items.clear();
        // A null cursor leaves items empty, and an empty cursor is closed without adding anything.
        Cursor cursor = DbManager.queryFavorites(serverInfo.rowId);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    FavoriteItem item = new FavoriteItem();
                    item.rowId = cursor.getInt(cursor.getColumnIndex("rowid"));
                    item.thumbnailData = cursor.getBlob(cursor.getColumnIndex("thumbnail"));
                    // The camera_uid column holds a serialized int array, which is turned back
                    // into the favorite's camera indexes.
                    item.indexes = (int[])Tools.deserialize(cursor.getBlob(cursor.getColumnIndex("camera_uid")));
                    item.comment = cursor.getString(cursor.getColumnIndex("comment"));
                    items.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (DragSortListView)inflater.inflate(getLayoutResId(), container, false);

        dragController = createDragController(listView);
        // One controller serves as both float view manager and touch listener, so drags start only
        // from the SortImage handle.
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);

        loadFavorites();
        setupAdapter();
        return listView;
    }

    public DragSortController createDragController(DragSortListView v) {
        DragSortController controller = new DragSortController(v);
        controller.setDragHandleId(R.id.SortImage);
        return controller;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (DragSortListView)getListView();
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setDropListener(dropListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
        // adapter was created in onCreateView, which the lifecycle runs before onResume.
        adapter.notifyDataSetChanged();
    }

    protected int getLayoutResId() {
        return R.layout.dslv_fragment_main;
    }

    /**
     * Built when the fragment is constructed, so it is ready before onActivityCreated registers it.
     */
    private DragSortListView.DropListener dropListener = new ReorderListener(this);

    public void setupAdapter() {
        adapter = new FavoriteListAdapter(getActivity(), items);
        adapter.setSortMode(true);
        setListAdapter(adapter);
    }

    void showEditDialog(final int index) {
        // The dialog is built on the parent activity's context, not the fragment's own activity.
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity().getParent());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bookmark_add, null);
        final EditText comment = (EditText)view.findViewById(R.id.Memo_EditText);
        comment.setText(items.get(index).comment);
        comment.setSelection(comment.getText().length());
        // The row id is captured now, so the save targets this favorite even if items is reloaded
        // before OK is pressed.
        final int rowId = items.get(index).rowId;
        alert.setView(view);
        alert.setTitle(R.string.Edit_Favorite);
        alert.setPositiveButton(R.string.OK, new MemoSaveListener(this, comment, index, rowId));
        alert.setNegativeButton(R.string.Cancel, null);
        AlertDialog dialog = alert.show();
        Window window = dialog.getWindow();
        // Keeps the keyboard open as soon as the dialog shows, ready for editing the comment.
        window.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
