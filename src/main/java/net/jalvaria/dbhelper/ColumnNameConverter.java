/*
 * Maps a field to its database column name: the DBColumn annotation's value if non-empty, else the
 * field name, then "index" becomes "_index". For example, an unannotated field named index is
 * stored in column _index.
 */
package net.jalvaria.dbhelper;

import java.lang.reflect.Field;

public class ColumnNameConverter {
    public static String toColumnName(Field field) {
        DBColumn dbColumn = field.getAnnotation(DBColumn.class);
        String columnName = "";
        if (dbColumn != null)
            columnName = dbColumn.value();
        if (columnName.length() == 0) {
            columnName = field.getName();
        }
        return toColumnName(columnName);
    }

    public static String toColumnName(String fieldName) {
        if (fieldName.equals("index")) {
            return "_index";
        }
        return fieldName;
    }
}
