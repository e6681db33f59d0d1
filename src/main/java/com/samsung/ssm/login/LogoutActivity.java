/*
 * Logs the user out behind a dialog. onCreate reads the AutoLogout extra and shows either the
 * connection-lost dialog or a confirmation dialog whose buttons go to the Logout listener classes.
 * logout builds a CameraEntry from the server LoginInfo holds and sends it through a
 * CameraCommandSender. Completion happens in two places: in logout itself when no server is
 * stored, and in onHttpResult when a response of type 5014 arrives. Both remove the progress
 * dialog, then either show the connection-lost dialog again for an automatic logout, or set result
 * 1000 and finish for a normal one.
 */
package com.samsung.ssm.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.samsung.ssm.R;
import com.samsung.techwin.sdk.connection.CameraEntry;
import com.samsung.techwin.network.ApiResult;
import com.samsung.techwin.network.CameraCommandSender;
import com.samsung.techwin.network.CameraEventListener;

/**
 * This activity performs the logout process. For a normal logout it asks the
 * user for confirmation; for an automatic logout it informs the user that the
 * connection to the server was lost.
 */
public class LogoutActivity extends Activity implements CameraEventListener {
    private final static String TAG = "LogoutActivity";
    /**
     * Set from the AutoLogout extra in onCreate and onNewIntent, and false when the extra is
     * absent. It decides how logout and onHttpResult finish.
     */
    private boolean autoLogout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "##### onCreate #####");

        Intent intent = getIntent();
        if (intent != null) {
            autoLogout = intent.getBooleanExtra("AutoLogout", false);
        }
        Log.i(TAG, "[onCreate] AutoLogout : " + autoLogout);

        if (autoLogout) {
            showDialog(DIALOG_AUTOLOGOUT);
        } else {
            showDialog(DIALOG_NORMALLOGOUT);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "##### onNewIntent #####");

        if (intent != null) {
            autoLogout = intent.getBooleanExtra("AutoLogout", false);
        }
        if (autoLogout) {
            showDialog(DIALOG_AUTOLOGOUT);
        }
        super.onNewIntent(intent);
    }

    private final static int DIALOG_AUTOLOGOUT = 0;
    private final static int DIALOG_NORMALLOGOUT = 1;
    /**
     * Package-private, unlike the other two ids, so other code in the package can refer to the
     * progress dialog.
     */
    final static int DIALOG_PROGRESS = 2;

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog;
        switch (dialogId) {
        case DIALOG_AUTOLOGOUT:
            // The two strings are joined with a newline into one message. The dialog is not
            // cancelable, so only its OK button closes it.
            String errorMessage = getString(R.string.Disconnect_To_Server);
            errorMessage += "\n";
            errorMessage += getString(R.string.Check_SSM_Network);
            dialog = new AlertDialog.Builder(LogoutActivity.this).setTitle(R.string.Logout).setMessage(
                    errorMessage).setPositiveButton(R.string.OK, new LogoutRestartListener(this))
                    .setCancelable(false).create();
            break;
        case DIALOG_NORMALLOGOUT:
            // Cancelling with the back key goes to LogoutCancelListener, which is separate from
            // the Cancel button's LogoutExitListener.
            dialog = new AlertDialog.Builder(LogoutActivity.this).setTitle(R.string.Logout)
                    .setMessage(R.string.Check_Logout).setPositiveButton(R.string.OK,
                            new LogoutRetryListener(this)).setNegativeButton(R.string.Cancel,
                            new LogoutExitListener(this)).setOnCancelListener(
                            new LogoutCancelListener(this)).create();
            break;
        case DIALOG_PROGRESS:
            ProgressDialog progressDialog;
            dialog = progressDialog = new ProgressDialog(LogoutActivity.this);
            progressDialog.setMessage(getString(R.string.Closing));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the spinner stays until removeDialog(DIALOG_PROGRESS) runs.
            progressDialog.setCancelable(false);
            break;
        default:
            dialog = super.onCreateDialog(dialogId);
            break;
        }
        return dialog;
    }

    final void logout() {
        ServerInfo serverInfo = LoginInfo.getServerInfo();

        if (serverInfo != null) {
            CameraEntry entry = new CameraEntry();

            // Address type 0 is a host address, 1 is DDNS
            if (serverInfo.addressType == 0) {
                entry.setConnection(serverInfo.id, serverInfo.password, serverInfo.host, serverInfo.port);
            } else if (serverInfo.addressType == 1) {
                entry.setConnection(serverInfo.id, serverInfo.password, serverInfo.ddnsId);
            }
            CameraCommandSender sender = new CameraCommandSender(this, null);
            sender.setEntry(entry);

            sender.send();
        } else {
            // Without a stored server no request is sent, and the logout completes right away by
            // the same rule onHttpResult uses.
            if (autoLogout) {
                // Automatic logout
                removeDialog(DIALOG_PROGRESS);

                showDialog(DIALOG_AUTOLOGOUT);
            } else {
                removeDialog(DIALOG_PROGRESS);
                setResult(1000);
                finish();
            }
        }
    }

    @Override
    public void onHttpResult(int requestId, int errorCode, ApiResult response) {
        // A null response is only logged. Response types other than 5014 fall through the switch
        // with no action, and errorCode is logged but does not change the outcome.
        if (response != null) {
            int requestType = response.getRequestType();
            Log.i(TAG, "[onHttpResult] requestType : " + requestType + ", errorCode : " + errorCode);

            switch (requestType) {
            case 5014:
                if (autoLogout) { // Automatic logout
                    removeDialog(DIALOG_PROGRESS);
                    showDialog(DIALOG_AUTOLOGOUT);
                } else {
                    removeDialog(DIALOG_PROGRESS);
                    setResult(1000);
                    finish();
                }
                break;
            }
        } else {
            Log.i(TAG, "[onHttpResult] response is Null");
        }
    }
}
