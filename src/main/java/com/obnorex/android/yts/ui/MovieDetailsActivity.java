/*
 * Shows one movie's details. onCreate reads the id, title and cover from the intent extras, shows
 * the title and cover at once, and asks NetworkService for the detail with cast and images; the
 * reply is routed back through a NetworkResultReceiver bound to this activity. onReceiveResult
 * either parses the reply into the movie field and fills the screen through initUI and
 * initTorrentInfo, or shows a Snackbar whose Retry action sends the same request again. The
 * queryParams map built in onCreate is reused on every retry, and the movie field is read later by
 * the trailer and download click listener.
 */
package com.obnorex.android.yts.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnorex.android.yts.R;
import com.obnorex.android.yts.bussinesslogic.DebugEnv;
import com.obnorex.android.yts.bussinesslogic.Utils;
import com.obnorex.android.yts.datamodel.Movie;
import com.obnorex.android.yts.datamodel.MovieDetailsResponse;
import com.obnorex.android.yts.datamodel.Torrent;
import com.obnorex.android.yts.net.NetworkResultReceiver;
import com.obnorex.android.yts.net.NetworkService;
import com.obnorex.android.yts.parser.JacksonUtil;
import com.obnorex.android.yts.server.ServerConstants;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;

public class MovieDetailsActivity extends AppCompatActivity implements NetworkResultReceiver.Receiver {

    private static final String TAG = "MovieDetailsActivity";
    /**
     * Request code sent with the detail request and matched in onReceiveResult to choose the
     * parser.
     */
    private static final int RC_MOVIE_DETAIL = 1;
    /**
     * Intent extra keys read in onCreate; the title becomes the toolbar title before any data
     * arrives, and the cover may be absent.
     */
    public static final String MOVIE_ID = "movie_id";
    public static final String MOVIE_TITLE = "movie_title";
    public static final String MOVIE_COVER = "movie_cover";


    private NetworkResultReceiver mNetworkResultReceiver;
    private Context mContext;
    /**
     * Query for the detail request, filled once in onCreate and sent again unchanged by the Retry
     * action.
     */
    private HashMap<String, String> queryParams;

