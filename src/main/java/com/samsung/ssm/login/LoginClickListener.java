/*
 * Routes the login screen's two buttons. One opens ServerListActivity as request 11, whose result
 * LoginActivity.onActivityResult handles. The other checks the ID, shows the progress dialog and
 * starts a LoginManager connection using the form's credentials.
 */
package com.samsung.ssm.login;

import android.content.Intent;
import android.view.View;

import com.samsung.ssm.R;
import com.samsung.ssm.server.ServerListActivity;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        handleClick(view.getId());
    }

    public void handleClick(int id) {
        switch (id) {
        case R.id.connect_other_server_button:
            Intent intent = new Intent(activity, ServerListActivity.class);
            activity.startActivityForResult(intent, 11);
            break;
        case R.id.server_login_button:
            // When logging in with the SSM login ID
            if (!activity.isIdEmpty()) {
                activity.showDialog(LoginActivity.DIALOG_PROGRESS);

                // The typed values overwrite serverInfo's fields before connect, so both the
                // connection and the later save in onHttpResult use what the user entered.
                activity.serverInfo.id = activity.idEditText.getText().toString();
                activity.serverInfo.password = activity.passwordEditText.getText().toString();

                LoginManager manager = LoginManager.getInstance();
                manager.init(activity, activity);
                manager.connect(activity.serverInfo);
            }
            break;
        }
    }
}
