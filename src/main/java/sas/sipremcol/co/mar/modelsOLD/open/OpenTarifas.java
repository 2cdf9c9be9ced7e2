/*
 * Holds one open_tarifas row as a code and description pair. It hands that row to BaseModelo
 * callers as a table name plus a ContentValues map keyed by column.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenTarifas implements BaseModelo {

    private String COD_TAR;
    private String DESC_TAR;

    public OpenTarifas(String COD_TAR, String DESC_TAR) {
        this.COD_TAR = COD_TAR;
        this.DESC_TAR = DESC_TAR;
    }

    @Override
    public ContentValues toContentValues() {
        // A new map is built on every call, so setter changes made after this returns do not reach
        // a map already handed out.
        ContentValues values = new ContentValues();
        values.put("COD_TAR", COD_TAR);
        values.put("DESC_TAR", DESC_TAR);

        return values;
    }

    @Override
    public String getNombreTabla() {
        return "open_tarifas";
    }

    public String getCOD_TAR() {
        return COD_TAR;
    }

    public void setCOD_TAR(String COD_TAR) {
        this.COD_TAR = COD_TAR;
    }

    public String getDESC_TAR() {
        return DESC_TAR;
    }

    public void setDESC_TAR(String DESC_TAR) {
        this.DESC_TAR = DESC_TAR;
    }
}
