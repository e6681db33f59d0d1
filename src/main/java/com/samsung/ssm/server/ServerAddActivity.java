/*
 * Lets the user add or edit a stored server entry (name, host and port or DDNS id, login id and
 * password), check it against the server, store it through DbManager and, in login mode, log in. A
 * save click runs validateInput, then connectServer fills the shared CameraEntry and hands it to
 * requestHelper, and openSession starts it with this activity as listener. The answers arrive in
 * onHttpResult, which by request type asks for the site name, closes the session, or saves and
 * logs in through saveAndLogin. serverInfo is null for a new entry until saveServerInfo inserts
 * its row, so later saves in the same activity update that row.
 */
package com.samsung.ssm.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginManager;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.network.CameraCommandSender;
import com.samsung.techwin.network.CameraEventListener;
import com.samsung.techwin.network.ApiResult;
import com.samsung.techwin.sdk.connection.CameraEntry;
import com.samsung.techwin.device.Dimensions;
import com.samsung.techwin.sdk.data.site.SiteList;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Acts as its own click, check-change and camera event listener, so onClick, onCheckedChanged and
 * onHttpResult all work on the same fields.
 */
public class ServerAddActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CameraEventListener {
    
    private static final String TAG = "ServerAddActivity";
    
    /**
     * Intent extra keys read only in onCreate: EXTRA_DEVICE carries a ServerInfo to edit and
     * EXTRA_LOGIN switches on login mode.
     */
    private static final String EXTRA_DEVICE = "Data";
    private static final String EXTRA_LOGIN = "Login";
    
    /**
     * Ids of the managed dialogs built in onCreateDialog; the login dialog is shown before
     * openSession and taken down with removeDialog in the failure branches.
     */
    private static final int DIALOG_HELP = 0;
    static final int DIALOG_LOGIN = 1;
    
    /**
     * Request code of the device search, matched in onActivityResult.
     */
    private static final int REQ_AUTO_ADD = 0;
    
    /**
     * One toast reused by both show methods, so a new message replaces the text on screen instead
     * of queueing another toast.
     */
    private Toast toast;
    /**
     * Entry being edited; null for a new server until saveServerInfo inserts it and keeps its row
     * id, which also lets isServerNameTaken ignore the entry's own name.
     */
    private ServerInfo serverInfo;
    
    private TextView headerText;
    private Button autoAddButton;
    private Button helpButton;
    
    private EditText nameEditText;
    private Spinner addressTypeSpinner;
    private EditText hostEditText;
    private EditText portEditText;
    private EditText ddnsIdEditText;
    private EditText idEditText;
    private EditText passwordEditText;
    
    private CheckBox saveIdCheckBox;
    private CheckBox autoLoginCheckBox;
    
    private Button saveButton;
    private Button cancelButton;
    
    /**
     * Sender of the camera requests and the entry it connects with; connectServer fills request
     * and hands it over, and start, requestSiteInfo and requestConfirm are then called on
     * requestHelper.
     */
    private CameraCommandSender requestHelper;
    private CameraEntry request;
    
    /**
     * Set from EXTRA_LOGIN; when true saveAndLogin connects through LoginManager after saving,
     * otherwise it saves and closes the activity.
     */
    private boolean loginMode;
    
    /**
     * Locale at creation, taken from TheApp; onConfigurationChanged compares against it to restart
     * the activity.
     */
    private Locale locale;
    
    /**
     * Set to true when saveServerInfo runs and never reset in this class.
     */
    boolean saving = false;

