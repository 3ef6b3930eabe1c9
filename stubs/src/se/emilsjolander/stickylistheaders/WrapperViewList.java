/*
 * Stand-in for the stickylistheaders library (see StickyListHeadersListView): the list inside a
 * StickyListHeadersListView. Public, so that a subclass of the outer view can hand in its own
 * list (StickyListHeadersListView.createWrapperViewList).
 */
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.widget.ListView;

public class WrapperViewList extends ListView {
    /** Told whenever the list scrolls or lays out its rows (AbsListView reports both here). */
    Runnable mOnScrolled;

    public WrapperViewList(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrolled != null) {
            mOnScrolled.run();
        }
    }
}
