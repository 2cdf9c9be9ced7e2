/*
 * Models one open_tipos row, a type code and its description, and exposes it to BaseModelo callers
 * as a table name plus a column map.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenTipos implements BaseModelo {

    private String TIPO;
    private String DESC_TIPO;

    public OpenTipos(String TIPO, String DESC_TIPO) {
        this.TIPO = TIPO;
        this.DESC_TIPO = DESC_TIPO;
    }

    /**
     * Leaves both fields null; toContentValues still puts the TIPO and DESC_TIPO keys, with null
     * values, until the setters fill them.
     */
    public OpenTipos(){
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("TIPO", TIPO);
        values.put("DESC_TIPO", DESC_TIPO);

        return values;
    }

    @Override
    public String getNombreTabla() {
        return "open_tipos";
    }

    public String getTIPO() {
        return TIPO;
    }

    public void setTIPO(String TIPO) {
        this.TIPO = TIPO;
    }

    public String getDESC_TIPO() {
        return DESC_TIPO;
    }

    public void setDESC_TIPO(String DESC_TIPO) {
        this.DESC_TIPO = DESC_TIPO;
    }
}
