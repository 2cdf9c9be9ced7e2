/*
 * Holds one openr_conapanu row and maps it to ContentValues for BaseModelo callers. Seven mapped
 * fields are text, and two, COEF_PERDIDAS and CONSTANTE, are primitive doubles, so those two are
 * always present as numbers. The only constructor takes all nine mapped values, so an instance
 * starts fully filled.
 */
package sas.sipremcol.co.mar.modelsOLD.openr;

import android.content.ContentValues;

public class OpenRConApaNu implements BaseModelo{

    private String NUM_LOTE;
    private String NUM_OS;
    private String NIC;
    private String NUM_APA;
    private String CO_MARCA;
    private String TIP_CSMO;
    /**
     * As a primitive this cannot be null, so a caller with no value must still pass a number, such
     * as 0.0, and it is then stored like a real zero; CONSTANTE follows the same rule.
     */
    private double COEF_PERDIDAS;
    private double CONSTANTE;
    private String LECTURA;

    /**
     * This is not among the constructor arguments; it starts null and changes only through
     * setNUM_RUEDAS.
     */
    private String NUM_RUEDAS;

    /**
     * Takes nine positional values with the two doubles seventh and eighth; the String arguments
     * around them can be swapped without a compile error.
     */
    public OpenRConApaNu(String NUM_LOTE,
                         String NUM_OS,
                         String NIC,
                         String NUM_APA,
                         String CO_MARCA,
                         String TIP_CSMO,
                         double COEF_PERDIDAS,
                         double CONSTANTE,
                         String LECTURA) {
        this.NUM_LOTE = NUM_LOTE;
        this.NUM_OS = NUM_OS;
        this.NIC = NIC;
        this.NUM_APA = NUM_APA;
        this.CO_MARCA = CO_MARCA;
        this.TIP_CSMO = TIP_CSMO;
        this.COEF_PERDIDAS = COEF_PERDIDAS;
        this.CONSTANTE = CONSTANTE;
        this.LECTURA = LECTURA;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("NUM_LOTE", NUM_LOTE);
        values.put("NUM_OS", NUM_OS);
        values.put("NIC", NIC);
        values.put("NUM_APA", NUM_APA);
        values.put("CO_MARCA", CO_MARCA);
        values.put("TIP_CSMO", TIP_CSMO);
        // The doubles go in through put(String, Double) by autoboxing, so these two entries hold
        // numbers while every other entry holds a String or null.
        values.put("COEF_PERDIDAS", COEF_PERDIDAS);
        values.put("CONSTANTE", CONSTANTE);
        values.put("LECTURA", LECTURA);

        return values;
    }

    @Override
    public String getNombreTabla() {
        return "openr_conapanu";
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

    public String getCO_MARCA() {
        return CO_MARCA;
    }

    public void setCO_MARCA(String CO_MARCA) {
        this.CO_MARCA = CO_MARCA;
    }

    public String getTIP_CSMO() {
        return TIP_CSMO;
    }

    public void setTIP_CSMO(String TIP_CSMO) {
        this.TIP_CSMO = TIP_CSMO;
    }

    public double getCOEF_PERDIDAS() {
        return COEF_PERDIDAS;
    }

    public void setCOEF_PERDIDAS(double COEF_PERDIDAS) {
        this.COEF_PERDIDAS = COEF_PERDIDAS;
    }

    public double getCONSTANTE() {
        return CONSTANTE;
    }

    public void setCONSTANTE(double CONSTANTE) {
        this.CONSTANTE = CONSTANTE;
    }

    public String getLECTURA() {
        return LECTURA;
    }

    public void setLECTURA(String LECTURA) {
        this.LECTURA = LECTURA;
    }

    public String getNUM_RUEDAS() {
        return NUM_RUEDAS;
    }

    public void setNUM_RUEDAS(String NUM_RUEDAS) {
        this.NUM_RUEDAS = NUM_RUEDAS;
    }
}
