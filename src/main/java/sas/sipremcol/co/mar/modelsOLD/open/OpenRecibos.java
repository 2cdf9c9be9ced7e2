/*
 * Holds one open_recibos row of ten string fields, set through the constructor and written by
 * toContentValues. There is no no-argument constructor or cursor reader. Because every field is a
 * String, no value is parsed or converted between construction and writing, and numeric-looking
 * content is passed through as text.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenRecibos implements BaseModelo {

    private String NUL_LOTE;

    private String NUM_OS;

    private String NIS_RAD;

    private String SEC_REC;

    private String SEC_NIS;

    private String F_FACT;

    private String SIMBOLO_VAR;

    private String F_VCTO_FACT;

    private String IMP_TOT_REC;

    private String IMP_CTA;


    /**
     * Arguments follow the field order and the key order in toContentValues, and all ten are
     * strings, so any two can be swapped without a compile error and would be written to each
     * other's columns.
     */
    public OpenRecibos(String NUL_LOTE,String NUM_OS,String NIS_RAD,String SEC_REC,String SEC_NIS,String F_FACT,String SIMBOLO_VAR,String F_VCTO_FACT,String IMP_TOT_REC,String IMP_CTA){

        this.NUL_LOTE = NUL_LOTE;
        this.NUM_OS = NUM_OS;
        this.NIS_RAD = NIS_RAD;
        this.SEC_REC = SEC_REC;
        this.SEC_NIS = SEC_NIS;
        this.F_FACT = F_FACT;
        this.SIMBOLO_VAR = SIMBOLO_VAR;
        this.F_VCTO_FACT = F_VCTO_FACT;
        this.IMP_TOT_REC = IMP_TOT_REC;
        this.IMP_CTA = IMP_CTA;
    }

    /**
     * All ten fields are put in the values under the table's column names; NUL_LOTE goes to the
     * NUM_LOTE column.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("NUM_LOTE", NUL_LOTE);
        contentValues.put("NUM_OS", NUM_OS);
        contentValues.put("NIS_RAD", NIS_RAD);
        contentValues.put("SEC_REC", SEC_REC);
        contentValues.put("SEC_NIS", SEC_NIS);
        contentValues.put("F_FACT", F_FACT);
        contentValues.put("SIMBOLO_VAR", SIMBOLO_VAR);
        contentValues.put("F_VCTO_FACT", F_VCTO_FACT);
        contentValues.put("IMP_TOT_REC", IMP_TOT_REC);
        contentValues.put("IMP_CTA", IMP_CTA);

        return  contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_recibos";
    }

    /**
     * Accessor names follow the field NUL_LOTE, not the NUM_LOTE column it is written to, so
     * callers use getNUL_LOTE and setNUL_LOTE on this class.
     */
    public String getNUL_LOTE() {
        return NUL_LOTE;
    }

    public void setNUL_LOTE(String NUL_LOTE) {
        this.NUL_LOTE = NUL_LOTE;
    }

    public String getNIS_RAD() {
        return NIS_RAD;
    }

    public void setNIS_RAD(String NIS_RAD) {
        this.NIS_RAD = NIS_RAD;
    }

    public String getSEC_REC() {
        return SEC_REC;
    }

    public void setSEC_REC(String SEC_REC) {
        this.SEC_REC = SEC_REC;
    }

    public String getSEC_NIS() {
        return SEC_NIS;
    }

    public void setSEC_NIS(String SEC_NIS) {
        this.SEC_NIS = SEC_NIS;
    }

    public String getF_FACT() {
        return F_FACT;
    }

    /**
     * The parameter f_FACT differs from the field F_FACT only in case, so the assignment needs no
     * this. qualifier; naming the parameter F_FACT would make this. required.
     */
    public void setF_FACT(String f_FACT) {
        F_FACT = f_FACT;
    }

    public String getSIMBOLO_VAR() {
        return SIMBOLO_VAR;
    }

    public void setSIMBOLO_VAR(String SIMBOLO_VAR) {
        this.SIMBOLO_VAR = SIMBOLO_VAR;
    }

    public String getF_VCTO_FACT() {
        return F_VCTO_FACT;
    }

    /**
     * Same pattern as setF_FACT: the lower-case first letter keeps the parameter distinct from the
     * field F_VCTO_FACT.
     */
    public void setF_VCTO_FACT(String f_VCTO_FACT) {
        F_VCTO_FACT = f_VCTO_FACT;
    }

    public String getIMP_TOT_REC() {
        return IMP_TOT_REC;
    }

    public void setIMP_TOT_REC(String IMP_TOT_REC) {
        this.IMP_TOT_REC = IMP_TOT_REC;
    }

    public String getIMP_CTA() {
        return IMP_CTA;
    }

    public void setIMP_CTA(String IMP_CTA) {
        this.IMP_CTA = IMP_CTA;
    }

    /**
     * These NUM_OS accessors are placed last, but the field is the second constructor argument and
     * the second key written.
     */
    public String getNUM_OS() {
        return NUM_OS;
    }

    public void setNUM_OS(String NUM_OS) {
        this.NUM_OS = NUM_OS;
    }

}
