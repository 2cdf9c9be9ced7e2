/*
 * Stores six String values, including FECHA as plain text, and turns them into a ContentValues map
 * with the fixed name "openr_precirel" from getNombreTabla. Only one constructor exists, and it
 * takes all six values. The setters can replace any value before toContentValues is called, and
 * that method reads the fields at that moment.
 */
package sas.sipremcol.co.mar.modelsOLD.openr;

import android.content.ContentValues;

public class OpenRPrecirel implements BaseModelo {

    //region Atributos
    private String NUM_LOTE;
    private String NUM_OS;
    private String NUMAPA;
    private String MARCA;
    private String SELLO;
    /**
     * FECHA is a String that is not parsed or format-checked here, so whatever text is passed in
     * is stored unchanged.
     */
    private String FECHA;
    //endregion

    //region Constructores
    public OpenRPrecirel(String NUM_LOTE, String NUM_OS, String NUMAPA, String MARCA, String SELLO, String FECHA) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_OS = NUM_OS;
        this.NUMAPA = NUMAPA;
        this.MARCA = MARCA;
        this.SELLO = SELLO;
        this.FECHA = FECHA;
    }
    //endregion

    //region Transformacion contentValue

    @Override
    public ContentValues toContentValues() {
        // A fresh map is built on each call. Null fields become null values under their keys, and
        // each key is put exactly once.
        ContentValues values = new ContentValues();
        values.put("NUM_LOTE", NUM_LOTE);
        values.put("NUM_OS", NUM_OS);
        values.put("NUMAPA", NUMAPA);
        values.put("MARCA", MARCA);
        values.put("SELLO", SELLO);
        values.put("FECHA", FECHA);
        return values;
    }

    @Override
    public String getNombreTabla() {
        return "openr_precirel";
    }
    //endregion

    //region Getters y Setters
    public String getNUM_LOTE() {
        return NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public String getNUM_OS() {
        return NUM_OS;
    }

    public void setNUM_OS(String NUM_OS) {
        this.NUM_OS = NUM_OS;
    }

    public String getNUMAPA() {
        return NUMAPA;
    }

    public void setNUMAPA(String NUMAPA) {
        this.NUMAPA = NUMAPA;
    }

    public String getMARCA() {
        return MARCA;
    }

    public void setMARCA(String MARCA) {
        this.MARCA = MARCA;
    }

    public String getSELLO() {
        return SELLO;
    }

    public void setSELLO(String SELLO) {
        this.SELLO = SELLO;
    }

    public String getFECHA() {
        return FECHA;
    }

    public void setFECHA(String FECHA) {
        this.FECHA = FECHA;
    }
    //endregion

}
