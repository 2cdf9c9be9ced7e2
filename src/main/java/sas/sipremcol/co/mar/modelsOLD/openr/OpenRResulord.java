/*
 * Keeps seven String values and turns them into a ContentValues map, paired with the fixed name
 * "openr_resulord" from getNombreTabla. Both methods override BaseModelo. The constructor takes
 * all seven values. Two of its parameters are spelled differently from the fields they fill, which
 * is why those two assignments need no this prefix.
 */
package sas.sipremcol.co.mar.modelsOLD.openr;

import android.content.ContentValues;

public class OpenRResulord implements BaseModelo {

    //region Atributos
    private String NUM_LOTE;
    private String NUM_OS;
    private String NIS_RAD;
    private String NIC;
    private String F_ESTM_REST;
    private String HORA_CITA;
    private String COD_EMP_ASIG;
    //endregion

    //region Constructores


    public OpenRResulord(String NUM_LOTE, String NUM_OS, String NIS_RAD, String NIC, String f_ESTM_REST, String horaCita, String COD_EMP_ASIG) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_OS = NUM_OS;
        this.NIS_RAD = NIS_RAD;
        this.NIC = NIC;
        // The parameter f_ESTM_REST differs in case from the field F_ESTM_REST. Because it does
        // not shadow the field, the bare name on the left refers to the field.
        F_ESTM_REST = f_ESTM_REST;
        // horaCita fills HORA_CITA. The map key used later is "HORA_CITA", which matches the field
        // rather than the parameter.
        HORA_CITA = horaCita;
        this.COD_EMP_ASIG = COD_EMP_ASIG;
    }
    //endregion

    //region Transformacion contentValue

    @Override
    public ContentValues toContentValues() {
        // Built anew from the current fields on each call. A null value, such as an unset
        // HORA_CITA, is stored as null under its key.
        ContentValues values = new ContentValues();
        values.put("NUM_LOTE", NUM_LOTE);
        values.put("NUM_OS", NUM_OS);
        values.put("NIS_RAD", NIS_RAD);
        values.put("NIC", NIC);
        values.put("F_ESTM_REST", F_ESTM_REST);
        values.put("HORA_CITA", HORA_CITA);
        values.put("COD_EMP_ASIG", COD_EMP_ASIG);
        return values;
    }

    @Override
    public String getNombreTabla() {
        return "openr_resulord";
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

    public String getNIS_RAD() {
        return NIS_RAD;
    }

    public void setNIS_RAD(String NIS_RAD) {
        this.NIS_RAD = NIS_RAD;
    }

    public String getNIC() {
        return NIC;
    }

    public void setNIC(String NIC) {
        this.NIC = NIC;
    }

    public String getF_ESTM_REST() {
        return F_ESTM_REST;
    }

    public void setF_ESTM_REST(String f_ESTM_REST) {
        // The same case difference as in the constructor applies here: the left side is the field
        // and the right side is the parameter.
        F_ESTM_REST = f_ESTM_REST;
    }

    public String getHORA_CITA() {
        return HORA_CITA;
    }

    public void setHORA_CITA(String HORA_CITA) {
        this.HORA_CITA = HORA_CITA;
    }

    public String getCOD_EMP_ASIG() {
        return COD_EMP_ASIG;
    }

    public void setCOD_EMP_ASIG(String COD_EMP_ASIG) {
        this.COD_EMP_ASIG = COD_EMP_ASIG;
    }
    //endregion

}
