/*
 * Reads items from a Cursor that is fetched lazily on first access and swapped on reload().
 * Subclasses supply the query, the mapping from row to item, and the write methods.
 */
package net.jalvaria.listviewcontroller;

import android.database.Cursor;

import java.util.List;

public abstract class CursorDataHandler<ItemType> implements DataHandler<ItemType> {

	public abstract Cursor requery();

	protected abstract ItemType createItem(Cursor cursor);

	public abstract void add(List<ItemType> items);

	public abstract void remove(List<ItemType> items);

	public abstract void clear();

	/**
	 * The next getCount() or get() reads the new cursor. The previous one is closed.
	 */
	public void reload() {
		Cursor previous = cursor;
		cursor = requery();
		// A previous cursor that is the same object as the new one is still in use, so it is not
		// closed.
		if(previous != null && previous != cursor){
			previous.close();
		}
	}

	@Override
	public int getCount() {
		if(cursor == null){
			reload();
		}
		return cursor.getCount();
	}

	@Override
	public ItemType get(int position) {
		if(cursor == null){
			reload();
		}
		cursor.moveToPosition(position);
		return createItem(cursor);
	}

	@Override
	public long getID(int position) {
		// Ids are row positions, so they change when rows shift.
		return position;
	}

	private Cursor cursor;



}