    /**
     * Must run after setContentView and before onCreate copies an edited entry into the form,
     * since it fills the view fields that onCreate writes to.
     */
    private void initViews() {
        headerText = (TextView) findViewById(R.id.left_text);
        autoAddButton = (Button) findViewById(R.id.server_data_auto_add_button);
        helpButton = (Button) findViewById(R.id.server_data_help_button);
        
        nameEditText = (EditText) findViewById(R.id.server_data_name_editText);
        addressTypeSpinner = (Spinner) findViewById(R.id.server_data_address_type_spinner);
        hostEditText = (EditText) findViewById(R.id.server_data_host_editText);
        portEditText = (EditText) findViewById(R.id.server_data_port_editText);
        ddnsIdEditText = (EditText) findViewById(R.id.server_data_ddns_id_editText);
        idEditText = (EditText) findViewById(R.id.server_data_id_editText);
        passwordEditText = (EditText) findViewById(R.id.server_data_password_editText);
        
        saveIdCheckBox = (CheckBox) findViewById(R.id.server_data_save_id_checkBox);
        autoLoginCheckBox = (CheckBox) findViewById(R.id.server_data_auto_login_checkBox);
        
        saveButton = (Button) findViewById(R.id.server_data_save_button);
        cancelButton = (Button) findViewById(R.id.server_data_cancel_button);
        
        hostLayout = (RelativeLayout) findViewById(R.id.server_data_host_relativeLayout);
        portLayout = (RelativeLayout) findViewById(R.id.server_data_port_relativeLayout);
        ddnsLayout = (RelativeLayout) findViewById(R.id.server_data_ddns_id_relativeLayout);
        
        // Default port; onCreate overwrites it with the stored port when editing, and
        // onActivityResult with the port of a found device.
        portEditText.setText("9999");
        
        autoAddButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        saveIdCheckBox.setOnCheckedChangeListener(this);
        autoLoginCheckBox.setOnCheckedChangeListener(this);
        
        addressTypeSpinner.setOnItemSelectedListener(new AddressTypeSelectListener(this));
    }
    
