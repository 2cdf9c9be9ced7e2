/*
 * Holds one row of the articles table and also reads and writes that table through the
 * sqLiteDatabase handle inherited from AppDatabaseAccess. toContentValues and fromCursor map the
 * 29 fields to and from columns of the same names. insert, update, delete and the lookup behind
 * verifyExist first pass the stored context to initWriteableDatabase or initReadableDatabase
 * before running their statement. Only an instance made with the Context constructor holds a
 * context; rows built by the other constructors, including every row fromCursor returns, have
 * none. Update, delete and the existence check all match rows on codarticulo.
 */
package sas.sipremcol.co.mar.models.forDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

import sas.sipremcol.co.mar.database.AppDatabaseAccess;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;

public class Articulos extends AppDatabaseAccess implements Serializable {

    /**
     * Row key: update, delete and verifyExist match on this column, so changing it with
     * setCodarticulo before update targets a different row.
     */
    private int codarticulo;
    private int codfamilia;
    private String referencia;
    private String descripcion;
    private int impuesto;
    private int codproveedor1;
    private int codproveedor2;
    private String descripcion_corta;
    private int codubicacion;
    private int stock;
    private int stock_minimo;
    private String aviso_minimo;
    private String datos_producto;
    private String fecha_alta;
    private int codembalaje;
    private int unidades_caja;
    /**
     * Held as text, unlike the int price fields below, and written and read as a String.
     */
    private String precio_ticket;
    private String modificar_ticket;
    private String observaciones;
    /**
     * Prices are held as int and read from the cursor with getInt.
     */
    private int precio_compra;
    private int precio_almacen;
    private int precio_tienda;
    private int precio_pvp;
    private int precio_iva;
    private int iva;
    private String imagen;
    private String borrado;
    private int serie;
    private String codigoucc;

    /**
     * Passed to initWriteableDatabase and initReadableDatabase; set only by the one-argument
     * constructor and never changed afterwards.
     */
    private Context context;

    /**
     * Leaves every field at its default and the context null, so the database methods would pass a
     * null context.
     */
    public Articulos() {

    }

    /**
     * Use this form for database access: the context stored here is what insert, update, delete
     * and verifyExist hand on when opening the database.
     */
    public Articulos(Context context) {
        this.context = context;
    }

    /**
     * Positional, in column order; fromCursor calls it with all 29 values in this order. Many
     * neighbouring parameters share a type, so a swapped pair still compiles and stores values in
     * the wrong fields.
     */
    public Articulos(int codarticulo, int codfamilia, String referencia, String descripcion,
                     int impuesto, int codproveedor1, int codproveedor2, String descripcion_corta,
                     int codubicacion, int stock, int stock_minimo, String aviso_minimo,
                     String datos_producto, String fecha_alta, int codembalaje, int unidades_caja,
                     String precio_ticket, String modificar_ticket, String observaciones,
                     int precio_compra, int precio_almacen, int precio_tienda, int precio_pvp,
                     int precio_iva, int iva, String imagen, String borrado, int serie,
                     String codigoucc) {
        this.codarticulo = codarticulo;
        this.codfamilia = codfamilia;
        this.referencia = referencia;
        this.descripcion = descripcion;
        this.impuesto = impuesto;
        this.codproveedor1 = codproveedor1;
        this.codproveedor2 = codproveedor2;
        this.descripcion_corta = descripcion_corta;
        this.codubicacion = codubicacion;
        this.stock = stock;
        this.stock_minimo = stock_minimo;
        this.aviso_minimo = aviso_minimo;
        this.datos_producto = datos_producto;
        this.fecha_alta = fecha_alta;
        this.codembalaje = codembalaje;
        this.unidades_caja = unidades_caja;
        this.precio_ticket = precio_ticket;
        this.modificar_ticket = modificar_ticket;
        this.observaciones = observaciones;
        this.precio_compra = precio_compra;
        this.precio_almacen = precio_almacen;
        this.precio_tienda = precio_tienda;
        this.precio_pvp = precio_pvp;
        this.precio_iva = precio_iva;
        this.iva = iva;
        this.imagen = imagen;
        this.borrado = borrado;
        this.serie = serie;
        this.codigoucc = codigoucc;
    }

    /**
     * Read by update to build the value bound to its codarticulo placeholder.
     */
    public int getCodarticulo() {
        return codarticulo;
    }

    public void setCodarticulo(int codarticulo) {
        this.codarticulo = codarticulo;
    }

    public int getCodfamilia() {
        return codfamilia;
    }

