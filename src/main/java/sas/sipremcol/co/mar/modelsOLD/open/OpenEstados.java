/*
 * Holds one status row for the open_estados table as three strings and turns it into a
 * ContentValues map keyed by upper-case column names, which covers the two methods BaseModelo
 * requires.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenEstados implements BaseModelo {
    private String NUM_LOTE;
    private String ESTADO;
    private String DESC_EST;

    public OpenEstados(String NUM_LOTE, String ESTADO, String DESC_EST) {
        this.NUM_LOTE = NUM_LOTE;
        this.ESTADO = ESTADO;
        this.DESC_EST = DESC_EST;
    }

    @Override
    public ContentValues toContentValues() {
        // Each of the three fields goes into the map under a key spelled like the field. A null
        // field is stored as a null value, not skipped.
        ContentValues contentValues = new ContentValues();
        contentValues.put("NUM_LOTE", NUM_LOTE);
        contentValues.put("ESTADO", ESTADO);
        contentValues.put("DESC_EST", DESC_EST);
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_estados";
    }

    public String getNUM_LOTE() {
        return NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public String getESTADO() {
        return ESTADO;
    }

    public void setESTADO(String ESTADO) {
        this.ESTADO = ESTADO;
    }

    public String getDESC_EST() {
        return DESC_EST;
    }

    public void setDESC_EST(String DESC_EST) {
        this.DESC_EST = DESC_EST;
    }
}
