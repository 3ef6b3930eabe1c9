package net.jalvaria.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database that holds every DBHTable. Tables create and extend themselves (DBHTable), so
 * the helper has no schema of its own.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "data.db";
    public static final int DB_VERSION = 1;

    private static DBHelper sInstance;

    private final Context mContext;

    public static synchronized DBHelper getInstance(Context context) {
        // Bound to the running application: a new one (a new process, or a test's) gets its own.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
