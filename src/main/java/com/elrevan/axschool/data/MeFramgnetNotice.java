/*
 * Shared-preferences data holder whose constructor only passes the context up and which declares
 * no persisted fields.
 */
package com.elrevan.axschool.data;

import android.content.Context;

import net.jalvaria.util.persistence.AbsSharedPreferencesData;

public class MeFramgnetNotice extends AbsSharedPreferencesData {
    public MeFramgnetNotice(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return null;
    }


}
