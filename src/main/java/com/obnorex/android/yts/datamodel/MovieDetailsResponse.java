/*
 * Wraps the details reply: Jackson reads the object under "data" into a Movie and skips the
 * reply's other top-level keys.
 */
package com.obnorex.android.yts.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MovieDetailsResponse {
    @JsonProperty("data")
    private Movie movieDetail;

    public Movie getMovieDetail() {
        return movieDetail;
    }

    public void setMovieDetail(Movie movieDetail) {
        this.movieDetail = movieDetail;
    }
}
