package net.jalvaria.dbhelper.types;

import java.lang.reflect.Field;

/**
 * <p>
 * A sql object connect with a record in database table.
 * </p>
 * 
 * 
 */
public interface DBHObject {

	/**
	 * The field comes from getFields() and may be routed to an object other than this.
	 */
	void setValue(Field field, Object value) throws IllegalAccessException;

	Object getValue(Field field) throws IllegalAccessException;

	Field[] getFields();

	long get_id();

	void set_id(long _id);

}
