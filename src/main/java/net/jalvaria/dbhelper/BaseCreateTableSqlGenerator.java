/*
 * Builds a SQLite CREATE TABLE statement from a table name and reflected fields. The given key
 * column comes first as INTEGER PRIMARY KEY AUTOINCREMENT. Each field then adds one definition,
 * taking its column name from ColumnNameConverter and its type from the BaseSqlTypeConverter
 * passed to the constructor.
 */
package net.jalvaria.dbhelper;

import java.lang.reflect.Field;

/**
 * CREATE TABLE for a DBHObject's column fields, with an auto-increment integer primary key.
 */
public class BaseCreateTableSqlGenerator {
    private BaseSqlTypeConverter mTypeConverter;
    private BaseColumnDefGenerator mColumnDefGenerator = new BaseColumnDefGenerator();

    public BaseCreateTableSqlGenerator(BaseSqlTypeConverter typeConverter) {
        mTypeConverter = typeConverter;
    }

    public String getCreateTableSql(String primaryKeyName, String tableName, Field[] fields) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(tableName).append(" (")
                .append(primaryKeyName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) {
            String name = ColumnNameConverter.toColumnName(f);
            // A field that maps to the key column is skipped, so the key is not declared twice.
            if (name.equals(primaryKeyName)) {
                continue;
            }
            // For key "_id", table "item" and one String field whose column name is name, the
            // result is "CREATE TABLE item (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);".
            // With no fields, only the key column remains.
            sb.append(", ").append(mColumnDefGenerator.generate(name, mTypeConverter.getDBType(f.getType())));
        }
        sb.append(");");
        return sb.toString();
    }
}
