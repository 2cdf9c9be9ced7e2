/*
 * Carries one openr_anomalia row of six text columns and converts it to ContentValues whose keys
 * repeat the field names. Every field is a String, so the date in FECHA and the time in HORA are
 * kept exactly as passed, with no format check.
 */
package sas.sipremcol.co.mar.modelsOLD.openr;

import android.content.ContentValues;

public class OpenRAnomalia implements BaseModelo{
    private String NUM_LOTE;
    private String NUM_OS;
    private String COD;
    private String FECHA;
    private String HORA;
    private String OBSERVACION;

    /**
     * Arguments are positional and all String, so swapping two of them, such as FECHA and HORA,
     * still compiles and writes each into the other's column.
     */
    public OpenRAnomalia(String NUM_LOTE, String NUM_OS, String COD, String FECHA, String HORA, String OBSERVACION) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_OS = NUM_OS;
        this.COD = COD;
        this.FECHA = FECHA;
        this.HORA = HORA;
        this.OBSERVACION = OBSERVACION;
    }

    @Override
    public ContentValues toContentValues() {
        // Each of the six keys is put even when its field is null, which gives a null entry rather
        // than a missing key.
        ContentValues values = new ContentValues();
        values.put("NUM_LOTE", NUM_LOTE);
        values.put("NUM_OS", NUM_OS);
        values.put("COD", COD);
        values.put("FECHA", FECHA);
        values.put("HORA", HORA);
        values.put("OBSERVACION", OBSERVACION);

        return values;
    }

    @Override
    public String getNombreTabla() {
        return "openr_anomalia";
    }

    /**
     * Leaves all six fields null until the setters run.
     */
    public OpenRAnomalia() {
    }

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

    public String getCOD() {
        return COD;
    }

    public void setCOD(String COD) {
        this.COD = COD;
    }

    public String getFECHA() {
        return FECHA;
    }

    public void setFECHA(String FECHA) {
        this.FECHA = FECHA;
    }

    public String getHORA() {
        return HORA;
    }

    public void setHORA(String HORA) {
        this.HORA = HORA;
    }

    public String getOBSERVACION() {
        return OBSERVACION;
    }

    public void setOBSERVACION(String OBSERVACION) {
        this.OBSERVACION = OBSERVACION;
    }
}
