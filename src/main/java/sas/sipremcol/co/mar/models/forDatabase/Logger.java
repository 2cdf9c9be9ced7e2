/*
 * Maps one log entry (date, time, class, function and message text) to and from a row of the
 * logger table, and inserts, updates or deletes that row through the inherited database access.
 * The three-text constructor stamps the current date and time, while the Context constructor gives
 * an instance that can run the writes. Each write method first prepares the writable database,
 * then converts its argument with toContentValues. Rows are matched by the BaseColumns._ID value
 * held in _id.
 */
package sas.sipremcol.co.mar.models.forDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sas.sipremcol.co.mar.database.AppDatabaseAccess;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;

public class Logger extends AppDatabaseAccess implements Serializable {
    private int _id;
    private String fecha;
    private String hora;
    private String clase;
    private String funcion;
    private String log;
    /**
     * Used only by the write methods to open the database; instances built with the no-argument or
     * three-text constructor leave it null, so call insert, update or delete on a Context-built
     * instance and pass the entry as the argument.
     */
    private Context context;

    public Logger() {
    }

    public Logger(Context context) {
        this.context = context;
    }

    public Logger(String clase, String funcion, String log) {
        // Date as year-month-day and time on a 24-hour clock, both in the device's default locale,
        // so a call at half past two in the afternoon gives hora 14:30:00.
        this.fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        this.hora = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        this.clase = clase;
        this.funcion = funcion;
        this.log = log;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public String getFuncion() {
        return funcion;
    }

    public void setFuncion(String funcion) {
        this.funcion = funcion;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Leaves _id out, so insert does not supply a key and update never rewrites it.
     */
    private ContentValues toContentValues(Logger logger) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("fecha", logger.getFecha());
        contentValues.put("hora", logger.getHora());
        contentValues.put("clase", logger.getClase());
        contentValues.put("funcion", logger.getFuncion());
        contentValues.put("log", logger.getLog());

        return contentValues;
    }

    /**
     * Copies every row into the same object, so the result holds the last row's values; an empty
     * cursor gives a Logger with _id 0 and null texts. The caller keeps ownership of the cursor,
     * which is not closed here.
     */
    private Logger fromCursor(Cursor cursor) {
        Logger logger = new Logger();

        // nos aseguramos de que existe al menos un registro
        // hacemos scroll sobre los elementos que tenemos
        if (cursor.moveToFirst()) {
            do {
                logger.set_id(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
                logger.setFecha(cursor.getString(cursor.getColumnIndex("fecha")));
                logger.setHora(cursor.getString(cursor.getColumnIndex("hora")));
                logger.setClase(cursor.getString(cursor.getColumnIndex("clase")));
                logger.setFuncion(cursor.getString(cursor.getColumnIndex("funcion")));
                logger.setLog(cursor.getString(cursor.getColumnIndex("log")));
            } while (cursor.moveToNext());
        }

        return logger;
    }

    public long insert(Logger logger) {
        this.initWriteableDatabase(context);
        // Returns the new row ID, or -1 if SQLite reports an error.
        return sqLiteDatabase.insert(DatabaseInstancesHelper.TABLE_LOGGER, null, toContentValues(logger));
    }

    public long update(Logger logger) {
        this.initWriteableDatabase(context);
        // Returns how many rows had the argument's _id, so 0 means no row matched.
        return sqLiteDatabase.update(
                DatabaseInstancesHelper.TABLE_LOGGER,
                toContentValues(logger),
                BaseColumns._ID + " = ?",
                new String[]{String.valueOf(logger.get_id())}
        );
    }

    public long delete(Logger logger) {
        this.initWriteableDatabase(context);
        return sqLiteDatabase.delete(
                DatabaseInstancesHelper.TABLE_LOGGER,
                BaseColumns._ID + " = ?",
                new String[]{String.valueOf(logger.get_id())}
        );
    }
}
