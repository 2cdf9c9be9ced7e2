/*
 * Holds one open_pasos row of ten fields, which toContentValues writes in full, each under the
 * column of the same name. There is no no-argument constructor or cursor reader, so every instance
 * starts from the ten-argument constructor, and the setters change fields before a write.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenPasos implements BaseModelo {

    private String NUM_LOTE;

    private String NUM_OS;

    private int NUM_PASO;

    private int OPCOND;

    private String DESCRIPCION;

    private int CONDICION;

    private int ELSEACCION;

    private int CUMPLIDO;
    
    private String CO_ACCEJE;
    
    private int IND_DECISOR;

    /**
     * Parameters follow the same order as the fields and the keys in toContentValues. Six are ints
     * and four are strings, interleaved, so adjacent ints such as CONDICION and ELSEACCION can be
     * swapped without a compile error and would land in the wrong columns.
     */
    public OpenPasos(String NUM_LOTE,String NUM_OS,int NUM_PASO,int OPCOND,String DESCRIPCION,int CONDICION,int ELSEACCION,int CUMPLIDO,String CO_ACCEJE,int IND_DECISOR){
         this.NUM_LOTE = NUM_LOTE;
         this.NUM_OS = NUM_OS;
         this.NUM_PASO = NUM_PASO;
         this.OPCOND = OPCOND;
         this.DESCRIPCION = DESCRIPCION;
         this.CONDICION = CONDICION;
         this.ELSEACCION = ELSEACCION;
         this.CUMPLIDO = CUMPLIDO;
         this.CO_ACCEJE = CO_ACCEJE;
         this.IND_DECISOR = IND_DECISOR;
    }

    @Override
    public ContentValues toContentValues() {

        // Int fields are put as Integer values and string fields as String values, so the stored
        // type follows the Java field type. A null string field puts a null for its column.
        ContentValues contentValues = new ContentValues();

        contentValues.put("NUM_LOTE",NUM_LOTE);
        contentValues.put("NUM_OS",NUM_OS);
        contentValues.put("NUM_PASO",NUM_PASO);
        contentValues.put("OPCOND",OPCOND);
        contentValues.put("DESCRIPCION",DESCRIPCION);
        contentValues.put("CONDICION",CONDICION);
        contentValues.put("ELSEACCION",ELSEACCION);
        contentValues.put("CUMPLIDO",CUMPLIDO);
        contentValues.put("CO_ACCEJE",CO_ACCEJE);
        contentValues.put("IND_DECISOR",IND_DECISOR);

        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_pasos";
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

    public int getCUMPLIDO() {
        return CUMPLIDO;
    }

    public void setCUMPLIDO(int CUMPLIDO) {
        this.CUMPLIDO = CUMPLIDO;
    }

    public String getCO_ACCEJE() {
        return CO_ACCEJE;
    }

    public void setCO_ACCEJE(String CO_ACCEJE) {
        this.CO_ACCEJE = CO_ACCEJE;
    }

    public int getIND_DECISOR() {
        return IND_DECISOR;
    }

    public void setIND_DECISOR(int IND_DECISOR) {
        this.IND_DECISOR = IND_DECISOR;
    }
}
