/*
 * Stand-in for the stickylistheaders library (see StickyListHeadersListView): the adapter of a
 * list whose items fall in groups, each group under a header view.
 */
package se.emilsjolander.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
    /** The header view of the group the item at this position belongs to. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Items of one group share this id; a group's items stand next to each other. */
    long getHeaderId(int position);
}
