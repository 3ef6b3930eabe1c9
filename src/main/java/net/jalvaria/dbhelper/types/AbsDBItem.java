/*
 * Base for database items. The row id lives in the public @DBColumn field _id, which starts at -1.
 * Reads and writes go by reflection on this object, and the column fields come from DBHHelper by
 * the runtime class, so subclasses only declare their own @DBColumn fields.
 */
package net.jalvaria.dbhelper.types;

import java.io.Serializable;
import java.lang.reflect.Field;

import net.jalvaria.dbhelper.DBColumn;

/**
 * A serializable DBHObject whose columns are its @DBColumn fields.
 */
@SuppressWarnings("serial")
public abstract class AbsDBItem implements DBHObject, Serializable {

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
	public void setValue(Field field, Object value) throws IllegalAccessException {
		// Field.set throws IllegalArgumentException when the value does not fit the field's type,
		// and IllegalAccessException for a field that is not accessible.
		field.set(this, value);
	}

	@Override
	public Object getValue(Field field) throws IllegalAccessException {
		return field.get(this);
	}

	@Override
	public Field[] getFields() {
		return DBHHelper.getDBColumnFields(getClass());
	}
}
