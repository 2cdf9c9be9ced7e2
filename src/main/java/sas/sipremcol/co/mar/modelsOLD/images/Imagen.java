/*
 * Holds one image record's fields and writes them to the images table through an
 * AppDatabaseManager. getContentValues maps the fields to column names, and insert, update and
 * delete pass those values or a key to the manager together with
 * DatabaseInstancesHelper.TABLE_IMAGENES. An instance needs a manager, from the long constructors
 * or setAppDatabaseManager, before any of those three methods runs, or the call throws
 * NullPointerException. Rows are deleted by id but updated by ruta, so both must be set for the
 * two calls to reach the same row.
 */
package sas.sipremcol.co.mar.modelsOLD.images;

import android.content.ContentValues;

import java.io.Serializable;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;

public class Imagen implements Serializable {

    /**
     * Stays 0 for objects built with the nine-argument or empty constructor until setId is called;
     * delete matches rows on this value.
     */
    private int id;
    private String nombre;
    private String paso;
    private String ruta;
    private String rutaComprimida;
    /**
     * Meant for one of the Estados strings; nothing in this class checks that it holds one.
     */
    private String estado;
    private String fechaGuardada;
    private String fechaBorrada;
    private String orden;

    /**
     * Not written by getContentValues; it is only the target that insert, delete and update call.
     */
    private AppDatabaseManager appDatabaseManager;

    /**
     * Leaves id at 0, so this form suits a record that has not been read back from the table.
     */
    public Imagen(AppDatabaseManager appDatabaseManager, String nombre, String paso, String ruta, String rutaComprimida, String estado, String fechaGuardada, String fechaBorrada, String orden) {
        this.nombre = nombre;
        this.paso = paso;
        this.ruta = ruta;
        this.rutaComprimida = rutaComprimida;
        this.estado = estado;
        this.fechaGuardada = fechaGuardada;
        this.fechaBorrada = fechaBorrada;
        this.orden = orden;
        this.appDatabaseManager = appDatabaseManager;
    }

    public Imagen(AppDatabaseManager appDatabaseManager, int id, String nombre, String paso, String ruta, String rutaComprimida, String estado, String fechaGuardada, String fechaBorrada, String orden) {
        this.id = id;
        this.nombre = nombre;
        this.paso = paso;
        this.ruta = ruta;
        this.rutaComprimida = rutaComprimida;
        this.estado = estado;
        this.fechaGuardada = fechaGuardada;
        this.fechaBorrada = fechaBorrada;
        this.orden = orden;
        this.appDatabaseManager = appDatabaseManager;
    }

    public Imagen(){}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPaso() {
        return paso;
    }

    public void setPaso(String paso) {
        this.paso = paso;
    }

    public String getRuta() {
        return ruta;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
    }

    public String getRutaComprimida() {
        return rutaComprimida;
    }

    public void setRutaComprimida(String rutaComprimida) {
        this.rutaComprimida = rutaComprimida;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getFechaGuardada() {
        return fechaGuardada;
    }

    public void setFechaGuardada(String fechaGuardada) {
        this.fechaGuardada = fechaGuardada;
    }

    public String getFechaBorrada() {
        return fechaBorrada;
    }

    public void setFechaBorrada(String fechaBorrada) {
        this.fechaBorrada = fechaBorrada;
    }

    public String getOrden() {
        return orden;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }

    public AppDatabaseManager getAppDatabaseManager() {
        return appDatabaseManager;
    }

    public void setAppDatabaseManager(AppDatabaseManager appDatabaseManager) {
        this.appDatabaseManager = appDatabaseManager;
    }

    /**
     * Builds a new ContentValues on each call with eight columns; id and appDatabaseManager are
     * left out, so insert never supplies an id and update never changes it. Null fields are put as
     * null values.
     */
    public ContentValues getContentValues () {
        ContentValues valores = new ContentValues();
        valores.put("nombre", this.nombre);
        valores.put("ruta", this.ruta);
        valores.put("paso", this.paso);
        valores.put("ruta_comprimida", this.rutaComprimida);
        valores.put("estado", this.estado);
        valores.put("fecha_guardada", this.fechaGuardada);
        valores.put("fecha_borrada", this.fechaBorrada);
        // The orden field goes to the num_orden column, while the others keep their own name in
        // snake case, such as rutaComprimida to ruta_comprimida.
        valores.put("num_orden", this.orden);
        return valores;
    }

    /**
     * Returns whatever realizarInsert returns for this table and these values.
     */
    public long insert() {
        return appDatabaseManager.realizarInsert(DatabaseInstancesHelper.TABLE_IMAGENES, this.getContentValues());
    }

    /**
     * Matches on id as a string, so for an object whose id was never set the argument is "0".
     */
    public int delete() {
        return appDatabaseManager.ejecutarDelete(DatabaseInstancesHelper.TABLE_IMAGENES, "id = ?", new String[]{String.valueOf(this.id)});
    }

    /**
     * Selects rows by ruta rather than id, so every row with this path gets all eight columns
     * overwritten. Returns true only when realizarUpdate reports more than zero rows.
     */
    public boolean update() {
        return appDatabaseManager.realizarUpdate(DatabaseInstancesHelper.TABLE_IMAGENES, this.getContentValues(), "ruta = ?", new String[]{this.ruta}) > 0;
    }

    /**
     * String values for estado, each a constant with no behaviour attached.
     */
    public static class Estados {
        public static final String NO_ENVIADA = "no_enviada";
        public static final String ENVIADA = "enviada";
        public static final String ENVIADA_Y_BORRADA = "enviada_y_enviada";
        public static final String RUTA_NULA = "ruta_nula";
        public static final String TEMPORAL = "temporal";
    }
}
