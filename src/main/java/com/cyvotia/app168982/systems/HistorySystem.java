/*
 * Drives navigation between feeds, albums and other views while recording visits in a History.
 * Every move goes through the private go, which can record the location first and then dispatches
 * on the view ID: feed views load through FeedManager and return a callback, album views load
 * without one, and any other ID is shown by the view system. last holds the location most recently
 * recorded or stepped back to.
 */
package com.cyvotia.app168982.systems;

import android.content.Context;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.activity.BaseActivity;
import com.cyvotia.app168982.feed.FeedManager;
import com.cyvotia.app168982.feed.callback.FeedLoadCallBack;
import com.cyvotia.app168982.history.History;
import com.cyvotia.app168982.history.HistoryLocation;

public final class HistorySystem extends BaseSystem {

	private History history;
    private HistoryLocation last;

    @Override
    protected void doOnCreate(Context c) throws Exception {
        history = new History();
    }

    public boolean goToPrevious(BaseActivity source) {
        HistoryLocation hl;
        if (history != null) {
            if ((hl = history.previous()) != null) {
                last = hl;
                // Passing false replays the previous entry without adding it to the history again.
                go(source, hl.url, hl.section, hl.view, false);
                return true;
            }
        }

        return false;
    }

    public boolean sneakPrevious(BaseActivity source) {
        HistoryLocation hl;
        if (history != null) {
            // Uses peekPrevious instead of previous; otherwise it behaves like goToPrevious.
            if ((hl = history.peekPrevious()) != null) {
                last = hl;
                go(source, hl.url, hl.section, hl.view, false);
                return true;
            }
        }

        return false;
    }

    public final FeedLoadCallBack go(BaseActivity source, HistoryLocation hl) {
        // Records the location again as a new entry.
        return go(source, hl.url, hl.section, hl.view);
    }

    /**
     * Reloads without recording, and leaves last unchanged.
     */
    public final FeedLoadCallBack reload(BaseActivity source, String url, String section, int viewId) {
        return go(source, url, section, viewId, false);
    }

    public final FeedLoadCallBack go(BaseActivity source, String url, String section, int viewId) {
        return go(source, url, section, viewId, true);
    }

    private final FeedLoadCallBack go(BaseActivity source, String url, String section, int viewId, boolean record) {
        FeedLoadCallBack callback = null;
        if (record) {
            // history is used here without a null check, so recording before doOnCreate throws
            // NullPointerException.
            last = history.add(url, section, viewId);
        }
        switch(viewId) {
            case R.id.feedview:
                callback = FeedManager.getInstance().loadFeed(source, url, section);
                break;
            // Album loads return no callback, so the result stays null.
            case R.id.albumview:
                FeedManager.getInstance().loadAlbum(source, url, section);
                break;
            default:
                SystemManager.getInstance().getViewSystem().showView(viewId);
                break;
        }
        return callback;
    }

    public final HistoryLocation getLast() {
        return last;
    }
}
