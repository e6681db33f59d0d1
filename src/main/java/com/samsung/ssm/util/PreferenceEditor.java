/*
 * Reads and writes boolean flags in the app's default shared preferences through static fields,
 * and init must run first, because getBoolean and putBoolean dereference those fields.
 */
package com.samsung.ssm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class PreferenceEditor {
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	
	public static Boolean getBoolean(String key){
		boolean b = false;
		// A missing key reads as false; a key stored with another type also gives false after the
		// ClassCastException is logged.
		try { b = prefs.getBoolean(key,false); }
		catch (ClassCastException e){
			Log.e("PreferenceEditor","[PreferenceEditor] getValueBoolean Exception");
            Log.e("PreferenceEditor",Log.getStackTraceString(e));			
		}
		return b;
	}
		
	public static void init(Context context){
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();		
	}
	
	public static void putBoolean(String key, boolean value){
		editor.putBoolean(key, value);
		editor.commit();
	}
}
