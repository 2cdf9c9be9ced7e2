/*
 * Represents an irregularity type that can be loaded from a Cursor, turned into a list of
 * description strings, and linked to a request for storage. The Cursor factory fills id, code,
 * description and codhgi. toContentValues writes a different set: the request id, this type's id
 * and an observation. So idPeticion and observacion must be set through setters before saving.
 */
package sas.sipremcol.co.mar.modelsOLD.forRecyclerView;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

public class TipoIrregularidad implements Serializable {
    private int id, idPeticion, idIrregularidad;
    private String descripcion, codhgi, observacion;

    public static TipoIrregularidad cursorToTipoIrregularidad(Cursor cursos){
        TipoIrregularidad irregularidad = new TipoIrregularidad();
        irregularidad.setId(cursos.getInt(cursos.getColumnIndex("id")));
        irregularidad.setIdIrregularidad(cursos.getInt(cursos.getColumnIndex("cod_irreg")));
        irregularidad.setDescripcion(cursos.getString(cursos.getColumnIndex("descripcion")));
        irregularidad.setCodhgi(cursos.getString(cursos.getColumnIndex("codhgi")));
        return irregularidad;
    }
    /**
     * Puts "Seleccione" at index 0, so the description of element i lands at index i + 1; two
     * types give a three-item list, and an empty list gives only "Seleccione". A null argument
     * throws NullPointerException in the loop.
     */
    public static ArrayList<String> tipoIrregularidadesToStrings(ArrayList<TipoIrregularidad> irregularidades){
        ArrayList<String> descripciones = new ArrayList<String>();
        descripciones.add("Seleccione");
        for (TipoIrregularidad irregularidad: irregularidades) {
            descripciones.add(irregularidad.getDescripcion());
        }
        return descripciones;
    }

    /**
     * The type's own id, not idIrregularidad, goes into id_tipo_irregularidad.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id_peticion", idPeticion);
        values.put("id_tipo_irregularidad", id);
        values.put("observacion", observacion);
        return values;
    }

    public int getIdPeticion() {
        return idPeticion;
    }

    public void setIdPeticion(int idPeticion) {
        this.idPeticion = idPeticion;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdIrregularidad() {
        return idIrregularidad;
    }

    public void setIdIrregularidad(int idIrregularidad) {
        this.idIrregularidad = idIrregularidad;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getCodhgi() {
        return codhgi;
    }

    public void setCodhgi(String codhgi) {
        this.codhgi = codhgi;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }
}
