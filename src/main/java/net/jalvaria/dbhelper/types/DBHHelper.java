package net.jalvaria.dbhelper.types;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import net.jalvaria.dbhelper.DBColumn;

/**
 * <p>
 * A help class for DBType objects.
 * </p>
 * 
 * 
 */

public class DBHHelper {

	private static final String TAG = "DBHHelper";

	private Class<? extends DBHObject> clazz;

	public DBHHelper(Class<? extends DBHObject> clazz) {
		this.clazz = clazz;
	}

	public void setValue(DBHObject obj, Field field, Object value)
			throws IllegalAccessException {
		field.set(obj, value);
	}

	public Object getValue(DBHObject obj, Field field)
			throws IllegalAccessException {
		return field.get(obj);
	}

	/**
	 * Cached for the life of the process and returned as the same shared array, so callers must
	 * not modify the result.
	 */
	private static final HashMap<Class<? extends DBHObject>, Field[]> sFieldsMap = new HashMap<Class<? extends DBHObject>, Field[]>();

	/**
	 * Get all time to getFields() in DBHObject. This method trys to make
	 * {@link #getFields} invoke {@link #findFields} only once for a class.
	 * Getting the fields is a slow operation so make it less will be fast.
	 * 
	 * @param obj
	 * @return
	 */
	public Field[] getFields(DBHObject obj) {
		// Keyed by the constructor's class, but filled from obj.getClass(); the two match when
		// DBHDefaultObject creates the helper.
		Field[] fields = sFieldsMap.get(clazz);
		if (fields == null) {
			fields = findFields(obj);
			sFieldsMap.put(clazz, fields);
		}
		return fields;
	}

	/**
	 * Try not to invoke this method. When query lots of object, the query get
	 * slower.
	 * 
	 * @param obj
	 * @return
	 */
	protected Field[] findFields(DBHObject obj) {
		return getDBColumnFields(obj.getClass());
	}

	/**
	 * Subclass fields come before superclass fields. The walk stops before Object. setAccessible
	 * lets private columns be read and written.
	 */
	public static Field[] getDBColumnFields(Class clazz) {
		ArrayList<Field> fieldList = new ArrayList<Field>();
		do {
			for (Field f : clazz.getDeclaredFields()) {
				if (f.getAnnotation(DBColumn.class) != null) {
					f.setAccessible(true);
					fieldList.add(f);
				}
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null && clazz != Object.class);
		return fieldList.toArray(new Field[fieldList.size()]);
	}

	/**
	 * Every field declared on this class only, static ones included, with no annotation filter and
	 * no superclasses.
	 */
	public static Field[] getMyFields(Class clazz) {
		ArrayList<Field> fieldList = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			f.setAccessible(true);
			fieldList.add(f);
		}
		return fieldList.toArray(new Field[fieldList.size()]);
	}

	/**
	 * Null arrays are skipped. Duplicates, judged by Field.equals, keep their first position; the
	 * contains check makes this quadratic.
	 */
	public static Field[] join(Field[]... fields) {
		ArrayList<Field> fieldList = new ArrayList<Field>();
		for (Field[] f : fields) {
			if (f == null)
				continue;
			for (Field field : f) {
				if (!fieldList.contains(field)) {
					fieldList.add(field);
				}
			}
		}
		return fieldList.toArray(new Field[fieldList.size()]);
	}

	/**
	 * A null source value leaves dst unchanged; primitive fields box to non-null values and are
	 * always copied. One failing field is logged and the rest still copy.
	 */
	public static <T> void copyMembers(T src, T dst, Field[] fields) {
		for (Field f : fields) {
			try {
				Object value = f.get(src);
				if (value != null) {
					f.set(dst, value);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				Log.e(TAG, String.format(
						"Copy member: %s from: %s to: %s throws exception",
						f.getName(), src, dst));
			}
		}
	}

}
