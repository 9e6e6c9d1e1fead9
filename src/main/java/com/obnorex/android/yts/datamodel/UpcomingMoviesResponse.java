/*
 * Outer object of the upcoming reply: Jackson reads its "data" object into UpcomingMovies and
 * skips other top-level keys.
 */
package com.obnorex.android.yts.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UpcomingMoviesResponse {
    @JsonProperty("data")
    private UpcomingMovies upcomingMovies;

    public UpcomingMovies getUpcomingMovies() {
        return upcomingMovies;
    }

    public void setUpcomingMovies(UpcomingMovies upcomingMovies) {
        this.upcomingMovies = upcomingMovies;
    }
}
