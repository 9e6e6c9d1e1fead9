/*
 * Callback for a tapped list row, given its view and position.
 */
package com.obnorex.android.yts.ui.adapter;

import android.view.View;

public interface RecyclerViewClickListener {
    public void recyclerViewListClicked(View v, int position);
}
