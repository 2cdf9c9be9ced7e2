/*
 * Holds one open_precin row of five string fields, set by the constructor or setters and written
 * unchanged by toContentValues under same-named columns. There is no no-argument constructor or
 * cursor reader.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenPrecin implements BaseModelo {

    private String NUM_LOTE;

    private String NUM_OS;

    private String NUM_APA;

    private String CO_MARCA;

    private String NUM_PRECIN;

    public OpenPrecin(String NUM_LOTE,String NUM_OS,String NUM_APA,String CO_MARCA,String NUM_PRECIN){
         this.NUM_LOTE = NUM_LOTE;
         this.NUM_OS = NUM_OS;
         this.NUM_APA = NUM_APA;
         this.CO_MARCA = CO_MARCA;
         this.NUM_PRECIN = NUM_PRECIN;
    }

    @Override
    public ContentValues toContentValues() {
        // All five fields are strings and are put as-is with no conversion; a null field becomes a
        // null column value.
        ContentValues contentValues = new ContentValues();

        contentValues.put("NUM_LOTE",NUM_LOTE);
        contentValues.put("NUM_OS",NUM_OS);
        contentValues.put("NUM_APA",NUM_APA);
        contentValues.put("CO_MARCA",CO_MARCA);
        contentValues.put("NUM_PRECIN",NUM_PRECIN);


        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_precin";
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

    public String getNUM_PRECIN() {
        return NUM_PRECIN;
    }

    public void setNUM_PRECIN(String NUM_PRECIN) {
        this.NUM_PRECIN = NUM_PRECIN;
    }
}
