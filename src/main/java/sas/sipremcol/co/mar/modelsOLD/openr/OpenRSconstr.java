/*
 * Holds six String values, including CANTIDAD and COBRABLE as text, and maps them into
 * ContentValues with the fixed name "openr_sconstr" from getNombreTabla. It offers a full
 * constructor and an empty one. The empty constructor leaves all fields null, so setters must run
 * first or every value in the map is null.
 */
package sas.sipremcol.co.mar.modelsOLD.openr;

import android.content.ContentValues;

public class OpenRSconstr implements BaseModelo {
    //region Atributos
    private String NUM_LOTE;
    private String NUM_OS;
    private String CO_ACCEJE;
    private String CO_ELEMENTO;
    /**
     * CANTIDAD is kept as a String, so no numeric check happens here, and text such as "2" is
     * stored as-is.
     */
    private String CANTIDAD;
    private String COBRABLE;
    //endregion

    //region Constructores

    public OpenRSconstr(String NUM_LOTE, String NUM_OS, String CO_ACCEJE, String CO_ELEMENTO, String CANTIDAD, String COBRABLE) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_OS = NUM_OS;
        this.CO_ACCEJE = CO_ACCEJE;
        this.CO_ELEMENTO = CO_ELEMENTO;
        this.CANTIDAD = CANTIDAD;
        this.COBRABLE = COBRABLE;
    }

    /**
     * Leaves every field null until a setter assigns it.
     */
    public OpenRSconstr() {
    }

    //endregion

    //region Transformacion contentValue

    @Override
    public ContentValues toContentValues() {
        // The map is built from the fields as they stand at this call, with each of the six keys
        // put once.
        ContentValues values = new ContentValues();
        values.put("NUM_LOTE", NUM_LOTE);
        values.put("NUM_OS", NUM_OS);
        values.put("CO_ACCEJE", CO_ACCEJE);
        values.put("CO_ELEMENTO", CO_ELEMENTO);
        values.put("CANTIDAD", CANTIDAD);
        values.put("COBRABLE", COBRABLE);
        return values;
    }

    @Override
    public String getNombreTabla() {
        return "openr_sconstr";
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

    public String getCO_ACCEJE() {
        return CO_ACCEJE;
    }

    public void setCO_ACCEJE(String CO_ACCEJE) {
        this.CO_ACCEJE = CO_ACCEJE;
    }

    public String getCO_ELEMENTO() {
        return CO_ELEMENTO;
    }

    public void setCO_ELEMENTO(String CO_ELEMENTO) {
        this.CO_ELEMENTO = CO_ELEMENTO;
    }

    public String getCANTIDAD() {
        return CANTIDAD;
    }

    public void setCANTIDAD(String CANTIDAD) {
        this.CANTIDAD = CANTIDAD;
    }

    public String getCOBRABLE() {
        return COBRABLE;
    }

    public void setCOBRABLE(String COBRABLE) {
        this.COBRABLE = COBRABLE;
    }
    //endregion

}
