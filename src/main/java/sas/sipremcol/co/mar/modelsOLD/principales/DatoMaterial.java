/*
 * Holds one dato_material row in seven fields and flattens it into a ContentValues keyed by column
 * name, with getNombreTabla giving the matching table name for Android SQLite calls that take
 * both. dm_acta and dm_orden are Strings and the other five fields are ints, the same types
 * Principal uses for ca_acta, ca_orden and ca_cod_tec. Fields are set through the constructor or
 * setters, and a map reflects only the values present when toContentValues runs.
 */
package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class DatoMaterial implements BaseModelo {
    private int id;
    private String dm_acta;
    private int dm_codigo;
    private int dm_contmat;
    private String dm_orden;
    private int dm_codtec;
    private int dm_cobrable;

    public DatoMaterial(int id, String dm_acta, int dm_codigo, int dm_contmat, String dm_orden, int dm_codtec, int dm_cobrable) {
        this.id = id;
        this.dm_acta = dm_acta;
        this.dm_codigo = dm_codigo;
        this.dm_contmat = dm_contmat;
        this.dm_orden = dm_orden;
        this.dm_codtec = dm_codtec;
        this.dm_cobrable = dm_cobrable;
    }

    @Override
    public ContentValues toContentValues() {
        // Each key is a literal string, not taken from the field, so renaming a field leaves its
        // key unchanged; the keys must still match the columns of dato_material for SQLite to
        // accept the map.
        ContentValues data = new ContentValues();
        data.put("id",this.id);
        // A null dm_acta or dm_orden is stored as a null value under its key rather than dropped,
        // so that column receives NULL.
        data.put("dm_acta",this.dm_acta);
        data.put("dm_codigo",this.dm_codigo);
        data.put("dm_contmat",this.dm_contmat);
        data.put("dm_orden",this.dm_orden);
        data.put("dm_codtec",this.dm_codtec);
        data.put("dm_cobrable",this.dm_cobrable);
        return data;
    }

    @Override
    public String getNombreTabla() {
        return "dato_material";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDm_acta() {
        return dm_acta;
    }

    public void setDm_acta(String dm_acta) {
        this.dm_acta = dm_acta;
    }

    public int getDm_codigo() {
        return dm_codigo;
    }

    public void setDm_codigo(int dm_codigo) {
        this.dm_codigo = dm_codigo;
    }

    public int getDm_contmat() {
        return dm_contmat;
    }

    public void setDm_contmat(int dm_contmat) {
        this.dm_contmat = dm_contmat;
    }

    public String getDm_orden() {
        return dm_orden;
    }

    public void setDm_orden(String dm_orden) {
        this.dm_orden = dm_orden;
    }

    public int getDm_codtec() {
        return dm_codtec;
    }

    public void setDm_codtec(int dm_codtec) {
        this.dm_codtec = dm_codtec;
    }

    public int getDm_cobrable() {
        return dm_cobrable;
    }

    public void setDm_cobrable(int dm_cobrable) {
        this.dm_cobrable = dm_cobrable;
    }
}
