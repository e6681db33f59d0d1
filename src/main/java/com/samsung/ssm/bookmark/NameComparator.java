/*
 * Orders TimeLineEntry objects by name with String.compareTo, which is case-sensitive; passing any
 * other type throws ClassCastException from the cast in compare.
 */
package com.samsung.ssm.bookmark;

import com.samsung.techwin.sdk.data.TimeLineEntry;

import java.util.Comparator;

class NameComparator implements Comparator<Object> {
	
    final BookmarkListActivity activity;
    
    NameComparator(BookmarkListActivity activity2)
    {
    	activity = activity2;
    }

    public int compareByName(TimeLineEntry entry1, TimeLineEntry entry2)  {
		return entry1.getName().compareTo(entry2.getName());
	}

	@Override
	public int compare(Object entry1, Object entry2)  {
		return compareByName((TimeLineEntry)entry1, (TimeLineEntry)entry2);	
	}
}
