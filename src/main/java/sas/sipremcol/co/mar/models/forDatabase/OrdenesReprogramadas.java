/*
 * Holds one rescheduled work order and also acts as the data-access object for the
 * TABLE_ORDENES_REPROGRAMADAS table. An instance built with a Context runs every read and write
 * through the inherited sqLiteDatabase, which it opens with initWriteableDatabase or
 * initReadableDatabase at the start of each call. toContentValues turns an order into a row, and
 * fromCursor or fromCursorSingle turn rows back into orders and close the cursor. Updates, deletes
 * and single lookups all match on num_orden. estado 1 marks orders not yet sent, and
 * changeStateToSent rewrites those orders to 2.
 */
package sas.sipremcol.co.mar.models.forDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

import sas.sipremcol.co.mar.database.AppDatabaseAccess;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;

public class OrdenesReprogramadas extends AppDatabaseAccess implements Serializable {
    private int id;
    private String num_orden;
    private String acta;
    private String tipo_os;
    private String lote;
    private String fecha_reprogramacion;
    private String tecnico;
    private String cod;
    private String desc_cod;
    private String observaciones;
    private int estado;
    /**
     * Passed to initWriteableDatabase or initReadableDatabase by every database method. Only the
     * Context constructor and setContext assign it, so orders rebuilt from a cursor carry no
     * context of their own.
     */
    private Context context;

    public OrdenesReprogramadas()
    {

    }

    public OrdenesReprogramadas (Context context)
    {
        this.context = context;
    }

    /**
     * estado is set to 0 here, which is neither 1 (the value getAllNotSent looks for) nor 2 (the
     * value changeStateToSent writes). Such an order is therefore not picked up as unsent until
     * its estado is changed.
     */
    public OrdenesReprogramadas (String num_orden)
    {
        this.num_orden = num_orden;
        estado = 0;
    }

    public OrdenesReprogramadas(String num_orden, String acta, String tipo_os, String lote, String fecha_reprogramacion, String tecnico, String cod, String desc_cod, String observaciones, int estado)
    {
        this.num_orden = num_orden;
        this.acta = acta;
        this.tipo_os = tipo_os;
        this.lote = lote;
        this.fecha_reprogramacion = fecha_reprogramacion;
        this.tecnico = tecnico;
        this.cod = cod;
        this.desc_cod = desc_cod;
        this.observaciones = observaciones;
        this.estado = estado;
    }

