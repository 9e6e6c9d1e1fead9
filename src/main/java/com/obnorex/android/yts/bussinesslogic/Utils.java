/*
 * Static helpers for the UI: a relative "time ago" label, intents that open IMDb, a torrent URI,
 * the Play Store, a browser or YouTube, and the choice of Rotten Tomatoes icons from a rating
 * label and score. Some intent helpers ask the package manager first and fall back to a toast and
 * a store page when nothing handles the intent. The methods share no state.
 */
package com.obnorex.android.yts.bussinesslogic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import com.obnorex.android.yts.R;

import java.util.Date;
import java.util.List;

public class Utils {

	/**
	 * Takes Unix seconds, scales them to milliseconds and reports only the largest non-zero unit,
	 * dropping the remainders. A difference of 90,061,000 ms (1 day, 1 hour, 1 minute, 1 second)
	 * gives "1 day ago". A future timestamp, or one less than a second old, gives an empty string,
	 * since every unit is then zero or negative.
	 */
	public static String diffWithCurrentTime(long unixTimeStamp) {
		Date d1 = new Date(1000 * unixTimeStamp);
		Date d2 = new Date();
		StringBuilder str = new StringBuilder("");
		try {
			// in milliseconds
			long diff = d2.getTime() - d1.getTime();

			long diffSeconds = diff / 1000 % 60;
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000) % 24;
			long diffDays = diff / (24 * 60 * 60 * 1000);

			if (diffDays > 0) {
				str.append(diffDays);
				if (diffDays == 1) {
					str.append(" day ago");
				} else {
					str.append(" days ago");
				}
			} else if (diffHours > 0) {
				str.append(diffHours);
				if (diffHours == 1) {
					str.append(" hour ago");
				} else {
					str.append(" hours ago");
				}
			} else if (diffMinutes > 0) {
				str.append(diffMinutes);
				if (diffMinutes == 1) {
					str.append(" minute ago");
				} else {
					str.append(" minutes ago");
				}
			} else if (diffSeconds > 0) {
				str.append(diffSeconds);
				if (diffSeconds == 1) {
					str.append(" second ago");
				} else {
					str.append(" seconds ago");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str.toString();
	}

	/**
	 * Tries the IMDb app's own URI scheme first; a null from resolveActivity means no installed
	 * app handles it.
	 */
	public static void showImdb(Activity context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("imdb:///title/tt1457767/");
		intent.setData(uri);
		if (context.getPackageManager().resolveActivity(intent, 0) != null) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "Please install IMDB App", Toast.LENGTH_LONG)
					.show();
			// The install request is started for result with request code 1000, so the calling
			// activity gets it in onActivityResult; ActivityNotFoundException is only printed.
			try {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.imdb.mobile"));
				i.setAction(Intent.ACTION_INSTALL_PACKAGE);
				i.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, "com.imdb.mobile");
				i.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
				i.putExtra(Intent.EXTRA_RETURN_RESULT, true);
				context.startActivityForResult(i, 1000);

			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same check-then-fallback as showImdb, but the fallback opens the store page with a plain
	 * startActivity, so no result comes back.
	 */
	public static void showUTorrent(Activity context, String uristring) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(uristring);
		intent.setData(uri);
		if (context.getPackageManager().resolveActivity(intent, 0) != null) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "Please install UTorrent App",
					Toast.LENGTH_LONG).show();
			try {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.utorrent.client"));
				context.startActivity(i);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	public static void openAppRating(Context context) {
		String appId = context.getPackageName();
		Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=" + appId));
		boolean marketFound = false;

		// find all applications able to handle our rateIntent
		final List<ResolveInfo> otherApps = context.getPackageManager()
				.queryIntentActivities(rateIntent, 0);
		// Takes the first resolved activity whose package is the Play Store and stops; marketFound
		// stays false if none match, including when the list is empty.
		for (ResolveInfo otherApp : otherApps) {
			// look for Google Play application
			if (otherApp.activityInfo.applicationInfo.packageName
					.equals("com.android.vending")) {

				ActivityInfo otherAppActivity = otherApp.activityInfo;
				ComponentName componentName = new ComponentName(
						otherAppActivity.applicationInfo.packageName,
						otherAppActivity.name);
				// open in its own task, resetting that task if needed
				rateIntent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// this make sure only the Google Play app is allowed to
				// intercept the intent
				rateIntent.setComponent(componentName);
				context.startActivity(rateIntent);
				marketFound = true;
				break;

			}
		}

		// if GP not present on device, open web browser
		if (!marketFound) {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ appId));
			context.startActivity(webIntent);
		}
	}

	public static void openUrlInBrowser(Activity context,
			String url) {

		if (!url.startsWith("https://") && !url.startsWith("http://")) {
			url = "http://" + url;
		}

		Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(openUrlIntent);
	}

	/**
	 * trailer_code is appended unchanged as the v query value.
	 */
	public static void showTrailer(Activity context, String trailer_code) {
		Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("http://www.youtube.com/watch?v=" + trailer_code));
		context.startActivity(webIntent);
	}
	
	/**
	 * The label wins over the score and is compared ignoring case. With an unknown label the score
	 * decides: above 60 gives the good icon, 1 to 59 the bad one, and exactly 60 or anything at or
	 * below 0 gives null, which callers must allow for. criticRating must not be null.
	 */
	public static Drawable getRottenTomatoesCriticIcon(Context ctx, String criticRating, long rtCriticsScore){
		Drawable drawable = null;
		
		if (criticRating.equalsIgnoreCase("Certified Fresh")) {
			drawable = ctx.getResources().getDrawable(
					R.drawable.rt_critic_certified);
		} else if (criticRating.equalsIgnoreCase("Fresh")) {
			drawable = ctx.getResources()
					.getDrawable(R.drawable.rt_critic_good);
		} else if (criticRating.equalsIgnoreCase("Rotten")) {
			drawable = ctx.getResources().getDrawable(
					R.drawable.rt_critic_bad);
		} else {
			if (rtCriticsScore > 60) {
				drawable = ctx.getResources().getDrawable(
						R.drawable.rt_critic_good);
			} else if (rtCriticsScore > 0 && rtCriticsScore < 60) {
				drawable = ctx.getResources().getDrawable(
						R.drawable.rt_critic_bad);
			}
		}

		return drawable;
	}
	
	/**
	 * Only the label "None" falls back to the score, with the unknown icon for 0, 60 or negative
	 * scores; any label other than the three known ones returns null.
	 */
	public static Drawable getRottenTomatoesAudienceIcon(Context ctx, String audienceRating, long rtAudienceScore){
		Drawable drawable = null;
		if (audienceRating.equalsIgnoreCase("Upright")) {

			drawable = ctx.getResources()
					.getDrawable(R.drawable.rt_audiance_good);
		} else if (audienceRating.equalsIgnoreCase("Spilled")) {
			drawable = ctx.getResources().getDrawable(
					R.drawable.rt_audiance_bad);
		} else if (audienceRating.equalsIgnoreCase("None")) {
			if (rtAudienceScore > 60 ) {
				drawable = ctx.getResources().getDrawable(
						R.drawable.rt_audiance_good);
			} else if (rtAudienceScore > 0 && (rtAudienceScore < 60)) {
				drawable = ctx.getResources().getDrawable(
						R.drawable.rt_audiance_bad);
			} else {
				drawable = ctx.getResources().getDrawable(
						R.drawable.rt_audiance_unknown);
			}
		}
		return drawable;
	}

}
