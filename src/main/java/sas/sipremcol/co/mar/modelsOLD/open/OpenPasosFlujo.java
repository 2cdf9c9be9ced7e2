/*
 * Holds one open_pasosflujo row, shaped like the open_pasos row but with TIP_FLUJO in place of
 * NUM_OS and without CUMPLIDO and IND_DECISOR. toContentValues writes all eight fields under the
 * same-named columns. Instances come either from the full constructor or from the empty one
 * followed by setters. There is no cursor reader in this class.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenPasosFlujo implements BaseModelo {

    private String NUM_LOTE;

    private String TIP_FLUJO;

    private int NUM_PASO;

    private int OPCOND;

    private String DESCRIPCION;

    private int CONDICION;

    private int ELSEACCION;

    private String CO_ACCEJE;

    public OpenPasosFlujo(String NUM_LOTE,String TIP_FLUJO,int NUM_PASO,int OPCOND,String DESCRIPCION,int CONDICION,int ELSEACCION,String CO_ACCEJE){
         this.NUM_LOTE = NUM_LOTE;
         this.TIP_FLUJO = TIP_FLUJO;
         this.NUM_PASO = NUM_PASO;
         this.OPCOND = OPCOND;
         this.DESCRIPCION = DESCRIPCION;
         this.CONDICION = CONDICION;
         this.ELSEACCION = ELSEACCION;
         this.CO_ACCEJE = CO_ACCEJE;
    }

    /**
     * Leaves string fields null and int fields 0; calling toContentValues before any setter writes
     * those defaults.
     */
    public OpenPasosFlujo() {
    }

    @Override
    public ContentValues toContentValues() {
        // Unlike the open_osaccion rows, NUM_LOTE is included here, so every field reaches the
        // written values.
        ContentValues contentValues = new ContentValues();

        contentValues.put("NUM_LOTE",NUM_LOTE);
        contentValues.put("TIP_FLUJO",TIP_FLUJO);
        contentValues.put("NUM_PASO",NUM_PASO);
        contentValues.put("OPCOND",OPCOND);
        contentValues.put("DESCRIPCION",DESCRIPCION);
        contentValues.put("CONDICION",CONDICION);
        contentValues.put("ELSEACCION",ELSEACCION);
        contentValues.put("CO_ACCEJE",CO_ACCEJE);


        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_pasosflujo";
    }

    public String getNUM_LOTE() {
        return NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public String getTIP_FLUJO() {
        return TIP_FLUJO;
    }

    public void setTIP_FLUJO(String TIP_FLUJO) {
        this.TIP_FLUJO = TIP_FLUJO;
    }

    public int getNUM_PASO() {
        return NUM_PASO;
    }

    public void setNUM_PASO(int NUM_PASO) {
        this.NUM_PASO = NUM_PASO;
    }

    public int getOPCOND() {
        return OPCOND;
    }

    public void setOPCOND(int OPCOND) {
        this.OPCOND = OPCOND;
    }

    public String getDESCRIPCION() {
        return DESCRIPCION;
    }

    public void setDESCRIPCION(String DESCRIPCION) {
        this.DESCRIPCION = DESCRIPCION;
    }

    public int getCONDICION() {
        return CONDICION;
    }

    public void setCONDICION(int CONDICION) {
        this.CONDICION = CONDICION;
    }

    public int getELSEACCION() {
        return ELSEACCION;
    }

    public void setELSEACCION(int ELSEACCION) {
        this.ELSEACCION = ELSEACCION;
    }

    public String getCO_ACCEJE() {
        return CO_ACCEJE;
    }

    public void setCO_ACCEJE(String CO_ACCEJE) {
        this.CO_ACCEJE = CO_ACCEJE;
    }
}
