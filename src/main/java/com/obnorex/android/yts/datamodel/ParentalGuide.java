/*
 * Empty Jackson target, so every property of a parental guide is skipped.
 */
package com.obnorex.android.yts.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParentalGuide {
}
