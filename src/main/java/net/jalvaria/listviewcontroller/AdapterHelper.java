/*
 * Supplies list-adapter behaviour over a DataHandler: count, items and ids come straight from the
 * handler, while subclasses build row views in two steps. A row view is created only when no
 * recycled view is offered, and it is then always filled for the current item.
 */
package net.jalvaria.listviewcontroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdapterHelper<ItemType> {

	private DataHandler<ItemType> mDataHandler;
	private LayoutInflater mLayoutInflater;

	public AdapterHelper(Context context,DataHandler<ItemType> dataHandler) {
		mDataHandler = dataHandler;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mDataHandler.getCount();
	}

	public ItemType getItem(int position) {
		return mDataHandler.get(position);
	}

	public long getItemId(int position) {
		return mDataHandler.getID(position);
	}

	/**
	 * A recycled convertView skips createView, so updateView must set every field that differs
	 * between items.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view ;
		if(convertView != null){
			view = convertView;
		}else{
			view = createView(mLayoutInflater,position,getItem(position),parent);
		}
		updateView(view, position,getItem(position),parent);
		return view;
	}
	

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	public int getItemViewType(int position) {
		return 1;
	}

	public int getViewTypeCount() {
		return 1;
	}
	
	public abstract View createView(LayoutInflater mLayoutInflater,int position,ItemType itemType,ViewGroup parent);
	public abstract void updateView(View view,int position,ItemType itemType,ViewGroup parent);
	
	
	
}
