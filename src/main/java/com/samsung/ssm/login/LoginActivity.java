/*
 * Drives the login screen. On creation it loads the newest server row from DbManager into
 * serverInfo, fills the form from it and starts the intro screen, passing the server along when
 * auto login is on. After that, work arrives on two paths. The first is activity results from the
 * intro, server list and server add screens; each reloads serverInfo and refills the form. The
 * second is onHttpResult, which gets the outcome of a login started by LoginClickListener or
 * replayed from LoginManager. serverInfo is the shared state: the click listener writes the typed
 * credentials into it, and a successful login uses its rowId to store the checkbox choices before
 * opening HomeActivity.
 */
package com.samsung.ssm.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.bookmark.BookmarkActivityGroup;
import com.samsung.ssm.common.HomeActivity;
import com.samsung.ssm.common.IntroActivity;
import com.samsung.ssm.live.LiveActivityGroup;
import com.samsung.ssm.search.SearchActivityGroup;
import com.samsung.ssm.server.ServerAddActivity;
import com.samsung.ssm.util.Crypto;
import com.samsung.techwin.device.Dimensions;
import com.samsung.techwin.network.ApiResult;
import com.samsung.techwin.network.CameraCommandSender;
import com.samsung.techwin.network.CameraEventListener;

import java.util.Locale;

/**
 * This activity implements the flow of login. At first, IntroActivity is
 * executed. Then, a saved server is displayed. If there is no saved server, it
 * will execute ServerAddActivity to save a new server. If you press
 * "Connect to the other server" button, ServerListActivity is started to
 * enable you to select another server. If you press the "LOGIN" button,
 * authentication will be performed and the screen will be switched to
 * HomeActivity. In case of authentication failure, a Toast message will be
 * shown depending on the error code.
 */
public class LoginActivity extends Activity implements CompoundButton.OnCheckedChangeListener, CameraEventListener {
    final static String TAG = "LoginActivity";
    /**
     * Built in the field initializer with this activity. The listener reaches back into
     * idEditText, passwordEditText, serverInfo and isIdEmpty, which is why those members are
     * package-private.
     */
    private View.OnClickListener clickListener = new LoginClickListener(this);
    /**
     * A single Toast shared by both showToast overloads, so a new message replaces the one on
     * screen instead of queuing behind it. It stays null until the first message.
     */
    private Toast toast = null;
    /**
     * Captured in onCreate after TheApp.initLocale. onConfigurationChanged compares the new
     * configuration against it to decide whether the labels must be set again.
     */
    private Locale locale = null;

    private TextView titleText;
    private TextView nameText;
    EditText idEditText;
    EditText passwordEditText;
    private CheckBox saveIdCheckBox;
    private CheckBox autoLoginCheckBox;
    private Button loginButton;
    private TextView idLabel;
    private TextView passwordLabel;

    /**
     * The server being logged in to, or null when the database holds none. loadFirstServer
     * replaces it, loadServerByRowId updates it in place, and LoginClickListener writes the typed
     * ID and password into it just before connecting.
     */
    ServerInfo serverInfo;

