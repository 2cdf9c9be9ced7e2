/*
 * Stores material-movement notifications in the notificaciones table and answers whether a given
 * albaran code appears in any stored content. Each row keeps a type and a state from the Types and
 * States constants, a content text, a time, a date and a read flag, and rows are keyed by id. The
 * list queries all build on getBy or fromCursor. The verifyByAlbaran methods load a list, parse
 * each content with MaterialMovementsUtil and compare its cod_albaran entry with the given code.
 */
package sas.sipremcol.co.mar.models.forDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import sas.sipremcol.co.mar.database.AppDatabaseAccess;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;
import sas.sipremcol.co.mar.utils.MaterialMovementsUtil;

public class Notification extends AppDatabaseAccess implements Serializable {
    private int id;
    private int type;
    private int state;
    private String content;
    private String time;
    private String date;
    private int read;
    /**
     * Needed by every database method and by the verify methods; no getter exposes it here, and
     * the field constructors leave it null.
     */
    private Context context;

    public Notification() {
    }

    public Notification(Context context) {
        this.context = context;
    }

    public Notification(
            int id,
            int type,
            int state,
            String content,
            String time,
            String date,
            int read
    ) {
        this.id = id;
        this.type = type;
        this.state = state;
        this.content = content;
        this.time = time;
        this.date = date;
        this.read = read;
    }

    /**
     * Leaves id at 0; insert does not write id anyway.
     */
    public Notification(
            int type,
            int state,
            String content,
            String time,
            String date,
            int read
    ) {
        this.type = type;
        this.state = state;
        this.content = content;
        this.time = time;
        this.date = date;
        this.read = read;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }


    /**
     * Omits id, so neither insert nor update writes the key column.
     */
    private ContentValues toContentValues(Notification notification) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("type", notification.getType());
        contentValues.put("state", notification.getState());
        contentValues.put("content", notification.getContent());
        contentValues.put("time", notification.getTime());
        contentValues.put("date", notification.getDate());
        contentValues.put("read", notification.getRead());

