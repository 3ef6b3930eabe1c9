/*
 * Builds a DBHObject from the cursor's current row, the read side of DBHContentValuesCreator.
 * create instantiates the item class, copies the primary key column into _id, then for each field
 * finds its column through ColumnNameConverter and decodes it by declared type in getValue.
 * Primitives, boxes, String and byte[] are read directly, booleans from integers, enums through
 * valueOf on the stored name, and other types from Gson JSON. Columns missing from the cursor are
 * skipped, leaving the field as the new instance set it.
 */
package net.jalvaria.dbhelper;

import android.database.Cursor;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

import net.jalvaria.dbhelper.types.DBHObject;

public class DBHDaoCreator<T extends DBHObject> {

    /**
     * itemClass needs an accessible no-argument constructor; instantiation or access failures
     * print a trace and make create return null instead of throwing.
     */
    protected T create(Cursor c, Class itemClass, Field[] fields, String primaryKeyName) {
        try {
            DBHObject ret = (DBHObject) itemClass.newInstance();

            // The key is read before the fields and stored through set_id, so the cursor must
            // contain the primary key column.
            int _idColumnIndex = c.getColumnIndex(primaryKeyName);
            ret.set_id(c.getLong(_idColumnIndex));
            for (Field f : fields) {
                String name = ColumnNameConverter.toColumnName(f);
                int index = c.getColumnIndex(name);
                // A field without a matching column, for example when a query selected only some
                // columns, keeps the value the fresh instance gave it.
                if (index < 0) {
                    continue;
                }
                Object value = getValue(c, index, f.getGenericType());
                ret.setValue(f, value);
            }
            return (T) ret;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The type dispatch mirrors DBHContentValuesCreator.putValue and must stay in step with it, so
     * each type is read the way it was written.
     */
    public Object getValue(Cursor c, int index, Type type) {
        Object value = null;

        if (type == Integer.class || type == int.class) {
            value = c.getInt(index);
        } else if (type == Long.class || type == long.class) {
            value = c.getLong(index);
        } else if (type == Double.class || type == double.class) {
            value = c.getDouble(index);
        } else if (type == Float.class || type == float.class) {
            value = c.getFloat(index);
        } else if (type == Boolean.class || type == boolean.class) {
            // SQLite has no boolean type, so values are kept as integers and only exactly 1 reads
            // as true; 0 or any other number gives false.
            value = c.getInt(index) == 1;
        } else if (type == String.class) {
            value = c.getString(index);
        } else if (type == byte[].class) {
            value = c.getBlob(index);
        } else {
            // Enums come back from their stored name; getEnumValue maps an empty string, a null
            // column or the text "null" to null.
            if (isEnumType(type)) {
                String str = c.getString(index);
                value = getEnumValue((Class) type, str);
            } else {
                // JSON is parsed with the full generic type, so a List<String> field comes back
                // typed; a NULL column leaves the value null.
                String json = c.getString(index);
                if (json != null) {
                    value = new Gson().fromJson(json, type);
                }
                if (value == null) {
                    if (type == Boolean.class) {
                        value = false;
                    } else if (type == boolean.class) {
                        value = false;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Calls the enum's static valueOf reflectively. A name matching no constant makes valueOf
     * throw, which arrives wrapped in InvocationTargetException, is printed, and yields null.
     */
    private Object getEnumValue(Class clazz, String valueName) {
        Object value = null;
        if (valueName != null && valueName.length() > 0 && !"null".equals(valueName)) {
            try {
                value = clazz.getMethod("valueOf", String.class).invoke(null, valueName);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Same superclass walk as in DBHContentValuesCreator; both copies must agree on what counts as
     * an enum.
     */
    private boolean isEnumType(Type t) {
        if (t instanceof Class) {
            Class clazz = (Class) t;
            Class superClass = clazz;
            while (superClass != null && superClass != Object.class) {
                if (superClass == Enum.class) {
                    return true;
                }
                superClass = superClass.getSuperclass();
            }
        }
        return false;
    }

}