    /**
     * Starts the intro screen as request 123. With auto login on, the intro logs in to the server
     * handed to it once its listener is set.
     */
    private void startIntroActivity() {
        Intent intent = new Intent(this, IntroActivity.class);

        // Without a server, or with auto login off, the intro is started with no extras.
        if (serverInfo != null) {
            if (serverInfo.autoLogin) {
                intent.putExtra("Data", serverInfo);
                intent.putExtra("AutoLogin", serverInfo.autoLogin);
            }
        }
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TheApp.applyOrientation(this);
        Log.d(TAG, "##### onCreate #####");
        setContentView(R.layout.login);

        // Register Event Listener
        CameraCommandSender.register(this, new SessionReceiver());

        TheApp.initLocale();
        locale = TheApp.locale;

        titleText = (TextView) findViewById(R.id.left_text);
        titleText.setText(R.string.Login);

        Button button = (Button) findViewById(R.id.connect_other_server_button);
        button.setOnClickListener(clickListener);

        loginButton = (Button) findViewById(R.id.server_login_button);
        loginButton.setOnClickListener(clickListener);

        nameText = (TextView) findViewById(R.id.server_login_name_textView);
        idLabel = (TextView) findViewById(R.id.server_login_id_textView);
        idEditText = (EditText) findViewById(R.id.server_login_id_editText);
        passwordLabel = (TextView) findViewById(R.id.server_login_password_textView);
        passwordEditText = (EditText) findViewById(R.id.server_login_password_editText);
        saveIdCheckBox = (CheckBox) findViewById(R.id.server_login_save_id_checkbox);
        autoLoginCheckBox = (CheckBox) findViewById(R.id.server_login_auto_login_checkbox);

        saveIdCheckBox.setOnCheckedChangeListener(this);
        autoLoginCheckBox.setOnCheckedChangeListener(this);

        // Must run before startIntroActivity, which reads serverInfo to decide whether to pass the
        // server on. An empty database leaves serverInfo null and the fields at their layout
        // defaults.
        loadFirstServer();
        if (serverInfo != null) {
            nameText.setText(serverInfo.name);
            idEditText.setText(serverInfo.id);
            passwordEditText.setText(serverInfo.password);

            saveIdCheckBox.setChecked(serverInfo.saveId);
            autoLoginCheckBox.setChecked(serverInfo.autoLogin);
        }

        startIntroActivity();
    }

    /** Handles the result of a login request. */
    @Override
    public void onHttpResult(int requestId, int errorCode, ApiResult response) {
        Log.i(TAG, "[onHttpResult] requestId : " + requestId + ", errorCode : " + errorCode);

        // Error code 0 is the only success path. Every other code removes the progress dialog and
        // chooses a message, falling back to Cannot_Connect_To_Server for codes not listed.
        switch (errorCode) {
        case 0:
            // removeDialog rather than dismissDialog, so onCreateDialog builds a fresh
            // LoadingDialog the next time DIALOG_PROGRESS is shown.
            removeDialog(DIALOG_PROGRESS);

            // The login time is recorded on every success, whatever the checkboxes say.
            DbManager.updateServerLoginTime(serverInfo.rowId, System.currentTimeMillis());

            boolean saveId = saveIdCheckBox.isChecked();
            boolean autoLogin = autoLoginCheckBox.isChecked();
            // The stored ID is kept only while Save ID is checked. When it is unchecked, the
            // stored ID is overwritten with an empty string and the ID field is cleared.
            if (saveId) {
                int rowId = serverInfo.rowId;
                DbManager.updateServerId(rowId, serverInfo.id);
                DbManager.updateServerSaveId(rowId, saveId);
            } else {
                int rowId = serverInfo.rowId;
                DbManager.updateServerId(rowId, "");
                DbManager.updateServerSaveId(rowId, saveId);

                idEditText.getText().clear();
            }
            // The same rule applies to the password under Auto Login. Because onCheckedChanged
            // makes Auto Login imply Save ID, whenever the password is stored here the ID is
            // stored too.
            if (autoLogin) {
                int rowId = serverInfo.rowId;
                DbManager.updateServerPassword(rowId, serverInfo.password);
                DbManager.updateServerAutoLogin(rowId, autoLogin);
            } else {
                int rowId = serverInfo.rowId;
                DbManager.updateServerPassword(rowId, "");
                DbManager.updateServerAutoLogin(rowId, autoLogin);

                passwordEditText.getText().clear();
            }

            /* Clear Activity Stack */
            resetActivityGroups();

            // LoginActivity is not finished here, so it stays beneath HomeActivity in the task.
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            break;
        default:
            removeDialog(DIALOG_PROGRESS);

            // Codes 701 and 706 also clear the password field, and so do 704 and 705 when a
            // response is present. Codes 2, 3, 613, 700 and 702 leave both fields as typed.
            if (errorCode == 2) {
                showToast(R.string.Not_Exist_DDNS);
            } else if (errorCode == 3) {
                showToast(R.string.Connect_Fail_DDNS);
            } else if (errorCode == 613) {
                showToast(R.string.No_Permission);
            } else if (errorCode == 700) {
                showToast(R.string.No_Match_Id);
            } else if (errorCode == 701) {
                passwordEditText.getText().clear();
                showToast(R.string.No_Match_Password);
            } else if (errorCode == 702) {
                showToast(R.string.Already_Login_User);
            } else if (errorCode == 706) {
                passwordEditText.getText().clear();
                showToast(R.string.Change_Your_Password);
            } else if (errorCode == 704 || errorCode == 705) {
                // 704 and 705 read the remaining number of attempts from the response data's
                // lock time. Missing data gives 0. For example, a lock time of 3 shows the
                // Login_Fail text, a space, then Login_Try_Again formatted with 3. A null response
                // falls back to the generic connection message.
                if (response != null) {
                    // The response carries the remaining number of login attempts
                    Dimensions dimensions = (Dimensions) response.getData();
                    int count = (dimensions != null) ? dimensions.getLockTime() : 0;
                    passwordEditText.getText().clear();

                    String toastStr = "" + getString(R.string.Login_Fail);
                    toastStr += " " + getString(R.string.Login_Try_Again, count);
                    showToast(toastStr, Toast.LENGTH_LONG);
                } else {
                    showToast(R.string.Cannot_Connect_To_Server);
                }
            } else {
                showToast(R.string.Cannot_Connect_To_Server);
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "##### onResume #####");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "##### onDestroy #####");
        CameraCommandSender.unregister();
        super.onDestroy();
    }

