/*
 * Holds one row for the open_anom table as three Strings, and exposes it through BaseModelo as
 * ContentValues plus a table name.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenAnom implements BaseModelo{

    private String NUM_LOTE;
    private String COD;
    private String DESC_COD;

    public OpenAnom(String NUM_LOTE, String COD, String DESC_COD) {
        this.NUM_LOTE = NUM_LOTE;
        this.COD = COD;
        this.DESC_COD = DESC_COD;
    }

    /**
     * Leaves all three fields null, so a caller using this constructor must set them before
     * calling toContentValues.
     */
    public OpenAnom() {
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // Only COD and DESC_COD are written; NUM_LOTE is kept on the object but never reaches the
        // map.
        contentValues.put("COD", getCOD());
        contentValues.put("DESC_COD", getDESC_COD());
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_anom";
    }

    public String getNUM_LOTE() {
        return NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public String getCOD() {
        return COD;
    }

    public void setCOD(String COD) {
        this.COD = COD;
    }

    public String getDESC_COD() {
        return DESC_COD;
    }

    public void setDESC_COD(String DESC_COD) {
        this.DESC_COD = DESC_COD;
    }
}
