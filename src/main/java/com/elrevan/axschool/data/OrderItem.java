/*
 * Wraps the order info type as a database row with its own _id, using the same reflection helper
 * scheme as the message item. The helper's findFields override caches the @DBColumn fields and
 * OrderInfo's own fields in static arrays. The copying constructor fills that cache through
 * getFields() before copying an order's fields onto this object.
 */
package com.elrevan.axschool.data;

import java.lang.reflect.Field;

import net.jalvaria.dbhelper.DBColumn;
import net.jalvaria.dbhelper.types.DBHHelper;
import net.jalvaria.dbhelper.types.DBHObject;

import thrift.auto_gen.axinpay_base_struct.OrderInfo;

public class OrderItem extends OrderInfo implements DBHObject {


	@DBColumn
	private long _id;

	public OrderItem(OrderInfo content) {
		if (sParentFields == null)
			getFields();
		DBHHelper.copyMembers(content, this, sParentFields);

	}

	

	private DBHHelper mDBHHelper = new DBHHelper(this.getClass()) {
		@Override
		protected Field[] findFields(DBHObject obj) {
			sDbColumnFields = super.findFields(obj);
			sParentFields = DBHHelper.getMyFields(OrderInfo.class);
			return DBHHelper.join(sDbColumnFields, sParentFields);
		}
	};

	private static Field[] sDbColumnFields;
	private static Field[] sParentFields;

	@Override
	public long get_id() {
		return _id;
	}

	@Override
	public void set_id(long _id) {
		this._id = _id;
	}

	public OrderItem() {
	}

	@Override
	public void setValue(Field field, Object value) throws IllegalAccessException {
		mDBHHelper.setValue(this, field, value);

	}

	@Override
	public Object getValue(Field field) throws IllegalAccessException {
		return mDBHHelper.getValue(this, field);
	}

	@Override
	public Field[] getFields() {
		return mDBHHelper.getFields(this);
	}
}