    /**
     * Handles the results of IntroActivity (123), ServerAddActivity (77) and
     * ServerListActivity (11).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "[onActivityResult] requestCode : " + requestCode + " resultCode : " + resultCode);

        // Every branch that loads a server refills the name, ID, password and both checkboxes from
        // serverInfo, because the form only shows what the last load produced.
        switch (requestCode) {
        case 123:
            // Result 0 equals RESULT_CANCELED. With no saved server, the add-server screen is
            // opened with the Login extra, and its outcome comes back as request 77.
            if (resultCode == 0) {
                if (countServers() == 0) {
                    Intent intent = new Intent(this, ServerAddActivity.class);
                    intent.putExtra("Login", true);
                    startActivityForResult(intent, 77);
                }
            } else if (resultCode == 2) {
                LoginManager manager = LoginManager.getInstance();
                onHttpResult(manager.getRequestId(), manager.getErrorCode(), manager.getResponse());
            }
            break;
        case 77:
            // A server was added, so the newest row from queryLastServer is shown.
            if (resultCode == RESULT_OK) {
                loadFirstServer();
                if (serverInfo != null) {
                    nameText.setText(serverInfo.name);
                    idEditText.setText(serverInfo.id);
                    passwordEditText.setText(serverInfo.password);

                    saveIdCheckBox.setChecked(serverInfo.saveId);
                    autoLoginCheckBox.setChecked(serverInfo.autoLogin);
                }
            } else if (resultCode == RESULT_CANCELED) {
                // ServerAddActivity reports a failed login through the "LoginFail" extra.
                if ((data != null) ? data.getBooleanExtra("LoginFail", false) : false) {
                    // The failure is reported through onHttpResult first, and only then is the
                    // form reloaded from the database.
                    LoginManager manager = LoginManager.getInstance();
                    onHttpResult(manager.getRequestId(), manager.getErrorCode(), manager.getResponse());

                    loadFirstServer();
                    if (serverInfo != null) {
                        nameText.setText(serverInfo.name);
                        idEditText.setText(serverInfo.id);
                        passwordEditText.setText(serverInfo.password);

                        saveIdCheckBox.setChecked(serverInfo.saveId);
                        autoLoginCheckBox.setChecked(serverInfo.autoLogin);
                    }
                } else {
                    // Cancelled without a login failure: if no server exists at all, the login
                    // screen finishes.
                    loadFirstServer();
                    if (serverInfo != null) {
                        nameText.setText(serverInfo.name);
                        idEditText.setText(serverInfo.id);
                        passwordEditText.setText(serverInfo.password);

                        saveIdCheckBox.setChecked(serverInfo.saveId);
                        autoLoginCheckBox.setChecked(serverInfo.autoLogin);
                    } else {
                        finish();
                    }
                }
            }
            break;
        case 11:
            if (resultCode == RESULT_OK) {
                // The server list returns the chosen row in the rowId extra, with -1 as the
                // fallback when the extra is absent. loadServerByRowId writes into the current
                // serverInfo object, so it expects one to exist.
                loadServerByRowId(data.getIntExtra("rowId", -1));
                if (serverInfo != null) {
                    nameText.setText(serverInfo.name);
                    idEditText.setText(serverInfo.id);
                    passwordEditText.setText(serverInfo.password);

                    saveIdCheckBox.setChecked(serverInfo.saveId);
                    autoLoginCheckBox.setChecked(serverInfo.autoLogin);
                }
            } else {
                // Any other result re-reads the current server by its rowId. If that row is gone,
                // serverInfo becomes null and the newest server is tried next. If none remains,
                // the add-server screen opens as request 77.
                if (serverInfo != null) {
                    loadServerByRowId(serverInfo.rowId);
                }
                if (serverInfo == null) {
                    loadFirstServer();
                }

                if (serverInfo != null) {
                    nameText.setText(serverInfo.name);
                    idEditText.setText(serverInfo.id);
                    passwordEditText.setText(serverInfo.password);

                    saveIdCheckBox.setChecked(serverInfo.saveId);
                    autoLoginCheckBox.setChecked(serverInfo.autoLogin);
                } else {
                    Intent intent = new Intent(this, ServerAddActivity.class);
                    intent.putExtra("Login", true);
                    startActivityForResult(intent, 77);
                }
            }
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the rule that Auto Login implies Save ID. Each setChecked call fires this listener
        // again, but the second pass does nothing: unchecking Save ID sets Auto Login to false,
        // which needs no action, and checking Auto Login sets Save ID to true, which needs no
        // action either.
        int id = buttonView.getId();
        switch (id) {
        case R.id.server_login_save_id_checkbox:
            if (!isChecked) {
                autoLoginCheckBox.setChecked(false);
            }
            break;
        case R.id.server_login_auto_login_checkbox:
            if (isChecked) {
                saveIdCheckBox.setChecked(true);
            }
            break;
        }
    }

    /**
     * The duration applies only when the Toast is first made; later messages from either overload
     * reuse it with that first duration. For example, if an Enter_ID toast was shown first with
     * LENGTH_SHORT, the 704/705 text shown later also stays short despite LENGTH_LONG.
     */
    private void showToast(String toastMsg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(this, toastMsg, duration);
        } else {
            toast.setText(toastMsg);
        }
        toast.show();
    }

    /**
     * Resource-string variant with a short duration, sharing the single Toast with the string
     * overload.
     */
    private void showToast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A null locale skips relabeling. Only the fixed labels and the button text are reset; the
        // server name and the typed ID and password are kept.
        if (locale != null && !(locale.equals(newConfig.locale))) {
            locale = newConfig.locale;
            Log.i(TAG, "[onConfigurationChanged] Local Change : " + locale);

            titleText.setText(R.string.Login);
            idLabel.setText(R.string.Login_Id);
            passwordLabel.setText(R.string.Password);
            saveIdCheckBox.setText(R.string.Save_Login_Id);
            autoLoginCheckBox.setText(R.string.Auto_Login);
            loginButton.setText(R.string.Login);
        }
    }

    /**
     * Checks only the ID field, so an empty password is allowed through. On empty input it shows
     * Enter_ID, moves focus to the ID field and returns true, which makes LoginClickListener skip
     * the login.
     */
    final boolean isIdEmpty() {
        boolean isEmpty = false;
        String idStr = idEditText.getText().toString();

        // ID Restriction
        if (TextUtils.isEmpty(idStr)) {
            showToast(R.string.Enter_ID);
            isEmpty = true;

            idEditText.requestFocus();
        }
        return isEmpty;
    }

    /**
     * Returns 0 for a null cursor. Otherwise it returns the row count, closing the cursor before
     * returning.
     */
    private int countServers() {
        int count = 0;

        Cursor cursor = DbManager.queryAllServers();
        if (cursor == null) {
            return count;
        } else {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Reads through DbManager.queryLastServer and copies the first row of the result into a new
     * ServerInfo. A null cursor leaves serverInfo unchanged; an empty result sets it to null.
     */
    private void loadFirstServer() {
        // Gets a cursor.
        Cursor cursor = DbManager.queryLastServer();
        if (cursor == null) {
            return;
        } else {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                int colRowId = cursor.getColumnIndex("rowid");
                int colName = cursor.getColumnIndex("name");
                int colAddressType = cursor.getColumnIndex("address_type");
                int colHost = cursor.getColumnIndex("host");
                int colPort = cursor.getColumnIndex("port");
                int colDdnsID = cursor.getColumnIndex("ddns_id");
                int colID = cursor.getColumnIndex("id");
                int colPassword = cursor.getColumnIndex("password");
                int colSaveID = cursor.getColumnIndex("save_id");
                int colAutoLogin = cursor.getColumnIndex("auto_login");

                serverInfo = new ServerInfo();

                serverInfo.rowId = cursor.getInt(colRowId);
                serverInfo.name = cursor.getString(colName);
                serverInfo.addressType = cursor.getInt(colAddressType);
                serverInfo.host = cursor.getString(colHost);
                serverInfo.port = cursor.getInt(colPort);
                serverInfo.ddnsId = cursor.getString(colDdnsID);
                // The stored ID and password are decrypted with TheApp.temporaryKey, so serverInfo
                // and the form hold them in readable form.
                serverInfo.id = Crypto.decrypt(TheApp.temporaryKey, cursor.getString(colID));
                serverInfo.password = Crypto.decrypt(TheApp.temporaryKey, cursor
                        .getString(colPassword));
                // Flags are stored as integers: 1 is true, and any other value, including 0, is
                // false.
                serverInfo.saveId = (cursor.getInt(colSaveID) == 1) ? true : false;
                serverInfo.autoLogin = (cursor.getInt(colAutoLogin) == 1) ? true : false;
            } else {
                serverInfo = null;
            }
            cursor.close();
        }
    }

    /**
     * Reads the same columns as loadFirstServer, but for the single row with this rowId. The
     * values go into the existing serverInfo object rather than a new one. A null cursor leaves
     * serverInfo untouched. No matching row sets it to null, which onActivityResult uses to fall
     * back to loadFirstServer.
     */
    private void loadServerByRowId(int rowId) {
        Cursor cursor = DbManager.queryServer(rowId);
        if (cursor == null) {
            return;
        } else {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                int colRowId = cursor.getColumnIndex("rowid");
                int colName = cursor.getColumnIndex("name");
                int colAddressType = cursor.getColumnIndex("address_type");
                int colHost = cursor.getColumnIndex("host");
                int colPort = cursor.getColumnIndex("port");
                int colDdnsID = cursor.getColumnIndex("ddns_id");
                int colID = cursor.getColumnIndex("id");
                int colPassword = cursor.getColumnIndex("password");
                int colSaveID = cursor.getColumnIndex("save_id");
                int colAutoLogin = cursor.getColumnIndex("auto_login");

                serverInfo.rowId = cursor.getInt(colRowId);
                serverInfo.name = cursor.getString(colName);
                serverInfo.addressType = cursor.getInt(colAddressType);
                serverInfo.host = cursor.getString(colHost);
                serverInfo.port = cursor.getInt(colPort);
                serverInfo.ddnsId = cursor.getString(colDdnsID);
                serverInfo.id = Crypto.decrypt(TheApp.temporaryKey, cursor.getString(colID));
                serverInfo.password = Crypto.decrypt(TheApp.temporaryKey, cursor
                        .getString(colPassword));
                serverInfo.saveId = (cursor.getInt(colSaveID) == 1) ? true : false;
                serverInfo.autoLogin = (cursor.getInt(colAutoLogin) == 1) ? true : false;
            } else {
                serverInfo = null;
            }
            cursor.close();
        }
    }

    /**
     * Shown by LoginClickListener before connecting, and removed in onHttpResult on every path.
     */
    final static int DIALOG_PROGRESS = 1;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
        case DIALOG_PROGRESS:
            dialog = new LoadingDialog(this);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    /* Clear all Activity Group */
    private void resetActivityGroups() {
        // Each group is reset only if its static instance exists; groups that were never created
        // are skipped.
        if (LiveActivityGroup.instance != null) {
            LiveActivityGroup.instance.clearStacks();
        }

        if (SearchActivityGroup.instance != null) {
            SearchActivityGroup.instance.clearHistory();
        }

        if (BookmarkActivityGroup.instance != null) {
            BookmarkActivityGroup.instance.popToRoot();
        }
    }
}
