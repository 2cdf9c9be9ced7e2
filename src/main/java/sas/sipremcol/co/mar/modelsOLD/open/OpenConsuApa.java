/*
 * Holds four string fields as one row of the open_consuapa table and, through BaseModelo, gives
 * back that table name and a ContentValues map with one key per field, each key spelled like its
 * field. Setters change fields in place, and each call to toContentValues copies the current
 * values into a new map.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenConsuApa implements BaseModelo {
    private String NUM_LOTE;
    private String TIP_CSMO;
    private String TIP_APA;
    private String IND_BAJA_TEN;

    /**
     * Arguments are taken by position and all four are String, so passing two in the wrong order
     * compiles and stores each value under the other's column.
     */
    public OpenConsuApa(String NUM_LOTE, String TIP_CSMO, String TIP_APA, String IND_BAJA_TEN) {
        this.NUM_LOTE = NUM_LOTE;
        this.TIP_CSMO = TIP_CSMO;
        this.TIP_APA = TIP_APA;
        this.IND_BAJA_TEN = IND_BAJA_TEN;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("NUM_LOTE", NUM_LOTE);
        contentValues.put("TIP_CSMO", TIP_CSMO);
        contentValues.put("TIP_APA", TIP_APA);
        contentValues.put("IND_BAJA_TEN", IND_BAJA_TEN);
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_consuapa";
    }

    public String getNUM_LOTE() {
        return this.NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public String getTIP_CSMO() {
        return this.TIP_CSMO;
    }

    public void setTIP_CSMO(String TIP_CSMO) {
        this.TIP_CSMO = TIP_CSMO;
    }

    public String getTIP_APA() {
        return this.TIP_APA;
    }

    public void setTIP_APA(String TIP_APA) {
        this.TIP_APA = TIP_APA;
    }

    public String getIND_BAJA_TEN() {
        return this.IND_BAJA_TEN;
    }

    public void setIND_BAJA_TEN(String IND_BAJA_TEN) {
        this.IND_BAJA_TEN = IND_BAJA_TEN;
    }

}
