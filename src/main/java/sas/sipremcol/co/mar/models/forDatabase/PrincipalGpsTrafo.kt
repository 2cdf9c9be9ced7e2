/*
 * Acts as both a GPS record and its own data-access object for one table. Each write method opens
 * a writable database with the inherited initWriteableDatabase and this instance's context, builds
 * column values from the record passed in via toContentValues, and works on the inherited
 * sqLiteDatabase. getByOrden opens a readable database and queries one row by order, lot and tipo,
 * and fromCursor turns that cursor back into a record or null. Records returned by fromCursor
 * carry no context, so a context-bearing instance has to make the calls.
 */
package sas.sipremcol.co.mar.models.forDatabase

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import sas.sipremcol.co.mar.database.AppDatabaseAccess
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper

data class PrincipalGpsTrafo(
    var id: Int = 0,
    var numLote: String = "",
    var numOrden: String = "",
    var nic: String = "",
    var tipoOs: String = "",
    var tipo: Int = 0,
    var latitud: String = "",
    var longitud: String = "",
    var direccion: String = "",
    var ct: String = "",
    var mt: String = "",
    var context: Context? = null
) : AppDatabaseAccess() {

    /**
     * Values for the tipo column, used when filtering in getByOrden.
     */
    companion object {
        const val TIPO_TRAFO = 1
        const val TIPO_MED = 2
        const val TIPO_ACTA = 3
    }

    /**
     * Leaves out id and context, so update never rewrites the key and insert supplies no id.
     */
    private fun toContentValues(principalGpsTrafo: PrincipalGpsTrafo): ContentValues {
        val contentValues = ContentValues()

        contentValues.put("num_lote", principalGpsTrafo.numLote)
        contentValues.put("num_orden", principalGpsTrafo.numOrden)
        contentValues.put("nic", principalGpsTrafo.nic)
        contentValues.put("tipo_os", principalGpsTrafo.tipoOs)
        contentValues.put("tipo", principalGpsTrafo.tipo)
        contentValues.put("latitud", principalGpsTrafo.latitud)
        contentValues.put("longitud", principalGpsTrafo.longitud)
        contentValues.put("direccion", principalGpsTrafo.direccion)
        contentValues.put("ct", principalGpsTrafo.ct)
        contentValues.put("mt", principalGpsTrafo.mt)

        return contentValues
    }

    /**
     * Reads only the first row, so extra matches are ignored; an empty cursor gives null.
     */
    fun fromCursor(cursor: Cursor): PrincipalGpsTrafo? {
        return if (cursor.moveToFirst()) PrincipalGpsTrafo(
            cursor.getInt(cursor.getColumnIndex("id")),
            cursor.getString(cursor.getColumnIndex("num_lote")),
            cursor.getString(cursor.getColumnIndex("num_orden")),
            cursor.getString(cursor.getColumnIndex("nic")),
            cursor.getString(cursor.getColumnIndex("tipo_os")),
            cursor.getInt(cursor.getColumnIndex("tipo")),
            cursor.getString(cursor.getColumnIndex("latitud")),
            cursor.getString(cursor.getColumnIndex("longitud")),
            cursor.getString(cursor.getColumnIndex("direccion")),
            cursor.getString(cursor.getColumnIndex("ct")),
            cursor.getString(cursor.getColumnIndex("mt"))
        )
        else null
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    fun insert(principalGpsTrafo: PrincipalGpsTrafo): Long {
        initWriteableDatabase(context)

        return sqLiteDatabase.insert(
            DatabaseInstancesHelper.TABLE_PRINCIPAL_GPS_TRANSFO,
            null,
            this.toContentValues(principalGpsTrafo)
        )
    }

    /**
     * Matches on the record's id, so the id must already be set; returns the count of changed
     * rows, 0 if none match.
     */
    fun update(principalGpsTrafo: PrincipalGpsTrafo): Int {
        initWriteableDatabase(context)

        return sqLiteDatabase.update(
            DatabaseInstancesHelper.TABLE_PRINCIPAL_GPS_TRANSFO,
            this.toContentValues(principalGpsTrafo),
            "id = ?",
            arrayOf("${principalGpsTrafo.id}")
        )
    }

    /**
     * Also matches on id and returns the number of deleted rows.
     */
    fun delete(principalGpsTrafo: PrincipalGpsTrafo): Int {
        initWriteableDatabase(context)

        return sqLiteDatabase.delete(
            DatabaseInstancesHelper.TABLE_PRINCIPAL_GPS_TRANSFO,
            "id = ?",
            arrayOf("${principalGpsTrafo.id}")
        )
    }

    /**
     * tipo!! throws when tipo is null; getByOrden("5", "2", TIPO_TRAFO) binds "1" as the tipo
     * argument.
     */
    fun getByOrden(numOrden: String?, numLote: String?, tipo: Int?): PrincipalGpsTrafo? {
        initReadableDatabase(context)

        // LIMIT 1 makes the row read by fromCursor the only candidate.
        val query = "SELECT * FROM ${DatabaseInstancesHelper.TABLE_PRINCIPAL_GPS_TRANSFO} WHERE num_orden = ? AND num_lote = ? AND tipo = ? LIMIT 1"
        val cursor = sqLiteDatabase.rawQuery(
            query,
            arrayOf(numOrden, numLote, tipo!!.toString())
        )

        return this.fromCursor(cursor)
    }
}
