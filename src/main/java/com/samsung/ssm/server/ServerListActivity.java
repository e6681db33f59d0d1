/*
 * Lists saved servers and lets the user pick one, add one, edit one or delete some. onResume
 * reloads servers from the database into the servers list, which ServerListAdapter reads directly
 * for every row. A row tap normally returns the chosen server's rowId and finishes, but after Edit
 * is chosen with several servers, the next tap opens that server's edit screen instead. Add, Edit
 * and Delete open ServerAddActivity or ServerDeleteActivity, and the reload on return shows their
 * changes.
 */
package com.samsung.ssm.server;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.ssm.util.Crypto;

import java.util.ArrayList;

public class ServerListActivity extends ListActivity
{
    /**
     * Shared with ServerListAdapter, which reads it for the count and for each row, so it must be
     * refilled before the adapter is notified.
     */
    ArrayList servers;
    private ServerListAdapter adapter;
    /**
     * True after Edit is chosen with more than one server, so that the next row tap edits rather
     * than selects; onPause clears it.
     */
    private boolean editPending;

    public ServerListActivity()
    {
        servers = new ArrayList();
        editPending = false;
    }

    /**
     * With exactly one server there is nothing to choose, so it opens at once; otherwise the user
     * is asked to tap the server to edit.
     */
    private void editServer()
    {
        if(servers.size() == 1)
        {
            editServerAt(0);
        } else
        {
            editPending = true;
            Toast.makeText(this, R.string.Select_Edit_Server, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the ServerInfo as the "Data" extra to ServerAddActivity, which opens the add screen
     * in edit form.
     */
    final void editServerAt(int i)
    {
        ServerInfo serverinfo = (ServerInfo)servers.get(i);
        if(serverinfo != null)
        {
            Intent intent = new Intent(this, ServerAddActivity.class);
            intent.putExtra("Data", serverinfo);
            startActivity(intent);
        }
    }

    private void openDeleteScreen()
    {
        Toast.makeText(this, R.string.Select_Delete_Server, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, ServerDeleteActivity.class);
        startActivity(intent);
    }

    private void openAddScreen()
    {
        Intent intent = new Intent(this, ServerAddActivity.class);
        startActivity(intent);
    }

    /**
     * Empties servers first, so a reload never doubles entries, then builds one ServerInfo per
     * database row.
     */
    private void loadServers()
    {
        servers.clear();
        Cursor cursor = DbManager.queryAllServers();
        if(cursor != null)
        {
            // An empty cursor adds nothing but is still closed below.
            if(cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                do
                {
                    ServerInfo serverinfo = new ServerInfo();
                    int rowIdIndex = cursor.getColumnIndex("rowid");
                    int nameIndex = cursor.getColumnIndex("name");
                    int addressTypeIndex = cursor.getColumnIndex("address_type");
                    int hostIndex = cursor.getColumnIndex("host");
                    int portIndex = cursor.getColumnIndex("port");
                    int ddnsIdIndex = cursor.getColumnIndex("ddns_id");
                    int idIndex = cursor.getColumnIndex("id");
                    int passwordIndex = cursor.getColumnIndex("password");
                    int saveIdIndex = cursor.getColumnIndex("save_id");
                    int autoLoginIndex = cursor.getColumnIndex("auto_login");
                    serverinfo.rowId = cursor.getInt(rowIdIndex);
                    serverinfo.name = cursor.getString(nameIndex);
                    serverinfo.addressType = cursor.getInt(addressTypeIndex);
                    serverinfo.host = cursor.getString(hostIndex);
                    serverinfo.port = cursor.getInt(portIndex);
                    serverinfo.ddnsId = cursor.getString(ddnsIdIndex);
                    // The stored id and password are decrypted with TheApp.temporaryKey before
                    // they are kept in memory.
                    serverinfo.id = Crypto.decrypt(TheApp.temporaryKey, cursor.getString(idIndex));
                    serverinfo.password = Crypto.decrypt(TheApp.temporaryKey, cursor.getString(passwordIndex));
                    // Flags are stored as integers; only 1 counts as true, so 0 or any other value
                    // reads as false.
                    serverinfo.saveId = cursor.getInt(saveIdIndex) == 1;
                    serverinfo.autoLogin = cursor.getInt(autoLoginIndex) == 1;
                    servers.add(serverinfo);
                } while(cursor.moveToNext());
            }
            cursor.close();
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.list);
        TheApp.applyOrientation(this);
        TextView textview = (TextView)findViewById(R.id.left_text);
        textview.setText(R.string.Server_List);
        // The adapter gets the activity itself so it can read servers and call editServerAt.
        adapter = new ServerListAdapter(this, this);
        setListAdapter(adapter);
    }

    protected void onListItemClick(ListView listview, View view, int position, long id)
    {
        super.onListItemClick(listview, view, position, id);
        if(editPending)
        {
            editServerAt(position);
        } else
        {
            Intent intent = new Intent();
            // Example: tapping the third row returns the rowId of servers.get(2), not the position
            // 2.
            intent.putExtra("rowId", ((ServerInfo)servers.get(position)).rowId);
            // RESULT_OK tells the caller that rowId holds the chosen server.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        switch(menuitem.getItemId())
        {
        default:
            break;

        // Item ids 1, 2 and 3 match those added in onPrepareOptionsMenu.
        case 1:
            openAddScreen();
            break;

        case 2:
            editServer();
            break;

        case 3:
            openDeleteScreen();
            break;
        }
        // Returns true for every id, so no selection is passed on to other handlers.
        return true;
    }

    protected void onPause()
    {
        super.onPause();
        // Leaving the screen drops a pending edit, so returning to the list brings back normal
        // selection.
        editPending = false;
    }

    /**
     * The menu is rebuilt each time it opens, so Edit and Delete appear only while at least one
     * server is loaded.
     */
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        menu.clear();
        menu.add(0, 1, 0, R.string.Add).setIcon(android.R.drawable.ic_menu_add);
        if(servers.size() > 0)
        {
            menu.add(0, 2, 0, R.string.Edit).setIcon(android.R.drawable.ic_menu_edit);
            menu.add(0, 3, 0, R.string.Delete).setIcon(android.R.drawable.ic_menu_delete);
        }
        return true;
    }

    protected void onResume()
    {
        super.onResume();
        // Reloaded on every resume so that servers added, edited or deleted in the screens opened
        // from here show on return.
        loadServers();
        adapter.notifyDataSetChanged();
        getListView().invalidateViews();
    }
}
