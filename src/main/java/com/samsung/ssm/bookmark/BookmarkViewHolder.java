package com.samsung.ssm.bookmark;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
* Bookmark item list row view holder.  Used to minimize use of findViewById().
* 
*/

class BookmarkViewHolder  {
	
	/**
	 * These are filled once per inflated row and stored as its tag, so recycled rows skip
	 * findViewById.
	 */
	ImageView thumbnail;
	TextView name;
	TextView channel;
	TextView time;
	TextView comment;
	CheckBox deleteCheck;
}
