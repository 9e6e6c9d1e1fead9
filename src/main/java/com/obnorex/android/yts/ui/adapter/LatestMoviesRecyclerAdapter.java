/*
 * Shows a list of movies as card rows with cover, title, time since upload and rating, and opens a
 * details screen when a row is tapped. The list, activity and click listener are static, so the
 * static nested holder can reach them from its click handler, and each new adapter replaces the
 * values that every holder reads. A tap first reports the row position to the listener, then reads
 * the movie at that same position and starts the details activity. The cover view is passed along
 * so it animates into the new screen as a shared element.
 */
package com.obnorex.android.yts.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnorex.android.yts.R;
import com.obnorex.android.yts.bussinesslogic.Utils;
import com.obnorex.android.yts.datamodel.Movie;
import com.obnorex.android.yts.ui.MovieDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LatestMoviesRecyclerAdapter extends RecyclerView.Adapter<LatestMoviesRecyclerAdapter.ViewHolder> {

    /**
     * Static, so it is shared by all adapter instances; the holders' click handler indexes into it
     * with the layout position.
     */
    private static ArrayList<Movie> movielist;

    private LayoutInflater mInflater;

    /**
     * Used both to load covers with Picasso and to start the details screen with a scene
     * transition, which needs an Activity rather than a plain Context.
     */
    private static Activity mActivityContext;

    private static RecyclerViewClickListener mRecyclerViewClickListener;

    /**
     * Each call overwrites the three static fields, so the last adapter built decides what every
     * holder opens and notifies.
     */
    public LatestMoviesRecyclerAdapter(Activity context, ArrayList<Movie> movies, RecyclerViewClickListener recyclerViewClickListener) {
        mInflater = LayoutInflater.from(context);
        movielist = movies;
        mActivityContext = context;
        mRecyclerViewClickListener = recyclerViewClickListener;
    }


    @Override
    public int getItemCount() {
        return movielist.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.card_view_row_layout_latest_movies, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Movie movieCurrent = movielist.get(position);

        String largeCoverImageUrl = movieCurrent.getLargeCoverImage();

        try {
            // An exception from starting the image load, such as for an empty URL, clears the
            // recycled cover, and the title, time and rating below are still bound.
            Picasso.with(mActivityContext).load(largeCoverImageUrl).into(holder.movieImage);
        } catch (Exception e) {
            holder.movieImage.setImageDrawable(null);
        }

        holder.movieTitle.setText(movieCurrent.getTitle());

        // Turns the upload time in Unix form into a text showing how long ago the movie was
        // uploaded.
        String timeDiff = Utils.diffWithCurrentTime(movieCurrent.getDateUploadedUnix());
        holder.movieTime.setText(timeDiff);
        // The rating is converted to text with String.valueOf, since setText on a number would
        // look it up as a resource id.
        holder.movieRating.setText(String.valueOf(movieCurrent.getRating()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView movieImage;
        ImageView imdb;
        TextView movieTitle;
        TextView movieTime;
        TextView movieRating;

        /**
         * Views are looked up once per holder, so binding does no lookups when rows are recycled.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            movieImage = (ImageView) convertView.findViewById(R.id.movie_cover);
            movieTitle = (TextView) convertView.findViewById(R.id.movie_title);
            movieTime = (TextView) convertView.findViewById(R.id.movie_time);
            movieRating = (TextView) convertView.findViewById(R.id.movie_rating);
            imdb = (ImageView) convertView.findViewById(R.id.imdb);
            // The IMDb badge is forced visible for every row of this list.
            imdb.setVisibility(View.VISIBLE);

            // The whole row is clickable, not only the cover.
            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Looked up inside the tapped row, so the transition starts from this row's own cover
            // view.
            View movie_cover = view.findViewById(R.id.movie_cover);
            mRecyclerViewClickListener.recyclerViewListClicked(view, this.getLayoutPosition());

            // The layout position is used both for the listener and as the index into the static
            // list, so both refer to the same row.
            Movie movieCurrent = movielist.get(this.getLayoutPosition());
            Intent movieDetailsIntent = new Intent(mActivityContext, MovieDetailsActivity.class);
            // The intent carries the id, title and cover URL, so the details screen can show the
            // title and cover before it loads anything else.
            movieDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            movieDetailsIntent.putExtra(MovieDetailsActivity.MOVIE_ID, movieCurrent.getId());
            movieDetailsIntent.putExtra(MovieDetailsActivity.MOVIE_TITLE, movieCurrent.getTitle());
            movieDetailsIntent.putExtra(MovieDetailsActivity.MOVIE_COVER, movieCurrent.getLargeCoverImage());

            // The transition name comes from a string resource and ties this cover to the matching
            // element of the details screen.
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivityContext,
                    movie_cover,
                    mActivityContext.getResources().getString(R.string.transition_movie_image));

            mActivityContext.startActivity(movieDetailsIntent, activityOptions.toBundle());
        }
    }


}
