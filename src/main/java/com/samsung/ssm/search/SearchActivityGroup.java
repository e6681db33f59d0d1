/*
 * Runs the search tab's screens as child activities inside one group and keeps a back stack of
 * their intents. pushActivity and pushActivityClearTop add an intent and show it, and goBack drops
 * the top entry and shows the one below. When the stack runs out, the whole task is sent to the
 * background. Both the stack and the group instance are static, so children can reach the group
 * and the stack outlives a recreated group.
 */
package com.samsung.ssm.search;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class SearchActivityGroup extends ActivityGroup {
	public static SearchActivityGroup instance;
	/**
	 * Holds Intent objects in push order, with the last one on screen. clearHistory empties it,
	 * and the next onResume then starts over at the site list.
	 */
	private static ArrayList history;

	private static void registerInstance(Context activityGroup) {
		instance = (SearchActivityGroup) activityGroup;
	}

	private void goBack() {
		if (history.size() > 0) {
			history.remove(history.size() - 1);
			// With one entry, for example [site list], a back press empties the stack and leaves
			// the app instead of showing a blank group.
			if (history.size() == 0) {

				// 최소화시켜서 백그라운드로 내려간다.
				getParent().moveTaskToBack(true);

			} else {
				// The same Intent that was pushed is shown again, so it keeps the flags it was
				// given before.
				Intent intent = (Intent) history.get(history.size() - 1);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_SINGLE_TOP);
				showIntent(intent);
			}
		} else {
			getParent().moveTaskToBack(true);

		}
	}

	private void showIntent(Intent intent) {
		// The id is built from the component, so each activity class has one slot in the local
		// manager and showing it again reuses that slot.
		String activityId = "SearchTab" + intent.getComponent().toString();
		View view = getLocalActivityManager().startActivity(activityId, intent).getDecorView();
		setContentView(view);
	}

	public void clearHistory() {
		if (history != null) {
			history.clear();
		}
	}

	void pushActivity(Intent intent) {
		history.add(intent);
		// SINGLE_TOP together with CLEAR_TOP lets an already running activity in the slot receive
		// the intent through onNewIntent, as the camera list handles.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		showIntent(intent);
	}

	void pushActivityClearTop(Intent intent) {
		history.add(intent);
		// Without SINGLE_TOP, an activity already in this slot is restarted with the new intent
		// instead of receiving onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		showIntent(intent);
	}

	@Override
	public void onBackPressed() {
		instance.goBack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerInstance(this);
		// A recreated group finds the static stack still filled and shows its top entry again
		// without pushing a new one.
		if (history == null) {
			history = new ArrayList();
		} else if (!(history.isEmpty())) {
			Log.e("searchActivityGroup", "history size : " + history.size());
			Intent intent = (Intent) history.get(history.size() - 1);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			showIntent(intent);
		}
	}

	@Override
	protected void onResume() {
		// An empty stack, on first launch or after clearHistory, is seeded with the site list.
		// This must happen before the group resumes.
		if (history.isEmpty()) {
			Intent intent = new Intent(this, SearchSiteListActivity.class);
			pushActivity(intent);
		}
		super.onResume();
	}
}
