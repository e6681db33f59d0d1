/*
 * Builds the top-level tab screen once the user is logged in: four tabs (Live, Search, Bookmark,
 * Setup), each with an inflated custom indicator and an activity intent as its content. The Search
 * and Bookmark indicators are disabled when the user group lacks the search permission bit.
 * Switching tabs resets the Search and Bookmark activity groups through their static instances,
 * and a StatusBarHeightTask is posted to the decor view 700 ms after creation.
 */
package com.samsung.ssm.common;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.ssm.bookmark.BookmarkActivityGroup;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.live.LiveActivityGroup;
import com.samsung.ssm.search.SearchActivityGroup;
import com.samsung.ssm.setup.SetupPreferenceActivity;
import com.samsung.ssm.util.Tools;

/**
* Main SSM activity container.  Defines the top level activity containing tabs.
* 
*/
public class HomeActivity extends TabActivity implements OnTabChangeListener {
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("HomeActivity", "##### onCreate #####");
		setContentView(R.layout.home);
		
		// Orientation and locale are applied before the login check, so they also run when the
		// activity finishes right away.
		TheApp.applyOrientation(this);
    	
		TheApp.initLocale();
		
		// Without a login there is nothing to show, so the activity closes before any tabs are
		// built.
		if (!LoginInfo.isLoggedIn()) {
			Log.e("HomeActivity", "[onCreate] LoginInfo not Init. fisish Activity!");
			finish();
			return;
		}

		// Computed once here; both the Search and Bookmark indicators depend on this single
		// result.
		boolean searchAuth = checkSearchAuth();
		
		// Get resource strings
		String titleLive = getString(R.string.Live);
		String titleSearch = getString(R.string.Search);
		String titleBookmark = getString(R.string.Bookmark);
		String titleSetup = getString(R.string.Setup);
		
    	// Setup custom widget view for the Live tab
    	boolean isTablet = Tools.isTablet(this);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each tab inflates its own copy of custom_tab, because one view cannot serve as the
		// indicator of two tabs.
		View item1 = inflater.inflate(R.layout.custom_tab, null);
		ImageView img1 = (ImageView) item1.findViewById(R.id.Custom_Tab_ImageView);
		TextView txt1 = (TextView) item1.findViewById(R.id.Custom_Tab_TextView);
		ImageView bar = (ImageView) item1.findViewById(R.id.Custom_Tab_Bar);
		// The bar is hidden only on the Live indicator; the other three keep whatever visibility
		// the layout gives it.
		bar.setVisibility(View.GONE);
		
		// Tablets and phones use different selector drawables, so each of the four indicators
		// picks one based on Tools.isTablet.
		if(isTablet) {
			img1.setBackgroundResource(R.drawable.tab_menu_live_selector);
		}
		else {
			img1.setBackgroundResource(R.drawable.menu_live_selector);
		}
		
		txt1.setText(titleLive);
		
		// Setup custom widget view for the Search tab
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View item2 = inflater.inflate(R.layout.custom_tab, null);
		ImageView img2 = (ImageView) item2.findViewById(R.id.Custom_Tab_ImageView);
		TextView txt2 = (TextView) item2.findViewById(R.id.Custom_Tab_TextView);
		
		if(isTablet) {
			img2.setBackgroundResource(R.drawable.tab_menu_search_selector);
		}
		else {
			img2.setBackgroundResource(R.drawable.menu_search_selector);
		}
		
		txt2.setText(titleSearch);
		
		// A disabled indicator, icon and label put the selector drawables into their disabled
		// state for the Search tab.
		if(!searchAuth) {
			item2.setEnabled(false);
			img2.setEnabled(false);
			txt2.setEnabled(false);
		}
		
		// Setup custom widget view for the Bookmark tab
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View item3 = inflater.inflate(R.layout.custom_tab, null);
		ImageView img3 = (ImageView) item3.findViewById(R.id.Custom_Tab_ImageView);
		TextView txt3 = (TextView) item3.findViewById(R.id.Custom_Tab_TextView);
		
		if(isTablet) {
			img3.setBackgroundResource(R.drawable.tab_menu_bookmark_selector);
		}
		else {
			img3.setBackgroundResource(R.drawable.menu_bookmark_selector);
		}
		
