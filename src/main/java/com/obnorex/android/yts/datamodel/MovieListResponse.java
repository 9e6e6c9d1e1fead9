/*
 * Outer object of a list reply: Jackson reads its "data" object into MovieListData, so the movies
 * are found at data.movies, and other top-level keys are skipped.
 */
package com.obnorex.android.yts.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MovieListResponse {
    @JsonProperty("data")
    private MovieListData movieListData;

    public MovieListData getMovieListData() {
        return movieListData;
    }

    public void setMovieListData(MovieListData movieListData) {
        this.movieListData = movieListData;
    }
}
