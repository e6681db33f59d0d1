package com.samsung.ssm.bookmark;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import java.util.ArrayList;

/**
 * Hosts the bookmark screens as embedded child activities and keeps their intents as a back stack.
 * The last intent in intentStack is the screen being shown.
 */
public class BookmarkActivityGroup extends ActivityGroup {
	// ########################################################################
	// ## Variables
	// ########################################################################
	// Static class instance
	public static BookmarkActivityGroup instance;
	private ArrayList intentStack;

	// ########################################################################
	// ## Methods
	// ########################################################################
	private static void setInstance(Context context) {
		// Children reach the group through this static field, for example to call pushIntent. It
		// points at the most recently created group.
		instance = (BookmarkActivityGroup) context;
	}

	private void startTabActivity(Intent intent) {
		// The window id depends only on the component, so each activity class gets one slot.
		// Starting the same class again reuses that slot rather than stacking a second copy.
		String tabName = "BookmarkTab" + intent.getComponent().toString();
		Window window;
		window = getLocalActivityManager().startActivity(tabName, intent);
		// Show the started activity's decor view as the content of this group.
		setContentView(window.getDecorView());
	}

	/** Goes back to the first activity */
	public void popToRoot() {
		// Pop all the activities other than the first
		if (intentStack != null) {
			// Removes from the top down to index 1, so the root intent always survives. An empty
			// stack is left as it is.
			for (int i = intentStack.size() - 1; i >= 1; i--) {
				intentStack.remove(i);
			}

			// Now, if theres one intent left, move that up.
			if (intentStack.size() == 1) {
				Intent intent = (Intent) intentStack.get(0);
				// SINGLE_TOP together with CLEAR_TOP hands the intent to the running root activity
				// instead of recreating it.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startTabActivity(intent);
			}
		}
	}

	// ########################################################################
	// ## Intent Stack Methods
	// ########################################################################
	/** Adds a new intent to the IntentStack */
	void pushIntent(Intent intent) {
		// Add into list
		intentStack.add(intent);

		// Set the flag and start the activity
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startTabActivity(intent);
	}

	/** Goes back to the previous activity */
	public void goBack() {
		// When nothing is left to show, the whole task moves to the back instead of leaving a
		// blank group.
		if (intentStack.size() > 0) {
			// remove the current activity
			intentStack.remove(intentStack.size() - 1);

			if (intentStack.size() == 0)
				getParent().moveTaskToBack(true);
			else {
				// get the intent of the last activity
				Intent i = (Intent) intentStack.get(intentStack.size() - 1);

				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startTabActivity(i);
			}
		} else
			getParent().moveTaskToBack(true);
	}

	// ########################################################################
	// ## Overrides
	// ########################################################################
	@Override
	public void onBackPressed() {
		// Back is handed to the child, and the bookmark screens call goBack themselves.
		Activity current = getLocalActivityManager().getCurrentActivity();
		current.onBackPressed();
	}

	/** Activity Overrides */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInstance(this); // Set the current instance of this class

		// This must exist before onResume or pushIntent runs.
		intentStack = new ArrayList();
	}

	// ########################################################################
	// ## Rest of the Activity overrides
	// ########################################################################
	// Start with the bookmark list when the stack is empty
	@Override
	protected void onResume() {
		// The list screen is pushed only once; later resumes keep the current stack.
		if (intentStack.isEmpty()) {
			pushIntent(new Intent(this, BookmarkListActivity.class));
		}
		super.onResume();
	}

	// Let the current activity handle the options menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Activity current = getLocalActivityManager().getCurrentActivity();
		return current.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Activity current = getLocalActivityManager().getCurrentActivity();
		return current.onPrepareOptionsMenu(menu);
	}
}
