/*
 * Counts consecutive session errors in a static counter, which a success resets, as does a
 * completed login in LoginManager. When errors reach five, it logs out through LoginManager and
 * opens LogoutActivity with the AutoLogout extra.
 */
package com.samsung.ssm.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.techwin.sdk.network.SessionListener;

public class SessionReceiver extends SessionListener {
    private static int errorCount = 0;

    public static void resetErrorCount() {
        SessionReceiver.errorCount = 0;
    }

    private static void incrementErrorCount() {
        ++SessionReceiver.errorCount;
    }

    public void onSessionResult(Context context, int errorCode) {
        if (errorCode == 0) {
            SessionReceiver.resetErrorCount();
        } else {
            SessionReceiver.incrementErrorCount();
            Log.e("SessionReceiver", String.format("[onSessionResult] errorCode : %d, errorCount : %d",
                    errorCode, SessionReceiver.errorCount));
        }
        // Because the test is >=, every further error after the fifth triggers the logout again
        // until a success resets the count.
        if (SessionReceiver.errorCount >= 5) {
            Log.d("SessionReceiver", "[onSessionResult] Max error count reached. LOGGING OUT!");
            // Passing true makes LoginManager's 5014 handler skip clearing LoginInfo and notifying
            // the listener.
            LoginManager.getInstance().logout(true, null);
            Intent intent = new Intent(context, LogoutActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("AutoLogout", true);
            context.startActivity(intent);
        }
    }
}
