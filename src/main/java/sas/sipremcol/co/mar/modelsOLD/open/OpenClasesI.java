/*
 * Represents one row of the open_clases_i table and maps it to ContentValues through BaseModelo;
 * the constructor takes all six values and getNombreTabla names the target table.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenClasesI implements BaseModelo {
    private String NUM_LOTE;
    /**
     * An int, so it has a value in every instance and is written as a number, never null.
     */
    private int NUM_PASO;
    private String CO_ACCEJE;
    private String COD_CLASE;
    private String DESC_CLASE;
    private String NUEVO_FLUJO;

    public OpenClasesI(String NUM_LOTE, int NUM_PASO, String CO_ACCEJE, String COD_CLASE, String DESC_CLASE, String NUEVO_FLUJO) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_PASO = NUM_PASO;
        this.CO_ACCEJE = CO_ACCEJE;
        this.COD_CLASE = COD_CLASE;
        this.DESC_CLASE = DESC_CLASE;
        this.NUEVO_FLUJO = NUEVO_FLUJO;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // Five of the six fields are written. NUM_LOTE stays on the object but is not part of the
        // map, so a row built from it carries no value for that column.
        contentValues.put("NUM_PASO", this.NUM_PASO);
        contentValues.put("CO_ACCEJE", this.CO_ACCEJE);
        contentValues.put("COD_CLASE", this.COD_CLASE);
        contentValues.put("DESC_CLASE", this.DESC_CLASE);
        contentValues.put("NUEVO_FLUJO", this.NUEVO_FLUJO);
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        // The keys put in toContentValues must name columns of this table; SQLite rejects an
        // insert that names a column the table lacks.
        return "open_clases_i";
    }

    public String getNUM_LOTE() {
        return NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public int getNUM_PASO() {
        return NUM_PASO;
    }

    public void setNUM_PASO(int NUM_PASO) {
        this.NUM_PASO = NUM_PASO;
    }

    public String getCO_ACCEJE() {
        return CO_ACCEJE;
    }

    public void setCO_ACCEJE(String CO_ACCEJE) {
        this.CO_ACCEJE = CO_ACCEJE;
    }

    public String getCOD_CLASE() {
        return COD_CLASE;
    }

    public void setCOD_CLASE(String COD_CLASE) {
        this.COD_CLASE = COD_CLASE;
    }

    public String getDESC_CLASE() {
        return DESC_CLASE;
    }

    public void setDESC_CLASE(String DESC_CLASE) {
        this.DESC_CLASE = DESC_CLASE;
    }

    /**
     * NUEVO_FLUJO is kept as a String and written as text, with no check on its content.
     */
    public String getNUEVO_FLUJO() {
        return NUEVO_FLUJO;
    }

    public void setNUEVO_FLUJO(String NUEVO_FLUJO) {
        this.NUEVO_FLUJO = NUEVO_FLUJO;
    }
}
