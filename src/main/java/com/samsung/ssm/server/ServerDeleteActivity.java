/*
 * Lists every stored server with a check box and deletes the checked ones after a confirmation.
 * onCreate sets multiple choice and a DeleteListAdapter, then loadServers fills serverList from
 * DbManager. The delete button opens confirmation dialog 0, whose OK goes to
 * DeleteConfirmListener; deleteSelectedServers shows progress dialog 1 and runs
 * DeleteSelectedRunnable on a new thread, and handler is a DeleteHandler holding this activity.
 */
package com.samsung.ssm.server;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.ssm.util.Crypto;

import java.util.ArrayList;

public class ServerDeleteActivity extends ListActivity implements
        View.OnClickListener {

    private Button deleteButton;
    private Button cancelButton;

    /**
     * Package-visible raw list of ServerInfo, cleared and refilled in cursor order by loadServers.
     */
    ArrayList serverList = new ArrayList();

    Handler handler = new DeleteHandler(this);

    /**
     * A null cursor leaves the list empty. With exactly one row that row is checked and delete
     * enabled at once, so a single server can be deleted without tapping it. save_id and
     * auto_login read as true only when they hold 1.
     */
    private void loadServers() {
        serverList.clear();

        Cursor cursor = DbManager.queryAllServers();
        
        if(cursor == null) return;
        
        if(cursor.getCount() == 1) {
            getListView().setItemChecked(0, true);
            deleteButton.setEnabled(true);
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ServerInfo serverInfo = new ServerInfo();

                int cid = cursor.getColumnIndex("rowid");
                int cname = cursor.getColumnIndex("name");
                int caddress_type = cursor.getColumnIndex("address_type");
                int chost = cursor.getColumnIndex("host");
                int cport = cursor.getColumnIndex("port");
                int cddns_id = cursor.getColumnIndex("ddns_id");
                int cid_id = cursor.getColumnIndex("id");
                int cpassword = cursor.getColumnIndex("password");
                int csave_id = cursor.getColumnIndex("save_id");
                int cauto_login = cursor.getColumnIndex("auto_login");

                serverInfo.rowId = cursor.getInt(cid);
                serverInfo.name = cursor.getString(cname);
                serverInfo.addressType = cursor.getInt(caddress_type);
                serverInfo.host = cursor.getString(chost);
                serverInfo.port = cursor.getInt(cport);
                serverInfo.ddnsId = cursor.getString(cddns_id);
                // 임시 암호화키로 암호화 되어있는 id와 password를 복호화
                serverInfo.id = Crypto.decrypt(
                        TheApp.temporaryKey, cursor.getString(cid_id));
                serverInfo.password = Crypto.decrypt(
                        TheApp.temporaryKey, cursor.getString(cpassword));
                serverInfo.saveId = cursor.getInt(csave_id) == 1 ? true : false;
                serverInfo.autoLogin = cursor.getInt(cauto_login) == 1 ? true : false;

                serverList.add(serverInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * The progress dialog is shown before the thread starts, so it is already up while
     * DeleteSelectedRunnable works off the main thread.
     */
    final void deleteSelectedServers() {
        showDialog(1);
        new Thread(new DeleteSelectedRunnable(this)).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.Delete_Button:
            // Delete opens the confirmation dialog rather than deleting directly.
            showDialog(0);
            break;
        case R.id.Cancel_Button:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_del);
        TheApp.applyOrientation(this);

        TextView headerText = (TextView) findViewById(R.id.left_text);
        headerText.setText(R.string.Delete_Server);

        deleteButton = (Button) findViewById(R.id.Delete_Button);
        cancelButton = (Button) findViewById(R.id.Cancel_Button);
        deleteButton.setEnabled(false);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setListAdapter(new DeleteListAdapter(this, this));

        loadServers();

        getListView().invalidateViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 0 passes OK to DeleteConfirmListener and does nothing on Cancel; dialog 1 is a
        // spinner that cannot be canceled.
        Dialog dialog;
        switch (id) {
        case 0:
            String strMessage = getString(R.string.Check_Bookmark);
            
            dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_menu_delete)
                    .setTitle(R.string.Delete_Server)
                    .setMessage(strMessage)
                    .setPositiveButton(R.string.OK, new DeleteConfirmListener(this))
                    .setNegativeButton(R.string.Cancel, null).create();
            break;

        case 1:
            ProgressDialog progressDialog = new ProgressDialog(this);
            dialog = progressDialog;
            progressDialog.setMessage(getText(R.string.Deleting));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            break;

        default:
            dialog = super.onCreateDialog(id);
        }
        
        return dialog;
    }

    /**
     * The list has already toggled the clicked position, and the state read back is set again so
     * the list keeps it. Each entry of the sparse array is tested because unchecked positions can
     * stay in it as false. Delete stays enabled while any position is checked; super runs only
     * when none is, since the return skips it.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        SparseBooleanArray checkedItems = l.getCheckedItemPositions();
        l.setItemChecked(position, checkedItems.get(position));
        // The rows are drawn again so their check boxes show the list's checked state.
        l.invalidateViews();

        for (int i = 0; i < checkedItems.size(); i++) {
            if (checkedItems.get(checkedItems.keyAt(i))) {
                deleteButton.setEnabled(true);
                return;
            }
        }
        deleteButton.setEnabled(false);
        super.onListItemClick(l, v, position, id);
    }

}
