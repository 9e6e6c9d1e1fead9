/*
 * Holds the API base URL with its version segment, the endpoint file names to append to it, and a
 * list of tracker URLs filled once when the class loads.
 */
package com.obnorex.android.yts.server;

import java.util.ArrayList;

public class ServerConstants {

	public static final String V2 = "v2/";
	private static final String BASE_SERVER_URL = "http://yts.to/api/";
	/**
	 * The version segment ends in '/', so an endpoint name such as LIST_MOVIES appends directly
	 * after it.
	 */
	public static final String BASE_SERVER_URL_V2 = "http://yts.to/api/"+V2;
	
	public static final String LIST_MOVIES = "list_movies.json";
	public static final String LIST_UPCOMING = "list_upcoming.json";
	public static final String MOVIE_DETAIL = "movie_details.json";
	public static final String MOVIE_PATENTAL_GUIDES = "movie_parental_guides.json";
	
	
	
	/**
	 * Filled by the static block below in the listed order; the list itself is public and can be
	 * changed by any caller.
	 */
	public static final ArrayList<String> TRACKERS = new ArrayList<>();
	
	static{
		TRACKERS.add("udp://open.demonii.com:1337");
		TRACKERS.add("udp://tracker.istole.it:80");
		TRACKERS.add("udp://tracker.publicbt.com:80");
		TRACKERS.add("udp://tracker.openbittorrent.com:80");
		TRACKERS.add("udp://tracker.coppersurfer.tk:6969");
		TRACKERS.add("udp://exodus.desync.com:6969");
		TRACKERS.add("http://exodus.desync.com:6969/announce");
		TRACKERS.add("http://tracker.yify-torrents.com/announce");
	}

}
