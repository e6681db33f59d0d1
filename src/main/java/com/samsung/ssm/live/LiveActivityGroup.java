/*
 * Hosts the live-view screens as embedded activities and keeps one back stack of intents for each
 * of three tabs: 0 favorites, 1 sites and 2 layouts. activeStack points at the stack of the tab
 * being shown. Child screens reach the group through the static instance set in onCreate. They
 * call pushActivity to open a screen on a tab and switchTab to show a tab's top screen, and they
 * route Back here so goBack pops the active stack. Every shown screen goes through startTab, which
 * replaces the group's content view with the child's window.
 */
package com.samsung.ssm.live;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public class LiveActivityGroup extends ActivityGroup {
    /**
     * Set in onCreate; children use it without a null check, so they work only while a group has
     * been created.
     */
    public static LiveActivityGroup instance = null;

    /**
     * Reassigned to one of the three tab stacks, not copied, so a pop here changes that tab's
     * stack. It starts as a separate empty list, which onResume reads as "nothing shown yet".
     */
    private ArrayList activeStack = new ArrayList();
    private ArrayList favoriteStack = new ArrayList();
    private ArrayList siteStack = new ArrayList();
    private ArrayList layoutStack = new ArrayList();

    private static void setInstance(Context context) {
        instance = (LiveActivityGroup) context;
    }

    private void startTab(Intent intent) {
        // The id depends only on the intent's component, so each activity class gets one id and
        // the local activity manager reuses its running instance. getComponent is non-null for
        // intents built with a class.
        String id = "LiveTab" + intent.getComponent().toString();

        setContentView(getLocalActivityManager().startActivity(id, intent).getDecorView());
    }

    /**
     * Pops the top intent and then shows the new top with CLEAR_TOP and SINGLE_TOP, so its
     * existing instance comes back. If the stack empties, or was already empty, the task moves to
     * the back instead. Example: favorites [list, delete] pops to [list], and the list is shown
     * again.
     */
    private void goBack() {
        if (activeStack.size() > 0) {
            activeStack.remove(activeStack.size() - 1);

            if (activeStack.size() == 0) {
                getParent().moveTaskToBack(true);
            } else {
                Intent intent = (Intent) activeStack.get(activeStack.size() - 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startTab(intent);
            }
        } else {
            getParent().moveTaskToBack(true);
        }
    }

    public void clearStacks() {
        if (activeStack != null) {
            activeStack.clear();
        }

        if (favoriteStack != null) {
            favoriteStack.clear();
        }

        if (siteStack != null) {
            siteStack.clear();
        }

        if (layoutStack != null) {
            layoutStack.clear();
        }
    }

    /**
     * A tabId other than 0 to 2 keeps the current stack. The chosen stack must be non-empty or
     * get(size-1) throws; onResume seeds each root before any tab is switched.
     */
    public void switchTab(int tabId) {
        switch (tabId) {
            case 0:
                activeStack = favoriteStack;
                break;
            case 1:
                activeStack = siteStack;
                break;
            case 2:
                activeStack = layoutStack;
                break;
        }

        Intent intent = (Intent) activeStack.get(activeStack.size() - 1);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startTab(intent);
    }

    /**
     * The intent is added before it is started, so it becomes the tab's top. Favorites gets only
     * CLEAR_TOP while the other tabs also get SINGLE_TOP. An unknown tabId still starts the intent
     * but records it in no stack.
     */
    public void pushActivity(Intent intent, int tabId) {
        switch (tabId) {
            case 0:
                favoriteStack.add(intent);
                activeStack = favoriteStack;
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case 1:
                siteStack.add(intent);
                activeStack = siteStack;
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 2:
                layoutStack.add(intent);
                activeStack = layoutStack;
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
        }

        startTab(intent);
    }

    @Override
    public void onBackPressed() {
        instance.goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("LiveActivityGroup", "##### onCreate ##### ");

        LiveActivityGroup.setInstance(this);
    }

    @Override
    protected void onDestroy() {
        Log.d("LiveActivityGroup", "##### onDestroy #####");

        // Clearing also empties activeStack, because it aliases one of these three lists.
        clearStacks();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The group's menu is delegated to the embedded child; a current child must exist.
        return getLocalActivityManager().getCurrentActivity().onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return getLocalActivityManager().getCurrentActivity().onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        Log.d("LiveActivityGroup", "##### onResume #####");

        // Runs only while nothing is shown. Sites, then layouts, then favorites are seeded and
        // started, so the last switchTab(0) leaves favorites on screen.
        if (activeStack.isEmpty()) {
            if (siteStack.isEmpty()) {
                Intent siteListView = new Intent(this, LiveSiteListActivity.class);

                siteStack.add(siteListView);
                switchTab(1);
            }

            if (layoutStack.isEmpty()) {
                Intent layoutListView = new Intent(this, LiveLayoutListActivity.class);

                layoutStack.add(layoutListView);
                switchTab(2);
            }

            if (favoriteStack.isEmpty()) {
                Intent favoriteListView = new Intent(this, LiveFavoriteListActivity.class);

                favoriteStack.add(favoriteListView);
                switchTab(0);
            }
        }

        super.onResume();
    }
}
