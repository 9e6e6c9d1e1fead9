/*
 * Provides a dialog with an auto-complete box that searches movies on the server as the user
 * types, lists the matching titles and opens the details screen for the one picked. Typing runs
 * the custom filter, which starts a network request. Its reply comes back through onReceiveResult
 * and is parsed on a background task. The task's result fills the drop-down and replaces the
 * shared movies array, and the item click handler reads that array by position. All the views and
 * listeners are wired in setContentView, so it must be called before the dialog is used.
 */
package com.obnorex.android.yts.ui.autocomplete;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnorex.android.yts.R;
import com.obnorex.android.yts.datamodel.Movie;
import com.obnorex.android.yts.datamodel.MovieListData;
import com.obnorex.android.yts.datamodel.MovieListResponse;
import com.obnorex.android.yts.net.NetworkResultReceiver;
import com.obnorex.android.yts.net.NetworkService;
import com.obnorex.android.yts.parser.JacksonUtil;
import com.obnorex.android.yts.server.ServerConstants;
import com.obnorex.android.yts.ui.MovieDetailsActivity;

import java.util.HashMap;

public class SearchDialog extends Dialog implements NetworkResultReceiver.Receiver {

    protected static final String TAG = "SearchActivity";
    private DelayAutoCompleteTextView autoText;
    public Movie[] movies;
    /**
     * Request code that tags search replies, so onReceiveResult handles only these.
     */
    private static final int RC_SEARCH_MOVIES = 12345;
    private int autoSearchLimit = 10;
    private static final int CHARACTER_TRESHOLD = 1;
    private NetworkResultReceiver mNetworkResultReceiver;
    private ProgressBar mLoadingIndicator;
    private TextView mErrorMsg;
    private Filter filter;
    private Context context;

    private ArrayAdapter<String> adapter;

    public SearchDialog(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * The layout id passed in is ignored; this always inflates the search dialog layout and then
     * wires every view and listener.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.dialog_search_movie);

        autoText = (DelayAutoCompleteTextView) findViewById(R.id.txtAutoSearch);
        mErrorMsg = (TextView) findViewById(R.id.msg);
        mErrorMsg.setVisibility(View.GONE);
        // A Handler built without arguments binds to the looper of the thread calling this method,
        // and replies are delivered on that thread.
        mNetworkResultReceiver = new NetworkResultReceiver(new Handler());
        mNetworkResultReceiver.setReceiver(this);

        mLoadingIndicator = (ProgressBar) findViewById(R.id.pb_loading_indicator);
        autoText.setLoadingIndicator(mLoadingIndicator);

