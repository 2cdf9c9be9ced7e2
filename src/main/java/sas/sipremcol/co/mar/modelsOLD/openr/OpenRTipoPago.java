/*
 * Holds three Strings and an int count, maps them into ContentValues under their own names, and
 * pairs them with the fixed name "openr_tipopago" from getNombreTabla. Only the full constructor
 * exists, so all four values are given at creation.
 */
package sas.sipremcol.co.mar.modelsOLD.openr;

import android.content.ContentValues;

public class OpenRTipoPago implements BaseModelo {
    //region Atributos
    private String NUM_LOTE;
    private String NUM_OS;
    private String TIPO;
    /**
     * A primitive int, so it cannot be null and is stored as a number.
     */
    private int NUM_CUOTAS;

    //endregion

    //region Constructor

    public OpenRTipoPago(String NUM_LOTE, String NUM_OS, String TIPO, int NUM_CUOTAS) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_OS = NUM_OS;
        this.TIPO = TIPO;
        this.NUM_CUOTAS = NUM_CUOTAS;
    }

    //endregion

    //region Transformacion contentValue

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("NUM_LOTE", NUM_LOTE);
        values.put("NUM_OS", NUM_OS);
        values.put("TIPO", TIPO);
        // This call uses the Integer overload of put, so a value of 6 goes in as the number 6. No
        // range check happens here, so zero or negative counts pass through unchanged.
        values.put("NUM_CUOTAS", NUM_CUOTAS);
        return values;
    }

    @Override
    public String getNombreTabla() {
        return "openr_tipopago";
    }


    //endregion

    //region Getters y Setters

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

    public String getTIPO() {
        return TIPO;
    }

    public void setTIPO(String TIPO) {
        this.TIPO = TIPO;
    }

    public int getNUM_CUOTAS() {
        return NUM_CUOTAS;
    }

    public void setNUM_CUOTAS(int NUM_CUOTAS) {
        this.NUM_CUOTAS = NUM_CUOTAS;
    }



    //endregion
}
