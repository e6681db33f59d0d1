/*
 * Draws favorites as rows that show a decoded thumbnail and a comment, over a list the caller
 * supplies. Two flags change how the rows look. Check mode shows a checkbox that only mirrors the
 * ListView's checked state. Sort mode shows the sort icon and tints the comment blue. Tapping a
 * thumbnail opens ThumbnailActivity for the rowId that getView stores as the image's tag.
 */
package com.samsung.ssm.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.R;

import java.util.ArrayList;

class FavoriteListAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private boolean checkMode;
	private boolean sortMode;
	/**
	 * One shared listener serves every row and tells the rows apart by the rowId tag set in
	 * getView.
	 */
	final View.OnClickListener thumbnailClickListener = new ThumbnailClickListener(this);

	public FavoriteListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Both setters redraw at once, so the visible rows pick up the new mode.
	 */
	public void setSortMode(boolean sortMode) {
		this.sortMode = sortMode;
		this.notifyDataSetChanged();
	}

	public void setCheckMode(boolean checkMode) {
		this.checkMode = checkMode;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.favorite_row, null);
			holder = new FavoriteRowHolder();

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.ThumnailImage);
			holder.comment = (TextView) convertView.findViewById(R.id.CommentText);
			holder.sortIcon = (ImageView) convertView.findViewById(R.id.SortImage);
			holder.deleteCheck = (CheckBox) convertView.findViewById(R.id.DeleteCheck);

			holder.thumbnail.setOnClickListener(thumbnailClickListener);

			convertView.setTag(holder);
		} else {
			holder = (FavoriteRowHolder) convertView.getTag();
		}
		FavoriteItem item = (FavoriteItem) items.get(position);
		// Thumbnail bytes are decoded again on every bind, so thumbnailData must be non-null.
		Bitmap bitmap = BitmapFactory.decodeByteArray(item.thumbnailData, 0,
				item.thumbnailData.length);
		holder.thumbnail.setImageBitmap(bitmap);
		holder.thumbnail.setTag(item.rowId);
		holder.comment.setText(item.comment);

		if (checkMode) {
			holder.deleteCheck.setVisibility(View.VISIBLE);
			// The checkbox reflects the ListView's checked state but is neither focusable nor
			// clickable, so taps reach the list item. parent must be a ListView.
			holder.deleteCheck.setChecked(((ListView) parent).isItemChecked(position));
			holder.deleteCheck.setFocusable(false);
			holder.deleteCheck.setClickable(false);
		} else {
			holder.deleteCheck.setVisibility(View.GONE);
		}
		if (sortMode) {
			holder.sortIcon.setVisibility(View.VISIBLE);
			// Sort mode tints the comment light blue (73, 175, 255); the other branch resets it to
			// white, which a reused row needs.
			holder.comment.setTextColor(Color.rgb(73, 175, 255));
		} else {
			holder.sortIcon.setVisibility(View.GONE);
			holder.comment.setTextColor(Color.WHITE);
		}
		return convertView;
	}

}
