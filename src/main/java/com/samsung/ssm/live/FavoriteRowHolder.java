/*
 * Caches the four child views of one favorite row for reuse across getView calls.
 */
package com.samsung.ssm.live;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FavoriteRowHolder {
	ImageView thumbnail;
	TextView comment;
	ImageView sortIcon;
	CheckBox deleteCheck;
}