    /**
     * Parsed detail; it stays null until a reply parses, and both the screen fill and the click
     * listener read it.
     */
    private Movie movie;
    private View layout;
    private View view;
    private ProgressBar progressBar;
    private Long id;
    /**
     * Cover URL passed by the caller. When it is null, initUI loads the large cover from the
     * parsed response's images instead, if it has any.
     */
    private String movieCoverUrl;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_movie_details);
        mContext = this;
        // The activity expects to be started with these extras, since b is used below without a
        // check.
        Bundle b = getIntent().getExtras();
        layout = findViewById(R.id.coordinatorLayout);

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) layout.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(b.getString(MOVIE_TITLE));

        // Handler() binds to the looper of the thread running onCreate, which is the main thread.
        mNetworkResultReceiver = new NetworkResultReceiver(new Handler());
        mNetworkResultReceiver.setReceiver(this);

        // getLong yields 0 when the extra is missing, and that value is what gets boxed into id.
        id = b.getLong(MOVIE_ID);

        if (id != null) {
            // with_cast and with_images ask for the extra fields that initUI shows; the images
            // feed the cover fallback and the three screenshots.
            queryParams = new HashMap<>();
            queryParams.put("movie_id", id.toString());
            queryParams.put("with_cast", "true");
            queryParams.put("with_images", "true");
            loadMovies(mContext);
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);

        // A passed cover is shown right away; otherwise initUI loads one from the reply.
        movieCoverUrl = b.getString(MOVIE_COVER);
        if (movieCoverUrl != null) {
            ImageView movieImage = (ImageView) layout.findViewById(R.id.movie_cover);
            Picasso.with(this).load(movieCoverUrl).into(movieImage);
        }
        // Ratings and details stay hidden behind the spinner until a reply is parsed; initUI
        // reverses this.
        progressBar.setVisibility(View.VISIBLE);
        layout.findViewById(R.id.info_ratings).setVisibility(View.GONE);
        layout.findViewById(R.id.info_details).setVisibility(View.GONE);
    }

    /**
     * Sends the detail GET with the current queryParams, and the result comes back tagged
     * RC_MOVIE_DETAIL. The parameter shadows the field of the same name, and the parameter is what
     * the service receives.
     */
    private void loadMovies(Context mContext) {
        NetworkService.forkNetworService("https://yts.to/api/v2/", ServerConstants.MOVIE_DETAIL, false, queryParams,
                RC_MOVIE_DETAIL, "GET", null, mNetworkResultReceiver, mContext);
    }

    /**
     * A non-null "response" string means the request returned a body; a null value is treated as a
     * network error.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        Object obj = resultData.get("response");
        if (obj != null) {
            String response = (String) obj;
            switch (resultCode) {
                // Only the detail request code is handled; any other code is ignored.
                case RC_MOVIE_DETAIL:
                    parseMovieDetail(response);
                    break;
            }
        } else {
            // On failure the spinner is hidden, but the info sections stay hidden as onCreate left
            // them.
            progressBar.setVisibility(View.GONE);
            final Snackbar snackbar = Snackbar.make(layout,
                    "Network Error", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            // Retry sends the same query again through loadMovies; the spinner is not shown again
            // while it runs.
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMovies(mContext);
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(Color.RED);
            snackbar.show();
        }

    }

    /**
     * On a parse failure only the stack trace is printed and initUI is not called, so the screen
     * stays in its loading state.
     */
    private void parseMovieDetail(String response) {
        try {
            MovieDetailsResponse movieDetailsResponse = JacksonUtil.getInstance().parseJson(response, MovieDetailsResponse.class);
            if (DebugEnv.isDebug()) {
                Log.d(TAG, "MovieDetailsResponse parsed" + movieDetailsResponse);
            }
            movie = movieDetailsResponse.getMovieDetail();

            initUI();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sections are revealed before the null check, so a reply without a movie still hides the
     * spinner and shows the sections unfilled.
     */
    private void initUI() {

        progressBar.setVisibility(View.GONE);
        layout.findViewById(R.id.info_ratings).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.info_details).setVisibility(View.VISIBLE);

        if (movie == null || layout == null) {
            return;
        }
        ImageView movieImage = (ImageView) layout.findViewById(R.id.movie_cover);
        TextView language = (TextView) layout.findViewById(R.id.language);
        TextView likeCount = (TextView) layout.findViewById(R.id.like_count);
        TextView imbbRating = (TextView) layout.findViewById(R.id.imbb_rating);
        TextView rtRatingCritics = (TextView) layout.findViewById(R.id.rt_rating_critics);
        ImageView rtRatingIconCritics = (ImageView) layout.findViewById(R.id.rt_icon_critics);
        TextView rtRatingAudience = (TextView) layout.findViewById(R.id.rt_rating_audience);
        ImageView rtRatingIconAudiences = (ImageView) layout.findViewById(R.id.rt_icon_audience);
        TextView year = (TextView) layout.findViewById(R.id.year);
        TextView genres = (TextView) layout.findViewById(R.id.genres);
        TextView director = (TextView) layout.findViewById(R.id.director);
        Button trailer = (Button) layout.findViewById(R.id.trailer);
        Button download = (Button) layout.findViewById(R.id.download);
        TextView storyline = (TextView) layout.findViewById(R.id.storyline);
        ImageView img1 = (ImageView) layout.findViewById(R.id.img1);
        ImageView img2 = (ImageView) layout.findViewById(R.id.img2);
        ImageView img3 = (ImageView) layout.findViewById(R.id.img3);


        // Fetched only when the caller gave no cover and the reply has images, so the image
        // requested in onCreate is not replaced.
        if (movieCoverUrl == null && movie.getImages() != null) {
            Picasso.with(this).load(movie.getImages().getLargeCoverImage()).into(movieImage);
        }

        // Numbers are joined with an empty string so setText gets a CharSequence; an int would be
        // read as a resource id.
        year.setText(movie.getYear() + "");
        genres.setText(movie.getGenresStringified());
        language.setText(movie.getLanguage());
        likeCount.setText(movie.getLikeCount() + "");
        imbbRating.setText(movie.getRating() + "");

        // Utils returns null when it has no icon for the critics rating and score, and the whole
        // critics row is then hidden; otherwise the score is shown with a percent sign, e.g. 85
        // becomes "85%".
        Drawable rtRatingIconCritic = Utils.getRottenTomatoesCriticIcon(mContext, movie.getRtCriticsRating(), movie.getRtCriticsScore());
        if (rtRatingIconCritic != null) {
            layout.findViewById(R.id.rt_critics).setVisibility(View.VISIBLE);
            rtRatingIconCritics.setBackground(rtRatingIconCritic);
            rtRatingCritics.setText(movie.getRtCriticsScore() + "%");
        } else {
            layout.findViewById(R.id.rt_critics).setVisibility(View.GONE);
        }

        // Same rule for the audience row: no icon hides the row.
        Drawable rtRatingIconAudience = Utils.getRottenTomatoesAudienceIcon(mContext, movie.getRtAudienceRating(), movie.getRtAudienceScore());
        if (rtRatingIconAudience != null) {
            layout.findViewById(R.id.rt_audience).setVisibility(View.VISIBLE);
            rtRatingIconAudiences.setBackground(rtRatingIconAudience);
            rtRatingAudience.setText(movie.getRtAudienceScore() + "%");
        } else {
            layout.findViewById(R.id.rt_audience).setVisibility(View.GONE);
        }

        director.setText(movie.getDirectorsStringified());
        storyline.setText(movie.getDescriptionFull());

        // One listener serves both buttons and tells them apart by view id.
        MyOnClickListener mMyOnClickListener = new MyOnClickListener();
        trailer.setOnClickListener(mMyOnClickListener);
        download.setOnClickListener(mMyOnClickListener);
        initTorrentInfo();
        // The catch-all means a reply without images only prints the error, and the rest of the
        // screen stays filled.
        try {
            Picasso.with(this).load(movie.getImages().getLargeScreenshotImage1()).into(img1);
            Picasso.with(this).load(movie.getImages().getLargeScreenshotImage2()).into(img2);
            Picasso.with(this).load(movie.getImages().getLargeScreenshotImage3()).into(img3);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills one card per quality. 1080p has its own card, while 720p and any other quality share
     * the 720p card, so a later torrent overwrites an earlier one there; e.g. 720p followed by 3D
     * leaves that card headed "3D".
     */
    private void initTorrentInfo() {
        if (movie == null || layout == null) {
            return;
        }
        Torrent[] torrents = movie.getTorrents();
        if (torrents == null || torrents.length < 0) {
            return;
        }

        for (Torrent torrent : torrents) {
            View rootLayout;
            if (torrent.getQuality().equalsIgnoreCase("1080p")) {
                rootLayout = layout.findViewById(R.id.info_torrent_1080p);
                TextView quality_heading = (TextView) rootLayout.findViewById(R.id.quality_heading);
                quality_heading.setText(R.string.quality_1080p);
            } else if (torrent.getQuality().equalsIgnoreCase("720p")) {
                rootLayout = layout.findViewById(R.id.info_torrent_720p);
                TextView quality_heading = (TextView) rootLayout.findViewById(R.id.quality_heading);
                quality_heading.setText(R.string.quality_720p);
            } else {
                rootLayout = layout.findViewById(R.id.info_torrent_720p);
                TextView quality_heading = (TextView) rootLayout.findViewById(R.id.quality_heading);
                quality_heading.setText(torrent.getQuality());
            }
            // Each card that a torrent maps to is made visible; a card no torrent maps to keeps
            // the visibility the layout gives it.
            rootLayout.setVisibility(View.VISIBLE);

            TextView file_size = (TextView) rootLayout.findViewById(R.id.file_size_mb);
            TextView resolution = (TextView) rootLayout.findViewById(R.id.resolution);
            TextView duration = (TextView) rootLayout.findViewById(R.id.duration);
            TextView mp_rating = (TextView) rootLayout.findViewById(R.id.mp_rating);
            TextView frame_rate = (TextView) rootLayout.findViewById(R.id.frame_rate);
            TextView peers_seeders = (TextView) rootLayout.findViewById(R.id.peers_seeders);


            file_size.setText(torrent.getSize());
            resolution.setText(torrent.getResolution());
            // Runtime and rating come from the movie, so they repeat on every card; e.g. a runtime
            // of 120 reads "120 mins".
            duration.setText(movie.getRuntime() + " mins");
            mp_rating.setText(movie.getMpaRating());
            frame_rate.setText(torrent.getFramerate());
            peers_seeders.setText(torrent.getPeers() + "/" + torrent.getSeeds());

        }
    }


    /**
     * Reads movie at click time; the buttons only get this listener after initUI has passed its
     * null check on movie.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.trailer) {
                Utils.showTrailer(MovieDetailsActivity.this, movie.getYtTrailerCode());
            } else if (v.getId() == R.id.download) {
                Utils.openUrlInBrowser(MovieDetailsActivity.this, movie.getUrl());
            }
        }
    }
}
