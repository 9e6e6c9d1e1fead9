/*
 * Holds one torrent entry as Jackson reads it, matching each key to the field of the same name
 * because nothing is renamed, and skipping unknown keys. Size and the video properties stay as
 * text, while seeds and peers are numbers.
 */
package com.obnorex.android.yts.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Torrent {
    private String url;
    private String hash;
    private String quality;
    private String resolution;
    private String framerate;
    private String size;
    /**
     * A primitive long, so a reply without seeds or peers reads as 0, and a missing count looks
     * the same as a count of zero.
     */
    private long seeds;
    private long peers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getFramerate() {
        return framerate;
    }

    public void setFramerate(String framerate) {
        this.framerate = framerate;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getSeeds() {
        return seeds;
    }

    public void setSeeds(long seeds) {
        this.seeds = seeds;
    }

    public long getPeers() {
        return peers;
    }

    public void setPeers(long peers) {
        this.peers = peers;
    }
}
