package com.obnorex.android.yts.bussinesslogic;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once the last item comes near view and the page asked before has
 * arrived. The first page is asked by the list's owner, so the pages asked here start at 2.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

	// Items still below the last visible one when the next page is asked for.
	private static final int VISIBLE_THRESHOLD = 4;

	private GridLayoutManager mGridLayoutManager;
	private int currentPage = 1;
	private int previousTotal = 0;
	private boolean loading = true;

	public EndlessScrollListener(GridLayoutManager gridLayoutManager) {
		mGridLayoutManager = gridLayoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int totalItemCount = mGridLayoutManager.getItemCount();
		int lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();

		// The list was cleared for a new first page: count the pages again.
		if (totalItemCount < previousTotal) {
			currentPage = 1;
			previousTotal = totalItemCount;
			loading = true;
		}
		if (loading && totalItemCount > previousTotal) {
			loading = false;
			previousTotal = totalItemCount;
		}
		if (!loading && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount) {
			currentPage++;
			loading = true;
			onLoadMore(currentPage);
		}
	}

	public abstract void onLoadMore(int page);
}
