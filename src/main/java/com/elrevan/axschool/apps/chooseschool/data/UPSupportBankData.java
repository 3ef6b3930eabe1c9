/*
 * Process-wide store of UPSupportBank rows in static_up_support_bank, loaded as BankTips static
 * data. initialize must run before getInstance. getByOrder reads the table back with one group of
 * banks placed ahead of the rest.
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

public class UPSupportBankData extends BaseStaticData<UPSupportBank>
{
    private static UPSupportBankData sInstance;

    public static UPSupportBankData getInstance()
    {
        if (sInstance == null) {
            throw new IllegalStateException("Should call initialize() before use");
        }
        return sInstance;
    }

    public static void initialize(final Context context)
    {
        if (sInstance == null) {
            sInstance = new UPSupportBankData(context);
        }
    }

    private UPSupportBankData(Context context)
    {
        super(context);
    }

    @Override public StaticResType getDataType()
    {
        return StaticResType.BankTips;
    }

    @Override public Type getItemListType()
    {
            return new TypeToken<List<UPSupportBank>>() {}.getType();
    }

    @Override public String getTableName()
    {
        return "static_up_support_bank";
    }

    @Override public Class<UPSupportBank> getItemClass()
    {
        return UPSupportBank.class;
    }

    /**
     * Runs two queries against the same single argument. Rows whose _index equals it come first,
     * in table order, followed by every other row sorted by _index.
     */
    public List<UPSupportBank> getByOrder()
    {
        String where = "_index=?";
        final String[] args = new String[] { "\u4e3b" };
        Cursor c = query(getTableName(), null, where, args, null, null, null);
        List<UPSupportBank> mainBankList = get(c);
        c.close();
        where = "_index!=?";
        // The same args are reused and only the operator changes, so each bank lands in exactly
        // one group unless its _index is NULL, which matches neither comparison.
        c = query(getTableName(), null, where, args, null, null, "_index");
        List<UPSupportBank> allBankList = get(c);
        c.close();

        //合并主要银行与其余银行
        final ArrayList<UPSupportBank> result = new ArrayList<UPSupportBank>();
        result.addAll(mainBankList);
        result.addAll(allBankList);
        return result;
    }
}
