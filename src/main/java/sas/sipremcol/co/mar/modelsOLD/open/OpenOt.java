/*
 * Holds one open_ot row of ORDEN, FECHA and USUARIO and writes all three as column values through
 * toContentValues. There is no no-argument constructor or cursor reader, so instances come only
 * from the three-argument constructor.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenOt implements BaseModelo{

    private int ORDEN;

    private String FECHA;

    private String USUARIO;

    public OpenOt(int ORDEN,String FECHA,String USUARIO){
          this.ORDEN = ORDEN;
          this.FECHA = FECHA;
          this.USUARIO = USUARIO;
    }

    @Override
    public ContentValues toContentValues() {

        // FECHA is written as the string it holds, with no parsing or formatting, and ORDEN goes
        // in as an Integer.
        ContentValues contentValues = new ContentValues();


        contentValues.put("ORDEN",ORDEN);
        contentValues.put("FECHA",FECHA);
        contentValues.put("USUARIO",USUARIO);

        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_ot";
    }

    public int getORDEN() {
        return ORDEN;
    }

    public void setORDEN(int ORDEN) {
        this.ORDEN = ORDEN;
    }

    public String getFECHA() {
        return FECHA;
    }

    public void setFECHA(String FECHA) {
        this.FECHA = FECHA;
    }

    public String getUSUARIO() {
        return USUARIO;
    }

    public void setUSUARIO(String USUARIO) {
        this.USUARIO = USUARIO;
    }
}
