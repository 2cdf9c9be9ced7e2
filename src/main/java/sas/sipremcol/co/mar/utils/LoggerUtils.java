/*
 * Records a log line in the local database, tagged with the app's package name and the given
 * function name.
 */
package sas.sipremcol.co.mar.utils;

import android.content.Context;

import sas.sipremcol.co.mar.database.AppDatabaseManager;

public class LoggerUtils {

    public static void Log(Context context, String funcion, String log) {
        String clase = context.getPackageName();
        // A new database manager is built on every call; none is kept between calls.
        AppDatabaseManager db = new AppDatabaseManager(context);
        db.insertarLog(clase, funcion, log);
    }
}
