/*
 * Holds the views of one list row plus its online flag, which starts false, so inflated rows can
 * be reused.
 */
package com.samsung.ssm.search;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressWarnings("unused")
class SearchRowHolder {
	TextView label;
	boolean online;
	ImageView icon;
	Button button;
	
	final SearchSiteAdapter owner;
	SearchRowHolder(SearchSiteAdapter owner) {
		this.owner = owner;
		online = false;
	}
}
