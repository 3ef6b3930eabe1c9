package net.jalvaria.dbhelper;

/**
 * One column definition of CREATE TABLE or ALTER TABLE ... ADD COLUMN.
 */
public class BaseColumnDefGenerator {
    public String generate(String name, String type) {
        return String.format("%s %s", name, type);
    }
}
