/*
 * Jackson target pairing upcoming_movies_count with an upcoming_movies array, where each element
 * is built through Movie's own field mapping and other keys are ignored. The count and the array
 * are independent fields, so the count need not match the array length.
 */
package com.obnorex.android.yts.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UpcomingMovies {

    @JsonProperty("upcoming_movies_count")
    private long upcomingMoviesCount;
    @JsonProperty("upcoming_movies")
    private Movie[] upcomingMovies;

    public long getUpcomingMoviesCount() {
        return upcomingMoviesCount;
    }

    public void setUpcomingMoviesCount(long upcomingMoviesCount) {
        this.upcomingMoviesCount = upcomingMoviesCount;
    }

    public Movie[] getUpcomingMovies() {
        return upcomingMovies;
    }

    public void setUpcomingMovies(Movie[] upcomingMovies) {
        this.upcomingMovies = upcomingMovies;
    }
}