    private void showToast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }
    
    /**
     * Because setText does not change a toast's duration, the duration given when the toast was
     * first made stays for later calls of either method.
     */
    private void showToastMessage(String message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(this, message, duration);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * An empty name sends requestSiteInfo first; the 5021 branch of onHttpResult then fills the
     * name and calls closeSession. With a name present, an open session is closed first (its 5014
     * answer saves and logs in), and without one the entry is saved and logged in directly.
     */
    private void proceedWithLogin(boolean sessionOpen) {
        String name = nameEditText.getText().toString();
        
        if (TextUtils.isEmpty(name)) {
            requestServerName();
        } else {
            if (sessionOpen) {
                closeSession();
            } else {
                saveAndLogin();
            }
        }
    }
    
    /**
     * Passes when the pattern is found anywhere in the text: a dotted name ending in a label of 2
     * to 4 letters, or four dot-separated groups of 1 to 3 digits, each with an optional colon and
     * port. A bare name with no dot fails; since find is used rather than matches, surrounding
     * text does not stop a match.
     */
    private boolean isValidHost(CharSequence target) {
        Pattern pattern;
        
        if (TextUtils.isEmpty(target)) {
            return false;
            
        } else {
            pattern = Pattern
                    .compile("[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}(:[0-9]+)?|[0-9]{1,3}+\\.[0-9]{1,3}+\\.[0-9]{1,3}+\\.[0-9]{1,3}(:[0-9]+)?");
            return pattern.matcher(target).find();
        }
        
    }
    
    /**
     * An unchanged name of the entry being edited counts as free, so an entry can be saved again
     * under its own name; any other name is looked up in the database.
     */
    private boolean isServerNameTaken(String name) {
        if (serverInfo == null) {
            return DbManager.isServerNameExists(name);
            
        } else {
            if (!name.equals(serverInfo.name)) {
                return DbManager.isServerNameExists(name);
            } else {
                return false;
            }
        }
    }
    
    /**
     * Shows a toast instead of searching when there is no connection or when mobile data is up.
     */
    private void checkNetworkAndSearch() {
        boolean connected3G = Tools.is3GConnected(this);
        boolean connected4G = Tools.is4GConnected(this);
        boolean connectedWifi = Tools.isWifiConnected(this);

        if (!connected3G && !connected4G && !connectedWifi) {
            // 네트워크 연결이 해제 되었을 경우
            showToast(R.string.No_Detected_Device_Disconnected_Network);
        } else if (!connected3G && !connected4G) {
            // The search only starts on Wi-Fi without mobile data. The found ip and port come back
            // through onActivityResult.
            startActivityForResult(new Intent(this, IPInstallerActivity.class), REQ_AUTO_ADD);
        } else {
            // 3G 또는 4G 네트워크를 사용하는 경우
            showToast(R.string.No_Detected_Device_Different_Network);
        }
    }

    /**
     * Writes the form to the database and mirrors it into serverInfo: the first call inserts a row
     * and creates serverInfo, later calls update that row. The id is stored only when save-id is
     * checked and the password only when auto-login is checked, otherwise empty strings.
     * Integer.parseInt throws NumberFormatException on an empty port; validateInput rejects an
     * empty port for type 0 and type 1 replaces it with 9999.
     */
    private void saveServerInfo() {
        saving = true;
        
        String name = nameEditText.getText().toString();
        int addressType = addressTypeSpinner.getSelectedItemPosition();
        String host = hostEditText.getText().toString();
        String port = portEditText.getText().toString();
        String ddnsId = ddnsIdEditText.getText().toString();
        String id = "";
        String password = "";
        boolean saveId = saveIdCheckBox.isChecked();
        boolean autoLogin = autoLoginCheckBox.isChecked();
        
        if (saveIdCheckBox.isChecked()) {
            id = idEditText.getText().toString();
        }
        if (autoLoginCheckBox.isChecked()) {
            password = passwordEditText.getText().toString();
        }
        
        // Only the fields of the chosen type are kept: type 1 stores no host and the fixed port
        // 9999, any other type stores no DDNS id.
        if (addressType == 1) {
            port = "9999";
            host = "";
        } else {
            ddnsId = "";
        }
        
        if (serverInfo == null) {
            serverInfo = new ServerInfo();
            // The long row id from the insert is narrowed to int and used for every later update.
            serverInfo.rowId = (int) DbManager.insertServer(name, addressType, host, Integer.parseInt(port), ddnsId, id, password, saveId, autoLogin);
        } else {
            DbManager.updateServer(serverInfo.rowId, name, addressType, host, Integer.parseInt(port), ddnsId, id, password, saveId, autoLogin);
        }
        
        // Copied after the write so saveAndLogin and LoginManager see the values that were stored.
        serverInfo.name = name;
        serverInfo.addressType = addressType;
        serverInfo.host = host;
        serverInfo.port = Integer.parseInt(port);
        serverInfo.ddnsId = ddnsId;
        serverInfo.id = id;
        serverInfo.password = password;
        serverInfo.saveId = saveId;
        serverInfo.autoLogin = autoLogin;
    }

    /**
     * Returns true when the form must not be sent (a toast is shown and the bad field focused) and
     * false when it may; onClick connects only on false. Checks run in order: taken name, then for
     * type 0 host present, host format and port present, for type 1 DDNS id present, and finally
     * login id present. An empty name passes, since it is filled later from the site info or with
     * "None".
     */
    private boolean validateInput() {
        boolean showValidationMessage = true;
        
        String name = nameEditText.getText().toString();
        int addressType = addressTypeSpinner.getSelectedItemPosition();
        String host = hostEditText.getText().toString();
        String port = portEditText.getText().toString();
        String ddnsId = ddnsIdEditText.getText().toString();
        String id = idEditText.getText().toString();
        
        if (!TextUtils.isEmpty(name) && isServerNameTaken(name)) {
            // 서버 이름이 이미 사용되고 있는 경우
            showToast(R.string.Already_Exists_Server_Name);
            nameEditText.requestFocus();
        } else {
            if (addressType == 0) {
                // Host 주소
                if (TextUtils.isEmpty(host)) {
                    // Host 주소를 입력 하지 않았을 경우
                    showToast(R.string.Enter_Host_Name);
                    hostEditText.requestFocus();
                    return showValidationMessage;
                }
                if (!isValidHost(host)) {
                    // 잘못된 형식의 Host 주소일 경우
                    showToast(R.string.Invalid_Host);
                    hostEditText.requestFocus();
                    return showValidationMessage;
                }
                if (TextUtils.isEmpty(port)) {
                    // Port를 입력 하지 않았을 경우
                    showToast(R.string.Enter_Port);
                    portEditText.requestFocus();
                    return showValidationMessage;
                }
            } else if (addressType == 1 && TextUtils.isEmpty(ddnsId)) {
                // DDNS 주소를 입력 하지 않았을 경우
                showToast(R.string.Enter_Ddns_Id);
                ddnsIdEditText.requestFocus();
                return showValidationMessage;
            }
            if (TextUtils.isEmpty(id)) {
                // ID를 입력 하지 않았을 경우
                showToast(R.string.Enter_ID);
                idEditText.requestFocus();
            } else {
                showValidationMessage = false;
            }
        }
        
        return showValidationMessage;
    }

    /**
     * Copies the typed values into the shared entry and hands it to requestHelper; it must run
     * before openSession so start uses them. Type 0 connects by host and port, type 1 by DDNS id,
     * and any other type leaves the entry's connection untouched. The typed id and password are
     * used even when the check boxes keep them from being stored.
     */
    private void connectServer() {
        int addressType = addressTypeSpinner.getSelectedItemPosition();
        String host = hostEditText.getText().toString();
        String port = portEditText.getText().toString();
        String ddnsId = ddnsIdEditText.getText().toString();
        String id = idEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        
        if (addressType == 0) {
            request.setConnection(id, password, host, Integer.parseInt(port));
        } else if (addressType == 1) {
            request.setConnection(id, password, ddnsId);
        }
        requestHelper.setEntry(request);
    }
    
    /**
     * Starts the request with this activity as CameraEventListener, so its answers come back to
     * onHttpResult.
     */
    private void openSession() {
        requestHelper.start(this);
    }
    
    private void requestServerName() {
        requestHelper.requestSiteInfo();
    }
    
    private void closeSession() {
        requestHelper.requestConfirm();
    }
    
    /**
     * Lets the failure branches of onHttpResult still store the entry. An empty name becomes
     * "None"; if "None" is already taken nothing is saved, the toast is shown and the field keeps
     * "None" for the user to change.
     */
    private void saveWithDefaultName() {
        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            nameEditText.setText("None");
            if (isServerNameTaken("None")) {
                showToast(R.string.Already_Exists_Server_Name);
                nameEditText.requestFocus();
                return;
            }
        }
        saveServerInfo();
    }
    
    /**
     * Rechecks the name because it may have been filled from the site info after validateInput
     * ran. After saving, serverInfo's id and password are set to the typed values even where
     * saveServerInfo stored empty strings, so LoginManager connects with what the user entered
     * while the database keeps only what the check boxes allow.
     */
    private void saveAndLogin() {
        if (isServerNameTaken(nameEditText.getText().toString())) {
            // 서버 이름이 이미 사용되고 있는 경우
            removeDialog(DIALOG_LOGIN);
            showToast(R.string.Already_Exists_Server_Name);
            nameEditText.requestFocus();
        } else {
            saveServerInfo();
            serverInfo.id = idEditText.getText().toString();
            serverInfo.password = passwordEditText.getText().toString();
            if (loginMode) {
                // init is called before connect on every login, handing LoginManager a
                // LoginResultListener built on this activity.
                LoginManager loginManager = LoginManager.getInstance();
                loginManager.init(this, new LoginResultListener(this));
                loginManager.connect(serverInfo);
                
            } else {
                finish();
            }
        }
    }
    
    /*******************************************************************************************
     * CameraEventListener 리스너
     *******************************************************************************************/

    @Override
    public void onHttpResult(int requestId, int errorCode, ApiResult response) {

        // Stays -1 when the response is null, which falls to the default branch.
        int requestType = -1;
        
        if (response != null) {
            requestType = response.getRequestType();
            Log.i(TAG, "[onHttpResult] requestType : " + requestType + ", errorCode : " + errorCode);
        } else {
            Log.i(TAG, "[onHttpResult] response is Null");
        }

        switch (requestType) {
        
            // The name of the site at index 2 of the list fills the name field only while it is
            // empty; a null list or null response gives "None". The session is closed in every
            // case, so the flow goes on through closeSession.
            case 5021:
            {
                if (response != null) {
                    SiteList site = (SiteList) response.getResult();
                    String name = site != null ? site.getSite(2).getName() : "None";
                    if (TextUtils.isEmpty(nameEditText.getText().toString())) {
                        nameEditText.setText(name);
                    }
                } else if (TextUtils.isEmpty(nameEditText.getText().toString())) {
                    nameEditText.setText("None");
                }
                closeSession();
                break;
            }
        
            // Error 0 goes on with proceedWithLogin(true). Errors 704, 705, 613 and 702 drop the
            // dialog and call proceedWithLogin(false), which asks for the name if it is empty and
            // otherwise saves and logs in or finishes without closing the session. Every other
            // code shows its toast and only stores the entry through saveWithDefaultName, without
            // logging in.
            case 5013:
                if (errorCode == 2) {
                    showToast(R.string.Not_Exist_DDNS);
                    saveWithDefaultName();
                    removeDialog(DIALOG_LOGIN);
                } else if (errorCode == 3) {
                    showToast(R.string.Connect_Fail_DDNS);
                    saveWithDefaultName();
                    removeDialog(DIALOG_LOGIN);
                } else if (errorCode == 0) {
                    proceedWithLogin(true);
                } else if (errorCode == 700) {
                    removeDialog(DIALOG_LOGIN);
                    showToast(R.string.No_Match_Id);
                    saveWithDefaultName();
                } else if (errorCode == 701) {
                    removeDialog(DIALOG_LOGIN);
                    // The field is cleared before saveWithDefaultName, so an entry with auto-login
                    // checked is stored with an empty password.
                    passwordEditText.getText().clear();
                    showToast(R.string.No_Match_Password);
                    saveWithDefaultName();
                } else if (errorCode == 704 || errorCode == 705) {
                    // The count for the retry message comes from getLockTime of the result and is
                    // 0 when there is none.
                    int totalCount = 0;
                    String message = "";

                    if (response != null) {
                        Dimensions dimensions = (Dimensions) response.getResult();
                        if (dimensions != null) {
                            totalCount = dimensions.getLockTime();
                        }
                    }

                    // The message is Login_Fail, a space, then Login_Try_Again formatted with
                    // totalCount; a lock time of 3 puts 3 into that string.
                    message += getString(R.string.Login_Fail);
                    message = message + " " + getString(R.string.Login_Try_Again, totalCount);

                    showToastMessage(message, Toast.LENGTH_LONG);
                    removeDialog(DIALOG_LOGIN);
                    proceedWithLogin(false);

                } else if (errorCode == 613) {
                    removeDialog(DIALOG_LOGIN);
                    proceedWithLogin(false);

                } else if (errorCode == 702) {
                    removeDialog(DIALOG_LOGIN);
                    proceedWithLogin(false);

                } else if (errorCode == 706) {
                    showToast(R.string.Change_Your_Password);
                    saveWithDefaultName();
                    removeDialog(DIALOG_LOGIN);
                } else {
                    removeDialog(DIALOG_LOGIN);
                    showToast(R.string.Cannot_Connect_To_Server);
                    saveWithDefaultName();
                }
                break;
                
            case 5014:
                saveAndLogin();
                break;
                
            // Any other request type, including -1 for a null response, drops the dialog and
            // reports failure without saving anything.
            default:
                removeDialog(DIALOG_LOGIN);
                showToast(R.string.Cannot_Connect_To_Server);
                break;
        }
    }

    /****************************************************************************************
     * Activity 이벤트
     ****************************************************************************************/
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        switch (requestCode) {
            case REQ_AUTO_ADD:
                // A canceled search leaves the fields as they were, and a result without "port"
                // falls back to 9999. The address type is not changed, so host and port take
                // effect only when type 0 is selected.
                if (resultCode == RESULT_OK) {
                    String host = intent.getStringExtra("ip");
                    int port = intent.getIntExtra("port", 9999);
                    hostEditText.setText(host);
                    portEditText.setText(String.valueOf(port));
                }
                break;
        }
    }
    
    /*******************************************************************************************
     * OnCheckedChangeListener 리스너
     *******************************************************************************************/

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps auto-login implying save-id: unchecking save-id unchecks auto-login, checking
        // auto-login checks save-id. Each setChecked calls back here for the other box, but that
        // call matches no further change, so there is no loop.
        switch (buttonView.getId()) {
        case R.id.server_data_save_id_checkBox:
            if (!isChecked) {
                autoLoginCheckBox.setChecked(false);
            }
            break;
        case R.id.server_data_auto_login_checkBox:
            if (isChecked) {
                saveIdCheckBox.setChecked(true);
            }
            break;
        }
    }
    
    /*******************************************************************************************
     * OnClickListener 리스너
     *******************************************************************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.server_data_auto_add_button:
            checkNetworkAndSearch();
            break;
            
        case R.id.server_data_help_button:
            showDialog(DIALOG_HELP);
            break;
            
        case R.id.server_data_save_button:
            Log.d(TAG, "[onClick] Save Button Click");
            // validateInput returns false when the input passes; connectServer must come before
            // openSession so the started request carries the typed values.
            if (!validateInput()) {
                connectServer();
                showDialog(DIALOG_LOGIN);
                openSession();
            }
            break;
            
        case R.id.server_data_cancel_button:
            Log.d(TAG, "[onClick] Cancel Button Click");
            finish();
            break;
        }
    }
    
    /*******************************************************************************************
     * Activity 오버라이드 메소드
     *******************************************************************************************/
    
    RelativeLayout hostLayout;
    RelativeLayout portLayout;
    RelativeLayout ddnsLayout;
    
    /**
     * A null locale disables the restart. On a locale change the activity finishes and starts
     * again with the same intent so every string is reloaded; typed but unsaved values are lost,
     * while an edited entry reloads from the EXTRA_DEVICE extra.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        if (locale == null) return;
        
        if (!locale.equals(newConfig.locale)) {
            locale = newConfig.locale;
            Log.i(TAG, "[onConfigurationChanged] Locale Change : " + locale);
            
            finish();
            startActivity(getIntent());
        }
    }

    /**
     * With a ServerInfo extra the form switches to edit mode, filled with its values and without
     * the auto-add button; login mode then overrides the header, relabels save as Login and hides
     * cancel. The sender and entry are created last, before any click can reach connectServer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_data);
        
        TheApp.applyOrientation(this);
        
        locale = TheApp.locale;
        
        Log.d(TAG, "[onCreate] ##### onCreate #####");
        
        initViews();
        
        Intent intent = getIntent();
        
        if (intent != null) {
            serverInfo = (ServerInfo) intent.getParcelableExtra(EXTRA_DEVICE);
            if (serverInfo != null) {
                headerText.setText(R.string.Edit_Server);
                autoAddButton.setVisibility(View.INVISIBLE);
                nameEditText.setText(serverInfo.name);
                addressTypeSpinner.setSelection(serverInfo.addressType);
                hostEditText.setText(serverInfo.host);
                portEditText.setText(String.valueOf(serverInfo.port));
                ddnsIdEditText.setText(serverInfo.ddnsId);
                idEditText.setText(serverInfo.id);
                passwordEditText.setText(serverInfo.password);
                saveIdCheckBox.setChecked(serverInfo.saveId);
                autoLoginCheckBox.setChecked(serverInfo.autoLogin);
            } else {
                headerText.setText(R.string.Add_Server);
            }
            
            loginMode = intent.getBooleanExtra(EXTRA_LOGIN, false);
            if (loginMode) {
                headerText.setText(R.string.Add_Server);
                saveButton.setText(R.string.Login);
                cancelButton.setVisibility(View.GONE);
            }
        }
        
        requestHelper = new CameraCommandSender(this, null);
        request = new CameraEntry();
    }

    /**
     * The login spinner is not cancelable, so it stays until a removeDialog(DIALOG_LOGIN) call or
     * finish takes it away.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case DIALOG_HELP:
            View view = getLayoutInflater().inflate(R.layout.help, null);

            dialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .setPositiveButton(R.string.OK, null)
                    .create();

            break;

        case DIALOG_LOGIN:
            ProgressDialog progressDialog = new ProgressDialog(this);
            dialog = progressDialog;
            progressDialog.setMessage(getString(R.string.Accessing));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            
            break;

        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

}
