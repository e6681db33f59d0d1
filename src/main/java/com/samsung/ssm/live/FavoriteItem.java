/*
 * Plain holder for one favorite's row id, sort order, comment, thumbnail bytes and index array.
 */
package com.samsung.ssm.live;

public class FavoriteItem {
	public int sortOrder;
	public int rowId;
	public String comment;
	public byte[] thumbnailData;
	public int indexes[];

}
