/*
 * Models one row of the open_aparatos table with fourteen String values and converts it to
 * ContentValues for that table through BaseModelo. The constructor fills every field, and
 * toContentValues copies all of them under keys spelled exactly like the field names.
 * getNombreTabla names the table those keys must fit. Nothing is parsed or checked, so whatever
 * text arrives, null included, is what gets stored.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenAparatos implements BaseModelo{

    /**
     * Every field is a String, including the F_ prefixed ones and CSMO_PROM, so no value is
     * converted to a date or number in this class.
     */
    private String NUM_LOTE;
    private String NUM_OS;
    private String NIS_RAD;
    private String NUM_APA;
    private String CO_MARCA;
    private String TIP_APA;
    private String EST_APA;
    private String AOL_APA;
    private String TIP_INTENSIDAD;
    private String TIP_FASE;
    private String TIP_TENSION;
    private String F_INST;
    private String F_FABRIC;
    private String CSMO_PROM;

    /**
     * Fourteen String parameters are taken by position, so the compiler cannot catch two of them
     * being swapped, and the values would then be written under each other's columns. The
     * parameters f_INST and f_FABRIC map to the fields F_INST and F_FABRIC.
     */
    public OpenAparatos(String NUM_LOTE, String NUM_OS, String NIS_RAD, String NUM_APA, String CO_MARCA, String TIP_APA, String EST_APA, String AOL_APA, String TIP_INTENSIDAD, String TIP_FASE, String TIP_TENSION, String f_INST, String f_FABRIC, String CSMO_PROM) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_OS = NUM_OS;
        this.NIS_RAD = NIS_RAD;
        this.NUM_APA = NUM_APA;
        this.CO_MARCA = CO_MARCA;
        this.TIP_APA = TIP_APA;
        this.EST_APA = EST_APA;
        this.AOL_APA = AOL_APA;
        this.TIP_INTENSIDAD = TIP_INTENSIDAD;
        this.TIP_FASE = TIP_FASE;
        this.TIP_TENSION = TIP_TENSION;
        this.F_INST = f_INST;
        this.F_FABRIC = f_FABRIC;
        this.CSMO_PROM = CSMO_PROM;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // Keys are written in the same order as the fields, but ContentValues keeps no meaningful
        // order. What matters is only that each key string matches a column of open_aparatos.
        contentValues.put("NUM_LOTE", this.NUM_LOTE);
        contentValues.put("NUM_OS", this.NUM_OS);
        contentValues.put("NIS_RAD", this.NIS_RAD);
        contentValues.put("NUM_APA", this.NUM_APA);
        contentValues.put("CO_MARCA", this.CO_MARCA);
        contentValues.put("TIP_APA", this.TIP_APA);
        contentValues.put("EST_APA", this.EST_APA);
        contentValues.put("AOL_APA", this.AOL_APA);
        contentValues.put("TIP_INTENSIDAD", this.TIP_INTENSIDAD);
        contentValues.put("TIP_FASE", this.TIP_FASE);
        contentValues.put("TIP_TENSION", this.TIP_TENSION);
        // The F_ keys keep the uppercase F even though their constructor and setter parameters
        // start with a lowercase f.
        contentValues.put("F_INST", this.F_INST);
        contentValues.put("F_FABRIC", this.F_FABRIC);
        contentValues.put("CSMO_PROM", this.CSMO_PROM);
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_aparatos";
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

    public String getNIS_RAD() {
        return NIS_RAD;
    }

    public void setNIS_RAD(String NIS_RAD) {
        this.NIS_RAD = NIS_RAD;
    }

    public String getNUM_APA() {
        return NUM_APA;
    }

    public void setNUM_APA(String NUM_APA) {
        this.NUM_APA = NUM_APA;
    }

    public String getCO_MARCA() {
        return CO_MARCA;
    }

    public void setCO_MARCA(String CO_MARCA) {
        this.CO_MARCA = CO_MARCA;
    }

    public String getTIP_APA() {
        return TIP_APA;
    }

    public void setTIP_APA(String TIP_APA) {
        this.TIP_APA = TIP_APA;
    }

    public String getEST_APA() {
        return EST_APA;
    }

    public void setEST_APA(String EST_APA) {
        this.EST_APA = EST_APA;
    }

    public String getAOL_APA() {
        return AOL_APA;
    }

    public void setAOL_APA(String AOL_APA) {
        this.AOL_APA = AOL_APA;
    }

    public String getTIP_INTENSIDAD() {
        return TIP_INTENSIDAD;
    }

    public void setTIP_INTENSIDAD(String TIP_INTENSIDAD) {
        this.TIP_INTENSIDAD = TIP_INTENSIDAD;
    }

    public String getTIP_FASE() {
        return TIP_FASE;
    }

    public void setTIP_FASE(String TIP_FASE) {
        this.TIP_FASE = TIP_FASE;
    }

    public String getTIP_TENSION() {
        return TIP_TENSION;
    }

    public void setTIP_TENSION(String TIP_TENSION) {
        this.TIP_TENSION = TIP_TENSION;
    }

    public String getF_INST() {
        return F_INST;
    }

    /**
     * Assigns without "this." because the parameter name f_INST differs from the field F_INST only
     * in case, so the field is still the target.
     */
    public void setF_INST(String f_INST) {
        F_INST = f_INST;
    }

    public String getF_FABRIC() {
        return F_FABRIC;
    }

    public void setF_FABRIC(String f_FABRIC) {
        F_FABRIC = f_FABRIC;
    }

    public String getCSMO_PROM() {
        return CSMO_PROM;
    }

    public void setCSMO_PROM(String CSMO_PROM) {
        this.CSMO_PROM = CSMO_PROM;
    }
}