		txt3.setText(titleBookmark);
		
		// Bookmarks are gated by the same search permission as the Search tab.
		if(!searchAuth) {
			item3.setEnabled(false);
			img3.setEnabled(false);
			txt3.setEnabled(false);
		}
		
		// Setup custom widget view for the Setup tab
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View item4 = inflater.inflate(R.layout.custom_tab, null);
		ImageView img4 = (ImageView) item4.findViewById(R.id.Custom_Tab_ImageView);
		TextView txt4 = (TextView) item4.findViewById(R.id.Custom_Tab_TextView);
		
		if(isTablet) {
			img4.setBackgroundResource(R.drawable.tab_menu_setup_selector);
		}
		else {
			img4.setBackgroundResource(R.drawable.menu_setup_selector);
		}

		txt4.setText(titleSetup);
		
		TabHost thost = getTabHost();
		
		Intent intent = new Intent(this, LiveActivityGroup.class);
		// The tags "Live", "Search", "Bookmark" and "Setup" are what onTabChanged receives, so a
		// renamed tag must be renamed in the string checks there as well.
		thost.addTab(thost.newTabSpec("Live").setIndicator(item1).setContent(intent));
		
		intent = new Intent(this, SearchActivityGroup.class);
		thost.addTab(thost.newTabSpec("Search").setIndicator(item2).setContent(intent));
		
		intent = new Intent(this, BookmarkActivityGroup.class);
		thost.addTab(thost.newTabSpec("Bookmark").setIndicator(item3).setContent(intent));
		
		intent = new Intent(this, SetupPreferenceActivity.class);
		thost.addTab(thost.newTabSpec("Setup").setIndicator(item4).setContent(intent));
		
		// Set the OnTabChangeListener to us so we can get an event when
		// the tab changes.
		thost.setOnTabChangedListener(this);
        // Posting to the decor view runs the task on the UI thread after a 700 ms delay, once the
        // window has had time to lay out.
        getWindow().getDecorView().postDelayed(new StatusBarHeightTask(this), 700);
	}
	
	/**
	 * Returns a fresh Rect filled with the part of the window not covered by system decorations,
	 * as reported by the decor view.
	 */
	final Rect getVisibleFrame() {
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect;
	}
	
	@SuppressWarnings("unused")  
	@Override
	protected void onDestroy() {
		// Only logs; cleanup is left to the superclass.
		Log.d("HomeActivity", "##### onDestroy #####");
		super.onDestroy();
	}
	
	@SuppressWarnings("unused")
	@Override 
	protected void onResume() { 
	    super.onResume();
	    Log.d("HomeActivity", "##### onResume #####");
	}

	/**
	 * Leaving Search clears its history, and any tab other than Bookmark pops the bookmark group
	 * to its root; each is skipped while its static instance is still null.
	 */
	@Override	
	public void onTabChanged(String tabName) {
		// Reset the activity groups of the tabs that are not shown
        if (!tabName.equals("Search") && SearchActivityGroup.instance != null) {
        	SearchActivityGroup.instance.clearHistory();
        }
        
        if (!tabName.equals("Bookmark") && BookmarkActivityGroup.instance != null) BookmarkActivityGroup.instance.popToRoot();
	}
	
	/**
	 * Search is allowed when bit 0x0100 of the user group's permission is set; for example, 0x0101
	 * allows it and 0x0001 does not. Any exception, including a null user group, falls back to
	 * allowing search.
	 */
	private boolean checkSearchAuth() {
		
		// Starts as allowed, so a failure anywhere in the permission lookup leaves search enabled.
		boolean searchAuth = true;
		
		try {
			int permission = LoginInfo.getUserGroup().getPermission();		
			
			searchAuth = (permission & 0x0100) != 0;
			Log.i("HomeActivity", "[checkSearchAuth] permission : " + permission + ", searchAuth : " + searchAuth);
		} catch (Exception e) {
			Log.e("HomeActivity", "[checkSearchAuth] Exception : " + e);
			searchAuth = true;
		} 

		return searchAuth;
	}
}
