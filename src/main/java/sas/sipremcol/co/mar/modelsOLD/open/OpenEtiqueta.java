/*
 * Carries a batch number and a label description, and returns both as a ContentValues map keyed by
 * their upper-case names for the table open_etiqueta.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenEtiqueta implements BaseModelo {

    private String NUM_LOTE;
    private String DESC_ETIQ;

    public OpenEtiqueta(String NUM_LOTE, String DESC_ETIQ) {
        this.NUM_LOTE = NUM_LOTE;
        this.DESC_ETIQ = DESC_ETIQ;
    }

    @Override
    public ContentValues toContentValues() {
        // Both fields are always put, so the map has exactly two entries even when the values are
        // null.
        ContentValues contentValues = new ContentValues();
        contentValues.put("NUM_LOTE", NUM_LOTE);
        contentValues.put("DESC_ETIQ", DESC_ETIQ);

        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_etiqueta";
    }

    public String getNUM_LOTE() {
        return NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public String getDESC_ETIQ() {
        return DESC_ETIQ;
    }

    public void setDESC_ETIQ(String DESC_ETIQ) {
        this.DESC_ETIQ = DESC_ETIQ;
    }
}
