/*
 * Names the DBFlow database and its schema version, which the database definition class reads
 * back.
 */
package com.elrevan.sytalor;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = DBFlowDataBase.NAME, version = DBFlowDataBase.VERSION, generatedClassSeparator = "_")
public class DBFlowDataBase {
    public static final String NAME = "ObtazaData";
    public static final int VERSION = 3;
}
