/*
 * Database row form of TdtcFeeItemEntity: the inherited fee fields plus its own _id, isNew and
 * userID columns, read and written by reflection through one shared DBHHelper.
 */
package com.elrevan.axschool.data;

import com.elrevan.axschool.apps.payment.TdtcFeeItemEntity;

import java.lang.reflect.Field;

import net.jalvaria.dbhelper.DBColumn;
import net.jalvaria.dbhelper.types.DBHHelper;
import net.jalvaria.dbhelper.types.DBHObject;

public class TdtcSchoolFee extends TdtcFeeItemEntity implements DBHObject {

	private static final String TAG = "TdtcSchoolFee";

	private static Field[] sDbColumnFields;
	private static Field[] sParentFields;
	/**
	 * findFields records this class's own column fields and the parent class's fields in the
	 * static arrays, then returns both joined as the full column set.
	 */
	private static final DBHHelper sDBHHelper = new DBHHelper(TdtcSchoolFee.class) {
		@Override
		protected Field[] findFields(DBHObject obj) {
			sDbColumnFields = super.findFields(obj);

			sParentFields = DBHHelper.getMyFields(TdtcFeeItemEntity.class);

			return DBHHelper.join(sDbColumnFields, sParentFields);
		}
	};

	@DBColumn
	private long _id;
	@DBColumn
	private boolean isNew;
	@DBColumn
	private String userID;

	public TdtcSchoolFee() {
	}

	public TdtcSchoolFee(TdtcFeeItemEntity item) {
		// sParentFields is only assigned inside findFields, so getFields() is called first to
		// populate it before the parent fields are copied from item.
		if (sParentFields == null) {
			getFields();
		}

		DBHHelper.copyMembers(item, this, sParentFields);
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isNew() {
		return isNew;
	}

	/**
	 * 数据库列
	 */

	@Override
	public long get_id() {
		return _id;
	}

	@Override
	public void set_id(long _id) {
		this._id = _id;
	}

	/**
	 * DBHObject
	 */

	@Override
	public void setValue(Field field, Object value) throws IllegalAccessException {
		sDBHHelper.setValue(this, field, value);
	}

	@Override
	public Object getValue(Field field) throws IllegalAccessException {
		return sDBHHelper.getValue(this, field);
	}

	@Override
	public Field[] getFields() {
		return sDBHHelper.getFields(this);
	}
}
