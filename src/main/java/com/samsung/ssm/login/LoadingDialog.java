/*
 * Shows a bare progress spinner sized to its content instead of the standard progress dialog
 * layout.
 */
package com.samsung.ssm.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class LoadingDialog extends ProgressDialog {
    /**
     * Kept because onCreate needs a context to build the ProgressBar.
     */
    private Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressBar progressDialog = new ProgressBar(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        this.setContentView(progressDialog, params);
        // The back key cannot dismiss it, so the code that shows it must dismiss it.
        this.setCancelable(false);
    }
}
