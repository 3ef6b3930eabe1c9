/*
 * Maps order items to the account table, with all storage behavior inherited from the generic
 * table base class.
 */
package com.elrevan.axschool.data;

import android.content.Context;

import net.jalvaria.dbhelper.DBHTable;

public class OrderTable extends DBHTable<OrderItem>{

	public OrderTable(Context context) {
		super(context);
	}

	@Override
	public String getTableName() {
		return "account";
	}

	@Override
	protected Class<OrderItem> getItemClass() {
		return OrderItem.class;
	}

}
