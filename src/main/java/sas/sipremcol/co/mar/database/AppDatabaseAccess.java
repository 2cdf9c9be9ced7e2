/*
 * Shares one open helper and one database handle among subclasses. Each init call obtains the
 * helper once if needed, then overwrites the shared handle with a writable or readable database.
 * The most recent call decides which handle subclasses use.
 */
package sas.sipremcol.co.mar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class AppDatabaseAccess {

    private static AppDbOpenHelper appDbOpenHelper;
    protected static SQLiteDatabase sqLiteDatabase;

    protected static void initWriteableDatabase(Context context) {
        if (appDbOpenHelper == null) appDbOpenHelper = AppDbOpenHelper.getInstance(context);
        sqLiteDatabase = appDbOpenHelper.getWritableDatabase();
    }

    protected static void initReadableDatabase(Context context) {
        if (appDbOpenHelper == null) appDbOpenHelper = AppDbOpenHelper.getInstance(context);
        sqLiteDatabase = appDbOpenHelper.getReadableDatabase();
    }
}
