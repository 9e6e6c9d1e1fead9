/*
 * Holds one movie as Jackson reads it from JSON. Unknown keys are skipped, and the annotations map
 * snake_case keys to camelCase fields. Beyond plain getters and setters, it derives display and
 * download values from the stored fields: genre names and director names each joined into one
 * comma-separated line, a large cover URL rewritten from the medium one, and magnet links built
 * from a torrent's hash and url plus every tracker in ServerConstants.TRACKERS. The magnet getters
 * either pick a torrent by quality or take the first one, then share one private builder.
 */
package com.obnorex.android.yts.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obnorex.android.yts.server.ServerConstants;

/**
 * @Description : Holds translated response from request api fetch movie details
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Movie {
    private long id;
    private String url;
    @JsonProperty("imdb_code")
    private String imdbCode;
    private String title;
    @JsonProperty("title_long")
    private String titleExtended;
    private String slug;
    private long year;
    private float rating;
    private long runtime;
    private String[] genres;
    private String language;
    @JsonProperty("mpa_rating")
    private String mpaRating;
    @JsonProperty("download_count")
    private long downloadCount;
    @JsonProperty("like_count")
    private long likeCount;
    @JsonProperty("rt_critics_score")
    private long rtCriticsScore;
    @JsonProperty("rt_critics_rating")
    private String rtCriticsRating;
    @JsonProperty("rt_audience_score")
    private long rtAudienceScore;
    @JsonProperty("rt_audience_rating")
    private String rtAudienceRating;
    @JsonProperty("description_intro")
    private String descriptionIntro;
    @JsonProperty("description_full")
    private String descriptionFull;
    @JsonProperty("yt_trailer_code")
    private String ytTrailerCode;
    @JsonProperty("date_uploaded")
    private String dateUploaded;
    @JsonProperty("date_uploaded_unix")
    private long dateUploadedUnix;
    /**
     * Read by all three magnet getters; stays null when the JSON has no torrents key.
     */
    private Torrent[] torrents;
    /**
     * Only getDirectorsStringified reads this among the helpers, calling getName on each element.
     */
    private Director[] directors;
    private Actor[] actors;
    private Images images;
    /**
     * Also the source for getLargeCoverImage, which has no field of its own.
     */
    @JsonProperty("medium_cover_image")
    private String mediumCoverImage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImdbCode() {
        return imdbCode;
    }

    public void setImdbCode(String imdbCode) {
        this.imdbCode = imdbCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleExtended() {
        return titleExtended;
    }

    public void setTitleExtended(String titleExtended) {
        this.titleExtended = titleExtended;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public long getYear() {
        return year;
    }

    public void setYear(long year) {
        this.year = year;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public long getRuntime() {
        return runtime;
    }

    public void setRuntime(long runtime) {
        this.runtime = runtime;
    }

    public String[] getGenres() {
        return genres;
    }

    /**
     * Appends each genre as " name,", strips the final comma and trims the outer spaces. For
     * example, ["Action","Drama"] builds " Action, Drama," and returns "Action, Drama". A null
     * array gives "Unknown", an empty array gives "", and a null element appears as the text
     * "null".
     */
    public String getGenresStringified() {
        if (genres != null) {
            StringBuilder sb = new StringBuilder();
            for (String genre : genres) {
                sb.append(" " + genre + ",");
            }
            String genreString = sb.toString();
            // The check matters for an empty array: sb is then "", and cutting one character off
            // it would throw StringIndexOutOfBoundsException.
            if (genreString.endsWith(",")) {
                genreString = genreString.substring(0, genreString.length() - 1);
            }
            return genreString.trim();
        }
        return "Unknown";
    }

    /**
     * Joins director names the same way as getGenresStringified, so null gives "Unknown" and an
     * empty array gives "". Each element is dereferenced, so every entry must be non-null.
     */
    public String getDirectorsStringified() {
        if (directors != null) {
            StringBuilder sb = new StringBuilder();
            for (Director director : directors) {
                sb.append(" " + director.getName() + ",");
            }
            String directorString = sb.toString();
            if (directorString.endsWith(",")) {
                directorString = directorString.substring(0, directorString.length() - 1);
            }
            return directorString.trim();
        }
        return "Unknown";
    }

    public void setGenres(String[] genres) {
        this.genres = genres;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMpaRating() {
        return mpaRating;
    }

    public void setMpaRating(String mpaRating) {
        this.mpaRating = mpaRating;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getRtCriticsScore() {
        return rtCriticsScore;
    }

    public void setRtCriticsScore(long rtCriticsScore) {
        this.rtCriticsScore = rtCriticsScore;
    }

    public String getRtCriticsRating() {
        return rtCriticsRating;
    }

    public void setRtCriticsRating(String rtCriticsRating) {
        this.rtCriticsRating = rtCriticsRating;
    }

    public long getRtAudienceScore() {
        return rtAudienceScore;
    }

    public void setRtAudienceScore(long rtAudienceScore) {
        this.rtAudienceScore = rtAudienceScore;
    }

    public String getRtAudienceRating() {
        return rtAudienceRating;
    }

    public void setRtAudienceRating(String rtAudienceRating) {
        this.rtAudienceRating = rtAudienceRating;
    }

    public String getDescriptionIntro() {
        return descriptionIntro;
    }

    public void setDescriptionIntro(String descriptionIntro) {
        this.descriptionIntro = descriptionIntro;
    }

    public String getDescriptionFull() {
        return descriptionFull;
    }

    public void setDescriptionFull(String descriptionFull) {
        this.descriptionFull = descriptionFull;
    }

    public String getYtTrailerCode() {
        return ytTrailerCode;
    }

    public void setYtTrailerCode(String ytTrailerCode) {
        this.ytTrailerCode = ytTrailerCode;
    }

    public String getDateUploaded() {
        return dateUploaded;
    }

    public void setDateUploaded(String dateUploaded) {
        this.dateUploaded = dateUploaded;
    }

    public long getDateUploadedUnix() {
        return dateUploadedUnix;
    }

    public void setDateUploadedUnix(long dateUploadedUnix) {
        this.dateUploadedUnix = dateUploadedUnix;
    }

    public Torrent[] getTorrents() {
        return torrents;
    }

    public void setTorrents(Torrent[] torrents) {
        this.torrents = torrents;
    }

    public Director[] getDirectors() {
        return directors;
    }

    public void setDirectors(Director[] directors) {
        this.directors = directors;
    }

    public Actor[] getActors() {
        return actors;
    }

    public void setActors(Actor[] actors) {
        this.actors = actors;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public String getMediumCoverImage() {
        return mediumCoverImage;
    }

    public String getLargeCoverImage() {
        // Replaces every occurrence of "medium_cover_image" with "large_cover_image", so
        // ".../medium_cover_image.jpg" becomes ".../large_cover_image.jpg". A URL without that
        // text comes back unchanged, and a null medium cover gives "" rather than null.
        return mediumCoverImage != null ? mediumCoverImage.replace("medium_cover_image", "large_cover_image") : "";
    }

    public void setMediumCoverImage(String mediumCoverImage) {
        this.mediumCoverImage = mediumCoverImage;
    }

    /**
     * Builds "magnet:?xt=urn:btih:" + hash + "&dn=" + url, then appends "&tr=" followed by each
     * tracker in ServerConstants.TRACKERS order. With hash H, url U and trackers T1, T2 this gives
     * "magnet:?xt=urn:btih:H&dn=U&tr=T1&tr=T2". Nothing is encoded.
     */
    private String getMagnetUrl(String hash, String url) {
        StringBuilder magnetUrl = new StringBuilder("magnet:?xt=urn:btih:" + hash + "&dn=" + url);
        String trackerKey = "&tr=";
        // Trackers follow the array's order. If the array is empty, the link carries only the xt
        // and dn parts.
        for (String tracker : ServerConstants.TRACKERS) {
            magnetUrl.append(trackerKey).append(tracker);
        }
        return magnetUrl.toString();
    }

    /**
     * Returns the magnet for the first torrent whose quality equals "720p", ignoring case. Returns
     * null when torrents is null or no torrent matches. The loop dereferences each quality.
     */
    public String getMagnetUrl720p() {
        // The ternary swaps a null array for an empty one, so the loop runs zero times instead of
        // throwing.
        for (Torrent torrent : torrents != null ? torrents : new Torrent[0]) {
            if (torrent.getQuality().equalsIgnoreCase("720p")) {
                return getMagnetUrl(torrent.getHash(), torrent.getUrl());
            }
        }
        return null;
    }

    /**
     * Returns the magnet for the first torrent whose quality equals "1080p", ignoring case.
     * Returns null when torrents is null or no torrent matches. The loop dereferences each quality.
     */
    public String getMagnetUrl1080p() {
        for (Torrent torrent : torrents != null ? torrents : new Torrent[0]) {
            if (torrent.getQuality().equalsIgnoreCase("1080p")) {
                return getMagnetUrl(torrent.getHash(), torrent.getUrl());
            }
        }
        return null;
    }

    /**
     * Ignores quality and uses whichever torrent the JSON listed first. Returns null for a null or
     * empty array, so the index 0 is only read when it exists.
     */
    public String getMagnetUrlAnyQuality() {
        if (torrents != null && torrents.length > 0) {
            return getMagnetUrl(torrents[0].getHash(), torrents[0].getUrl());
        }
        return null;
    }
}
