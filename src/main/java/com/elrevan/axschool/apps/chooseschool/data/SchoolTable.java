/*
 * Process-wide store of School rows in static_school, loaded as SchoolInfo static data, with each
 * school's points mirrored in a SchoolCoordinateTable that it owns. Writes go to the school table
 * first and then to the coordinate table, and reading a row through createItem triggers a second
 * query for its points. Lookups cover city listings, a fuzzy keyword search within a city, and
 * exact code or id matches. A nearby search boxes the given location, collapses the points to one
 * per school and loads each school. initialize must run before getInstance.
 */
package com.elrevan.axschool.apps.chooseschool.data;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.elrevan.staticdata.BaseStaticData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import thrift.auto_gen.axinpay_resource.StaticResType;

public class SchoolTable extends BaseStaticData<School>
{
    private static SchoolTable sInstance;

    public static SchoolTable getInstance()
    {
        if (sInstance == null) {
            throw new IllegalStateException("Should call initialize() before use");
        }
        return sInstance;
    }

    public static void initialize(final Context context)
    {
        if (sInstance == null) {
            sInstance = new SchoolTable(context);
        }
    }

    /**
     * Called for each parsed input line. The superclass fills the columns first, so id and
     * coordinates are set before the raw text is parsed.
     */
    @Override protected void onItemCreatedFromLine(String line, School item)
    {
        super.onItemCreatedFromLine(line, item);
        item.coordinate = School.parseCoordinate(item.id, item.coordinates);
    }

    /**
     * Owned helper for point rows, created with the same Context in the constructor.
     */
    private SchoolCoordinateTable mCoordinateTable;

    private SchoolTable(Context context)
    {
        super(context);
        mCoordinateTable = new SchoolCoordinateTable(context);

    }

    @Override public StaticResType getDataType()
    {
        return StaticResType.SchoolInfo;
    }

    @Override public Type getItemListType()
    {
        return new TypeToken<List<School>>() {}.getType();
    }

    @Override public String getTableName()
    {
        return "static_school";
    }

    @Override public Class<School> getItemClass()
    {
        return School.class;
    }

    @Override public void insert(School item)
    {
        super.insert(item);
        mCoordinateTable.insert(item);
    }

    @Override public void update(School item)
    {
        super.update(item);
        mCoordinateTable.update(item);
    }

    @Override public void delete(School item)
    {
        super.delete(item);
        mCoordinateTable.delete(item);
    }

    @Override public School createItem(Cursor c)
    {
        // Each School read from a cursor costs one extra coordinate query; a school with no points
        // gets an empty array, not null.
        final School item = super.createItem(c);
        final List<SchoolCoordinateTable.Coordinate> coordinateList = mCoordinateTable.get(item);
        item.coordinate = coordinateList.toArray(new SchoolCoordinateTable.Coordinate[coordinateList.size()]);
        return item;
    }

    public Cursor getCursor(City city)
    {
        // Lists only the schools whose city_code equals the city's code, sorted by quanpin.
        String sql = "select * from " + getTableName() + " where city_code=? order by quanpin asc";
        String[] args = new String[] { city.code };
        return rawQuery(sql, args);
    }

    public Cursor getCursor(City city, String keyword)
    {
        // Build a fuzzy pattern: each character of the keyword separated by "%"
        StringBuilder sb = new StringBuilder();
        // For the keyword "bj" the pattern is "%b%j%", which matches any name or quanpin holding b
        // and later j. An empty keyword gives "%", which matches every school in the city.
        for (int i = 0; i < keyword.length(); i++) {
            sb.append("%");
            char ch = keyword.charAt(i);
            sb.append(ch);
        }
        sb.append("%");

        String sql = "select * from " + getTableName() + " where city_code=? and (name like ? or quanpin like ?) order by quanpin asc";
        String[] sqlArgs = new String[] { city.code, sb.toString(), sb.toString() };
        return rawQuery(sql, sqlArgs);
    }

    public Cursor getCursorBySchoolID(int schoolID)
    {
        final String where = "id=?";
        final String[] args = new String[] { String.valueOf(schoolID) };
        return query(getTableName(), null, where, args, null, null, null);
    }

    public List<School> getSchool(double longitude, double latitude)
    {
        // Without this step, a school with more than one point inside the box would be returned
        // several times.
        final List<SchoolCoordinateTable.Coordinate> coordinateList = getCoordinates(longitude, latitude);
        removeDuplicateSchoolCoordinates(coordinateList);
        final ArrayList<School> result = new ArrayList<School>();
        // One cursor per distinct school id, each closed after its rows are collected.
        for (SchoolCoordinateTable.Coordinate coor : coordinateList) {
            final int schoolID = coor.school_id;
            final Cursor c = getCursorBySchoolID(schoolID);
            result.addAll(get(c));
            c.close();
        }
        return result;
    }

    private void removeDuplicateSchoolCoordinates(List<SchoolCoordinateTable.Coordinate> coordinates)
    {
        // Later entries that share the current entry's school_id are removed, so the list shrinks
        // while it is walked and the loop bound is re-read on each pass.
        for (int index = 0; index < coordinates.size(); index++) {
            final ArrayList<SchoolCoordinateTable.Coordinate> itemsToRemove = new ArrayList<SchoolCoordinateTable.Coordinate>();
            final SchoolCoordinateTable.Coordinate c = coordinates.get(index);
            for (int i = index + 1; i < coordinates.size(); i++) {
                if (coordinates.get(i).school_id == c.school_id) {
                    itemsToRemove.add(coordinates.get(i));
                }
            }
            coordinates.removeAll(itemsToRemove);
        }
    }

    /**
     * Half-width of the search box in degrees, applied to both longitude and latitude.
     */
    double coordinateDiff = 0.01;

    public List<SchoolCoordinateTable.Coordinate> getCoordinates(double longitude, double latitude)
    {
        // The bounds are strict. With longitude 116.40 the box spans about 116.39 to 116.41,
        // exclusive, so a point exactly on an edge is not found.
        final String where = "?<longitude and longitude<? and ?<latitude and latitude<?";
        final String[] args = new String[] {
                String.valueOf(longitude - coordinateDiff),
                String.valueOf(longitude + coordinateDiff),
                String.valueOf(latitude - coordinateDiff),
                String.valueOf(latitude + coordinateDiff)
        };

        Cursor c = mCoordinateTable.query(mCoordinateTable.getTableName(), null, where, args, null, null, null);
        final List<SchoolCoordinateTable.Coordinate> result = mCoordinateTable.get(c);
        c.close();
        return result;
    }

    public School getByCode(String code)
    {
        final String sql = "select * from " + getTableName() + " where code=?";
        final String[] args = new String[] { code };
        final List<School> schoolList = get(rawQuery(sql, args));
        // Returns the first school with that code, or null when none match.
        return schoolList.size() > 0 ? schoolList.get(0) : null;
    }
}
