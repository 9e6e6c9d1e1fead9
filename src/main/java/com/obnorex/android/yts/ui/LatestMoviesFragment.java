/*
 * Shows a two-column grid of movies fetched page by page from the list endpoint, filtered by a
 * genre spinner. Requests go through NetworkService with a NetworkResultReceiver. onReceiveResult
 * hands the JSON to an AsyncTask that parses it off the UI thread, then appends the movies to the
 * shared list, creates or refreshes the adapter, and records each movie's id and IMDb code through
 * DBHelper. Scrolling near the end requests the next page, a genre change clears the list and
 * restarts at page 0, and failures show a snackbar whose retry reloads the current page and genre.
 */
package com.obnorex.android.yts.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.obnorex.android.yts.R;
import com.obnorex.android.yts.bussinesslogic.EndlessScrollListener;
import com.obnorex.android.yts.datamodel.Movie;
import com.obnorex.android.yts.datamodel.MovieListData;
import com.obnorex.android.yts.datamodel.MovieListResponse;
import com.obnorex.android.yts.db.DBHelper;
import com.obnorex.android.yts.net.NetworkResultReceiver;
import com.obnorex.android.yts.net.NetworkResultReceiver.Receiver;
import com.obnorex.android.yts.net.NetworkService;
import com.obnorex.android.yts.parser.JacksonUtil;
import com.obnorex.android.yts.server.ServerConstants;
import com.obnorex.android.yts.ui.adapter.LatestMoviesRecyclerAdapter;
import com.obnorex.android.yts.ui.adapter.RecyclerViewClickListener;
import com.obnorex.android.yts.ui.adapter.SpinnerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class LatestMoviesFragment extends Fragment implements
		Receiver, RecyclerViewClickListener{

	/**
	 * Passed to NetworkService with each request and matched in onReceiveResult to send the
	 * response to the parser.
	 */
	private static final int RC_LIST_MOVIES = 0;
	private View rootView;
	private NetworkResultReceiver mNetworkResultReceiver;
	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private GridLayoutManager mGridLayoutManager;
	/**
	 * Null until the first page parses; the adapter holds this same list, so clearing or appending
	 * shows up after notifyDataSetChanged.
	 */
	private ArrayList<Movie> movies;
	/**
	 * The page last requested: set by the scroll listener, and reset to 0 on a genre change. Every
	 * retry action reloads this page.
	 */
	int page = 0;
	private Spinner genreSpinner;
	/**
	 * Null means no filter; loadMovies then sends "All".
	 */
	private String genre = null;
	int color;
	LatestMoviesRecyclerAdapter adapter;
	/**
	 * Set by the two-argument constructor or, for a system-created fragment, in onCreate; also
	 * used after detachment for resources and the database.
	 */
	private Context context;

	/**
	 * Used when the system re-creates the fragment; onCreate then takes the colour from the
	 * arguments and the activity as context, and requests the first page.
	 */
	public LatestMoviesFragment() {
		// new Handler() binds to the looper of the thread that builds the fragment, so results are
		// delivered on that thread.
		mNetworkResultReceiver = new NetworkResultReceiver(new Handler());
		mNetworkResultReceiver.setReceiver(this);
	}

	public LatestMoviesFragment(int color, Context context) {
		this();
		this.color = color;
		Bundle arguments = new Bundle();
		arguments.putInt("color", color);
		// The colour goes into the arguments so a re-created instance can read it back in
		// onCreate.
		setArguments(arguments);
		this.context = context;
		// Page 0 is requested at construction; because context is now set, onCreate does not
		// request it again.
		loadMovies(context, 0, genre);
	}

	/**
	 * Example: page 3 with a null genre gives {page=3, genre=All}, fetched by GET from
	 * BASE_SERVER_URL_V2 plus LIST_MOVIES; the result comes back through mNetworkResultReceiver
	 * tagged RC_LIST_MOVIES.
	 */
	private void loadMovies(Context context, int page, String mGenre) {
		String genre = "All";
		if (mGenre != null)
			genre = mGenre;
		HashMap<String, String> queryparam = new HashMap<String, String>();
		queryparam.put("page", String.valueOf(page));
		queryparam.put("genre", genre);
		NetworkService.forkNetworService(ServerConstants.BASE_SERVER_URL_V2,
				ServerConstants.LIST_MOVIES, false, queryparam, RC_LIST_MOVIES,
				"GET", null, mNetworkResultReceiver, context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Context is null only after the no-argument constructor, so this guard keeps page 0 from
		// being requested twice.
		if (context == null) {
			color = getArguments().getInt("color");
			context = getActivity();
			loadMovies(context, 0, genre);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_latest_movies, container,
				false);

		RelativeLayout relativeLayout = (RelativeLayout) rootView
				.findViewById(R.id.dummyfrag_bg);
		relativeLayout.setBackgroundColor(color);

		loadSpinner(rootView);

		// Scrollable view
		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.dummyfrag_scrollableview);
		mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(mGridLayoutManager);
		recyclerView.setHasFixedSize(true);
		// A view made again for a fragment that already holds a list shows that list.
		recyclerView.setAdapter(adapter);

		// The page from the listener is stored before loading, so a failure's retry asks for that
		// page again.
		recyclerView.addOnScrollListener(new EndlessScrollListener(
				mGridLayoutManager) {

			@Override
			public void onLoadMore(int page) {
				// Triggered only when new data needs to be appended to the
				// list
				LatestMoviesFragment.this.page = page;
				loadMovies(context, page, genre);
			}
		});

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		// Stays visible until a result is parsed or a failure is reported.
		progressBar.setVisibility(View.VISIBLE);

		return rootView;
	}

	private void loadSpinner(View parentView) {
		// Spinner element
		genreSpinner = (Spinner) parentView.findViewById(R.id.spinner_genre);

		// Spinner Drop down elements
		String[] genres_array = getResources().getStringArray(
				R.array.genres_array);
		ArrayList<CharSequence> genreList = new ArrayList<CharSequence>(
				Arrays.asList(genres_array));

		ArrayAdapter<CharSequence> adapter = new SpinnerAdapter(context, genreList);

		// Drop down layout style - list view with radio button
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		genreSpinner.setAdapter(adapter);
		genreSpinner.setOnItemSelectedListener(new MyOnItemSelectedListener());

	}

	private class MyOnItemSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Position 0 is the first entry of genres_array and is treated as no filter.
			if (pos == 0)
				genre = null;
			else
				genre = (String) parent.getItemAtPosition(pos);
			// A selection made before the first page arrives only records the genre, which the
			// next request uses.
			if (movies != null) {
				movies.clear();
				adapter.notifyDataSetChanged();
				progressBar = (ProgressBar) rootView
						.findViewById(R.id.progressBar);
				progressBar.setVisibility(View.VISIBLE);
				page = 0;
				loadMovies(context, 0, genre);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		String result = null;
		// A missing "response" entry is treated as a network failure; a present response with an
		// unknown result code is ignored.
		Object resultObject = resultData.get("response");
		if (resultObject != null) {
			result = (String) resultObject;
			switch (resultCode) {
			case RC_LIST_MOVIES:
				AsyncTaskRunner runner = new AsyncTaskRunner();
				// Parsing runs in doInBackground; onPostExecute then runs on the UI thread.
				runner.execute(result);
				break;
			}
		} else {
			// This failure path's retry requests the same page again.
			progressBar.setVisibility(View.GONE);
			final Snackbar snackbar = Snackbar.make(rootView, getResources()
					.getString(R.string.network_error), Snackbar.LENGTH_LONG);
			View snackbarView = snackbar.getView();
			snackbarView.setBackgroundColor(Color.DKGRAY);
			TextView tv = (TextView) snackbarView
					.findViewById(R.id.snackbar_text);
			tv.setTextColor(Color.WHITE);
			snackbar.setAction(getResources().getString(R.string.retry),
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							loadMovies(context, page, genre);
							snackbar.dismiss();
						}
					});
			snackbar.setActionTextColor(Color.RED);
			snackbar.show();
		}
	}

	private class AsyncTaskRunner extends
			AsyncTask<String, String, MovieListResponse> {

		@Override
		protected MovieListResponse doInBackground(String... params) {
			// Parse errors are printed and the result stays null, which makes onPostExecute show
			// the error snackbar.
			MovieListResponse movieListResponse = null;
			if (params.length >= 0) {
				try {
					movieListResponse = JacksonUtil.getInstance().parseJson(
							params[0], MovieListResponse.class);

				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return movieListResponse;
		}

		@Override
		protected void onProgressUpdate(String... text) {

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(final MovieListResponse movieListResponse) {
			// getActivity() is null once the fragment is detached, and the progress bar is then
			// left as it is.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						progressBar.setVisibility(View.GONE);
					}
				});
			}
			
			if (movieListResponse != null) {
				MovieListData movieListData = movieListResponse
						.getMovieListData();
				Movie[] moviesArray = movieListData.getMovies();
				// The first page becomes a new list; later pages append to it, so two pages of 20
				// give 40 entries.
				if (movies == null) {
					movies = new ArrayList<Movie>(Arrays.asList(moviesArray));
				} else {
					for (Movie movie : moviesArray) {
						movies.add(movie);
					}
				}
				if (getActivity() != null) {

					// The adapter is created once, on the first result that arrives while
					// attached; after that it only gets notified.
					if(adapter == null){
						adapter = new LatestMoviesRecyclerAdapter(
								getActivity(), movies, LatestMoviesFragment.this);
						recyclerView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					
				} else {
					// Detached: the resources and the database are reached through the held context.
					final Snackbar snackbar = Snackbar
							.make(rootView, context.getResources().getString(
									R.string.network_error),
									Snackbar.LENGTH_LONG);
					View snackbarView = snackbar.getView();
					snackbarView.setBackgroundColor(Color.DKGRAY);
					TextView tv = (TextView) snackbarView
							.findViewById(R.id.snackbar_text);
					tv.setTextColor(Color.WHITE);
					snackbar.setAction(context.getResources().getString(R.string.retry),
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									loadMovies(context, page, genre);
									snackbar.dismiss();
								}
							});

				}
				// Every movie in the accumulated list is inserted on each result, including movies
				// from earlier pages; the id is turned into a string by concatenating it with "".
				DBHelper mydb = new DBHelper(context);
				for (Movie movie : movies) {
					mydb.insertYtsRealease(""+movie.getId(),
							movie.getImdbCode());
				}
				
			} else {
				// Reached when the body could not be parsed; the retry reloads the current page
				// and genre.
				final Snackbar snackbar = Snackbar.make(rootView, getResources()
						.getString(R.string.network_error), Snackbar.LENGTH_LONG);
				View snackbarView = snackbar.getView();
				snackbarView.setBackgroundColor(Color.DKGRAY);
				TextView tv = (TextView) snackbarView
						.findViewById(R.id.snackbar_text);
				tv.setTextColor(Color.WHITE);
				snackbar.setAction(getResources().getString(R.string.retry),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								loadMovies(context, page, genre);
								snackbar.dismiss();
							}
						});
				snackbar.setActionTextColor(Color.RED);
				snackbar.show();
			}
			
		}
	}

	@Override
	public void recyclerViewListClicked(View v, int position) {
		
	}

}
