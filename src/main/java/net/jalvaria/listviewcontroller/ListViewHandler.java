/*
 * Receives the adapter helper and is told when the data set has changed.
 */
package net.jalvaria.listviewcontroller;

public interface ListViewHandler<ItemType> {
	void setAdapter(AdapterHelper<ItemType> adapter);
	void notifyDataSetChanged();
}
