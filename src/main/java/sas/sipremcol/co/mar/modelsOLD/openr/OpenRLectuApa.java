/*
 * Holds one openr_lectuapa row and turns all ten of its fields into ContentValues entries under
 * keys equal to the field names. Unlike OpenRConApaNu, this class keeps CONSTANTE as a String and
 * puts the brand under the MARCA key rather than CO_MARCA. Values copied between the two types
 * therefore need converting.
 */
package sas.sipremcol.co.mar.modelsOLD.openr;

import android.content.ContentValues;

public class OpenRLectuApa implements BaseModelo{

    private String NUM_LOTE;
    private String NUM_OS;
    private String NIC;
    private String NUM_APA;
    private String MARCA;
    private String TIP_CSMO;
    private String TIP_APA;
    private String NUM_RUEDAS;
    /**
     * Kept as text, so a value such as "1.5" is stored exactly as written, and nothing here checks
     * that it parses as a number.
     */
    private String CONSTANTE;
    private String LECTURA;

    /**
     * Ten String parameters in a fixed order; since all have the same type, a misplaced argument,
     * say NUM_RUEDAS and CONSTANTE exchanged, compiles and lands in the wrong column.
     */
    public OpenRLectuApa(String NUM_LOTE,
                         String NUM_OS,
                         String NIC,
                         String NUM_APA,
                         String MARCA,
                         String TIP_CSMO,
                         String TIP_APA,
                         String NUM_RUEDAS,
                         String CONSTANTE,
                         String LECTURA) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_OS = NUM_OS;
        this.NIC = NIC;
        this.NUM_APA = NUM_APA;
        this.MARCA = MARCA;
        this.TIP_CSMO = TIP_CSMO;
        this.TIP_APA = TIP_APA;
        this.NUM_RUEDAS = NUM_RUEDAS;
        this.CONSTANTE = CONSTANTE;
        this.LECTURA = LECTURA;
    }

    @Override
    public ContentValues toContentValues() {
        // Every call returns a fresh map with all ten keys, with null fields included as null
        // entries; changing the result does not touch this object.
        ContentValues values = new ContentValues();
        values.put("NUM_LOTE", NUM_LOTE);
        values.put("NUM_OS", NUM_OS);
        values.put("NIC", NIC);
        values.put("NUM_APA", NUM_APA);
        values.put("MARCA", MARCA);
        values.put("TIP_CSMO", TIP_CSMO);
        values.put("TIP_APA", TIP_APA);
        values.put("NUM_RUEDAS", NUM_RUEDAS);
        values.put("CONSTANTE", CONSTANTE);
        values.put("LECTURA", LECTURA);

        return values;
    }

    @Override
    public String getNombreTabla() {
        // Paired with toContentValues, this names the table whose columns the ten keys address.
        return "openr_lectuapa";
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

    public String getNIC() {
        return NIC;
    }

    public void setNIC(String NIC) {
        this.NIC = NIC;
    }

    public String getNUM_APA() {
        return NUM_APA;
    }

    public void setNUM_APA(String NUM_APA) {
        this.NUM_APA = NUM_APA;
    }

    public String getMARCA() {
        return MARCA;
    }

    public void setMARCA(String MARCA) {
        this.MARCA = MARCA;
    }

    public String getTIP_CSMO() {
        return TIP_CSMO;
    }

    public void setTIP_CSMO(String TIP_CSMO) {
        this.TIP_CSMO = TIP_CSMO;
    }

    public String getTIP_APA() {
        return TIP_APA;
    }

    public void setTIP_APA(String TIP_APA) {
        this.TIP_APA = TIP_APA;
    }

    public String getNUM_RUEDAS() {
        return NUM_RUEDAS;
    }

    public void setNUM_RUEDAS(String NUM_RUEDAS) {
        this.NUM_RUEDAS = NUM_RUEDAS;
    }

    public String getCONSTANTE() {
        return CONSTANTE;
    }

    public void setCONSTANTE(String CONSTANTE) {
        this.CONSTANTE = CONSTANTE;
    }

    public String getLECTURA() {
        return LECTURA;
    }

    public void setLECTURA(String LECTURA) {
        this.LECTURA = LECTURA;
    }
}
