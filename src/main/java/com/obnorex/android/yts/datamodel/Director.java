/*
 * Holds a director's name as Jackson reads it, and skips any other property in the object.
 */
package com.obnorex.android.yts.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Director {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
