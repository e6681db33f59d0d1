package com.samsung.ssm.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;

/**
 * @目的 : Class to handle About SSM screen.
 * @功能 : A class that handles the screen which displays the SSM application information in one Activity.
 * @処理 : onCreate(Bundle savedInstanceState) : Display Version number, Create Date, Copyright label.
 */
public class AboutActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		// Called after setContentView so the orientation rule applies to the screen that was just
		// inflated.
		TheApp.applyOrientation(this);

		TextView title = (TextView)findViewById(R.id.left_text);
		title.setText(R.string.About);

		// ================================================================================
		// ここからAbout部メイン処理

		//============ メイン画面文字列設定 =============

		TextView tvVer_txt = (TextView)findViewById(R.id.tvVersion);
		TextView tvCrDat_txt = (TextView)findViewById(R.id.tvCreateDate);
		TextView tvCop_txt = (TextView)findViewById(R.id.tvCopyright);

//===========================//
// バージョン表示変更時変更ポイント
//==========================//
		
		String Version_txt = getString(R.string.Version);
		tvVer_txt.setText(Version_txt + " : " + getString(R.string.Version_num));
		

//===========================//
// 作成日表示変更時変更ポイント
//==========================//
		String Created_Date_txt = getString(R.string.Created_Date);
		// The build date comes from TheApp at run time, not from a string resource, so it has no
		// fixed resource to edit.
		tvCrDat_txt.setText(Created_Date_txt + " : " + TheApp.getBuildDate(this));
		

//===========================//
// 著作権表示設定
//==========================//

		String Copyright_txt = getString(R.string.Copyright);
		tvCop_txt.setText(Copyright_txt + " : " + getString(R.string.Techwin));

	}

	/**
	 * A touch anywhere closes the screen. Returning true consumes the event so nothing beneath
	 * reacts to the same touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		finish();
		return true;
	}
}
