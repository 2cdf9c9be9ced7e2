/*
 * Holds one row of the open_desc_mi table: three strings and an int, set by the constructor and
 * changed by setters. toContentValues copies the four current values into a new map keyed by
 * column names that match the field names, and getNombreTabla names the table they belong to.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenDescMi implements BaseModelo {
    private String NUM_LOTE;
    private String CO_ELEMENTO;
    private String DESC_ELEMENTO;
    /**
     * As a primitive int, NUEVO_FLUJO cannot be null; it defaults to 0 and is stored in the map as
     * an Integer.
     */
    private int NUEVO_FLUJO;

    public OpenDescMi(String NUM_LOTE, String CO_ELEMENTO, String DESC_ELEMENTO, int NUEVO_FLUJO) {
        this.NUM_LOTE = NUM_LOTE;
        this.CO_ELEMENTO = CO_ELEMENTO;
        this.DESC_ELEMENTO = DESC_ELEMENTO;
        this.NUEVO_FLUJO = NUEVO_FLUJO;
    }

    @Override
    public ContentValues toContentValues() {
        // Each call builds its own map, so a map already returned is not affected by later setter
        // calls.
        ContentValues contentValues = new ContentValues();
        contentValues.put("NUM_LOTE", NUM_LOTE);
        contentValues.put("CO_ELEMENTO", CO_ELEMENTO);
        contentValues.put("DESC_ELEMENTO", DESC_ELEMENTO);
        contentValues.put("NUEVO_FLUJO", NUEVO_FLUJO);
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        // Fields and column keys match OpenDescMr one for one; only the table name returned here
        // differs.
        return "open_desc_mi";
    }

    public String getNUM_LOTE() {
        return this.NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public String getCO_ELEMENTO() {
        return this.CO_ELEMENTO;
    }

    public void setCO_ELEMENTO(String CO_ELEMENTO) {
        this.CO_ELEMENTO = CO_ELEMENTO;
    }

    public String getDESC_ELEMENTO() {
        return this.DESC_ELEMENTO;
    }

    public void setDESC_ELEMENTO(String DESC_ELEMENTO) {
        this.DESC_ELEMENTO = DESC_ELEMENTO;
    }

    public int getNUEVO_FLUJO() {
        return this.NUEVO_FLUJO;
    }

    public void setNUEVO_FLUJO(int NUEVO_FLUJO) {
        this.NUEVO_FLUJO = NUEVO_FLUJO;
    }
}
