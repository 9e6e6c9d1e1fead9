package com.obnorex.android.yts.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows each genre of the filter spinner as plain text.
 */
public class SpinnerAdapter extends ArrayAdapter<CharSequence> {

    public SpinnerAdapter(Context context, ArrayList<CharSequence> genres) {
        super(context, android.R.layout.simple_spinner_item, genres);
    }
}
