/*
 * Holds one row for the open_clases_r table as six fields, and implements BaseModelo by turning
 * those fields into a ContentValues map keyed by column name and by naming that table. The
 * constructor sets every field, and the setters change them afterwards. toContentValues reads
 * whatever values the fields hold when it is called, so a change made through a setter shows up in
 * the next map built.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenClasesR implements BaseModelo {
    private String NUM_LOTE;
    /**
     * NUM_PASO and NUEVO_FLUJO are primitive ints, so they default to 0 rather than null and go
     * into the map as Integer values.
     */
    private int NUM_PASO;
    private String CO_ACCEJE;
    private String COD_CLASE;
    private String DESC_CLASE;
    private int NUEVO_FLUJO;

    public OpenClasesR(String NUM_LOTE,
                       int NUM_PASO,
                       String CO_ACCEJE,
                       String COD_CLASE,
                       String DESC_CLASE,
                       int NUEVO_FLUJO) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_PASO = NUM_PASO;
        this.CO_ACCEJE = CO_ACCEJE;
        this.COD_CLASE = COD_CLASE;
        this.DESC_CLASE = DESC_CLASE;
        this.NUEVO_FLUJO = NUEVO_FLUJO;
    }

    @Override
    public ContentValues toContentValues() {
        // A fresh map is built on each call, so two calls never share one; its keys are NUM_PASO,
        // CO_ACCEJE, COD_CLASE, DESC_CLASE and NUEVO_FLUJO.
        ContentValues contentValues = new ContentValues();
        contentValues.put("NUM_PASO", NUM_PASO);
        contentValues.put("CO_ACCEJE", CO_ACCEJE);
        contentValues.put("COD_CLASE", COD_CLASE);
        contentValues.put("DESC_CLASE", DESC_CLASE);
        contentValues.put("NUEVO_FLUJO", NUEVO_FLUJO);
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_clases_r";
    }

    public String getNUM_LOTE() {
        return this.NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public int getNUM_PASO() {
        return this.NUM_PASO;
    }

    public void setNUM_PASO(int NUM_PASO) {
        this.NUM_PASO = NUM_PASO;
    }

    public String getCO_ACCEJE() {
        return this.CO_ACCEJE;
    }

    public void setCO_ACCEJE(String CO_ACCEJE) {
        this.CO_ACCEJE = CO_ACCEJE;
    }

    public String getCOD_CLASE() {
        return this.COD_CLASE;
    }

    public void setCOD_CLASE(String COD_CLASE) {
        this.COD_CLASE = COD_CLASE;
    }

    public String getDESC_CLASE() {
        return this.DESC_CLASE;
    }

    public void setDESC_CLASE(String DESC_CLASE) {
        this.DESC_CLASE = DESC_CLASE;
    }

    public int getNUEVO_FLUJO() {
        return this.NUEVO_FLUJO;
    }

    public void setNUEVO_FLUJO(int NUEVO_FLUJO) {
        this.NUEVO_FLUJO = NUEVO_FLUJO;
    }
}
