/*
 * Carries five String values and exposes them as a ContentValues map keyed by the same upper-case
 * names, with "openr_observa" as the fixed name from getNombreTabla. Both methods override
 * BaseModelo. There is no no-argument constructor, so an instance needs all five values up front,
 * though setters may replace them later.
 */
package sas.sipremcol.co.mar.modelsOLD.openr;

import android.content.ContentValues;

public class OpenRObserva implements BaseModelo {

    private String NUM_LOTE;
    private String NUM_OS;
    private String NO_PASO;
    private String OBSERVACION;
    private String PASO;

    public OpenRObserva(String NUM_LOTE, String NUM_OS, String NO_PASO, String OBSERVACION, String PASO) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_OS = NUM_OS;
        this.NO_PASO = NO_PASO;
        this.OBSERVACION = OBSERVACION;
        this.PASO = PASO;
    }

    //region Transformacion contentValue

    @Override
    public ContentValues toContentValues() {
        // Each field is put under its own name once, in declaration order. A null String goes in
        // as a null value, and the map reflects the fields as they are at this call.
        ContentValues contentValue = new ContentValues();
        contentValue.put("NUM_LOTE", NUM_LOTE);
        contentValue.put("NUM_OS", NUM_OS);
        contentValue.put("NO_PASO", NO_PASO);
        contentValue.put("OBSERVACION", OBSERVACION);
        contentValue.put("PASO", PASO);
        return contentValue;
    }

    @Override
    public String getNombreTabla() {
        return "openr_observa";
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

    public String getNO_PASO() {
        return NO_PASO;
    }

    public void setNO_PASO(String NO_PASO) {
        this.NO_PASO = NO_PASO;
    }

    public String getOBSERVACION() {
        return OBSERVACION;
    }

    public void setOBSERVACION(String OBSERVACION) {
        this.OBSERVACION = OBSERVACION;
    }

    public String getPASO() {
        return PASO;
    }

    public void setPASO(String PASO) {
        this.PASO = PASO;
    }
    //endregion
}
