package com.samsung.ssm.bookmark;

/**
* Bookmark item definition.
* 
*/
public class BookmarkItem  {
	
	public int rowId;
	public int serviceId;
	public int channelCode;
	public int flags;
	/**
	 * This must be non-null, because the adapter decodes it for every row.
	 */
	public byte[] thumbnailData;
	public String title;
	public String channelName;
	public long timestamp;
	public String url;
	public String commentText;
}
