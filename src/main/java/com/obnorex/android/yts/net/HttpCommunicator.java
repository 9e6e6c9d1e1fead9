/*
 * Builds a request URL from a base URL, a service path and query parameters, opens an
 * HttpURLConnection on it and, for GET, reads the whole response body into a string. doGet and
 * doPost both pass through doService. doService stores the URL, the connection and the status code
 * in fields, so getResponseCode reports the most recent call on this instance. setService changes
 * the path used by later calls. Query values are joined as key=value pairs separated by '&', with
 * no encoding.
 */
package com.obnorex.android.yts.net;

import android.util.Log;

import com.obnorex.android.yts.bussinesslogic.DebugEnv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class HttpCommunicator {

	private String service = "";
	private URL url = null;
	/**
	 * Stays -1 until a GET gets a status; each later GET overwrites it, and a POST leaves it
	 * unchanged.
	 */
	private int responseCode = -1;
	private String TAG = HttpCommunicator.class.getSimpleName();
	private HttpURLConnection urlConnection = null;
	private StringBuilder baseServerUrl;

	public HttpCommunicator(StringBuilder baseServerUrl, String service)
			throws IOException {
		this.service = service;
		// The caller's builder is kept; each doService appends to a copy of it.
		this.baseServerUrl = baseServerUrl;
	}

	public String doPost(HashMap<String, String> queryParam, String postContent) throws IOException {

		return doService(queryParam, "POST", postContent);
	}
	public String doGet(HashMap<String, String> queryParam) throws IOException {
		
		return doService(queryParam, "GET", null);
	}

	private String doService(HashMap<String, String> queryParam,
			String method, String postContent) throws IOException {
		StringBuilder baseServerUrl = new StringBuilder(this.baseServerUrl);
		ArrayList<String> params = new ArrayList<String>();
		Set<String> keys;
		// Pairs follow HashMap iteration order, not insertion order, so {page=2, genre=All} may
		// become "genre=All&page=2".
		if (queryParam != null && queryParam.size() > 0) {
			keys = queryParam.keySet();
			for (String key : keys) {
				String value = queryParam.get(key);
				params.add(key + "=" + value);
			}
		}

		String query = "";
		StringBuilder queryBuilder = new StringBuilder("");

		for (String param : params) {
			queryBuilder.append(param);
			queryBuilder.append("&");
		}

		// Drops the trailing separator: "a=1&b=2&" becomes "a=1&b=2". With no parameters the
		// builder is empty and query stays "".
		if (queryBuilder.toString().endsWith("&")) {
			query += queryBuilder.toString().substring(0,
					queryBuilder.toString().length() - 1);
		}
		// A null service leaves only the base URL plus any query.
		if (service != null) {
			baseServerUrl.append(service);
		}
	
		if ("" != query) {
			baseServerUrl.append("?" + query);
		}
		if (DebugEnv.isDebug())
			Log.i(TAG, baseServerUrl.toString());

		url = new URL(baseServerUrl.toString());
		urlConnection = (HttpURLConnection) url.openConnection();
		String returnString = null;
		if (method.equals("GET")) {
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();
			responseCode = urlConnection.getResponseCode();
			// Any status other than 200 returns null without reading the body; callers can tell
			// the cases apart through getResponseCode.
			if (responseCode == HttpURLConnection.HTTP_OK) {

				BufferedReader buffReader = null;
				StringBuffer response = new StringBuffer();
				try {

					buffReader = new BufferedReader(
							new InputStreamReader(
									urlConnection.getInputStream()));

					String inputLine;
					// readLine strips line terminators, so a multi-line body is joined into one
					// line with no newlines.
					while ((inputLine = buffReader.readLine()) != null) {
						response.append(inputLine);
					}
				} finally {
					// Runs even when reading throws, closing the reader and disconnecting before
					// the IOException reaches the caller.
					if (buffReader != null) {
						buffReader.close();
					}
					urlConnection.disconnect();
				}
				returnString = response.toString();
			}
		} else if (method.equals("POST")) {
			// POST bodies are not sent; the result is always null
			urlConnection.setRequestMethod("POST");
		}

		return returnString;

	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setService(String service) {
		this.service = service;
	}

}
