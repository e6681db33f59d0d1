/*
 * Gathers static Android helpers: px/dp conversion from the display density, locale-formatted
 * dates, Java serialization to and from byte arrays, thumbnail files, network checks, device and
 * storage queries, and chunked logging. The thumbnail methods share one layout, the private
 * "favorite" directory, then ownerId, then fileId, so writing, single deletes and directory
 * deletes all address the same files. isNetworkConnected combines the Wi-Fi, 3G and 4G checks, and
 * the two mobile checks split on whether the subtype is LTE.
 */
package com.samsung.ssm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class Tools {
	/**
	 *  “px”转换为”dp”.
	 */
	public static int pxToDp(Context context, int pixel){
		// Density 1 returns the pixel count unchanged, and the 0 check keeps the division from
		// producing infinity. Otherwise the value is divided and rounded half up: 100 px at
		// density 1.5 gives 66.67 + 0.5, truncated to 67.
		float density = getDensity(context);
		if (0.0f == density || 1.0f == density)
			return pixel;
		return (int) (pixel / density + 0.5);
	}
	public static int pxToDpRound(Context context, int pixel){
		// Same arithmetic as pxToDp, and only density 1 short-circuits. The cast truncates toward
		// zero, so adding 0.5 rounds half up only for non-negative input.
		float density = getDensity(context);
		if (1.0f == density)
			return pixel;
		return (int) (pixel / density + 0.5);
	}
	/**
	 *  “dp”转换为”px”.
	 */
	public static int dpToPx(Context context, int dp){
		// Multiplies by density and rounds half up, so 10 dp at density 2.75 gives 27.5 + 0.5 = 28
		// px.
		float density = getDensity(context);
		if (1.0f == density)
			return dp;
		return (int) (dp * density + 0.5);
	}
	/**
	 *  Current date time.
	 */
	public static String getCurrentDateTime(){
		// Uses the default locale, time zone and style, so the text varies with device settings.
		DateFormat formatter = DateFormat.getDateTimeInstance();
		Date curDate = new Date();
		String dateTime = formatter.format(curDate);
		return dateTime;
	}
	/**
	 *  Format date.
	 */
	public static String formatDate(int year, int month, int day){
		// month counts from 0, so January is 0, as in GregorianCalendar; the time of day is
		// midnight in the default time zone.
		GregorianCalendar calendar = new GregorianCalendar(year, month, day);
		DateFormat formatter = DateFormat.getDateInstance();
		return formatter.format(calendar.getTime());
	}
	/**
	 *  Format date time.
	 */
	public static String formatDateTime(long time){
		DateFormat formatter = DateFormat.getDateTimeInstance();
		// time is epoch milliseconds; boxed as a Long, it reaches DateFormat.format(Object), which
		// formats a Number as that instant.
		return formatter.format(Long.valueOf(time));
	}
	/**
	 *  Deserialize.
	 */
	public static Object deserialize(byte[] blob){
		// Returns null when blob is null or its bytes fail to parse or name an unknown class,
		// since every exception is logged and swallowed. A stored null also returns null, so
		// callers cannot tell the two apart.
		Object obj = null;
		try{
            ByteArrayInputStream bais = new ByteArrayInputStream(blob); 
            ObjectInputStream ois = new ObjectInputStream(bais); 
            obj = ois.readObject();
		}catch(Exception e){
			Log.e("Tools",Log.getStackTraceString(e));
		}
		return obj;
	}
	/**
	 *  Serialize.
	 */
	public static byte[] serialize(Object obj){
		// obj and everything it references must be Serializable, or writeObject throws and null is
		// returned.
		byte[] blob = null;
		try{
	         ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	         ObjectOutputStream oos = new ObjectOutputStream(baos); 
	         oos.writeObject(obj);
	         oos.flush();
	         oos.close();
	         blob = baos.toByteArray();
		}catch(Exception e){
			Log.e("Tools", Log.getStackTraceString(e));
		}
		return blob;
	}
	/**
	 *  Exit app.
	 */
	public static void exitApp(Activity activity){
		// killProcess ends this process immediately, so code after this call in the caller does
		// not run.
		activity.moveTaskToBack(true);      
		activity.finish();   
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 *  delete thumbnail
	 */
	public static void deleteThumbnailFile(Context context, int ownerId, int fileId){
	    // Builds the same path that writeThumbnailFile writes. A missing file is skipped, and a
	    // failed delete is only logged.
	    String internalPath = context.getDir("favorite", Context.MODE_PRIVATE).toString();
        String fileName = String.valueOf(fileId);
        String dirName = internalPath + File.separator + ownerId;
    	try{
            File local_file = new File(dirName + File.separator + fileName);
            if(local_file.exists()){
               if(!local_file.delete()){
                   Log.i("Tools","[deleteThumbnailFile] file deletion failed: " + local_file.getPath());
               }
            }
         }catch(Exception e){
            e.printStackTrace();
         }
	}
	/**
	 *  delete thumbnail directory
	 */
	public static void deleteThumbnailDirectory(Context context, int ownerId){
	    // File.delete cannot remove a non-empty directory, so the owner's files are deleted first,
	    // one level deep. A subdirectory that still has content stays, and it also makes the final
	    // delete fail.
	    String dirName = context.getDir("favorite", Context.MODE_PRIVATE).toString() 
	    	    + File.separator + ownerId;
    	try{
            File local_file = new File(dirName); 
            if(null!=local_file){
            	if(local_file.exists() && local_file.isDirectory()){
            		File[] files = local_file.listFiles();
            		if(files != null){
            			for (File file : files){
            				if(!file.delete())
            	            	Log.i("Tools","[deleteThumnailDirectory] file deletion failed: " + file.getPath());
            			}
            		}
            	}
            	// Runs even when the path is missing or is a plain file; a missing path just fails
            	// and logs, and a plain file is removed.
            	if(!local_file.delete())
                    Log.i("Tools","[deleteThumnailDirectory] file/directory deletion failed: " + local_file.getPath());
            }
         }catch(Exception e){
            e.printStackTrace();
         }
	}	
	/**
	 *  write thumbnail
	 */
	public static void writeThumbnailFile(Context context, int ownerId, int fileId, byte[] content){
		// Creates the owner directory when needed and overwrites any existing file with this
		// fileId, since FileOutputStream truncates. Both mkdirs and createNewFile return false
		// when the target already exists, so those results are only logged and writing goes on.
		String internalPath = context.getDir("favorite", Context.MODE_PRIVATE).toString();
		String fileName = String.valueOf(fileId);
		FileOutputStream out = null;
		try{
			File local_dir = new File(internalPath + File.separator + ownerId);
			if(!local_dir.mkdirs()){
				Log.d("Tools","[writeThumbnailFile] MKDIR failed: " + local_dir.getPath());
				Log.d("Tools","[writeThumbnailFile] maybe it's already there.");
			}
			File local_file = new File(internalPath + File.separator + ownerId + File.separator + fileName);
			if(!local_file.createNewFile()){
				Log.d("Tools","[writeThumbnailFile] New file creation failed: " + local_file.getPath());			
				Log.d("Tools","[writeThumbnailFile] maybe it's already there.");
			}
			out = new FileOutputStream(local_file);
			// A null content array throws NullPointerException out of the method, because only
			// IOException is caught.
			out.write(content);
			out.flush();
		} catch(IOException e){
			e.printStackTrace();
		}finally{
			// A null out means opening failed and there is nothing to close; otherwise close runs
			// even when write threw.
			if(out != null){
				try{ out.close(); }
				catch(IOException e){ e.printStackTrace(); }
			}
		}
	}
	/**
	 *  scan media file
	 */
	public static void scanMediaFile(Context context, String filePath){
        Intent intent= new Intent();   
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);   
        intent.setData(Uri.parse("file://" + filePath));   
        context.sendBroadcast(intent);       		
	}
	/**
	 *  load asset Bitmap
	 */
	public static Bitmap loadAssetBitmap(Context context, String bitName){
		Bitmap bm = null;
		InputStream is;
		// bitName is relative to the assets folder. A missing asset makes open throw, and
		// undecodable data makes decodeStream return null; both give a null result.
		AssetManager am = context.getResources().getAssets();
		try{ is = am.open(bitName);
			bm = BitmapFactory.decodeStream(is);
		    is.close();  
		}catch (Exception e){
			Log.e("Tools",Log.getStackTraceString(e));
		} 
		return bm;
	}	
	/**
	 *  is Wi-Fi connected
	 */
	public static boolean isWifiConnected(Context context){
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo returns null when the device has no network of this type, and that counts
		// as not connected.
		if(networkInfo == null) 
			return false;
		else
			return networkInfo.isConnected();
	}
	/**
	 *  is 3G connected
	 */
	public static boolean is3GConnected(Context context){
	    ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(networkInfo == null)
            return false;
        else{
        	// LTE counts as 4G, so a connected LTE link gives false here and true in
        	// is4GConnected; every other mobile subtype counts as 3G.
        	if(networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE)
        		return false;
        	else 
        		return networkInfo.isConnected();
        }
	}
	/**
	 *  is 4G connected
	 */
	public static boolean is4GConnected(Context context){
	    ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(networkInfo == null)
            return false;
        else{
        	if(networkInfo.getSubtype() != TelephonyManager.NETWORK_TYPE_LTE)
        		return false;
        	else 
        		return networkInfo.isConnected();
        }   		
	}	
	/**
	 *  is connected
	 */
	public static boolean isNetworkConnected(Context context){
		// All three checks run and each queries the ConnectivityManager again. Together they
		// report true when Wi-Fi, or mobile data of any subtype, reports connected.
		boolean wifi = isWifiConnected(context);
		boolean g3 = is3GConnected(context);
		boolean g4 = is4GConnected(context);
		return (wifi||g3||g4);
	}	
	/**
	 *  get Density
	 */
	public static float getDensity(Context context){
		// density is the dp-to-px scale: 1.0 at 160 dpi and 2.0 at 320 dpi.
		return context.getResources().getDisplayMetrics().density;
	}	
	/**
	 *  is tablet
	 */
    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Only an extra-large screen at exactly 160 dpi counts as a tablet. A large screen, or an
        // extra-large one at higher density, returns false.
        int screenLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int densityDpi = displayMetrics.densityDpi;
        if(screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE 
        		&& densityDpi == DisplayMetrics.DENSITY_MEDIUM)
            return true;
        else
            return false;
    }
    /**
     *  get SDCard Path
     */
	public static String getSdCardPath() {
		// The root path is returned only when storage is mounted and both readable and writable; a
		// read-only mount or denied access gives null.
		boolean exist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (exist
				&& Environment.getExternalStorageDirectory().canRead()
				&& Environment.getExternalStorageDirectory().canWrite()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}   
    /**
     *  log long string
     */
	public static void logLong(String tag, String message){
		// An empty tag or message logs nothing. Longer messages are logged recursively in
		// 4000-character chunks to stay within logcat's per-entry limit: 9000 characters log as
		// 4000, 4000 and 1000.
		if(TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) return;
 	    if(message.length() > 4000) {
	      Log.i(tag, message.substring(0, 4000));
	      logLong(tag, message.substring(4000));
	    } else 
	      Log.i(tag, message);
	}
}
