/*
 * Shows the intro screen with an asset background chosen by device type and orientation, then
 * either schedules IntroCheckTask after 1000 ms or, on the first run, shows the optimized-OS
 * notice dialog. The dialog's OK and cancel listeners receive this activity. scheduleStart is the
 * single entry point that posts the delayed runnable on the handler. autoLogin comes from the
 * launching intent's "AutoLogin" extra and stays false when the extra or intent is missing.
 */
package com.samsung.ssm.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.ssm.login.LoadingDialog;
import com.samsung.ssm.util.PreferenceEditor;
import com.samsung.ssm.util.Tools;

public class IntroActivity extends Activity {
	
	boolean autoLogin = false;
	private final Handler handler;
	private final Runnable delayedStart;
	
	{
		this.handler = new Handler();
		this.delayedStart = new IntroCheckTask(this);
	}
	  
	final void scheduleStart(long delay) {
		if (handler != null) {
			handler.postDelayed(delayedStart, delay);
		}
	}
	
	/**
	 * Returns false exactly when the stored flag is not true, and sets it at the same time, so
	 * only that launch shows the notice.
	 */
	private boolean isDoneOptimizedOs()
	{
		boolean check = true;
		boolean bOptimized = PreferenceEditor.getBoolean("optimized_os_check");
		
		if(!bOptimized) {
			// First run: remember that the optimized OS notice was shown.
			PreferenceEditor.putBoolean("optimized_os_check", true);
			check = false;
		}
		
		return check;
	}
	
	private void loadBackground()
	{
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.intro_LinearLayout);
		
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		
		Bitmap bitmap = null;
		
		// On tablets a wider-than-tall display picks the landscape asset; for example, 1280x800
		// uses tab_intro_main_land.png and 800x1280 uses tab_intro_main.png. Phones always use
		// intro_main.png.
		if (Tools.isTablet(this)) {
			if( width > height ) {
				bitmap = Tools.loadAssetBitmap(this, "tab_intro_main_land.png");
			}
			else {
				bitmap = Tools.loadAssetBitmap(this, "tab_intro_main.png");
			}
		}
		
		else {
			bitmap = Tools.loadAssetBitmap(this, "intro_main.png");
		}
		
		// If the asset fails to load, the layout keeps its default background.
		if (bitmap != null) {
			linearLayout.setBackgroundDrawable(new BitmapDrawable(
				bitmap));
		}
	}
	
	@Override	
	public void onBackPressed() {	
		// BACK is ignored on the intro screen.
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		
		TheApp.applyOrientation(this);	
		
		Log.d("IntroActivity", "##### onCreate #####");
		
		Intent intent = getIntent();
		if(intent != null ) {
			autoLogin = intent.getBooleanExtra("AutoLogin", false);
			Log.i("IntroActivity", "[onCreate] AutoLogin : " + autoLogin);
		}	
		
		loadBackground();
		
		if (isDoneOptimizedOs()) {
			scheduleStart(1000);			
		} else {
			// The start is not scheduled on this path; the dialog with id 0 is shown instead.
			showDialog(0);
		}
	}	
	
	@SuppressWarnings("unused")
	@Override 
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		AlertDialog.Builder alertbox = null;
		switch (id) {
		
			case 0:  // optimized OS notice
				alertbox = new AlertDialog.Builder (this);			
				dialog = alertbox.setMessage(R.string.Optimized_Android_OS)
							.setPositiveButton(R.string.OK, new IntroDialogClickListener(this))
							.setOnCancelListener(new IntroDialogCancelListener(this))
							.create();
				
				
				break;
			
			case 1:		
				dialog = new LoadingDialog(this);
				break;
		
			default:
				dialog = super.onCreateDialog(id);
				break;
		}

		return dialog;
	}

	@SuppressWarnings("unused")
	@Override	
	protected void onDestroy() {
		super.onDestroy();
		Log.d("IntroActivity", "##### onDestroy #####");
	}
}
