/*
 * Models one seal linked to an order: its serial, numeric state, position, type, color and
 * availability, plus an observation and an image path. Rows are rebuilt from a Cursor with
 * cursorToSello and written back as ContentValues with toContentValues. Both use the same six
 * columns, so observation, availability and image path are not part of either. The nested
 * interfaces hold int constants for the availability and type fields.
 */
package sas.sipremcol.co.mar.modelsOLD.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class Sello implements Serializable {
    /**
     * Constants for disponibilidad (1, 2 and 3); nothing in this class checks that the field holds
     * one of them.
     */
    public interface Disponibilidad{
        int INDEFINIDO = 1, NO = 2, SI = 3;
    }
    /**
     * Constants for tipo; 0 equals the int default, so a seal whose tipo was never set reads as
     * ENCONTRADO.
     */
    public interface Tipos{
        int ENCONTRADO = 0, INSTALADO = 1;
    }
    private String numOrden, sello;
    private int estado, posicion, tipo, color, disponibilidad;
    private String observacion, rutaImg;

    public Sello() {
        this("", "", 0, 0, 0, 1, 0, "", "");
    }

    public Sello(String numOrden, String sello, int estado, int posicion, int tipo, int color, int disponibilidad, String observacion, String rutaImg) {
        this.numOrden = numOrden;
        this.sello = sello;
        this.estado = estado;
        this.posicion = posicion;
        this.tipo = tipo;
        this.color = color;
        this.disponibilidad = disponibilidad;
        this.observacion = observacion;
        this.rutaImg = rutaImg;
    }

    /**
     * Starts from the no-argument defaults and overwrites only the six stored columns, so
     * disponibilidad stays 0 and observation and image path stay empty strings; the cursor must
     * already be on the wanted row.
     */
    public static Sello cursorToSello(Cursor cursor){
        Sello s = new Sello();
        s.setNumOrden(cursor.getString(cursor.getColumnIndex("ca_orden")));
        s.setSello(cursor.getString(cursor.getColumnIndex("serial")));
        s.setEstado(cursor.getInt(cursor.getColumnIndex("estado")));
        s.setPosicion(cursor.getInt(cursor.getColumnIndex("posicion")));
        s.setTipo(cursor.getInt(cursor.getColumnIndex("tipo")));
        s.setColor(cursor.getInt(cursor.getColumnIndex("color")));
        return s;
    }

    /**
     * Mirrors cursorToSello column for column, so a Sello saved with this and read back keeps
     * these six fields and loses the other three.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ca_orden", numOrden);
        values.put("serial", sello);
        values.put("estado", estado);
        values.put("posicion", posicion);
        values.put("tipo", tipo);
        values.put("color", color);
        return values;
    }

    public String getNumOrden() {
        return numOrden;
    }

    public void setNumOrden(String numOrden) {
        this.numOrden = numOrden;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public int getDisponibilidad() {
        return disponibilidad;
    }

    public void setDisponibilidad(int disponibilidad) {
        this.disponibilidad = disponibilidad;
    }

    public String getRutaImg() {
        return rutaImg;
    }

    public void setRutaImg(String rutaImg) {
        this.rutaImg = rutaImg;
    }

    public String getSello() {
        return sello;
    }

    public void setSello(String sello) {
        this.sello = sello;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "Sello: "+sello+", estado: "+estado+", posicion: "+posicion+", tipo: "+tipo+", color: "+color;
    }
}
