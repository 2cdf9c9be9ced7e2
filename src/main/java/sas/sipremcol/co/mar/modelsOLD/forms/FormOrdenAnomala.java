/*
 * Holds the values of one form: five strings and five boolean flags, each stored as given and
 * returned unchanged by its accessor. No method checks the values or ties them together, so
 * setting anomaliaSwitch to false leaves anomaliaSpinner and anomaliaObservacion as they were.
 */
package sas.sipremcol.co.mar.modelsOLD.forms;

public class FormOrdenAnomala {
    /**
     * Defaults to false when never set, like every boolean field here.
     */
    private boolean anomaliaSwitch;
    /**
     * financiacionNumCuotas is kept as a String, so a caller that needs a count must parse it and
     * handle null or non-digit text itself.
     */
    private String anomaliaSpinner, anomaliaObservacion, financiacionSpinner, financiacionNumCuotas;
    /**
     * The four operacionalSwitch flags are independent of each other; all start false and each has
     * its own getter and setter.
     */
    private boolean operacionalSwitch1, operacionalSwitch2, operacionalSwitch3, operacionalSwitch4;

    public boolean isAnomaliaSwitch() {
        return anomaliaSwitch;
    }

    public void setAnomaliaSwitch(boolean anomaliaSwitch) {
        this.anomaliaSwitch = anomaliaSwitch;
    }

    public String getAnomaliaSpinner() {
        return anomaliaSpinner;
    }

    public void setAnomaliaSpinner(String anomaliaSpinner) {
        this.anomaliaSpinner = anomaliaSpinner;
    }

    public String getAnomaliaObservacion() {
        return anomaliaObservacion;
    }

    public void setAnomaliaObservacion(String anomaliaObservacion) {
        this.anomaliaObservacion = anomaliaObservacion;
    }

    public String getFinanciacionSpinner() {
        return financiacionSpinner;
    }

    public void setFinanciacionSpinner(String financiacionSpinner) {
        this.financiacionSpinner = financiacionSpinner;
    }

    public String getFinanciacionNumCuotas() {
        return financiacionNumCuotas;
    }

    /**
     * Accepts any text, including null or empty, without parsing it.
     */
    public void setFinanciacionNumCuotas(String financiacionNumCuotas) {
        this.financiacionNumCuotas = financiacionNumCuotas;
    }

    public boolean isOperacionalSwitch1() {
        return operacionalSwitch1;
    }

    public void setOperacionalSwitch1(boolean operacionalSwitch1) {
        this.operacionalSwitch1 = operacionalSwitch1;
    }

    public boolean isOperacionalSwitch2() {
        return operacionalSwitch2;
    }

    public void setOperacionalSwitch2(boolean operacionalSwitch2) {
        this.operacionalSwitch2 = operacionalSwitch2;
    }

    public boolean isOperacionalSwitch3() {
        return operacionalSwitch3;
    }

    public void setOperacionalSwitch3(boolean operacionalSwitch3) {
        this.operacionalSwitch3 = operacionalSwitch3;
    }

    public boolean isOperacionalSwitch4() {
        return operacionalSwitch4;
    }

    public void setOperacionalSwitch4(boolean operacionalSwitch4) {
        this.operacionalSwitch4 = operacionalSwitch4;
    }
}
