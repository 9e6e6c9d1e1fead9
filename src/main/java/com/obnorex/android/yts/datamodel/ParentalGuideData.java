/*
 * Jackson target for a parental-guide response: a count read from parental_guide_count and an
 * array of ParentalGuide read from parental_guides, with other keys skipped. The count is stored
 * as sent and is never compared with the array's length.
 */
package com.obnorex.android.yts.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParentalGuideData {
    @JsonProperty("parental_guide_count")
    private long parentalGuideCount;
    @JsonProperty("parental_guides")
    private ParentalGuide[] parentalGuides;

    public long getParentalGuideCount() {
        return parentalGuideCount;
    }

    public void setParentalGuideCount(long parentalGuideCount) {
        this.parentalGuideCount = parentalGuideCount;
    }

    public ParentalGuide[] getParentalGuides() {
        return parentalGuides;
    }

    public void setParentalGuides(ParentalGuide[] parentalGuides) {
        this.parentalGuides = parentalGuides;
    }
}
