/*
 * Plain record of one bookmark with public mutable fields; the adapter reads them, and the comment
 * dialog edits comment in place.
 */
package com.samsung.ssm.bookmark;

/**
* Bookmark item definition.
* 
*/
public class BookmarkItem  {
	
	public int rowId;
	public int deviceUid;
	public int cameraUid;
	public int overlap;
	public byte[] thumbnailData;
	public String deviceName;
	public String cameraName;
	public long timestamp;
	public String dst;
	public String comment;
}
