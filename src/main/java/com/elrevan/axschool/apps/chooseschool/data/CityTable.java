/*
 * Process-wide store of City rows in the static_city table, fed as AreaInfo static data through
 * BaseStaticData. initialize must run once with a Context before getInstance, which throws
 * otherwise; later initialize calls keep the first instance.
 */
package com.elrevan.axschool.apps.chooseschool.data;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.elrevan.staticdata.BaseStaticData;

import java.lang.reflect.Type;
import java.util.List;

import thrift.auto_gen.axinpay_resource.StaticResType;

public class CityTable extends BaseStaticData<City>
{
    private static CityTable sInstance;

    public static CityTable getInstance()
    {
        if (sInstance == null) {
            throw new IllegalStateException("Should call initialize() before use");
        }
        return sInstance;
    }

    /**
     * Only the first call builds the table; the Context passed on any later call is ignored.
     */
    public static void initialize(final Context context)
    {
        if (sInstance == null) {
            sInstance = new CityTable(context);
        }
    }

    private CityTable(Context context)
    {
        super(context);
    }

    @Override public String getTableName()
    {
        return "static_city";
    }

    @Override public Class<City> getItemClass()
    {
        return City.class;
    }

    @Override public StaticResType getDataType()
    {
        return StaticResType.AreaInfo;
    }

    @Override public Type getItemListType()
    {
        return new TypeToken<List<City>>() {}.getType();
    }

    @Override public Cursor getCursor()
    {
        // Full-table cursor sorted ascending by the quanpin column; the caller owns it and must
        // close it.
        return query(getTableName(), null, null, null, null, null, "quanpin asc");
    }

    public City getByCode(String cityID)
    {
        final String where = "code=?";
        final String[] args = new String[] { cityID };
        final Cursor c = query(getTableName(), null, where, args, null, null, null);
        final List<City> cityList = get(c);
        c.close();
        // Returns the first matching row, or null when no city has that code.
        return cityList.size() > 0 ? cityList.get(0) : null;
    }
}
