/*
 * Holds one material entry like OpenMaterI, but keeps NUEVO_FLUJO as an int and targets the table
 * open_mater_r. Fields are filled by the constructor or the setters, and toContentValues copies
 * them into a ContentValues map to meet the BaseModelo contract.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenMaterR implements BaseModelo {
    private String NUM_LOTE;
    private String COD_CLASE;
    private String CO_ACCEJE;
    private String CO_ELEMENTO;
    private String TIP_ELEMENTO;
    private String PREF_ELEMENTO;
    private String IND_FORMATO;
    /**
     * This is a primitive int, so unlike the String columns it can never be null in the map.
     */
    private int NUEVO_FLUJO;

    /**
     * Values are assigned by position with no checks. The seven string arguments share one type,
     * so the compiler cannot catch two of them being swapped.
     */
    public OpenMaterR(String NUM_LOTE, String COD_CLASE, String CO_ACCEJE, String CO_ELEMENTO, String TIP_ELEMENTO, String PREF_ELEMENTO, String IND_FORMATO, int NUEVO_FLUJO) {
        this.NUM_LOTE = NUM_LOTE;
        this.COD_CLASE = COD_CLASE;
        this.CO_ACCEJE = CO_ACCEJE;
        this.CO_ELEMENTO = CO_ELEMENTO;
        this.TIP_ELEMENTO = TIP_ELEMENTO;
        this.PREF_ELEMENTO = PREF_ELEMENTO;
        this.IND_FORMATO = IND_FORMATO;
        this.NUEVO_FLUJO = NUEVO_FLUJO;
    }

    @Override
    public ContentValues toContentValues() {
        // Seven entries are put. NUM_LOTE is left out, so the map carries only COD_CLASE through
        // NUEVO_FLUJO.
        ContentValues contentValues = new ContentValues();
        contentValues.put("COD_CLASE", COD_CLASE);
        contentValues.put("CO_ACCEJE", CO_ACCEJE);
        contentValues.put("CO_ELEMENTO", CO_ELEMENTO);
        contentValues.put("TIP_ELEMENTO", TIP_ELEMENTO);
        contentValues.put("PREF_ELEMENTO", PREF_ELEMENTO);
        contentValues.put("IND_FORMATO", IND_FORMATO);
        // The int is boxed to Integer and stored through the Integer overload of put, so it keeps
        // its numeric type: 1 stays 1, not the text "1".
        contentValues.put("NUEVO_FLUJO", NUEVO_FLUJO);

        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_mater_r";
    }

    public String getNUM_LOTE() {
        return NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public String getCOD_CLASE() {
        return COD_CLASE;
    }

    public void setCOD_CLASE(String COD_CLASE) {
        this.COD_CLASE = COD_CLASE;
    }

    public String getCO_ACCEJE() {
        return CO_ACCEJE;
    }

    public void setCO_ACCEJE(String CO_ACCEJE) {
        this.CO_ACCEJE = CO_ACCEJE;
    }

    public String getCO_ELEMENTO() {
        return CO_ELEMENTO;
    }

    public void setCO_ELEMENTO(String CO_ELEMENTO) {
        this.CO_ELEMENTO = CO_ELEMENTO;
    }

    public String getTIP_ELEMENTO() {
        return TIP_ELEMENTO;
    }

    public void setTIP_ELEMENTO(String TIP_ELEMENTO) {
        this.TIP_ELEMENTO = TIP_ELEMENTO;
    }

    public String getPREF_ELEMENTO() {
        return PREF_ELEMENTO;
    }

    public void setPREF_ELEMENTO(String PREF_ELEMENTO) {
        this.PREF_ELEMENTO = PREF_ELEMENTO;
    }

    public String getIND_FORMATO() {
        return IND_FORMATO;
    }

    public void setIND_FORMATO(String IND_FORMATO) {
        this.IND_FORMATO = IND_FORMATO;
    }

    public int getNUEVO_FLUJO() {
        return NUEVO_FLUJO;
    }

    public void setNUEVO_FLUJO(int NUEVO_FLUJO) {
        this.NUEVO_FLUJO = NUEVO_FLUJO;
    }
}
