/*
 * Models the same nine keys as OpenRNuevoFlujoPasos but holds NO_PASO as an int, and maps them
 * into ContentValues together with the fixed name "openr_pasos". The full constructor sets every
 * field. The empty constructor leaves the Strings null and NO_PASO at 0, so an instance built that
 * way needs setters before toContentValues yields more than nulls and a zero.
 */
package sas.sipremcol.co.mar.modelsOLD.openr;

import android.content.ContentValues;

public class OpenRPasos implements BaseModelo {
    //region Atributos

    private String NUM_LOTE;
    private String NUM_OS;
    /**
     * As a primitive int, NO_PASO cannot be null. When it has not been set it holds 0, and that 0
     * is what gets stored in the map.
     */
    private int NO_PASO;
    private String OPCOND;
    private String PASO;
    private String CONDICION;
    private String CUMPLIDO;
    private String IND_AV;
    private String COD_AV;

    //endregion

    //region Constructores

    public OpenRPasos(String NUM_LOTE, String NUM_OS, int NO_PASO, String OPCOND, String PASO, String CONDICION, String CUMPLIDO, String IND_AV, String COD_AV) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_OS = NUM_OS;
        this.NO_PASO = NO_PASO;
        this.OPCOND = OPCOND;
        this.PASO = PASO;
        this.CONDICION = CONDICION;
        this.CUMPLIDO = CUMPLIDO;
        this.IND_AV = IND_AV;
        this.COD_AV = COD_AV;
    }

    /**
     * Leaves every field at its Java default: the String fields stay null and NO_PASO stays 0
     * until their setters run.
     */
    public OpenRPasos() {

    }

    //endregion

    //region Transformacion contentValue

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("NUM_LOTE", NUM_LOTE);
        contentValues.put("NUM_OS", NUM_OS);
        // This call uses the Integer overload of put, so the map holds a number (for example 3)
        // rather than the text "3".
        contentValues.put("NO_PASO", NO_PASO);
        contentValues.put("OPCOND", OPCOND);
        contentValues.put("PASO", PASO);
        contentValues.put("CONDICION", CONDICION);
        contentValues.put("CUMPLIDO", CUMPLIDO);
        contentValues.put("IND_AV", IND_AV);
        contentValues.put("COD_AV", COD_AV);

        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        // The name is fixed and independent of the field values.
        return "openr_pasos";
    }

    //endregion

    //region Getters y Setters

    public String getNUM_LOTE() {
        return NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public String getNUM_OS() {
        return NUM_OS;
    }

    public void setNUM_OS(String NUM_OS) {
        this.NUM_OS = NUM_OS;
    }

    public int getNO_PASO() {
        return NO_PASO;
    }

    public void setNO_PASO(int NO_PASO) {
        this.NO_PASO = NO_PASO;
    }

    public String getOPCOND() {
        return OPCOND;
    }

    public void setOPCOND(String OPCOND) {
        this.OPCOND = OPCOND;
    }

    public String getPASO() {
        return PASO;
    }

    public void setPASO(String PASO) {
        this.PASO = PASO;
    }

    public String getCONDICION() {
        return CONDICION;
    }

    public void setCONDICION(String CONDICION) {
        this.CONDICION = CONDICION;
    }

    public String getCUMPLIDO() {
        return CUMPLIDO;
    }

    public void setCUMPLIDO(String CUMPLIDO) {
        this.CUMPLIDO = CUMPLIDO;
    }

    public String getIND_AV() {
        return IND_AV;
    }

    public void setIND_AV(String IND_AV) {
        this.IND_AV = IND_AV;
    }

    public String getCOD_AV() {
        return COD_AV;
    }

    public void setCOD_AV(String COD_AV) {
        this.COD_AV = COD_AV;
    }
    //endregion

}
