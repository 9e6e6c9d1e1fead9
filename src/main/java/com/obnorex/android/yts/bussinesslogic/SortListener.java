/*
 * Callback for the three list sort orders: name, date and rating.
 */
package com.obnorex.android.yts.bussinesslogic;

public interface SortListener {
	public void sortByName();

	public void sortByDate();

	public void sortByRating();
}
