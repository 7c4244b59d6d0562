/*
 * Works only through the adapter's reload flags: it opens or closes them as scrolling stops or
 * starts, and clears the pending mark before redrawing.
 */
package com.cyvotia.app168982.feed;

import android.widget.AbsListView;

/**
 * Holds back the adapter's reloads while its list scrolls; when the list settles, a reload that
 * was marked pending meanwhile is done.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {

	private AbstractFeedAdapter<?> adapter;

	public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Both touch scrolling and flinging count as moving; only the idle state lets reloads
		// through.
		if (scrollState == SCROLL_STATE_IDLE) {
			adapter.setCanReload(true);
			if (adapter.isPendingReload()) {
				// Clearing before notifyDataSetChanged means the next idle state does not redraw
				// again for the same reload.
				adapter.clearReloadPending();
				adapter.notifyDataSetChanged();
			}
		} else {
			adapter.setCanReload(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
