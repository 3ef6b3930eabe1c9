/*
 * Row type for the school static-data table, plus a parser that turns raw coordinate text into
 * Coordinate rows tagged with a school id.
 */
package com.elrevan.axschool.apps.chooseschool.data;

import com.elrevan.staticdata.BaseStaticDataItem;

import java.io.Serializable;
import java.util.ArrayList;

import net.jalvaria.dbhelper.DBColumn;
import net.jalvaria.util.Util;

public class School extends BaseStaticDataItem implements Serializable
{
    @DBColumn public String name;
    @DBColumn public String city_code;
    @DBColumn public String code;
    @DBColumn public boolean popular_flag;
    @DBColumn public String quanpin;

    /**
     * Raw text, not a DB column; SchoolTable parses it into coordinate when rows are built from
     * input lines.
     */
    public String coordinates;
    public SchoolCoordinateTable.Coordinate[] coordinate;

    public boolean hasCoordinates()
    {
        return coordinate != null && coordinate.length > 0;
    }

    // Parses a string of the form "(lng,lat)(lng,lat)..." into coordinates of the given school
    public static SchoolCoordinateTable.Coordinate[] parseCoordinate(int schoolID, String strCoor)
    {
        final ArrayList<SchoolCoordinateTable.Coordinate> coorlist = new ArrayList<SchoolCoordinateTable.Coordinate>();
        // Input that is empty, or does not start with '(' and end with ')', yields an empty array.
        if (strCoor.length() > 0 && strCoor.charAt(0) == '(' && strCoor.charAt(strCoor.length() - 1) == ')')
        {
            if (Util.isEnabled(strCoor))
            {
                int brackEnd = -1;
                // Each pass finds the next '(' after the last ')' and reads up to the following
                // ')'. For "(116.3,39.9)(116.4,40.0)" (length 24), the first pass reads indices
                // 1-10 and leaves brackEnd at 11. The second reads 13-22 and leaves it at 23,
                // which ends the loop.
                while (brackEnd < strCoor.length() - 1) {
                    int brackStart = strCoor.indexOf('(', brackEnd) + 1;
                    brackEnd = strCoor.indexOf(')', brackStart);
                    String[] coor = strCoor.substring(brackStart, brackEnd).split(",");
                    SchoolCoordinateTable.Coordinate coordinate = new SchoolCoordinateTable.Coordinate();
                    coordinate.school_id = schoolID;
                    // A pair without a comma keeps the double defaults of 0.0 but is still added
                    // to the list.
                    if (coor.length >= 2) {
                        coordinate.longitude = Util.parseDouble(coor[0], 0.0);
                        coordinate.latitude = Util.parseDouble(coor[1], 0.0);
                    }
                    coorlist.add(coordinate);
                }
            }
        }
        return coorlist.toArray(new SchoolCoordinateTable.Coordinate[coorlist.size()]);
    }
}
