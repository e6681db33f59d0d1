/*
 * Builds the layout list for LiveLayoutListActivity from LoginInfo, keyed by the activity's
 * layoutUid, and draws each layout as a row. For every row, getView asks LoginInfo for the child
 * layouts, to show the edit button only when some exist. It also asks for the layout's cameras, to
 * decide whether the row is enabled. The enabled flag is kept on the LayoutRowHolder, where
 * LayoutItemClickListener reads it. Positions index the list that notifyDataSetChanged rebuilds,
 * so getLayoutUid matches the rows only after the latest refresh.
 */
package com.samsung.ssm.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.techwin.config.PageConfig;
import com.samsung.techwin.profile.Camera;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lists the layouts under activity.layoutUid; unless it is 1, the current layout itself comes
 * first.
 */
class LayoutListAdapter extends BaseAdapter {
	final LiveLayoutListActivity activity;
	private LayoutInflater inflater;
	/**
	 * Created here because the constructor's refresh calls clear() on it before anything else.
	 */
	private ArrayList layouts = new ArrayList();

	public LayoutListAdapter(LiveLayoutListActivity activity, Context context) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		notifyDataSetChanged();
	}

	public int getLayoutUid(int position) {
		return ((PageConfig) layouts.get(position)).getUid();
	}

	@Override
	public int getCount() {
		return layouts.size();
	}

	@Override
	public Object getItem(int position) {
		return layouts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layoutlist_row, null);
			holder = new LayoutRowHolder(this);

			holder.primaryImage = (ImageView) convertView.findViewById(R.id.img);
			holder.secondaryImage = (ImageView) convertView.findViewById(R.id.img2);
			holder.title = (TextView) convertView.findViewById(R.id.text);
			holder.editButton = (Button) convertView.findViewById(R.id.btn);

			convertView.setTag(holder);
		} else {
			holder = (LayoutRowHolder) convertView.getTag();
		}
		PageConfig layout = (PageConfig) layouts.get(position);
		int layoutUid = layout.getUid();
		String label = layout.getLabel();

		ArrayList childLayouts = LoginInfo.getLayoutArray(layoutUid);
		// A row with no child layouts hides the edit button; the current-layout branch below hides
		// it as well.
		if (childLayouts == null || childLayouts.size() == 0) {
			holder.editButton.setVisibility(View.GONE);
		} else {
			holder.editButton.setVisibility(View.VISIBLE);
		}
		// Reset before the scan, because a reused row may still carry the previous row's enabled
		// state and colour.
		holder.enabled = false;
		holder.title.setTextColor(Color.GRAY);
		// The row is enabled as soon as one camera has a non-zero status
		ArrayList cameras = LoginInfo.getLayoutCameraArray(layoutUid);
		if (cameras != null) {
			Iterator iterator = cameras.iterator();
			while (iterator.hasNext()) {
				if (((Camera) iterator.next()).getFlags() != 0) {
					holder.enabled = true;
					holder.title.setTextColor(Color.WHITE);
					break;
				}
			}
		}
		// Rows take one of three looks. At the root (layoutUid 1), every row shows the primary
		// image in normal type. Below the root, the current layout's own row shows the primary
		// image in bold with no edit button. Its child rows show the secondary image, with the
		// primary set to INVISIBLE so it still takes up its space.
		if (activity.layoutUid == 1) {
			holder.primaryImage.setVisibility(View.VISIBLE);
			holder.secondaryImage.setVisibility(View.GONE);
			holder.title.setTypeface(null, Typeface.NORMAL);
		} else if (layout.getUid() == activity.layoutUid) {
			holder.primaryImage.setVisibility(View.VISIBLE);
			holder.secondaryImage.setVisibility(View.GONE);
			holder.title.setTypeface(null, Typeface.BOLD);
			holder.editButton.setVisibility(View.GONE);
		} else {
			holder.primaryImage.setVisibility(View.INVISIBLE);
			holder.secondaryImage.setVisibility(View.VISIBLE);
			holder.title.setTypeface(null, Typeface.NORMAL);
		}
		holder.title.setText(label);
		// A new listener is bound on every bind, so a reused row's button edits the layout it now
		// shows.
		holder.editButton.setOnClickListener(new LayoutEditClickListener(this, layout));
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		layouts.clear();
		// For example, if layoutUid 5 has children 7 and 8, the list becomes [5, 7, 8]; with
		// layoutUid 1 it holds only the children.
		if (activity.layoutUid != 1) {
			PageConfig layout = LoginInfo.getLayout(activity.layoutUid);
			layouts.add(layout);
		}
		// addAll needs a non-null list from getLayoutArray, whereas getView allows null.
		layouts.addAll(LoginInfo.getLayoutArray(activity.layoutUid));
		super.notifyDataSetChanged();
	}
}
