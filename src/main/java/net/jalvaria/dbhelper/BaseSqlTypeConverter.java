package net.jalvaria.dbhelper;

/**
 * SQLite column type for a field type, matching how DBHContentValuesCreator stores values.
 */
public class BaseSqlTypeConverter {
    public String getDBType(Class type) {
        if (type == Integer.class || type == int.class || type == Long.class || type == long.class
                || type == Boolean.class || type == boolean.class) {
            return "INTEGER";
        } else if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        // Strings, enums (by name) and everything stored as JSON.
        return "TEXT";
    }
}
