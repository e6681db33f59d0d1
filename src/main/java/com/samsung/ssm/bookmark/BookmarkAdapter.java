/*
 * Binds a list of BookmarkItem rows to the bookmark_row layout, reusing row views through a
 * BookmarkViewHolder kept in each view's tag. Each row shows a decoded thumbnail, device and
 * camera names (preferring live names from LoginInfo), formatted time and comment. Two flags steer
 * the look: checkMode shows a non-interactive checkbox mirroring the ListView's checked state, and
 * highlighted switches all text to blue. With neither flag set, rows whose camera lookup or config
 * entry is missing, or whose flags mark them inactive, are grayed out.
 */
package com.samsung.ssm.bookmark;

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
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.sdk.data.CameraChannel;
import com.samsung.techwin.profile.Camera;
import com.samsung.techwin.profile.Device;

import java.util.ArrayList;

public class BookmarkAdapter extends BaseAdapter  {
	
    /**
     * Holds BookmarkItem objects; the constructor keeps the caller's list reference, so the
     * caller's later changes show up once notifyDataSetChanged is called.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    /**
     * When true, every row's text is blue and the gray-out check is skipped.
     */
    private boolean highlighted;
    /**
     * Fixed at construction; when true, rows show the delete checkbox and the gray-out check is
     * skipped.
     */
    private boolean checkMode;
    
    public BookmarkAdapter(Context context, ArrayList aData, boolean checkMode)  {
    	this.inflater = LayoutInflater.from(context);
        this.items = aData;
        this.checkMode = checkMode;
    }
    
    /**
     * Notifies the list so that all visible rows are rebound with the new colors.
     */
    public void setHighlighted(boolean highlighted)
    {
    	this.highlighted = highlighted;
    	
    	notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids follow list order rather than the bookmark's rowId.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	BookmarkViewHolder holder = null;
    	
    	// A null convertView means no recycled row is available, so a row is inflated and its
    	// child lookups are done once and cached in the tag.
    	if (convertView == null)  {
    		convertView = inflater.inflate(R.layout.bookmark_row, null);
    		holder = new BookmarkViewHolder();
    		
    		holder.thumbnail = (ImageView) convertView.findViewById(R.id.ThumnailImage);
    		holder.name = (TextView) convertView.findViewById(R.id.NameText);
    		holder.channel = (TextView) convertView.findViewById(R.id.ChannelText);
    		holder.time = (TextView) convertView.findViewById(R.id.TimeText);
    		holder.comment = (TextView) convertView.findViewById(R.id.CommentText);
    		holder.deleteCheck = (CheckBox) convertView.findViewById(R.id.DeleteCheck);
    		
    		convertView.setTag(holder);
    	} else {
    		holder = (BookmarkViewHolder) convertView.getTag();
    	}
    	
    	// Set the results into the row views
    	
    	BookmarkItem item = (BookmarkItem) items.get(position);
    	// thumbnailData must be non-null; if the bytes cannot be decoded, the resulting null
    	// bitmap leaves the image view empty.
    	Bitmap bmp = BitmapFactory.decodeByteArray(item.thumbnailData, 0, item.thumbnailData.length);
    	holder.thumbnail.setImageBitmap(bmp);
    	
    	String name = item.deviceName;
    	// Names from the logged-in device and camera take precedence over the stored device and
    	// camera names, which are used only when a lookup returns null.
    	Device device = LoginInfo.getDevice(item.deviceUid);
		if(device != null) {
			name = device.getName();
		}
    	
    	String channel = item.cameraName;
    	
    	Camera camera = LoginInfo.getCamera(item.deviceUid, item.cameraUid);
    	if (camera != null) channel = camera.getName();
    	
    	holder.name.setText(name);
    	holder.channel.setText(channel);
    	holder.time.setText( Tools.formatDateTime(item.timestamp) );
    	holder.comment.setText(item.comment);
    	
    	// The checkbox only mirrors the ListView's choice state; it is neither focusable nor
    	// clickable, so taps reach the list row and the list itself toggles the check.
    	if(checkMode) {
    		holder.deleteCheck.setVisibility(View.VISIBLE);
    		
    		// parent must be a ListView here, otherwise the cast throws.
    		ListView lv = (ListView)parent;  
			final boolean isChecked = lv.isItemChecked(position);
			holder.deleteCheck.setChecked(isChecked);
			holder.deleteCheck.setFocusable(false);
			holder.deleteCheck.setClickable(false);
    	}
    	
    	if(highlighted) {
    		// blue
    		int color = Color.rgb(73, 175, 255);
    		
    		holder.comment.setTextColor(color);
        	holder.name.setTextColor(color);
        	holder.channel.setTextColor(color);
        	holder.time.setTextColor(color);
    	}
    	else {
    		// gray
    		int color = Color.rgb(190, 190, 190);
    		
    		holder.comment.setTextColor(Color.WHITE);
        	holder.name.setTextColor(color);
        	holder.channel.setTextColor(color);
        	holder.time.setTextColor(color);
    	}
    	
    	// This runs after the color choice above, so in normal mode its gray overrides the light
    	// gray and white set earlier.
    	if (!checkMode && !highlighted) {
    		CameraChannel cc = LoginInfo.getConfigEntry(item.cameraUid);
    		if (cc != null && camera != null) {
    			// A row is grayed when bit 0x8 is set or bit 0x1 is clear; for example, flags 0x1
    			// keeps the normal colors, while 0x9 or 0x0 turns the row gray.
    			boolean bDeactivated = (cc.getFlags() & 8) != 0;
    			boolean bDisconnected = (cc.getFlags() & 1) == 0;	    			
    			if (bDeactivated || bDisconnected) {
    				holder.name.setTextColor(Color.GRAY);
        			holder.time.setTextColor(Color.GRAY);
        			holder.channel.setTextColor(Color.GRAY);
        			holder.comment.setTextColor(Color.GRAY);
    			}
    		} else {
    			holder.name.setTextColor(Color.GRAY);
    			holder.time.setTextColor(Color.GRAY);
    			holder.channel.setTextColor(Color.GRAY);
    			holder.comment.setTextColor(Color.GRAY);
    		}
    	}
    	
        return convertView;
    }
}
