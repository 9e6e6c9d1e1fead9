/*
 * Shows an array of upcoming movies as rows with a cover and a title, with covers loaded through
 * Picasso. The array is copied into a list once, in the constructor, and every later count and
 * bind reads that list.
 */
package com.obnorex.android.yts.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnorex.android.yts.R;
import com.obnorex.android.yts.datamodel.Movie;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

public class UpcomingMoviesRecyclerAdapter extends RecyclerView.Adapter<UpcomingMoviesRecyclerAdapter.ViewHolder> {

    private ArrayList<Movie> movielist;

    private LayoutInflater mInflater;

    private Context mContext;

    public UpcomingMoviesRecyclerAdapter(Context context, Movie[] movies) {
        mInflater = LayoutInflater.from(context);
        // Copies the element references into a new list, so later writes to the caller's array do
        // not change the rows; a null array throws here.
        movielist = new ArrayList<Movie>(Arrays.asList(movies));
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return movielist.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the layout for upcoming movies, which differs from the layout of the latest
        // list.
        return new ViewHolder(mInflater.inflate(R.layout.card_view_row_layout_upcoming_movies, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Movie movieCurrent = movielist.get(position);

        String largeCoverImageUrl = movieCurrent.getLargeCoverImage();

        try {
            // If starting the load throws, the exception is only logged and the recycled image
            // view keeps whatever it showed before.
            Picasso.with(mContext).load(largeCoverImageUrl).into(holder.movieImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.movieTitle.setText(movieCurrent.getTitle());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView movieImage;
        TextView movieTitle;
        TextView addToFav;

        /**
         * Only the cover and title views are looked up; nothing else is bound for these rows.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            movieImage = (ImageView) convertView.findViewById(R.id.movie_cover);
            movieTitle = (TextView) convertView.findViewById(R.id.movie_title);
        }
    }


}
