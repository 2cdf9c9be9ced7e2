/*
 * Holds a code and its description as one row of the open_codigos table, and turns them into a
 * ContentValues map keyed by the column names COD and DESC_COD.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenCodigos implements BaseModelo {
    private String COD;
    private String DESC_COD;

    public OpenCodigos(String COD, String DESC_COD) {
        this.COD = COD;
        this.DESC_COD = DESC_COD;
    }

    /**
     * The no-argument constructor leaves both fields null, so a map built before the setters run
     * holds null for COD and DESC_COD.
     */
    public OpenCodigos(){}

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("COD", COD);
        contentValues.put("DESC_COD", DESC_COD);
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_codigos";
    }

    public String getCOD() {
        return this.COD;
    }

    public void setCOD(String COD) {
        this.COD = COD;
    }

    public String getDESC_COD() {
        return this.DESC_COD;
    }

    public void setDESC_COD(String DESC_COD) {
        this.DESC_COD = DESC_COD;
    }
}
