/*
 * Holds a movie's cover image and three screenshot strings, which Jackson reads from the
 * snake_case keys named in each @JsonProperty and skips any unknown key. The getters and setters
 * only pass values through, so a key missing from the JSON leaves its field null.
 */
package com.obnorex.android.yts.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Images {
    /**
     * The mapping rests on this string and not on the field name, so renaming the field keeps it,
     * while editing the string makes the key go unread.
     */
    @JsonProperty("large_cover_image")
    private String largeCoverImage;
    @JsonProperty("large_screenshot_image1")
    private String largeScreenshotImage1;
    @JsonProperty("large_screenshot_image2")
    private String largeScreenshotImage2;
    @JsonProperty("large_screenshot_image3")
    private String largeScreenshotImage3;

    public String getLargeCoverImage() {
        return largeCoverImage;
    }

    public void setLargeCoverImage(String largeCoverImage) {
        this.largeCoverImage = largeCoverImage;
    }

    public String getLargeScreenshotImage1() {
        return largeScreenshotImage1;
    }

    public void setLargeScreenshotImage1(String largeScreenshotImage1) {
        this.largeScreenshotImage1 = largeScreenshotImage1;
    }

    public String getLargeScreenshotImage2() {
        return largeScreenshotImage2;
    }

    public void setLargeScreenshotImage2(String largeScreenshotImage2) {
        this.largeScreenshotImage2 = largeScreenshotImage2;
    }

    public String getLargeScreenshotImage3() {
        return largeScreenshotImage3;
    }

    public void setLargeScreenshotImage3(String largeScreenshotImage3) {
        this.largeScreenshotImage3 = largeScreenshotImage3;
    }
}
