/*
 * Row type for the city static-data table; each public field marked @DBColumn maps to a table
 * column.
 */
package com.elrevan.axschool.apps.chooseschool.data;

import com.elrevan.staticdata.BaseStaticDataItem;

import java.io.Serializable;

import net.jalvaria.dbhelper.DBColumn;

public class City extends BaseStaticDataItem implements Serializable
{
    @DBColumn public String code;
    @DBColumn public String name;
    @DBColumn public String quanpin;
    @DBColumn public boolean popular_flag;
}
