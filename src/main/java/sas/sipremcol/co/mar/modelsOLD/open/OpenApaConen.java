/*
 * Models one row of the open_apaconen table as eleven values, nine Strings plus an int NUM_RUE and
 * a double CTE, and converts it to ContentValues through BaseModelo. The constructor takes every
 * value, toContentValues writes each field under a key equal to its name, and getNombreTabla
 * supplies the table whose columns those keys must match.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenApaConen implements BaseModelo{

    private String NUM_LOTE;
    private String NUM_OS;
    private String CO_MARCA;
    private String NUM_APA;
    private String TIP_CSMO;
    /**
     * Primitive numeric fields default to 0 and can never be null, so their columns always receive
     * a number.
     */
    private int NUM_RUE;
    private double CTE;
    private String LECT;
    /**
     * F_LECT, LECT and CSMO are kept as Strings, so any date or number format they carry is passed
     * to the table untouched.
     */
    private String F_LECT;
    private String CSMO;
    private String NIS_RAD;

    /**
     * Parameters are positional and nine of them are Strings, so swapping two String arguments
     * compiles without complaint and stores the values under the wrong columns.
     */
    public OpenApaConen(String NUM_LOTE, String NUM_OS, String CO_MARCA, String NUM_APA, String TIP_CSMO, int NUM_RUE, double CTE, String LECT, String F_LECT, String CSMO, String NIS_RAD) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_OS = NUM_OS;
        this.CO_MARCA = CO_MARCA;
        this.NUM_APA = NUM_APA;
        this.TIP_CSMO = TIP_CSMO;
        this.NUM_RUE = NUM_RUE;
        this.CTE = CTE;
        this.LECT = LECT;
        this.F_LECT = F_LECT;
        this.CSMO = CSMO;
        this.NIS_RAD = NIS_RAD;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("NUM_LOTE", this.NUM_LOTE);
        contentValues.put("NUM_OS", this.NUM_OS);
        contentValues.put("CO_MARCA", this.CO_MARCA);
        contentValues.put("NUM_APA", this.NUM_APA);
        contentValues.put("TIP_CSMO", this.TIP_CSMO);
        // NUM_RUE and CTE go through the Integer and Double overloads of put, so the map holds
        // numeric values for these keys rather than text.
        contentValues.put("NUM_RUE", this.NUM_RUE);
        contentValues.put("CTE", this.CTE);
        contentValues.put("LECT", this.LECT);
        contentValues.put("F_LECT", this.F_LECT);
        contentValues.put("CSMO", this.CSMO);
        contentValues.put("NIS_RAD", this.NIS_RAD);
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_apaconen";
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

    public String getCO_MARCA() {
        return CO_MARCA;
    }

    public void setCO_MARCA(String CO_MARCA) {
        this.CO_MARCA = CO_MARCA;
    }

    public String getNUM_APA() {
        return NUM_APA;
    }

    public void setNUM_APA(String NUM_APA) {
        this.NUM_APA = NUM_APA;
    }

    public String getTIP_CSMO() {
        return TIP_CSMO;
    }

    public void setTIP_CSMO(String TIP_CSMO) {
        this.TIP_CSMO = TIP_CSMO;
    }

    public int getNUM_RUE() {
        return NUM_RUE;
    }

    public void setNUM_RUE(int NUM_RUE) {
        this.NUM_RUE = NUM_RUE;
    }

    public double getCTE() {
        return CTE;
    }

    public void setCTE(double CTE) {
        this.CTE = CTE;
    }

    public String getLECT() {
        return LECT;
    }

    public void setLECT(String LECT) {
        this.LECT = LECT;
    }

    public String getF_LECT() {
        return F_LECT;
    }

    public void setF_LECT(String f_LECT) {
        F_LECT = f_LECT;
    }

    public String getCSMO() {
        return CSMO;
    }

    public void setCSMO(String CSMO) {
        this.CSMO = CSMO;
    }

    public String getNIS_RAD() {
        return NIS_RAD;
    }

    public void setNIS_RAD(String NIS_RAD) {
        this.NIS_RAD = NIS_RAD;
    }
}
