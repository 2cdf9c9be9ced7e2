/*
 * Holds one row of seven text values keyed by ca_orden, filled from an Android SQLite Cursor by
 * the static factory and then read or changed through plain getters and setters; nothing here
 * validates or converts the values.
 */
package sas.sipremcol.co.mar.modelsOLD.data;

import android.database.Cursor;

public class PrincipalPruebasMec {
    private String caOrden, cn, cfn, vnt, vrs,vst, vrt;
    public PrincipalPruebasMec() {

    }
    /**
     * Reads only the row the cursor currently points at and never moves it, so the caller must
     * position it first; every column, numeric or not, is fetched with getString, and all seven
     * named columns must be in the query's projection.
     */
    public static PrincipalPruebasMec cursoToPrincipalPruebasMec(Cursor c){
        PrincipalPruebasMec ppm = new PrincipalPruebasMec();
        ppm.setCaOrden(c.getString(c.getColumnIndex("ca_orden")));
        ppm.setCn(c.getString(c.getColumnIndex("cn")));
        ppm.setCfn(c.getString(c.getColumnIndex("cfn")));
        ppm.setVnt(c.getString(c.getColumnIndex("vnt")));
        ppm.setVrs(c.getString(c.getColumnIndex("vrs")));
        ppm.setVst(c.getString(c.getColumnIndex("vst")));
        ppm.setVrt(c.getString(c.getColumnIndex("vrt")));
        return ppm;
    }
    public String getCaOrden() {
        return caOrden;
    }

    public void setCaOrden(String caOrden) {
        this.caOrden = caOrden;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getCfn() {
        return cfn;
    }

    public void setCfn(String cfn) {
        this.cfn = cfn;
    }

    public String getVnt() {
        return vnt;
    }

    public void setVnt(String vnt) {
        this.vnt = vnt;
    }

    public String getVrs() {
        return vrs;
    }

    public void setVrs(String vrs) {
        this.vrs = vrs;
    }

    public String getVst() {
        return vst;
    }

    public void setVst(String vst) {
        this.vst = vst;
    }

    public String getVrt() {
        return vrt;
    }

    public void setVrt(String vrt) {
        this.vrt = vrt;
    }
}
