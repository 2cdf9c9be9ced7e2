/*
 * Holds one serial-numbered item record and also acts as the data-access object for TABLE_SERIES,
 * following the same pattern as OrdenesReprogramadas: a Context-bearing instance opens the
 * inherited sqLiteDatabase at the start of each call. toContentValues writes rows and fromCursor
 * reads them back, closing the cursor. Unlike the orders, id is written explicitly; update matches
 * on id while delete matches on serie. All reads go through getBy, which joins a caller-supplied
 * WHERE fragment into the SQL, and the write methods return nothing.
 */
package sas.sipremcol.co.mar.models.forDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

import sas.sipremcol.co.mar.database.AppDatabaseAccess;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;

public class Series extends AppDatabaseAccess implements Serializable {
    private int id;
    private int codarticulo;
    private String serie;
    private String codmarca;
    private int codproveedor;
    private int codalbaranalta;
    private int id_linea_albaranalta;
    private int codtecnico;
    private int codmovinterno;
    private String actalega;
    private String orden;
    private String usuariolega;
    private int codalbaranbaja;
    /**
     * Passed to the database-opening calls in insert, update, delete and getBy. Only the Context
     * constructor assigns it, and this class has no setter for it.
     */
    private Context context;

    public Series(){

    }

    public Series(Context context) {
        this.context = context;
    }