    /**
     * Used by both cursor readers so that each order read back keeps its row id. It does not set
     * context.
     */
    public OrdenesReprogramadas(int id, String num_orden, String acta, String tipo_os, String lote, String fecha_reprogramacion, String tecnico, String cod, String desc_cod, String observaciones, int estado)
    {
        this.id = id;
        this.num_orden = num_orden;
        this.acta = acta;
        this.tipo_os = tipo_os;
        this.lote = lote;
        this.fecha_reprogramacion = fecha_reprogramacion;
        this.tecnico = tecnico;
        this.cod = cod;
        this.desc_cod = desc_cod;
        this.observaciones = observaciones;
        this.estado = estado;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNum_orden() {
        return this.num_orden;
    }

    public void setNum_orden(String num_orden) {
        this.num_orden = num_orden;
    }

    public String getActa() {
        return this.acta;
    }

    public void setActa(String acta) {
        this.acta = acta;
    }

    public String getTipo_os() {
        return this.tipo_os;
    }

    public void setTipo_os(String tipo_os) {
        this.tipo_os = tipo_os;
    }

    public String getLote() {
        return this.lote;
    }

    public void setLote(String lote) {
        this.lote = lote;
    }

    public String getFecha_reprogramacion() {
        return this.fecha_reprogramacion;
    }

    public void setFecha_reprogramacion(String fecha_reprogramacion) {
        this.fecha_reprogramacion = fecha_reprogramacion;
    }

    public String getTecnico() {
        return this.tecnico;
    }

    public void setTecnico(String tecnico) {
        this.tecnico = tecnico;
    }

    public String getCod() {
        return this.cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getDesc_cod() {
        return this.desc_cod;
    }

    public void setDesc_cod(String desc_cod) {
        this.desc_cod = desc_cod;
    }

    public String getObservaciones() {
        return this.observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public int getEstado() {
        return this.estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Reads only the argument, not this object's fields. id is never put, so insert does not
     * supply it and update leaves the stored id unchanged.
     */
    private ContentValues toContentValues(OrdenesReprogramadas orden)
    {
        ContentValues object = new ContentValues();

        object.put("num_orden", orden.getNum_orden());
        object.put("acta", orden.getActa());
        object.put("tipo_os", orden.getTipo_os());
        object.put("lote", orden.getLote());
        object.put("fecha_reprogramacion", orden.getFecha_reprogramacion());
        object.put("tecnico", orden.getTecnico());
        object.put("cod", orden.getCod());
        object.put("desc_cod", orden.getDesc_cod());
        object.put("observaciones", orden.getObservaciones());
        object.put("estado", orden.getEstado());

        return object;
    }

    /**
     * Builds one order per row in cursor order, and an empty cursor gives an empty list. The
     * cursor is closed before returning, so callers must not use it afterwards.
     */
    private ArrayList<OrdenesReprogramadas> fromCursor(Cursor cursor)
    {
        ArrayList<OrdenesReprogramadas> ordenes = new ArrayList<>();

        if(cursor.moveToFirst()) {
            do {
                ordenes.add(new OrdenesReprogramadas(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("num_orden")),
                        cursor.getString(cursor.getColumnIndex("acta")),
                        cursor.getString(cursor.getColumnIndex("tipo_os")),
                        cursor.getString(cursor.getColumnIndex("lote")),
                        cursor.getString(cursor.getColumnIndex("fecha_reprogramacion")),
                        cursor.getString(cursor.getColumnIndex("tecnico")),
                        cursor.getString(cursor.getColumnIndex("cod")),
                        cursor.getString(cursor.getColumnIndex("desc_cod")),
                        cursor.getString(cursor.getColumnIndex("observaciones")),
                        cursor.getInt(cursor.getColumnIndex("estado"))
                ));

            } while (cursor.moveToNext());
        }

        cursor.close();

        return ordenes;
    }

    /**
     * Keeps the last row the loop sees and returns null when the cursor is empty. With the LIMIT 1
     * query in getBy, that is the only row or none.
     */
    private OrdenesReprogramadas fromCursorSingle(Cursor cursor)
    {
        OrdenesReprogramadas reprogramacion = null;

        if(cursor.moveToFirst()) {
            do {
                reprogramacion = new OrdenesReprogramadas(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("num_orden")),
                        cursor.getString(cursor.getColumnIndex("acta")),
                        cursor.getString(cursor.getColumnIndex("tipo_os")),
                        cursor.getString(cursor.getColumnIndex("lote")),
                        cursor.getString(cursor.getColumnIndex("fecha_reprogramacion")),
                        cursor.getString(cursor.getColumnIndex("tecnico")),
                        cursor.getString(cursor.getColumnIndex("cod")),
                        cursor.getString(cursor.getColumnIndex("desc_cod")),
                        cursor.getString(cursor.getColumnIndex("observaciones")),
                        cursor.getInt(cursor.getColumnIndex("estado"))
                );

            } while (cursor.moveToNext());
        }

        cursor.close();

        return reprogramacion;
    }

    public long insert(OrdenesReprogramadas orden)
    {
        initWriteableDatabase(context);

        // SQLiteDatabase.insert returns the new row ID, or -1 if the insert fails.
        long newRowId = sqLiteDatabase.insert(DatabaseInstancesHelper.TABLE_ORDENES_REPROGRAMADAS, null, toContentValues(orden));

        return newRowId;
    }
    /**
     * Overwrites every row whose num_orden equals this order's value, and returns the number of
     * rows affected rather than a row ID. String.valueOf turns a null num_orden into the text
     * "null", which then matches only rows holding that text.
     */
    public long update(OrdenesReprogramadas orden)
    {
        initWriteableDatabase(context);

        String selection = "num_orden = ?";
        String selectionArgs[] = {String.valueOf(orden.getNum_orden())};

        long newRowId = sqLiteDatabase.update(DatabaseInstancesHelper.TABLE_ORDENES_REPROGRAMADAS, toContentValues(orden), selection, selectionArgs);

        return newRowId;
    }

    /**
     * Removes every row with the order's num_orden and returns how many rows were deleted, not a
     * row ID.
     */
    public long delete(OrdenesReprogramadas orden)
    {
        initWriteableDatabase(context);

        String selection = "num_orden = ?";
        String selectionArgs[] = {String.valueOf(orden.getNum_orden())};

        long newRowId = sqLiteDatabase.delete(DatabaseInstancesHelper.TABLE_ORDENES_REPROGRAMADAS, selection, selectionArgs);

        return newRowId;
    }

    /**
     * Returns null when no row has this num_orden. If several rows share it, LIMIT 1 lets SQLite
     * pick which single row comes back.
     */
    public OrdenesReprogramadas getBy(String num_orden)
    {
        initReadableDatabase(context);
        String whereCondition = " WHERE num_orden = ? LIMIT 1";
        String[] parameters = { num_orden }; //obtiene solo un elemento
        String sql = "SELECT * FROM " + DatabaseInstancesHelper.TABLE_ORDENES_REPROGRAMADAS + whereCondition;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, parameters);

        return fromCursorSingle(cursor);
    }

    /**
     * Selects rows whose estado is 1. The value is bound as the string "1", which SQLite compares
     * against the column's stored values.
     */
    public ArrayList<OrdenesReprogramadas> getAllNotSent()
    {
        initReadableDatabase(context);
        String whereCondition = " WHERE estado = ?";
        String[] parameters = { String.valueOf(1) }; //1 - las no enviadas
        String sql = "SELECT * FROM " + DatabaseInstancesHelper.TABLE_ORDENES_REPROGRAMADAS + whereCondition;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, parameters);

        return fromCursor(cursor);
    }

    /**
     * update is called on this object, so each write uses this instance's context rather than that
     * of the rows read back, which have none. For example, two rows with estado 1 are each
     * rewritten with estado 2, one update per row, and are not returned by later getAllNotSent
     * calls.
     */
    public void changeStateToSent()
    {
        ArrayList<OrdenesReprogramadas> daoOrdenes = getAllNotSent();

        for (OrdenesReprogramadas orden: daoOrdenes)
        {
            orden.setEstado(2); //2 - para enviadas
            // update matches on num_orden. If a num_orden also has rows with other estado values,
            // those rows are overwritten with this order's fields as well.
            update(orden);
        }
    }

}
