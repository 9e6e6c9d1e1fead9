package com.obnorex.android.yts.net;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.IOException;
import java.util.HashMap;

/**
 * Runs one HTTP request per started intent and sends the request code back through the given
 * receiver. The Bundle's "response" holds the body; it is left out when the request failed.
 */
public class NetworkService extends IntentService {

	private static final String BASE_URL = "base_url";
	private static final String SERVICE = "service";
	private static final String QUERY_PARAM = "query_param";
	private static final String REQUEST_CODE = "request_code";
	private static final String METHOD = "method";
	private static final String POST_CONTENT = "post_content";
	private static final String RECEIVER = "receiver";

	public NetworkService() {
		super(NetworkService.class.getSimpleName());
	}

	/**
	 * Every caller passes isPost together with method; method alone decides GET or POST.
	 */
	public static void forkNetworService(String baseUrl, String service, boolean isPost,
			HashMap<String, String> queryParam, int requestCode, String method,
			String postContent, NetworkResultReceiver receiver, Context context) {
		Intent intent = new Intent(context, NetworkService.class);
		intent.putExtra(BASE_URL, baseUrl);
		intent.putExtra(SERVICE, service);
		intent.putExtra(QUERY_PARAM, queryParam);
		intent.putExtra(REQUEST_CODE, requestCode);
		intent.putExtra(METHOD, method);
		intent.putExtra(POST_CONTENT, postContent);
		intent.putExtra(RECEIVER, receiver);
		context.startService(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		// Once parcelled, the receiver comes back as a plain ResultReceiver.
		ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
		HashMap<String, String> queryParam = (HashMap<String, String>) intent
				.getSerializableExtra(QUERY_PARAM);
		Bundle resultData = new Bundle();
		try {
			HttpCommunicator communicator = new HttpCommunicator(new StringBuilder(
					intent.getStringExtra(BASE_URL)), intent.getStringExtra(SERVICE));
			String response;
			if ("POST".equals(intent.getStringExtra(METHOD))) {
				response = communicator.doPost(queryParam, intent.getStringExtra(POST_CONTENT));
			} else {
				response = communicator.doGet(queryParam);
			}
			if (response != null) {
				resultData.putString("response", response);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		receiver.send(intent.getIntExtra(REQUEST_CODE, 0), resultData);
	}
}
