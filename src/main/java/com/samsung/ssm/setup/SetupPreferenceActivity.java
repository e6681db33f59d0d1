package com.samsung.ssm.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.login.LogoutActivity;

/**
 * @目的 : Class to handle Setup screen.
 * @功能 : A class that handles the screen which displays the SSM relevant environment values in preference Activity.
 * @処理 :
		onCreate() : show logout, about, help items.
 */
public class SetupPreferenceActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener
{
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 99 is the request code used to start LogoutActivity below, and 1000 its logout result.
		// Only this pair marks the user logged out and closes setup.
		if (requestCode == 99 && resultCode == 1000)
		{
			LoginInfo.setLoggedIn(false);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// getParent() must be non-null, so this screen only works when hosted inside a parent
		// activity. Back sends the whole task to the background instead of finishing this screen.
		getParent().moveTaskToBack(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		TextView title = (TextView)findViewById(R.id.left_text);
		title.setText(R.string.Setup);

		PreferenceScreen logout_preference;
		PreferenceScreen about_preference;
		PreferenceScreen help_preference;

		// The preferences must be loaded before findPreference. The keys "logout", "about" and
		// "help" must exist as PreferenceScreen entries, or the casts or calls below fail.
		addPreferencesFromResource(R.xml.setup);

		logout_preference = (PreferenceScreen)findPreference("logout");
		about_preference = (PreferenceScreen)findPreference("about");
		help_preference = (PreferenceScreen)findPreference("help");

		// Only logout gets a click listener. About and help open through the intents attached to
		// them below.
		logout_preference.setOnPreferenceClickListener(this);

		// 로그인 되어있는 아이디 표시
		logout_preference.setSummary("ID : " + LoginInfo.getServerInfo().id);

		// help page opens in the browser.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setData(Uri.parse("http://www.help.example/mobile/SSM_mobile_Android_Help.html"));
		help_preference.setIntent(i);

		// when preference need to show new activity.
		Intent abt = new Intent();
		abt.setClass(this, AboutActivity.class);
		about_preference.setIntent(abt);

	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		boolean result = false;
		String key = preference.getKey();

		// ログアウト
		if ("logout".equals(key))
		{
			Intent intent = new Intent(this, LogoutActivity.class);
			// 99 must stay equal to the request code checked in onActivityResult.
			startActivityForResult(intent, 99);
			result = true;
		}
		// Returning false for other keys leaves the default handling to open their attached
		// intents.
		return result;
	}
}
