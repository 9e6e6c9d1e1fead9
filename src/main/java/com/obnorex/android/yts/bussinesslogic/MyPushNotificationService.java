/*
 * Checks the server's movie list for releases not seen before and posts notifications for them.
 * onStartCommand registers the service as receiver of a network result and starts the request;
 * onReceiveResult parses the reply, filters it against the release table, splits the new movies
 * into favourites and others, and posts. The DBHelper field is set while filtering and reused when
 * splitting, so filtering must run first. Each posted movie is inserted into the release table,
 * which keeps it from being reported on later runs.
 */
package com.obnorex.android.yts.bussinesslogic;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.obnorex.android.yts.R;
import com.obnorex.android.yts.datamodel.Movie;
import com.obnorex.android.yts.datamodel.MovieListData;
import com.obnorex.android.yts.datamodel.MovieListResponse;
import com.obnorex.android.yts.db.DBHelper;
import com.obnorex.android.yts.net.NetworkResultReceiver;
import com.obnorex.android.yts.net.NetworkService;
import com.obnorex.android.yts.parser.JacksonUtil;
import com.obnorex.android.yts.server.ServerConstants;
import com.obnorex.android.yts.ui.HomeActivity;
import com.obnorex.android.yts.ui.MovieDetailsActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Started service. It fetches the movie list, keeps the movies not yet in the release table, posts
 * one notification for each favourite among them and one combined notification for the rest, and
 * then stops itself, also when nothing is new or the request failed.
 */
public class MyPushNotificationService extends Service implements NetworkResultReceiver.Receiver {

	/**
	 * Request code matched in onReceiveResult to choose the handling branch.
	 */
	private static final int RC_LIST_MOVIES = 0;

	private NetworkResultReceiver mNetworkResultReceiver;

	private Context context;

	private DBHelper mydb;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A new receiver is made on each start command; its Handler is created on the main thread
		// here, so results are delivered there.
		context = getApplicationContext();
		mNetworkResultReceiver = new NetworkResultReceiver(new Handler());
		mNetworkResultReceiver.setReceiver(this);

		loadMovies(context);

