/*
 * Loads the native media library when the class loads, picks a supported locale, and opens the
 * database and preferences in onCreate. It also holds process-wide statics: the chosen locale, a
 * random key that DbProvider passes to Crypto.encrypt, and a status bar height that other code
 * sets and reads. Beside these, it builds a build-date string from string resources and sets the
 * screen orientation for each activity passed in.
 */
package com.samsung.ssm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;

import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.util.PreferenceEditor;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.ipolis.stream.CNBUtil;
import com.samsung.techwin.ipolis.stream.MediaStream;

import java.util.Arrays;
import java.util.Locale;

/*
 *   TheApp is a instance managed by the application
 */
public class TheApp extends Application {

	public static Locale locale;
	public static String temporaryKey = "";

	/**
	 * Stays 0 until setStatusBarHeight is called, and one value is shared by all callers in the
	 * process.
	 */
	private static int statusBarHeight = 0;

	static {
		// Runs once, when the class loads and before onCreate; the neon flag is handed to
		// MediaStream before callNativeLibrary is called, and temporaryKey is produced once per
		// process.
		boolean isNeon = false;
		if (Build.MODEL.equals("SHW-M100S") || Build.MODEL.equals("SHW-M130K")
				|| Build.MODEL.equals("SHW-M110S")) {
			isNeon = true;
		}
		MediaStream.setNeon(isNeon);
		MediaStream.callNativeLibrary();
		CNBUtil cnbUtil = new CNBUtil();
		temporaryKey = cnbUtil.getTemporaryRandomString();
		Log.i("TheApp", "[loadSo] modelName : " + Build.MODEL + ", isNeon : " + isNeon);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initLocale();
		Log.d("TheApp", "##### onCreate #####");

		Log.i("TheApp", "[onCreate] Build Date : " + getBuildDate(this));
		Log.i("TheApp", "[onCreate] Device Model : " + android.os.Build.MODEL);
        Log.i("TheApp", "[onCreate] Device SDK : " + android.os.Build.VERSION.SDK_INT);
		
		DbManager.initialize(getApplicationContext());
		PreferenceEditor.init(getApplicationContext());
	}

	public static String getBuildDate(Context context) {
		int year = 0, month = 0, day = 0;
		try {
			year = Integer.parseInt(context.getText(R.string.Build_year).toString());
			month = Integer.parseInt(context.getText(R.string.Build_month).toString());
			day = Integer.parseInt(context.getText(R.string.Build_day).toString());
			// Resources hold months as 1 to 12 but formatDate is given them 0-based, so "2"
			// becomes 1; if any parse fails, the fields already parsed keep their values, the rest
			// stay 0, and the decrement is skipped.
			month--; // 0:1월, 1:2월......11:12월
		} catch (Exception e) {
			Log.e("TheApp", "[getBuildDate] Date Parsing Exception");
			Log.e("TheApp", Log.getStackTraceString(e));
		}
		return Tools.formatDate(year, month, day);
	}

	public static void setStatusBarHeight(int height) {
		statusBarHeight = height;
	}

	public static int getStatusBarHeight() {
		return statusBarHeight;
	}

	// Locale
	private static final String[] sSupportLocale = new String[] {
			"zh_CN",
			"hr_HR",
			"cs_CZ",
			"da_DK",
			"nl_NL",
			"en_GB",
			"en_US",
			"fi_FI",
			"fr_FR",
			"de_DE",
			"el_GR",
			"hu_HU",
			"it_IT",
			"ja_JP",
			"ko_KR",
			"nb_NO",
			"pl_PL",
			"pt_PT",
			"ro_RO",
			"ru_RU",
			"sr_RS",
			"es_ES",
			"sv_SE",
			"tr_TR"
		};

	public static void initLocale() {

		locale = Locale.getDefault();
		Log.i("TheApp", "[onCreate] Current Locale: " + locale.toString());
		// toString gives language_COUNTRY, so only exact pairs match: "de_DE" is kept, while
		// "de_AT" or a bare "de" falls back to English, which then also becomes the process
		// default.
		if (!Arrays.asList(sSupportLocale).contains(locale.toString())) {
			locale = Locale.ENGLISH;
			Locale.setDefault(locale);
		}
		Log.i("TheApp", "[onCreate] Choosed Locale: " + locale.toString());
	}

	public static void applyOrientation(Activity opActivity)
	{
		if(opActivity!=null)
		{
			// A null activity is ignored; tablets keep the orientation unspecified and every other
			// device is locked to portrait.
			if (Tools.isTablet(opActivity))
				opActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			else
				opActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
