/*
 * Holds nine String values for one row and turns them into a ContentValues map through
 * toContentValues, paired with the fixed name "openr_nuevoflujopasos" from getNombreTabla. Both
 * methods override BaseModelo. The constructor sets all nine fields at once, and the setters can
 * replace any of them afterwards. toContentValues reads the fields at call time, so a setter call
 * made before it shows up in the map. Unlike OpenRPasos, NO_PASO is kept as a String here, so its
 * value goes into the map as text.
 */
package sas.sipremcol.co.mar.modelsOLD.openr;

import android.content.ContentValues;

public class OpenRNuevoFlujoPasos implements BaseModelo {

    //region Atributos
    private String NUM_LOTE;
    private String NUM_OS;
    private String NO_PASO;
    private String OPCOND;
    private String PASO;
    private String CONDICION;
    private String CUMPLIDO;
    private String IND_AV;
    private String COD_AV;
    //endregion

    //region Constructor

    public OpenRNuevoFlujoPasos(String NUM_LOTE, String NUM_OS, String NO_PASO, String OPCOND, String PASO, String CONDICION, String CUMPLIDO, String IND_AV, String COD_AV) {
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

    //endregion

    //region Transformacion contentValue

    @Override
    public ContentValues toContentValues() {
        // A new map is built on each call, so a map already returned does not follow later setter
        // calls. A null field is stored as a null value under its key rather than being left out.
        ContentValues values = new ContentValues();
        values.put("NUM_LOTE", NUM_LOTE);
        values.put("NUM_OS", NUM_OS);
        // NO_PASO is stored as text, so a value such as "10" keeps its string form in the map
        // instead of becoming a number.
        values.put("NO_PASO", NO_PASO);
        values.put("OPCOND", OPCOND);
        values.put("PASO", PASO);
        values.put("CONDICION", CONDICION);
        values.put("CUMPLIDO", CUMPLIDO);
        values.put("IND_AV", IND_AV);
        values.put("COD_AV", COD_AV);
        return values;
    }

    @Override
    public String getNombreTabla() {
        // The returned name is a constant and does not depend on any field of the instance.
        return "openr_nuevoflujopasos";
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
