/*
 * Holds forced-movement notifications in their own table, each with a state, content text, time
 * and date, keyed by id. Instances built with a Context perform insert, update and delete, each
 * converting its argument with toContentValues. getAllNotInserted lists rows still in the PENDING
 * state through getBy and fromCursor. Moving a row to INSERTED through update removes it from that
 * list.
 */
package sas.sipremcol.co.mar.models.forDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

import sas.sipremcol.co.mar.database.AppDatabaseAccess;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;

public class NotificationForcedTemp extends AppDatabaseAccess implements Serializable {
    private int id;
    private int state;
    private String content;
    private String time;
    private String date;
    /**
     * Only the write and query methods use it; the field constructors leave it null, so call those
     * methods on a Context-built instance.
     */
    private Context context;

    public NotificationForcedTemp() {
    }

    public NotificationForcedTemp(Context context) {
        this.context = context;
    }

    /**
     * Leaves id at 0; insert does not write id.
     */
    public NotificationForcedTemp(
            int state,
            String content,
            String time,
            String date
    ) {
        this.state = state;
        this.content = content;
        this.time = time;
        this.date = date;
    }

    public NotificationForcedTemp(
            int id,
            int state,
            String content,
            String time,
            String date
    ) {
        this.id = id;
        this.state = state;
        this.content = content;
        this.time = time;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * id is not written, so update changes only state, content, time and date, and insert does not
     * supply a key.
     */
    private ContentValues toContentValues(NotificationForcedTemp notificationTemp) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("state", notificationTemp.getState());
        contentValues.put("content", notificationTemp.getContent());
        contentValues.put("time", notificationTemp.getTime());
        contentValues.put("date", notificationTemp.getDate());

        return contentValues;
    }

    /**
     * Builds one object per row, in cursor order, and closes the cursor here; an empty cursor
     * gives an empty list.
     */
    private ArrayList<NotificationForcedTemp> fromCursor(Cursor cursor) {
        ArrayList<NotificationForcedTemp> notifications = new ArrayList<>();

        // nos aseguramos de que existe al menos un registro
        // hacemos scroll sobre los elementos que tenemos
        if (cursor.moveToFirst()) {
            do {
                notifications.add(new NotificationForcedTemp(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("state")),
                        cursor.getString(cursor.getColumnIndex("content")),
                        cursor.getString(cursor.getColumnIndex("time")),
                        cursor.getString(cursor.getColumnIndex("date"))
                ));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return notifications;
    }

    public long insert(NotificationForcedTemp notificationTemp) {
        this.initWriteableDatabase(context);
        // Returns the new row ID, or -1 on error.
        return sqLiteDatabase.insert(DatabaseInstancesHelper.TABLE_NOTIFICACIONES_FORZADAS_TEMP, null, toContentValues(notificationTemp));
    }

    public long update(NotificationForcedTemp notificationTemp) {
        this.initWriteableDatabase(context);
        // Returns the number of rows whose id matched, so 0 means nothing was changed.
        return sqLiteDatabase.update(
                DatabaseInstancesHelper.TABLE_NOTIFICACIONES_FORZADAS_TEMP,
                toContentValues(notificationTemp),
                "id = ?",
                new String[]{String.valueOf(notificationTemp.getId())}
        );
    }

    public long delete(NotificationForcedTemp notificationTemp) {
        this.initWriteableDatabase(context);
        // Returns the number of rows removed.
        return sqLiteDatabase.delete(
                DatabaseInstancesHelper.TABLE_NOTIFICACIONES_FORZADAS_TEMP,
                "id = ?",
                new String[]{String.valueOf(notificationTemp.getId())}
        );
    }

    /**
     * where is appended verbatim after WHERE; whereArgs binds any ? placeholders it contains and
     * may be null when there are none.
     */
    private ArrayList<NotificationForcedTemp> getBy(String where, String[] whereArgs) {
        this.initReadableDatabase(context);
        Cursor cursor = sqLiteDatabase.rawQuery(
                "" +
                        "SELECT * FROM " + DatabaseInstancesHelper.TABLE_NOTIFICACIONES_FORZADAS_TEMP +
                        " WHERE " + where, whereArgs
        );
        return fromCursor(cursor);
    }

    /**
     * Builds state = 0 with no ORDER BY, so the rows come back in whatever order SQLite returns.
     */
    public ArrayList<NotificationForcedTemp> getAllNotInserted() {
        String where = "" +
                "state = " + States.PENDING;
        return getBy(where, null);
    }

    // ================================================================
    // Interfaces
    // ================================================================
    public interface States {
        /**
         * Values of the state column; getAllNotInserted returns only PENDING rows.
         */
        int PENDING = 0;
        int INSERTED = 1;
    }
}
