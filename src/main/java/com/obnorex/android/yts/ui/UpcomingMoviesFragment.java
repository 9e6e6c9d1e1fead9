/*
 * Shows upcoming movies in a two-column grid on a coloured background. The request starts when the
 * fragment is built with a colour and context, or in onCreate when the system re-creates it from
 * its arguments, and the reply reaches onReceiveResult through a NetworkResultReceiver. A body is
 * parsed off the UI thread by an AsyncTask whose onPostExecute hides the spinner and sets the
 * adapter, while a missing body shows a Snackbar with Retry. Both paths use the views from
 * onCreateView, so the reply has to arrive after the view exists.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.obnorex.android.yts.R;
import com.obnorex.android.yts.datamodel.Movie;
import com.obnorex.android.yts.datamodel.UpcomingMovies;
import com.obnorex.android.yts.datamodel.UpcomingMoviesResponse;
import com.obnorex.android.yts.net.NetworkResultReceiver;
import com.obnorex.android.yts.net.NetworkService;
import com.obnorex.android.yts.parser.JacksonUtil;
import com.obnorex.android.yts.server.ServerConstants;
import com.obnorex.android.yts.ui.adapter.UpcomingMoviesRecyclerAdapter;

import java.io.IOException;

public class UpcomingMoviesFragment extends Fragment implements NetworkResultReceiver.Receiver {
    /**
     * Request code sent with the list request and matched in onReceiveResult.
     */
    private static final int RC_LIST_UPCOMING = 3;
    /**
     * Background colour of the grid, also kept in the arguments so it survives re-creation.
     */
    int color;

    private RecyclerView recyclerView;
    UpcomingMoviesRecyclerAdapter adapter;

    private ProgressBar progressBar;
    private View view;
    private NetworkResultReceiver mNetworkResultReceiver;
    private Context context;

    /**
     * Used when the system re-creates the fragment; onCreate then takes the colour from the
     * arguments and the activity as context, and starts the request.
     */
    public UpcomingMoviesFragment() {
        mNetworkResultReceiver = new NetworkResultReceiver(new Handler());
        mNetworkResultReceiver.setReceiver(this);
    }

    /**
     * Starts the request right away, before onCreateView has run; storing the context also tells
     * onCreate not to send a second request.
     */
    public UpcomingMoviesFragment(int color, Context context) {
        this();
        this.color = color;
        Bundle arguments = new Bundle();
        arguments.putInt("color", color);
        setArguments(arguments);
        this.context = context;
        loadMovies(context);
    }

    /**
     * GET with no query parameters; the reply comes back tagged RC_LIST_UPCOMING.
     */
    private void loadMovies(Context context) {
        NetworkService.forkNetworService("https://yts.to/api/v2/", ServerConstants.LIST_UPCOMING, false, null,
                RC_LIST_UPCOMING, "GET", null, mNetworkResultReceiver, context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is null when the no-argument constructor was used; the colour then comes from
        // the arguments, the context from the activity, and the request is sent here.
        if (context == null) {
            color = getArguments().getInt("color");
            context = getActivity();
            loadMovies(context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_upcoming_movies, container, false);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.dummyfrag_bg);
        frameLayout.setBackgroundColor(color);
        recyclerView = (RecyclerView) view.findViewById(R.id.dummyfrag_scrollableview);
        // Two columns; a fixed size lets RecyclerView skip measuring itself again when the
        // adapter's contents change.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setHasFixedSize(true);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // A string body means success, and a null value means a network error.
        Object obj = resultData.get("response");
        if (obj != null) {
            String body = (String) obj;

            switch (resultCode) {
                case RC_LIST_UPCOMING:

                    // A new task is made for each reply, because one AsyncTask instance can only
                    // be executed once.
                    AsyncTaskRunner runner = new AsyncTaskRunner();
                    runner.execute(body);
                    break;
                default:
            }
        } else {
            progressBar.setVisibility(View.GONE);
            final Snackbar snackbar = Snackbar.make(view, "Network Error",
                    Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) sbView
                    .findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            // Retry reuses the stored context; the spinner stays hidden until the next reply is
            // parsed.
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMovies(context);
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(Color.RED);
            snackbar.show();
        }
    }


    /**
     * Parses the body on a background thread and hands the result to onPostExecute on the UI
     * thread.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, UpcomingMoviesResponse> {

        @Override
        protected UpcomingMoviesResponse doInBackground(String... params) {
            // Stays null on any parse failure; onPostExecute then only hides the spinner.
            UpcomingMoviesResponse upcomingMoviesResponse = null;
            if (params.length >= 0) {
                try {
                    upcomingMoviesResponse = JacksonUtil.getInstance()
                            .parseJson(params[0], UpcomingMoviesResponse.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return upcomingMoviesResponse;
        }

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected void onPostExecute(UpcomingMoviesResponse upcomingMoviesResponse) {
            // getActivity is null once the fragment is detached, so the spinner is only hidden
            // while the fragment is attached.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
            if (upcomingMoviesResponse != null) {
                UpcomingMovies upcomingMovies = upcomingMoviesResponse.getUpcomingMovies();
                Movie[] movies = upcomingMovies.getUpcomingMovies();
                // When the fragment is detached, adapter keeps its earlier value (null at first),
                // and that value is what setAdapter receives.
                if (getActivity() != null) {
                    adapter = new UpcomingMoviesRecyclerAdapter(getActivity(), movies);
                }
                recyclerView.setAdapter(adapter);
            }
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }
}
