/*
 * Maps one row of the principal_pruebas_bajas table both ways. toContentValues writes the fields
 * out under their own names, and the static cursorToPrincipalPruebasBaja reads them back from a
 * Cursor into a new object. The two methods use the same fifteen keys, so a column that is added,
 * renamed or removed must be changed in both, and in the fields and the constructor. Apart from
 * ca_orden and corriente, which are Strings, every value is an int.
 */
package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;
import android.database.Cursor;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class PrincipalPruebasBaja implements BaseModelo
{
    private int id;
    private String ca_orden;
    private int voltaje;
    private String corriente;
    private int tiempo;
    private int vueltas;
    /**
     * giro through revision_lab are ten int fields, written and read the same way; nothing in this
     * class limits their range.
     */
    private int giro;
    private int rozamiento;
    private int freno;
    private int conexiones;
    private int continuidad;
    private int puentes;
    private int display;
    private int integrador;
    private int revision_lab;

    /**
     * cursorToPrincipalPruebasBaja needs this constructor, because it builds an empty object and
     * fills it through setters. Until the setters run, the ints are 0 and ca_orden and corriente
     * are null.
     */
    public PrincipalPruebasBaja() {
    }

    /**
     * Takes fifteen positional arguments, thirteen of them ints, so a swapped pair such as giro
     * and rozamiento still compiles and is stored under the wrong key.
     */
    public PrincipalPruebasBaja(int id, String ca_orden, int voltaje, String corriente,
                                int tiempo, int vueltas, int giro, int rozamiento,
                                int freno, int conexiones, int continuidad, int puentes,
                                int display, int integrador, int revision_lab) {
        this.id = id;
        this.ca_orden = ca_orden;
        this.voltaje = voltaje;
        this.corriente = corriente;
        this.tiempo = tiempo;
        this.vueltas = vueltas;
        this.giro = giro;
        this.rozamiento = rozamiento;
        this.freno = freno;
        this.conexiones = conexiones;
        this.continuidad = continuidad;
        this.puentes = puentes;
        this.display = display;
        this.integrador = integrador;
        this.revision_lab = revision_lab;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", this.id);
        contentValues.put("ca_orden", this.ca_orden);
        contentValues.put("voltaje", this.voltaje);
        contentValues.put("corriente", this.corriente);
        contentValues.put("tiempo", this.tiempo);
        contentValues.put("vueltas", this.vueltas);
        contentValues.put("giro", this.giro);
        contentValues.put("rozamiento", this.rozamiento);
        contentValues.put("freno", this.freno);
        contentValues.put("conexiones", this.conexiones);
        contentValues.put("continuidad", this.continuidad);
        contentValues.put("puentes", this.puentes);
        contentValues.put("display", this.display);
        contentValues.put("integrador", this.integrador);
        contentValues.put("revision_lab", this.revision_lab);
        return contentValues;
    }

    /**
     * Reads only the row the cursor currently points at, so the caller must first move the cursor
     * onto a row, for example with moveToFirst. This method neither advances nor closes the
     * cursor. Each column is looked up by name with getColumnIndex, which returns -1 when a name
     * is missing from the query's columns, so the query must select all fifteen columns.
     */
    public static PrincipalPruebasBaja cursorToPrincipalPruebasBaja(Cursor c) {
        PrincipalPruebasBaja principal = new PrincipalPruebasBaja();
        principal.setId(c.getInt(c.getColumnIndex("id")));
        principal.setCa_orden(c.getString(c.getColumnIndex("ca_orden")));
        principal.setVoltaje(c.getInt(c.getColumnIndex("voltaje")));
        principal.setCorriente(c.getString(c.getColumnIndex("corriente")));
        principal.setTiempo(c.getInt(c.getColumnIndex("tiempo")));
        principal.setVueltas(c.getInt(c.getColumnIndex("vueltas")));
        principal.setGiro(c.getInt(c.getColumnIndex("giro")));
        principal.setRozamiento(c.getInt(c.getColumnIndex("rozamiento")));
        principal.setFreno(c.getInt(c.getColumnIndex("freno")));
        principal.setConexiones(c.getInt(c.getColumnIndex("conexiones")));
        principal.setContinuidad(c.getInt(c.getColumnIndex("continuidad")));
        principal.setPuentes(c.getInt(c.getColumnIndex("puentes")));
        principal.setDisplay(c.getInt(c.getColumnIndex("display")));
        principal.setIntegrador(c.getInt(c.getColumnIndex("integrador")));
        principal.setRevision_lab(c.getInt(c.getColumnIndex("revision_lab")));
        return principal;
    }

    @Override
    public String getNombreTabla() {
        // Table name used with toContentValues. Rows read through cursorToPrincipalPruebasBaja
        // come from whatever query the caller runs, and this class does not tie that query to this
        // name.
        return "principal_pruebas_bajas";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCa_orden() {
        return ca_orden;
    }

    public void setCa_orden(String ca_orden) {
        this.ca_orden = ca_orden;
    }

    public int getVoltaje() {
        return voltaje;
    }

    public void setVoltaje(int voltaje) {
        this.voltaje = voltaje;
    }

    public String getCorriente() {
        return corriente;
    }

    public void setCorriente(String corriente) {
        this.corriente = corriente;
    }

    public int getTiempo() {
        return tiempo;
    }

    public void setTiempo(int tiempo) {
        this.tiempo = tiempo;
    }

    public int getVueltas() {
        return vueltas;
    }

    public void setVueltas(int vueltas) {
        this.vueltas = vueltas;
    }

    public int getGiro() {
        return giro;
    }

    public void setGiro(int giro) {
        this.giro = giro;
    }

    public int getRozamiento() {
        return rozamiento;
    }

    public void setRozamiento(int rozamiento) {
        this.rozamiento = rozamiento;
    }

    public int getFreno() {
        return freno;
    }

    public void setFreno(int freno) {
        this.freno = freno;
    }

    public int getConexiones() {
        return conexiones;
    }

    public void setConexiones(int conexiones) {
        this.conexiones = conexiones;
    }

    public int getContinuidad() {
        return continuidad;
    }

    public void setContinuidad(int continuidad) {
        this.continuidad = continuidad;
    }

    public int getPuentes() {
        return puentes;
    }

    public void setPuentes(int puentes) {
        this.puentes = puentes;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getIntegrador() {
        return integrador;
    }

    public void setIntegrador(int integrador) {
        this.integrador = integrador;
    }

    public int getRevision_lab() {
        return revision_lab;
    }

    public void setRevision_lab(int revision_lab) {
        this.revision_lab = revision_lab;
    }
}
