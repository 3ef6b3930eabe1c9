/*
 * Turns a DBHObject into ContentValues for insert or update by walking the given fields, naming
 * each column through ColumnNameConverter and storing the value according to the field's declared
 * type. Primitives and their boxes, String and byte[] are put directly, enums as String.valueOf
 * text, and anything else as Gson JSON. The primary key column is left out, so the key is never
 * part of the written values.
 */
package net.jalvaria.dbhelper;

import android.content.ContentValues;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import net.jalvaria.dbhelper.types.DBHObject;

public class DBHContentValuesCreator<T extends DBHObject> {
    public ContentValues create(String primaryKeyName, T item, Field[] fields) {
        ContentValues cv = new ContentValues();
        for (Field f : fields) {
            String columnName = ColumnNameConverter.toColumnName(f);
            // The key column is compared after name conversion, so with the default "_id" an
            // item's _id field is never written by insert or update.
            if (primaryKeyName.equals(columnName))
                continue;
            try {
                // getGenericType is passed so a parameterised field such as List<String> is seen
                // as itself rather than raw List and falls to the JSON branch; if reading the
                // field fails, the trace is printed and that column is simply omitted.
                putValue(cv, columnName, f.getGenericType(), item.getValue(f));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return cv;
    }

    /**
     * Checks run in order and match the declared field type exactly. A null boxed value passes the
     * cast and is stored as SQL NULL by put.
     */
    public void putValue(ContentValues cv, String columnName, Type fieldType, Object value) {
        if (fieldType == Integer.class || fieldType == int.class) {
            cv.put(columnName, (Integer) value);
        } else if (fieldType == Long.class || fieldType == long.class) {
            cv.put(columnName, (Long) value);
        } else if (fieldType == Double.class || fieldType == double.class) {
            cv.put(columnName, (Double) value);
        } else if (fieldType == Float.class || fieldType == float.class) {
            cv.put(columnName, (Float) value);
        } else if (fieldType == Boolean.class || fieldType == boolean.class) {
            cv.put(columnName, (Boolean) value);
        } else if (fieldType == String.class) {
            cv.put(columnName, (String) value);
        } else if (fieldType == byte[].class) {
            cv.put(columnName, (byte[]) value);
        } else {
            // String.valueOf turns a null enum into the text "null", which
            // DBHDaoCreator.getEnumValue reads back as null.
            if (isEnumType(fieldType)) {
                cv.put(columnName, String.valueOf(value));
                return;
            }

            // Every remaining type, including collections and nested objects, is stored as JSON
            // text; Gson writes a null value as "null".
            String json = new Gson().toJson(value);
            cv.put(columnName, json);
        }
    }

    /**
     * Walks the superclass chain up to Object and reports true once Enum is reached, e.g. for an
     * enum Color the chain is Color, then Enum. Any Type that is not a Class, such as a
     * parameterised type, returns false.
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
