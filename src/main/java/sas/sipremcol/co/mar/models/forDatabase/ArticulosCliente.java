/*
 * Maps rows of the TABLE_ARTICULOSCLIENTE table to ArticulosCliente objects and back, using the
 * SQLiteDatabase inherited from AppDatabaseAccess. An instance built with a Context runs the
 * queries, while instances from the four-argument constructor only carry row values. Writes go
 * through toContentValues, and reads go through getBy, whose raw SQL result fromCursor turns into
 * a list.
 */
package sas.sipremcol.co.mar.models.forDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

import sas.sipremcol.co.mar.database.AppDatabaseAccess;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;

public class ArticulosCliente extends AppDatabaseAccess implements Serializable {

    private int id;

    private int codigo_tecnico;

    private int codigo_material;

    private int cantidad_material;

    private Context context ;


    public ArticulosCliente() {
    }

    public ArticulosCliente(Context context) {
        this.context = context;
    }

    public ArticulosCliente(int id, int codigo_tecnico, int codigo_material, int cantidad_material) {
        this.id = id;
        this.codigo_tecnico = codigo_tecnico;
        this.codigo_material = codigo_material;
        this.cantidad_material = cantidad_material;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCodigo_tecnico() {
        return codigo_tecnico;
    }

    public void setCodigo_tecnico(int codigo_tecnico) {
        this.codigo_tecnico = codigo_tecnico;
    }

    public int getCodigo_material() {
        return codigo_material;
    }

    public void setCodigo_material(int codigo_material) {
        this.codigo_material = codigo_material;
    }

    public int getCantidad_material() {
        return cantidad_material;
    }

    public void setCantidad_material(int cantidad_material) {
        this.cantidad_material = cantidad_material;
    }

    /**
     * Puts the three data columns but not id, so insert leaves id to the table, and update, which
     * finds its row by id, never changes it.
     */
    private ContentValues toContentValues(ArticulosCliente articulosCliente){
        ContentValues values = new ContentValues();
        values.put("codigo_tecnico", articulosCliente.getCodigo_tecnico());
        values.put("codigo_material", articulosCliente.getCodigo_material());
        values.put("cantidad_material", articulosCliente.getCantidad_material());

        return values;
    }

    private ArrayList<ArticulosCliente> fromCursor(Cursor cursor){
        ArrayList<ArticulosCliente> data = new ArrayList<>();
        ArticulosCliente temp;

        // moveToFirst returns false for an empty result, so no matching row gives an empty list
        // rather than null.
        if(cursor.moveToFirst()){
            do{
                temp = new ArticulosCliente(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("codigo_tecnico")),
                        cursor.getInt(cursor.getColumnIndex("codigo_material")),
                        cursor.getInt(cursor.getColumnIndex("cantidad_material")));

                data.add(temp);
            }
            while (cursor.moveToNext());
        }
        // The cursor is closed here, so callers of fromCursor only ever receive the copied list.
        cursor.close();
        return data;
    }

    public void insert(ArticulosCliente articulosCliente){
        // Each write first calls initWriteableDatabase with the context from the Context
        // constructor, then uses the inherited sqLiteDatabase; on an instance made another way
        // that context is null.
        initWriteableDatabase(context);
        sqLiteDatabase.insert(DatabaseInstancesHelper.TABLE_ARTICULOSCLIENTE, null, toContentValues(articulosCliente));
    }

    public void update(ArticulosCliente articulosCliente){
        initWriteableDatabase(context);
        sqLiteDatabase.update(DatabaseInstancesHelper.TABLE_ARTICULOSCLIENTE, toContentValues(articulosCliente),
                "id = ?", new String[]{String.valueOf(articulosCliente.getId())});
    }

    public void delete(ArticulosCliente articulosCliente){
        initWriteableDatabase(context);
        sqLiteDatabase.delete(DatabaseInstancesHelper.TABLE_ARTICULOSCLIENTE,
                "id = ?",
                new String[]{String.valueOf(articulosCliente.getId())});
    }

    /**
     * condition is appended as raw SQL after WHERE and may end in further clauses such as LIMIT;
     * its ? placeholders are filled from args in order.
     */
    public ArrayList<ArticulosCliente> getBy(String condition, String[] args){
        initReadableDatabase(context);
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseInstancesHelper.TABLE_ARTICULOSCLIENTE + " WHERE " + condition, args );
        return fromCursor(cursor);
    }

    public ArticulosCliente getByCodarticulo(int codariculo){
        // For codariculo 42 this runs SELECT * FROM the table WHERE codigo_material = ? LIMIT 1
        // with args {"42"} and returns the first element; when no row matches, get(0) on the empty
        // list throws IndexOutOfBoundsException.
        return getBy("codigo_material = ? LIMIT 1", new String[]{String.valueOf(codariculo)}).get(0);
    }

}
