/*
 * Root screen of the layouts tab, listing layouts through LayoutListAdapter and
 * LayoutItemClickListener, both given this activity. layoutUid comes from the LayoutUid extra and
 * defaults to 1. A new intent from the group updates it and the title and redraws the list. The
 * title shows the layout's LoginInfo label, or the generic title for 1. openPlayer starts
 * LivePlayerActivity for a page with a 4 or 9 stream grid, and the Favorite and Site buttons
 * switch the group's tab.
 */
package com.samsung.ssm.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.techwin.config.PageConfig;

public class LiveLayoutListActivity extends Activity implements View.OnClickListener {
    private ListView listView = null;
    private TextView titleText;

    BaseAdapter adapter = null;
    /**
     * Package-visible; 1 is used when no LayoutUid extra is present and selects the generic title
     * in onNewIntent.
     */
    int layoutUid = 1;

    @Override
    public void onBackPressed() {
        ((LiveActivityGroup) getParent()).onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Favorite_Button:
                LiveActivityGroup.instance.switchTab(0);
                break;
            case R.id.Site_Button:
                LiveActivityGroup.instance.switchTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.devicelist);

        // Orientation is applied after the content view is set.
        TheApp.applyOrientation(this);

        Log.d("LiveLayoutListActivity", "##### onCreate #####");

        Intent intent = getIntent();

        if (intent != null) {
            layoutUid = intent.getIntExtra("LayoutUid", 1);

            Log.i("LiveLayoutListActivity", "[onCreate] LayoutUid : " + layoutUid);
        }

        titleText = (TextView) findViewById(R.id.left_text);
        titleText.setText(R.string.Layout_List);

        listView = (ListView) findViewById(R.id.DeviceListView);

        adapter = new LayoutListAdapter(this, this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LayoutItemClickListener(this));

        ImageButton favoriteButton = (ImageButton) findViewById(R.id.Favorite_Button);
        favoriteButton.setOnClickListener(this);

        ImageButton siteButton = (ImageButton) findViewById(R.id.Site_Button);
        siteButton.setOnClickListener(this);

        ImageButton layoutButton = (ImageButton) findViewById(R.id.Layout_Button);
        // The Layout button gets no listener; its pressed background marks the current tab.
        layoutButton.setBackgroundResource(R.drawable.list_btn_press);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            layoutUid = intent.getIntExtra("LayoutUid", 1);

            // For 1 the generic title is shown; for any other uid the layout's label is shown, and
            // the title is left unchanged if LoginInfo has no such layout.
            if (layoutUid == 1) {
                titleText.setText(R.string.Layout_List);
            } else {
                PageConfig layout = LoginInfo.getLayout(layoutUid);

                if (layout != null) {
                    titleText.setText(layout.getLabel());
                }
            }

            Log.i("LiveLayoutListActivity", "[onNewIntent] LayoutUid : " + layoutUid);
        }

        adapter.notifyDataSetChanged();

        listView.invalidateViews();

        super.onNewIntent(intent);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onResume() {
        // Rows are redrawn on every return to this screen.
        listView.invalidateViews();

        super.onResume();
    }

    final void openPlayer(int position, int pageUid, int playType) {
        PageConfig layout = LoginInfo.getLayout(pageUid);
        int screenSize;

        // The grid has 9 streams when the page holds more than 4, otherwise 4, and 4 for an
        // unknown page. Example: a page size of 6 gives 9 and a size of 4 gives 4.
        screenSize = (layout == null) ? 4 : layout.getPageSize() > 4 ? 9 : 4;

        Intent intent = new Intent(LiveLayoutListActivity.this, LivePlayerActivity.class);

        // layout page type
        intent.putExtra("PlayType", playType);

        // layout id
        intent.putExtra("LayoutUid", pageUid);

        // screen size
        intent.putExtra("streamCount", screenSize);

        if (intent != null) {
            startActivity(intent);
        }
    }
}