    public void setCodfamilia(int codfamilia) {
        this.codfamilia = codfamilia;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getImpuesto() {
        return impuesto;
    }

    public void setImpuesto(int impuesto) {
        this.impuesto = impuesto;
    }

    public int getCodproveedor1() {
        return codproveedor1;
    }

    public void setCodproveedor1(int codproveedor1) {
        this.codproveedor1 = codproveedor1;
    }

    public int getCodproveedor2() {
        return codproveedor2;
    }

    public void setCodproveedor2(int codproveedor2) {
        this.codproveedor2 = codproveedor2;
    }

    public String getDescripcion_corta() {
        return descripcion_corta;
    }

    public void setDescripcion_corta(String descripcion_corta) {
        this.descripcion_corta = descripcion_corta;
    }

    public int getCodubicacion() {
        return codubicacion;
    }

    public void setCodubicacion(int codubicacion) {
        this.codubicacion = codubicacion;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getStock_minimo() {
        return stock_minimo;
    }

    public void setStock_minimo(int stock_minimo) {
        this.stock_minimo = stock_minimo;
    }

    public String getAviso_minimo() {
        return aviso_minimo;
    }

    public void setAviso_minimo(String aviso_minimo) {
        this.aviso_minimo = aviso_minimo;
    }

    public String getDatos_producto() {
        return datos_producto;
    }

    public void setDatos_producto(String datos_producto) {
        this.datos_producto = datos_producto;
    }

    public String getFecha_alta() {
        return fecha_alta;
    }

    public void setFecha_alta(String fecha_alta) {
        this.fecha_alta = fecha_alta;
    }

    public int getCodembalaje() {
        return codembalaje;
    }

    public void setCodembalaje(int codembalaje) {
        this.codembalaje = codembalaje;
    }

    public int getUnidades_caja() {
        return unidades_caja;
    }

    public void setUnidades_caja(int unidades_caja) {
        this.unidades_caja = unidades_caja;
    }

    public String getPrecio_ticket() {
        return precio_ticket;
    }

    public void setPrecio_ticket(String precio_ticket) {
        this.precio_ticket = precio_ticket;
    }

    public String getModificar_ticket() {
        return modificar_ticket;
    }

    public void setModificar_ticket(String modificar_ticket) {
        this.modificar_ticket = modificar_ticket;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public int getPrecio_compra() {
        return precio_compra;
    }

    public void setPrecio_compra(int precio_compra) {
        this.precio_compra = precio_compra;
    }

    public int getPrecio_almacen() {
        return precio_almacen;
    }

    public void setPrecio_almacen(int precio_almacen) {
        this.precio_almacen = precio_almacen;
    }

    public int getPrecio_tienda() {
        return precio_tienda;
    }

    public void setPrecio_tienda(int precio_tienda) {
        this.precio_tienda = precio_tienda;
    }

    public int getPrecio_pvp() {
        return precio_pvp;
    }

    public void setPrecio_pvp(int precio_pvp) {
        this.precio_pvp = precio_pvp;
    }

    public int getPrecio_iva() {
        return precio_iva;
    }

    public void setPrecio_iva(int precio_iva) {
        this.precio_iva = precio_iva;
    }

    public int getIva() {
        return iva;
    }

    public void setIva(int iva) {
        this.iva = iva;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getBorrado() {
        return borrado;
    }

    public void setBorrado(String borrado) {
        this.borrado = borrado;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public String getCodigoucc() {
        return codigoucc;
    }

    public void setCodigoucc(String codigoucc) {
        this.codigoucc = codigoucc;
    }

    /**
     * Builds the map from the article passed in, not from this, so one instance with a context can
     * convert any other article. Keys are the same column names fromCursor reads. Every field is
     * included, so null String fields are put as SQL NULL. codarticulo is included too, so update
     * writes back the key it matched on.
     */
    public ContentValues toContentValues(Articulos articulo) {
        ContentValues cv = new ContentValues();
        cv.put("codarticulo", articulo.getCodarticulo());
        cv.put("codfamilia", articulo.getCodfamilia());
        cv.put("referencia", articulo.getReferencia());
        cv.put("descripcion", articulo.getDescripcion());
        cv.put("impuesto", articulo.getImpuesto());
        cv.put("codproveedor1", articulo.getCodproveedor1());
        cv.put("codproveedor2", articulo.getCodproveedor2());
        cv.put("descripcion_corta", articulo.getDescripcion_corta());
        cv.put("codubicacion", articulo.getCodubicacion());
        cv.put("stock", articulo.getStock());
        cv.put("stock_minimo", articulo.getStock_minimo());
        cv.put("aviso_minimo", articulo.getAviso_minimo());
        cv.put("datos_producto", articulo.getDatos_producto());
        cv.put("fecha_alta", articulo.getFecha_alta());
        cv.put("codembalaje", articulo.getCodembalaje());
        cv.put("unidades_caja", articulo.getUnidades_caja());
        cv.put("precio_ticket", articulo.getPrecio_ticket());
        cv.put("modificar_ticket", articulo.getModificar_ticket());
        cv.put("observaciones", articulo.getObservaciones());
        cv.put("precio_compra", articulo.getPrecio_compra());
        cv.put("precio_almacen", articulo.getPrecio_almacen());
        cv.put("precio_tienda", articulo.getPrecio_tienda());
        cv.put("precio_pvp", articulo.getPrecio_pvp());
        cv.put("precio_iva", articulo.getPrecio_iva());
        cv.put("iva", articulo.getIva());
        cv.put("imagen", articulo.getImagen());
        cv.put("borrado", articulo.getBorrado());
        cv.put("serie", articulo.getSerie());
        cv.put("codigoucc", articulo.getCodigoucc());

        return cv;
    }

    /**
     * Builds one article per row through the full constructor; an empty cursor gives an empty
     * list. Every column name read here must be in the query result, and SELECT * in getBy
     * supplies them all. The cursor is closed here, so the caller must not use it afterwards.
     */
    public ArrayList<Articulos> fromCursor(Cursor cursor) {
        ArrayList<Articulos> list = new ArrayList<>();

        // moveToFirst is false when there are no rows, which skips the loop; the do-while then
        // handles the first row before moving on.
        if (cursor.moveToFirst()) {
            do {
                // Each column is looked up by name, so the mapping does not depend on the table's
                // column order.
                list.add(new Articulos(
                        cursor.getInt(cursor.getColumnIndex("codarticulo")),
                        cursor.getInt(cursor.getColumnIndex("codfamilia")),
                        cursor.getString(cursor.getColumnIndex("referencia")),
                        cursor.getString(cursor.getColumnIndex("descripcion")),
                        cursor.getInt(cursor.getColumnIndex("impuesto")),
                        cursor.getInt(cursor.getColumnIndex("codproveedor1")),
                        cursor.getInt(cursor.getColumnIndex("codproveedor2")),
                        cursor.getString(cursor.getColumnIndex("descripcion_corta")),
                        cursor.getInt(cursor.getColumnIndex("codubicacion")),
                        cursor.getInt(cursor.getColumnIndex("stock")),
                        cursor.getInt(cursor.getColumnIndex("stock_minimo")),
                        cursor.getString(cursor.getColumnIndex("aviso_minimo")),
                        cursor.getString(cursor.getColumnIndex("datos_producto")),
                        cursor.getString(cursor.getColumnIndex("fecha_alta")),
                        cursor.getInt(cursor.getColumnIndex("codembalaje")),
                        cursor.getInt(cursor.getColumnIndex("unidades_caja")),
                        cursor.getString(cursor.getColumnIndex("precio_ticket")),
                        cursor.getString(cursor.getColumnIndex("modificar_ticket")),
                        cursor.getString(cursor.getColumnIndex("observaciones")),
                        cursor.getInt(cursor.getColumnIndex("precio_compra")),
                        cursor.getInt(cursor.getColumnIndex("precio_almacen")),
                        cursor.getInt(cursor.getColumnIndex("precio_tienda")),
                        cursor.getInt(cursor.getColumnIndex("precio_pvp")),
                        cursor.getInt(cursor.getColumnIndex("precio_iva")),
                        cursor.getInt(cursor.getColumnIndex("iva")),
                        cursor.getString(cursor.getColumnIndex("imagen")),
                        cursor.getString(cursor.getColumnIndex("borrado")),
                        cursor.getInt(cursor.getColumnIndex("serie")),
                        cursor.getString(cursor.getColumnIndex("codigoucc"))
                ));
            } while (cursor.moveToNext());
        }
        // Reached whether or not any row was read.
        cursor.close();
        return list;
    }

    /**
     * Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does; all 29
     * columns are always written.
     */
    public long insert(Articulos articulo) {
        initWriteableDatabase(context);
        return sqLiteDatabase.insert(DatabaseInstancesHelper.TABLE_ARTICULOS, null, toContentValues(articulo));
    }

    /**
     * Rewrites every column of each row whose codarticulo equals the article's. For example, an
     * article with codarticulo 7 binds "7" to the placeholder. Returns how many rows changed, 0
     * when no row has that key.
     */
    public long update(Articulos articulo) {
        initWriteableDatabase(context);
        return sqLiteDatabase.update(
                DatabaseInstancesHelper.TABLE_ARTICULOS,
                toContentValues(articulo),
                "codarticulo = ?",
                new String[]{String.valueOf(articulo.getCodarticulo())}
        );
    }

    /**
     * Deletes by key alone, with no article needed, and returns the number of rows removed, 0 when
     * none matched.
     */
    public long delete(int codArticulo) {
        initWriteableDatabase(context);
        return sqLiteDatabase.delete(
                DatabaseInstancesHelper.TABLE_ARTICULOS,
                "codarticulo = ?",
                new String[]{String.valueOf(codArticulo)}
        );
    }

    /**
     * assertion is the text after WHERE and is appended as is; its ? placeholders are filled from
     * assertionArgs in order. fromCursor has already closed the cursor before the list is copied
     * into a new ArrayList.
     */
    private ArrayList<Articulos> getBy(String assertion, String[] assertionArgs) {
        initReadableDatabase(context);
        Cursor c = sqLiteDatabase.rawQuery(
                "SELECT * FROM " + DatabaseInstancesHelper.TABLE_ARTICULOS + " WHERE " + assertion,
                assertionArgs
        );

        return new ArrayList<>(fromCursor(c));
    }

    /**
     * Example: 15 runs the query with codarticulo = ? bound to "15" and is true when one or more
     * rows match. Every matching row is loaded just to count it.
     */
    public boolean verifyExist(int codarticulo) {
        return getBy("codarticulo = ?", new String[]{String.valueOf(codarticulo)}).size() > 0;
    }
}