		return super.onStartCommand(intent, flags, startId);
	}

	private void loadMovies(Context context) {
		NetworkService.forkNetworService(ServerConstants.BASE_SERVER_URL_V2, ServerConstants.LIST_MOVIES,
				false, null, RC_LIST_MOVIES, "GET", null,
				mNetworkResultReceiver, context);
	}

	@Override
	public void onReceiveResult(int requestCode, Bundle resultData) {
		// Results without a "response" value post nothing. Every result ends by stopping the
		// service.
		Object r = resultData.get("response");
		if (r != null) {
			String result = (String) r;

			switch (requestCode) {
			case RC_LIST_MOVIES:
				/*
				 * Parse data here
				 */
				Movie[] m = parseListMovies(result);
				if (m != null) {
					ArrayList<Movie> newReleased = buidPushNotificationData(m);
					if (newReleased != null) {
						sendPushNotification(newReleased);
					}
				}
				break;

			default:
				break;
			}

		}
		stopSelf();
	}

	/**
	 * Returns null when the reply maps to null; parse and I/O errors are only printed, leaving m
	 * null.
	 */
	private Movie[] parseListMovies(String result) {
		Movie m[] = null;
		try {
			MovieListResponse list = JacksonUtil.getInstance().parseJson(
					result, MovieListResponse.class);
			if (list != null) {
				MovieListData data = list.getMovieListData();
				m = data.getMovies();
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return m;
	}

	/**
	 * A movie counts as new when the release table has no row for its id. Returns null, not an
	 * empty list, when nothing is new, which is why onReceiveResult checks for null before
	 * posting.
	 */
	private ArrayList<Movie> buidPushNotificationData(Movie[] movies) {
		ArrayList<Movie> newReleased = null;

		if (movies != null) {
			mydb = new DBHelper(context);
			for (Movie m : movies) {
				String movieId = m.getId() + "";

				if (movieId != null) {
					Cursor cur = mydb.getDataFromYtsRelease(movieId);
					if (cur != null & !cur.moveToNext()) {		//New Movie Release
						if (newReleased == null) {
							newReleased = new ArrayList<Movie>();
						}
						newReleased.add(m);
					}
					
					cur.close();
				}
			}
		}
		return newReleased;
	}

	/**
	 * Splits by the favourite table keyed by IMDb code: a match gets its own notification at once,
	 * while a movie with no code or no match goes into the combined list. Relies on mydb as set by
	 * buidPushNotificationData.
	 */
	private void sendPushNotification(ArrayList<Movie> newReleased) {
		ArrayList<Movie> nonFavReleased = new ArrayList<Movie>();
		for (Movie m : newReleased) {
			String imdbCode = m.getImdbCode();
			if (imdbCode != null) {
				Cursor cur = mydb.getDataFromMyFavUpcoming(imdbCode);
				if (cur != null & cur.moveToNext()) {
					sendPushNotification(m);
				} else {
					nonFavReleased.add(m);
				}
				
				cur.close();
			} else {
				nonFavReleased.add(m);
			}
		}
		if (nonFavReleased.size() > 0) {
			sendPushNotificationCombined(nonFavReleased);
		}
	}

	@SuppressLint("NewApi")
	private void sendPushNotification(Movie movie) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The movie id doubles as notification id, so each favourite gets its own entry, and a
		// repeated id replaces the earlier one.
		int notificationId = (int) movie.getId();
		// create the intent
		Intent intent = new Intent(this, MovieDetailsActivity.class);
		intent.putExtra(MovieDetailsActivity.MOVIE_TITLE, movie.getTitle());
		intent.putExtra(MovieDetailsActivity.MOVIE_ID, movie.getId());
		// Recorded like the combined ones, so it is not reported again.
		mydb.insertYtsRealease(movie.getId()+"", movie.getImdbCode());

		// define the pending intent
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

		
		Notification  noti = new Notification.Builder(this)
			.setContentTitle(movie.getTitleExtended())
			.setVisibility(Notification.VISIBILITY_PUBLIC)
			.setDefaults(Notification.DEFAULT_ALL)
			.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(R.string.notification_heading_new_fav_release)))
	        .setSmallIcon(R.drawable.ic_icon_notification)
	        .setLargeIcon(((BitmapDrawable)getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
	        .setContentIntent(pIntent)
	        .setAutoCancel(true)
	        .setColor(getResources().getColor(R.color.text_color_on_black_background))
	        .build();

		noti.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(notificationId, noti);
	}
	
	/**
	 * Records every listed movie in the release table before posting, so later runs do not report
	 * it again.
	 */
	@SuppressLint("NewApi")
	private void sendPushNotificationCombined(ArrayList<Movie> movies) {

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// define root intent
		Intent intent = new Intent(this, HomeActivity.class);

		// define the pending intent
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

		StringBuilder str = new StringBuilder("");
		
		for (Movie m : movies) {
			str.append(m.getTitleExtended() + "\n");
			
			//Add the movie in db not to show again
			DBHelper mydb = new DBHelper(context);
			mydb.insertYtsRealease(m.getId()+"", m.getImdbCode());
		}
		
		String msg = str.toString();
		// Dropping the last newline matters for the check below: one movie yields "Title\n", which
		// becomes "Title" and is shown as plain content text; two yield "A\nB", which stays
		// multiline and uses the big-text style.
		if (msg.endsWith("\n")) {// remove trailing newline
			msg = msg.substring(0, msg.length() - 1);
		}
		
		boolean isMultiLine = false;
		if(msg.contains("\n")){//if the msg has a new line, then it's a multiline
			isMultiLine = true;
		}
		
		String title="";
		// The count is put in front of a singular or plural heading, e.g. three movies give "3 "
		// followed by the plural string.
		if(movies.size() == 1){
			title = movies.size()+" "+getResources().getString(R.string.notification_heading_new_realese);
		}else{
			title = movies.size()+" "+getResources().getString(R.string.notification_heading_new_realeses);
		}
		
		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentTitle(title);
		builder.setVisibility(Notification.VISIBILITY_PUBLIC);

		if(isMultiLine){	
			builder.setStyle(new Notification.BigTextStyle().bigText(msg));
		}else{
			builder.setContentText(msg);
		}
		
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setSmallIcon(R.drawable.ic_icon_notification);
		builder.setLargeIcon(((BitmapDrawable)getResources().getDrawable(R.drawable.ic_launcher)).getBitmap());
		builder.setContentIntent(pIntent);
		builder.setAutoCancel(true);
		builder.setColor(getResources().getColor(R.color.text_color_on_black_background));

		Notification noti = builder.build();
		noti.flags |= Notification.FLAG_AUTO_CANCEL;

		// A fixed id of 0, so a newer combined notification replaces the previous one rather than
		// stacking.
		notificationManager.notify(0, noti);
	}

}
