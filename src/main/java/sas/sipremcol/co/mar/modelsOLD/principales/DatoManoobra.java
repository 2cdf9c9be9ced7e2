/*
 * Holds one dato_manoobra row in five fields and turns it into a ContentValues, the
 * column-to-value map that Android's SQLite insert and update calls take, while getNombreTabla
 * supplies the table name to pair with it; callers fill the fields through the constructor or
 * setters, then call toContentValues.
 */
package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class DatoManoobra implements BaseModelo {
    private int id;
    private String do_acta;
    private int do_codigo;
    private String do_orden;
    private int do_codtec;

    public DatoManoobra(int id, String do_acta, int do_codigo, String do_orden, int do_codtec) {
        this.id = id;
        this.do_acta = do_acta;
        this.do_codigo = do_codigo;
        this.do_orden = do_orden;
        this.do_codtec = do_codtec;
    }

    @Override
    public ContentValues toContentValues() {
        // A new map is built on each call, so it records the field values at that moment, and
        // setters called afterwards do not change a map already returned.
        ContentValues data = new ContentValues();
        // The id goes in like any other column, so an id that was never changed is written as 0
        // rather than left out.
        data.put("id",this.id);
        data.put("do_acta",this.do_acta);
        data.put("do_codigo",this.do_codigo);
        data.put("do_orden",this.do_orden);
        data.put("do_codtec",this.do_codtec);
        return data;
    }

    @Override
    public String getNombreTabla() {
        return "dato_manoobra";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDo_acta() {
        return do_acta;
    }

    public void setDo_acta(String do_acta) {
        this.do_acta = do_acta;
    }

    public int getDo_codigo() {
        return do_codigo;
    }

    public void setDo_codigo(int do_codigo) {
        this.do_codigo = do_codigo;
    }

    public String getDo_orden() {
        return do_orden;
    }

    public void setDo_orden(String do_orden) {
        this.do_orden = do_orden;
    }

    public int getDo_codtec() {
        return do_codtec;
    }

    public void setDo_codtec(int do_codtec) {
        this.do_codtec = do_codtec;
    }
}
