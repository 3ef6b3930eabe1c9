/*
 * Row type for the supported-bank static-data table; the index field is stored under the column
 * name _index.
 */
package com.elrevan.axschool.apps.chooseschool.data;

import com.elrevan.staticdata.BaseStaticDataItem;

import java.io.Serializable;

import net.jalvaria.dbhelper.DBColumn;

public class UPSupportBank extends BaseStaticDataItem implements Serializable
{
    @DBColumn public String category;
    @DBColumn("_index") public String index;
    @DBColumn public String name;
    @DBColumn public String notice;
}
