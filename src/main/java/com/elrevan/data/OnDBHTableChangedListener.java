/*
 * Adapts DBHTable change callbacks to a subclass hook that runs on the UI thread. The listener is
 * bound to either a fragment or an activity. On each change it resolves a live activity, skips it
 * if it is finishing, and posts the subclass's onDataChanged through runOnUiThread.
 */
package com.elrevan.data;

import android.app.Activity;
import android.support.v4.app.Fragment;

import net.jalvaria.dbhelper.DBHTable;

public abstract class OnDBHTableChangedListener implements DBHTable.OnDataChangedListener {
    private Fragment fragment;
    private Activity activity;

    public OnDBHTableChangedListener(Fragment fragment) {
        this.fragment = fragment;
    }

    public OnDBHTableChangedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged(DBHTable table) {
        // The fragment's activity is looked up at callback time. A detached fragment yields null,
        // and because the activity field is unset in that case, the change is dropped.
        if (fragment != null && fragment.getActivity() != null) {
            notifyDataChangedOnUIThread(fragment.getActivity(), table);
        } else if (activity != null) {
            notifyDataChangedOnUIThread(activity, table);
        }
    }

    private void notifyDataChangedOnUIThread(final Activity activity, final DBHTable table) {
        // A finishing activity gets no callback, so subclasses do not touch views that are being
        // torn down.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDataChanged(activity, table);
                }
            });
        }
    }

    /**
     * Always invoked on the UI thread, with the activity that was live when the change arrived.
     */
    protected abstract void onDataChanged(Activity activity, DBHTable table);
}
