/*
 * Item store behind the adapter: positional reads, bulk add and remove, clear, and reload to pick
 * up changes.
 */
package net.jalvaria.listviewcontroller;

import java.util.List;

public interface DataHandler<ItemType>{
	public int getCount();
	public ItemType get(int indexPosition);
	public long getID(int indexPosition);
	public void add(List<ItemType> items);
	public void remove(List<ItemType> items);
	public void clear();
	public void reload();
}
