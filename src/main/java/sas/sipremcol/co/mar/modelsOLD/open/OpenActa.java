/*
 * Represents one row of the open_acta table and turns it into ContentValues through the BaseModelo
 * contract. The constructor takes all six values, toContentValues copies each one under a column
 * key spelled like its field, and getNombreTabla names the table those keys belong to.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenActa implements BaseModelo {
    private int ID;
    private String FECHA;
    private String HORA;
    private String ACTA;
    private String ORDEN;
    private String TECNICO;

    public OpenActa(int ID, String FECHA, String HORA, String ACTA, String ORDEN, String TECNICO) {
        this.ID = ID;
        this.FECHA = FECHA;
        this.HORA = HORA;
        this.ACTA = ACTA;
        this.ORDEN = ORDEN;
        this.TECNICO = TECNICO;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // ID is an int, so it is always written, including 0. Unlike OpenAnom and OpenClasesI,
        // which skip NUM_LOTE, this class writes every field into the map.
        contentValues.put("ID", getID());
        contentValues.put("FECHA", getFECHA());
        contentValues.put("HORA", getHORA());
        contentValues.put("ACTA", getACTA());
        contentValues.put("ORDEN", getORDEN());
        contentValues.put("TECNICO", getTECNICO());
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        // The key strings in toContentValues must match columns of this table for a row built from
        // them to be stored.
        return "open_acta";
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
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

    public String getACTA() {
        return ACTA;
    }

    public void setACTA(String ACTA) {
        this.ACTA = ACTA;
    }

    public String getORDEN() {
        return ORDEN;
    }

    public void setORDEN(String ORDEN) {
        this.ORDEN = ORDEN;
    }

    public String getTECNICO() {
        return TECNICO;
    }

    public void setTECNICO(String TECNICO) {
        this.TECNICO = TECNICO;
    }
}
