/*
 * Shows a saved favorite's thumbnail; a tap on the image or the close button finishes the
 * activity. The image is read first from a file named after the favorite's row id in a per-server
 * folder of the private favorite directory. If that fails it falls back to the thumbnail blob in
 * the database.
 */
package com.samsung.ssm.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;

import java.io.File;

public class ThumbnailActivity extends Activity implements View.OnClickListener {

	/**
	 * Favorite row id from the intent, 0 when none was passed.
	 */
	private int rowId = 0;

	/**
	 * DB에 저장된 썸네일 이미지 로드 
	 *
	 * @return 	Thumbnail
	 */
	private Bitmap loadThumbnail(final int id) {
		// Returns null when no row matches or the blob does not decode; otherwise the image is
		// stretched to 800 × 600 whatever its aspect ratio.
		Cursor c = null;
		Bitmap view = null;

		c = DbManager.queryFavorite(id);
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				byte blob[] = c.getBlob(c.getColumnIndex("thumbnail"));
				// An empty or undecodable blob leaves no picture.
				Bitmap thumbnail = (blob == null) ? null : BitmapFactory.decodeByteArray(blob, 0, blob.length);
				if (thumbnail != null)
					view = Bitmap.createScaledBitmap(thumbnail, 800, 600, true);
			}
			c.close();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thumbnail);
		TheApp.applyOrientation(this);

		final Intent intent = getIntent();

		if (intent != null) {
			rowId = intent.getIntExtra("rowId", 0);
		}

		final ImageView thumbnailView = (ImageView) findViewById(R.id.thumbnail);
		final Button closeButton = (Button) findViewById(R.id.close);
		thumbnailView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		final int serverId = LoginInfo.getServerInfo().rowId;
		// Path is the favorite directory, then the server row id, then the favorite row id.
		String dir = getDir("favorite", Context.MODE_PRIVATE).toString()
						+ File.separator + serverId;
		String file = String.valueOf(rowId);
		Bitmap favorite = BitmapFactory.decodeFile(dir + File.separator + file);
		if (favorite == null) {
			favorite = loadThumbnail(rowId);
		}
		if (favorite != null) {
			thumbnailView.setImageBitmap(favorite);
		}
	}
}