        return contentValues;
    }

    /**
     * Builds one Notification per row in cursor order, then closes the cursor; an empty cursor
     * gives an empty list.
     */
    private ArrayList<Notification> fromCursor(Cursor cursor) {
        ArrayList<Notification> notifications = new ArrayList<>();

        // nos aseguramos de que existe al menos un registro
        // hacemos scroll sobre los elementos que tenemos
        if (cursor.moveToFirst()) {
            do {
                notifications.add(new Notification(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getInt(cursor.getColumnIndex("state")),
                        cursor.getString(cursor.getColumnIndex("content")),
                        cursor.getString(cursor.getColumnIndex("time")),
                        cursor.getString(cursor.getColumnIndex("date")),
                        cursor.getInt(cursor.getColumnIndex("read"))
                ));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return notifications;
    }

    public long insert(Notification notification) {
        this.initWriteableDatabase(context);
        return sqLiteDatabase.insert(DatabaseInstancesHelper.TABLE_NOTIFICACIONES, null, toContentValues(notification));
    }

    /**
     * Unlike insert, update and delete discard the row count, so callers cannot tell whether any
     * row had that id.
     */
    public void update(Notification notification) {
        this.initWriteableDatabase(context);
        sqLiteDatabase.update(
                DatabaseInstancesHelper.TABLE_NOTIFICACIONES,
                toContentValues(notification),
                "id = ?",
                new String[]{String.valueOf(notification.getId())}
        );
    }

    public void delete(Notification notification) {
        this.initWriteableDatabase(context);
        sqLiteDatabase.delete(
                DatabaseInstancesHelper.TABLE_NOTIFICACIONES,
                "id = ?",
                new String[]{String.valueOf(notification.getId())}
        );
    }

    /**
     * where is appended verbatim after WHERE and may carry its own ORDER BY, as the callers below
     * do; pass whereArgs only when where contains ? placeholders.
     */
    private ArrayList<Notification> getBy(String where, String[] whereArgs) {
        this.initReadableDatabase(context);
        Cursor cursor = sqLiteDatabase.rawQuery(
                "" +
                        "SELECT * FROM notificaciones" +
                        " WHERE " + where, whereArgs
        );
        return fromCursor(cursor);
    }

    public ArrayList<Notification> getAll() {
        this.initReadableDatabase(context);
        String sql = "" +
                "SELECT * FROM notificaciones" +
                " ORDER BY id DESC";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        return fromCursor(cursor);
    }

    /**
     * Builds state = 0 ORDER BY id ASC, so the oldest pending notification comes first.
     */
    public ArrayList<Notification> getAllPending() {
        String where = "" +
                "state = " + States.PENDING +
                " ORDER BY id ASC";
        return getBy(where, null);
    }

    /**
     * Returns every state other than PENDING, oldest first.
     */
    public ArrayList<Notification> getAllExceptPending() {
        String where = "" +
                "state != " + States.PENDING +
                " ORDER BY id ASC";
        return getBy(where, null);
    }

    /**
     * Returns type = 0 rows only, so forced and temporarily forced movements are left out.
     */
    public ArrayList<Notification> getAllMovement() {
        String where = "" +
                "type = " + Types.MATERIALS_MOVEMENT +
                " ORDER BY id ASC";
        return getBy(where, null);
    }

    public ArrayList<Notification> getAllForced() {
        String where = "" +
                "type = " + Types.MATERIALS_MOVEMENT_FORCED +
                " ORDER BY id ASC";
        return getBy(where, null);
    }

    /**
     * Scans every notification, newest first, and returns true at the first one whose parsed
     * content has a cod_albaran equal to albaran. A content without that entry makes
     * requireNonNull throw NullPointerException, which stops the scan. A null albaran never
     * matches.
     */
    public boolean verifyByAlbaran(String albaran) {
        ArrayList<Notification> notifications = getAll();
        MaterialMovementsUtil materialMovementsUtil = new MaterialMovementsUtil(context, new AppDatabaseManager(context));
        for (Notification notification : notifications) {
            String albaran_notificado = (String) materialMovementsUtil.convertContentToHashMapOnlyInfo(notification.getContent())
                    .get("cod_albaran");
            Objects.requireNonNull(albaran_notificado);
            if (albaran_notificado.equals(albaran)) return true;
        }
        return false;
    }

    /**
     * Same scan, restricted to MATERIALS_MOVEMENT rows and parsed with convertContentToHashMap
     * instead.
     */
    public boolean verifyByAlbaranMovement(String albaran) {
        ArrayList<Notification> notifications = getAllMovement();
        MaterialMovementsUtil materialMovementsUtil = new MaterialMovementsUtil(context, new AppDatabaseManager(context));
        for (Notification notification : notifications) {
            String albaran_notificado = (String) materialMovementsUtil.convertContentToHashMap(notification.getContent())
                    .get("cod_albaran");
            Objects.requireNonNull(albaran_notificado);
            if (albaran_notificado.equals(albaran)) return true;
        }
        return false;
    }

    /**
     * Same scan over MATERIALS_MOVEMENT_FORCED rows, using the parser for forced movements.
     */
    public boolean verifyByAlbaranForcedMovement(String albaran) {
        ArrayList<Notification> notifications = getAllForced();
        MaterialMovementsUtil materialMovementsUtil = new MaterialMovementsUtil(context, new AppDatabaseManager(context));
        for (Notification notification : notifications) {
            String albaran_notificado = (String) materialMovementsUtil.convertContentToHashMapForForcedMovement(notification.getContent())
                    .get("cod_albaran");
            Objects.requireNonNull(albaran_notificado);
            if (albaran_notificado.equals(albaran)) return true;
        }
        return false;
    }

    // ================================================================
    // Interfaces
    // ================================================================
    public interface States {
        /**
         * Values stored in the state column; of these, only PENDING is used in the queries here.
         */
        int PENDING = 0;
        int ACCEPT = 1;
        int REJECT = 2;
        int CLOSED = 3;
    }

    public interface Types {
        /**
         * Values stored in the type column; getAllMovement and getAllForced filter on the first
         * two.
         */
        int MATERIALS_MOVEMENT = 0;
        int MATERIALS_MOVEMENT_FORCED = 1;
        int MATERIALS_MOVEMENT_FORCED_TEMPORALLY = 2;
    }

    public interface Read {
        /**
         * Values for the read column; YES is 0 and NOT_YET is 1.
         */
        int YES = 0;
        int NOT_YET = 1;
    }
}