    public Series(int id, int codarticulo, String serie, String codmarca, int codproveedor, int codalbaranalta, int id_linea_albaranalta, int codtecnico, int codmovinterno, String actalega, String orden, String usuariolega, int codalbaranbaja) {
        this.id = id;
        this.codarticulo = codarticulo;
        this.serie = serie;
        this.codmarca = codmarca;
        this.codproveedor = codproveedor;
        this.codalbaranalta = codalbaranalta;
        this.id_linea_albaranalta = id_linea_albaranalta;
        this.codtecnico = codtecnico;
        this.codmovinterno = codmovinterno;
        this.actalega = actalega;
        this.orden = orden;
        this.usuariolega = usuariolega;
        this.codalbaranbaja = codalbaranbaja;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCodarticulo() {
        return codarticulo;
    }

    public void setCodarticulo(int codarticulo) {
        this.codarticulo = codarticulo;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getCodmarca() {
        return codmarca;
    }

    public void setCodmarca(String codmarca) {
        this.codmarca = codmarca;
    }

    public int getCodproveedor() {
        return codproveedor;
    }

    public void setCodproveedor(int codproveedor) {
        this.codproveedor = codproveedor;
    }

    public int getCodalbaranalta() {
        return codalbaranalta;
    }

    public void setCodalbaranalta(int codalbaranalta) {
        this.codalbaranalta = codalbaranalta;
    }

    public int getId_linea_albaranalta() {
        return id_linea_albaranalta;
    }

    public void setId_linea_albaranalta(int id_linea_albaranalta) {
        this.id_linea_albaranalta = id_linea_albaranalta;
    }

    public int getCodtecnico() {
        return codtecnico;
    }

    public void setCodtecnico(int codtecnico) {
        this.codtecnico = codtecnico;
    }

    public int getCodmovinterno() {
        return codmovinterno;
    }

    public void setCodmovinterno(int codmovinterno) {
        this.codmovinterno = codmovinterno;
    }

    public String getActalega() {
        return actalega;
    }

    public void setActalega(String actalega) {
        this.actalega = actalega;
    }

    public String getOrden() {
        return orden;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }

    public String getUsuariolega() {
        return usuariolega;
    }

    public void setUsuariolega(String usuariolega) {
        this.usuariolega = usuariolega;
    }

    public int getCodalbaranbaja() {
        return codalbaranbaja;
    }

    public void setCodalbaranbaja(int codalbaranbaja) {
        this.codalbaranbaja = codalbaranbaja;
    }

    /**
     * Includes id, so insert stores the object's id as given, which is 0 for an object whose id
     * was never set. update rewrites id with the same value it matched on.
     */
    private ContentValues toContentValues(Series serie)
    {
        ContentValues object = new ContentValues();

        object.put("id", serie.getId());
        object.put("codarticulo", serie.getCodarticulo());
        object.put("serie", serie.getSerie());
        object.put("codmarca", serie.getCodmarca());
        object.put("codproveedor", serie.getCodproveedor());
        object.put("codalbaranalta", serie.getCodalbaranalta());
        object.put("id_linea_albaranalta", serie.getId_linea_albaranalta());
        object.put("codtecnico", serie.getCodtecnico());
        object.put("codmovinterno", serie.getCodmovinterno());
        object.put("actalega", serie.getActalega());
        object.put("orden", serie.getOrden());
        object.put("usuariolega", serie.getUsuariolega());
        object.put("codalbaranbaja", serie.getCodalbaranbaja());

        return object;
    }

    /**
     * Produces one Series per row, or an empty list when there are no rows. The cursor is closed
     * before returning.
     */
    private ArrayList<Series> fromCursor(Cursor cursor)
    {
        ArrayList<Series> series = new ArrayList<>();

        if(cursor.moveToFirst()) {
            do {
                series.add(new Series(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("codarticulo")),
                        cursor.getString(cursor.getColumnIndex("serie")),
                        cursor.getString(cursor.getColumnIndex("codmarca")),
                        cursor.getInt(cursor.getColumnIndex("codproveedor")),
                        cursor.getInt(cursor.getColumnIndex("codalbaranalta")),
                        cursor.getInt(cursor.getColumnIndex("id_linea_albaranalta")),
                        cursor.getInt(cursor.getColumnIndex("codtecnico")),
                        cursor.getInt(cursor.getColumnIndex("codmovinterno")),
                        cursor.getString(cursor.getColumnIndex("actalega")),
                        cursor.getString(cursor.getColumnIndex("orden")),
                        cursor.getString(cursor.getColumnIndex("usuariolega")),
                        cursor.getInt(cursor.getColumnIndex("codalbaranbaja"))
                ));

            } while (cursor.moveToNext());
        }

        cursor.close();

        return series;
    }

    /**
     * The result of SQLiteDatabase.insert is discarded, so a failed insert (-1) is not reported to
     * the caller.
     */
    public void insert(Series serie)
    {
        initWriteableDatabase(context);

        sqLiteDatabase.insert(DatabaseInstancesHelper.TABLE_SERIES, null, toContentValues(serie));
    }
    /**
     * Matches on id, so this changes at most the rows stored under this object's id, including its
     * serie.
     */
    public void update(Series serie)
    {
        initWriteableDatabase(context);

        String selection = "id = ?";
        String selectionArgs[] = {String.valueOf(serie.getId())};

        sqLiteDatabase.update(DatabaseInstancesHelper.TABLE_SERIES, toContentValues(serie), selection, selectionArgs);
    }

    /**
     * Matches on serie rather than id, so every row sharing this serial number is removed, not
     * only this object's row.
     */
    public void delete(Series serie)
    {
        initWriteableDatabase(context);

        String selection = "serie = ?";
        String selectionArgs[] = {String.valueOf(serie.getSerie())};

        sqLiteDatabase.delete(DatabaseInstancesHelper.TABLE_SERIES, selection, selectionArgs);

    }

    /**
     * whereCondition goes into the SQL text exactly as given, after " WHERE ". Values should be
     * written as ? placeholders and supplied in parameters, one entry per placeholder in order.
     * For example, "serie = ?" with {"A1"} selects the rows whose serie is A1.
     */
    public ArrayList<Series> getBy(String whereCondition, String[] parameters)
    {
        initReadableDatabase(context);
        String sql = "SELECT * FROM " + DatabaseInstancesHelper.TABLE_SERIES + " WHERE " + whereCondition;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, parameters);

        return fromCursor(cursor);
    }

    /**
     * For example, 15 becomes "codarticulo = ?" bound to {"15"}, returning every series row for
     * that article.
     */
    public ArrayList<Series> getByCodarticulo(int codarticulo)
    {
        String whereCondition = "codarticulo = ?";
        String[] parameters = { String.valueOf(codarticulo) };
        return getBy(whereCondition, parameters);
    }

    /**
     * Loads every matching row just to count them, and returns true when at least one row has this
     * serial.
     */
    public boolean verifyExist(String serie)
    {
        String whereCondition = "serie = ?";
        String[] parameters = { serie };

        return getBy(whereCondition, parameters).size() > 0;
    }
}