        autoText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Movie movieSearched;
                // The position matches an index into movies because the drop-down titles are added
                // in array order; the bounds check covers a click made after a newer reply has
                // replaced the array.
                if (movies != null && position > -1 && position < movies.length) {
                    movieSearched = movies[position];
                    launchMovieDetailsActivity(movieSearched);
                }
            }
        });
        // specify the minimum type of characters before
        // drop-down list is shown
        autoText.setThreshold(CHARACTER_TRESHOLD);
        autoText.setHint("Search movies");

        // The filter only triggers a server search; results arrive via onReceiveResult
        filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = null;
                // A search starts only once the text has at least two characters, although the
                // drop-down threshold is one. The query sent is the box's current text, not the
                // constraint.
                if (constraint != null && constraint.length() > 1) {
                    searchMoviesOnServer(context, autoText.getText().toString());
                }

                return filterResults;
            }
        };

        // Overriding getFilter makes the box use the server-search filter instead of
        // ArrayAdapter's own local filter over its titles.
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line) {

            @Override
            public Filter getFilter() {
                return filter;
            }

        };

        autoText.setAdapter(adapter);
        // With automatic notify turned off, each add in onPostExecute does not refresh the list; a
        // single notifyDataSetChanged follows the loop.
        adapter.setNotifyOnChange(false);
    }

    private void launchMovieDetailsActivity(Movie movieSearched) {
        Intent movieDetailsIntent = new Intent(context, MovieDetailsActivity.class);
        movieDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        movieDetailsIntent.putExtra(MovieDetailsActivity.MOVIE_ID, movieSearched.getId());
        movieDetailsIntent.putExtra(MovieDetailsActivity.MOVIE_TITLE, movieSearched.getTitle());
        movieDetailsIntent.putExtra(MovieDetailsActivity.MOVIE_COVER, movieSearched.getLargeCoverImage());
        context.startActivity(movieDetailsIntent);
        // The dialog is closed right after the details screen is started.
        dismiss();
    }

    private void searchMoviesOnServer(Context context, String query) {
        final String methodName = ServerConstants.LIST_MOVIES;
        boolean isPostMethod = false;

        HashMap<String, String> queryParam = new HashMap<String, String>();
        // For example, typing "ma" sends limit=10 and query_term=ma as a GET to the list-movies
        // method.
        queryParam.put("limit", String.valueOf(autoSearchLimit));
        queryParam.put("query_term", query);

        NetworkService.forkNetworService(ServerConstants.BASE_SERVER_URL_V2, methodName, isPostMethod, queryParam, RC_SEARCH_MOVIES, "GET", null, mNetworkResultReceiver, context);

    }


    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        AsyncTaskRunner runner;
        // The reply is read as a string stored under "response"; a reply without it is ignored.
        Object resultObject = resultData.get("response");
        if (resultObject != null) {
            String result = (String) resultObject;
            switch (resultCode) {
                case RC_SEARCH_MOVIES:
                    // A new task is created for each reply, since an AsyncTask instance can run
                    // only once.
                    runner = new AsyncTaskRunner();
                    runner.execute(result);
                    break;
                default:
                    break;
            }
        }
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, MovieListResponse> {

        @Override
        protected MovieListResponse doInBackground(String... params) {
            MovieListResponse movieList = null;
            if (params.length >= 0) {
                try {
                    // Parses the JSON reply into a MovieListResponse; if parsing fails, null is
                    // returned.
                    movieList = JacksonUtil.getInstance().parseJson(params[0], MovieListResponse.class);
                } catch (Exception e) {
                    // the error message is shown in onPostExecute, on the UI thread
                    e.printStackTrace();
                }

            }

            return movieList;
        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(MovieListResponse movieList) {

            // execution of result of Long time consuming operation
            if (movieList != null) {
                MovieListData movieListData = movieList.getMovieListData();
                // Replaces the array that the item click handler reads, so picks always refer to
                // the latest reply.
                movies = movieListData.getMovies();
                if (movies != null) {
                    int len = movies.length;
                    // Zero results empty the drop-down and show the error message instead.
                    if (len > 0) {
                        adapter.clear();

                        for (int i = 0; i < len; i++) {
                            adapter.add(movies[i].getTitleExtended());
                        }

                        adapter.notifyDataSetChanged();
                        autoText.showDropDown();
                        mErrorMsg.setVisibility(View.GONE);
                        if (mLoadingIndicator != null)
                            mLoadingIndicator.setVisibility(View.GONE);
                        try {
                            // Hides the soft keyboard; any failure, such as having no focused
                            // view, is ignored.
                            InputMethodManager inputManager = (InputMethodManager)
                                    context.getSystemService(Context.INPUT_METHOD_SERVICE);

                            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                        } catch (Exception e) {
                        }
                    } else {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        if (mLoadingIndicator != null)
                            mLoadingIndicator.setVisibility(View.GONE);
                        mErrorMsg.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A reply that could not be parsed shows the error message and leaves the
                // drop-down unchanged.
                mErrorMsg.setVisibility(View.VISIBLE);
            }

        }


        @Override
        protected void onProgressUpdate(String... text) {
        }

    }
}
