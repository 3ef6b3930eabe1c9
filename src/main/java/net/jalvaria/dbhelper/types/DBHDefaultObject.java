package net.jalvaria.dbhelper.types;

import java.lang.reflect.Field;

import net.jalvaria.dbhelper.DBColumn;

/**
 * <p>
 * A default dbhelper object. Specifies several columns you may need in your
 * database table.
 * </p>
 * <p>
 * If you don't need those columns, just create your own class from
 * {@link DBHObject} interface.
 * </p>
 * 
 */
public abstract class DBHDefaultObject implements DBHObject {
	private DBHHelper mDBHHelper;

	@DBColumn
	public long _id = -1;

	@Override
	public long get_id() {
		return _id;
	}

	@Override
	public void set_id(long _id) {
		this._id = _id;
	}

	@Override
	public void setValue(Field field, Object value)
			throws IllegalAccessException {
		getDBHelper().setValue(this, field, value);
	}

	@Override
	public Object getValue(Field field) throws IllegalAccessException {
		return getDBHelper().getValue(this, field);
	}

	@Override
	public Field[] getFields() {
		return getDBHelper().getFields(this);
	}

	/**
	 * Built lazily from the runtime class, so subclass columns are found. Field lookup is cached
	 * statically per class, so each instance's helper stays cheap.
	 */
	private DBHHelper getDBHelper() {
		if (mDBHHelper == null) {
			mDBHHelper = new DBHHelper(this.getClass());
		}
		return mDBHHelper;
	}

}
