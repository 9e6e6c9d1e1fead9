/*
 * Counts app launches in the "yts" shared preferences and, once both the launch count and the days
 * since the first recorded launch reach their thresholds, shows a custom dialog asking the user to
 * rate the app. appLaunched refreshes the static title and package name first, and the inner
 * dialog reads them back for its text and the store link. Choosing "No, Thanks" writes a flag
 * through the editor that appLaunched opened, and while that flag is set appLaunched returns
 * before counting anything.
 */
package com.obnorex.android.yts.bussinesslogic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obnorex.android.yts.R;

public class AppRater {
	private static String APP_TITLE = "Yts-YIFY";// App Name
	private static String APP_PNAME = "com.obnorex.android.yts";// Package Name

	private static final int DAYS_UNTIL_PROMPT = 3;// Min number of days
	private static final int LAUNCHES_UNTIL_PROMPT = 3;// Min number of launches
	
	private static String SHARED_PREF_PNAME = "yts";// shared pref name

	public void appLaunched(Activity mContext) {

		// These statics are overwritten on every call, and the dialog reads them, so this must run
		// before it is shown.
		APP_PNAME = mContext.getPackageName();
		APP_TITLE = mContext.getResources().getString(R.string.app_name);
		
		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARED_PREF_PNAME, 0);
		// Once the flag is set, the launch counter and first-launch date stop being updated.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no date is stored yet, so the first call records the current time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait for both the number of launches and the number of days used
		// until prompt
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// Three days is 3*24*60*60*1000 = 259,200,000 ms, which fits in int arithmetic; with
			// both thresholds at 3, the dialog appears from the third launch once three days have
			// passed, and again on each later launch until the flag is set.
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				new CustomDialogAppRater(mContext, editor).show();
			}
		}

		editor.commit();
	}

	private class CustomDialogAppRater extends Dialog implements
			View.OnClickListener {

		public Activity mActivity;
		public Button yes, no;
		private TextView txt_heading, txt_msg;
		private Button later;
		private SharedPreferences.Editor mEditor;

		public CustomDialogAppRater(Activity activity, SharedPreferences.Editor editor) {
			super(activity);
			mActivity = activity;
			mEditor = editor;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_dialog_app_rating);

			yes = (Button) findViewById(R.id.btn_yes);
			no = (Button) findViewById(R.id.btn_no);
			later = (Button) findViewById(R.id.btn_remind_me_later);
			txt_heading = (TextView) findViewById(R.id.txt_heading);
			txt_msg = (TextView) findViewById(R.id.txt_msg);

			txt_heading
					.setText(AppRater.APP_TITLE);
			txt_msg.setText("Loved " + AppRater.APP_TITLE
					+ " application,\nWe would be happy if you \ncould rate our application.\nThanks for your support!");

			yes.setText("Rate Now");
			no.setText("No, Thanks");
			later.setText("Remind me later");

			yes.setOnClickListener(this);
			no.setOnClickListener(this);
			later.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {

			// Every branch ends at the dismiss below, so any button closes the dialog; only "No"
			// stores a choice.
			switch (v.getId()) {
			case R.id.btn_yes:
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + AppRater.APP_PNAME)));
				dismiss();
				break;
			case R.id.btn_no:
				if (mEditor != null) {
					mEditor.putBoolean("dontshowagain", true);
					mEditor.commit();
				}
				break;
			case R.id.btn_remind_me_later:
				dismiss();
				break;

			default:
				break;
			}
			dismiss();
		}

	}
}
