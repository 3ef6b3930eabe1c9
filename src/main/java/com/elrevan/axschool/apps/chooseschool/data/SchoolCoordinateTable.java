/*
 * Keeps each school's coordinate points in static_school_coordinate, keyed by school_id.
 * SchoolTable calls insert, update and delete alongside its own row changes, and calls get when it
 * builds a School from a cursor.
 */
package com.elrevan.axschool.apps.chooseschool.data;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import net.jalvaria.dbhelper.DBColumn;
import net.jalvaria.dbhelper.DBHTable;
import net.jalvaria.dbhelper.types.DBHDefaultObject;

public class SchoolCoordinateTable extends DBHTable<SchoolCoordinateTable.Coordinate>
{
    public SchoolCoordinateTable(Context context)
    {
        super(context);
    }

    @Override public String getTableName()
    {
        return "static_school_coordinate";
    }

    public void insert(School school)
    {
        // A school with a null or empty coordinate array writes nothing.
        if (school.hasCoordinates()) {
            insert(school.coordinate);
        }
    }

    public void update(School school)
    {
        // Replaces rather than merges: all old points for the school are removed before the
        // current array is written.
        delete(school);
        insert(school);
    }

    public void delete(School school)
    {
        String sql = "school_id=?";
        String[] args = { String.valueOf(school.get_id()) };
        delete(getTableName(), sql, args);
    }

    public List<Coordinate> get(School school)
    {
        String sql = "school_id=?";
        String[] args = { String.valueOf(school.get_id()) };
        return get(query(getTableName(), null, sql, args, null, null, null));
    }

    @Override
    protected Class<Coordinate> getItemClass() {
        return Coordinate.class;
    }

    public static class Coordinate extends DBHDefaultObject implements Serializable
    {
        @DBColumn public int school_id;
        @DBColumn public double longitude;
        @DBColumn public double latitude;
    }
}
