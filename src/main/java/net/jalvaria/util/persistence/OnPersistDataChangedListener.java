/*
 * Turns a change callback, which may arrive on any thread, into one that runs on the UI thread of
 * an activity, given either directly or through a fragment.
 */
package net.jalvaria.util.persistence;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Delivers field changes to the owner's activity on its UI thread, so subclasses can touch views
 * from the callback.
 */
public abstract class OnPersistDataChangedListener implements AbsPersistData.OnDataChangedListener {
    private Fragment fragment;
    private Activity activity;

    public OnPersistDataChangedListener(Fragment fragment) {
        this.fragment = fragment;
    }

    public OnPersistDataChangedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged(final String fieldName, final Object oldValue, final Object newValue) {
        // A fragment's activity is looked up at each change, so once the fragment is detached this
        // gives null.
        final Activity owner = fragment != null ? fragment.getActivity() : activity;
        // Changes that arrive with no activity, or while it is finishing, are dropped rather than
        // queued.
        if (owner != null && !owner.isFinishing()) {
            owner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDataChanged(owner, fieldName, oldValue, newValue);
                }
            });
        }
    }

    public abstract void onDataChanged(Activity activity, String fieldName, Object oldValue, Object newValue);
}
