/*
 * Carries the values of one form as plain mutable fields: two booleans and eight strings, each
 * with a matching accessor. Nothing validates, trims or links the values to one another, so each
 * setter changes only its own field.
 */
package sas.sipremcol.co.mar.modelsOLD.forms;

public class FormModificarActa {
    /**
     * Boolean fields default to false, so an unset flag cannot be told apart from one that was set
     * to false.
     */
    private boolean energia;
    /**
     * All eight strings start null until their setters run, so callers must handle null before
     * using any of them.
     */
    private String estadoPredio, carga, ct, mt, personaAtiende, cedulaPersona, testigo, cedula;
    private boolean usuarioSolicitaAsesoria;

    public boolean isEnergia() {
        return energia;
    }

    public void setEnergia(boolean energia) {
        this.energia = energia;
    }

    public String getEstadoPredio() {
        return estadoPredio;
    }

    public void setEstadoPredio(String estadoPredio) {
        this.estadoPredio = estadoPredio;
    }

    public String getCarga() {
        return carga;
    }

    public void setCarga(String carga) {
        this.carga = carga;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getPersonaAtiende() {
        return personaAtiende;
    }

    public void setPersonaAtiende(String personaAtiende) {
        this.personaAtiende = personaAtiende;
    }

    public String getCedulaPersona() {
        return cedulaPersona;
    }

    /**
     * Stored apart from cedula, so setting one never changes the other.
     */
    public void setCedulaPersona(String cedulaPersona) {
        this.cedulaPersona = cedulaPersona;
    }

    public boolean isUsuarioSolicitaAsesoria() {
        return usuarioSolicitaAsesoria;
    }

    public void setUsuarioSolicitaAsesoria(boolean usuarioSolicitaAsesoria) {
        this.usuarioSolicitaAsesoria = usuarioSolicitaAsesoria;
    }

    public String getTestigo() {
        return testigo;
    }

    public void setTestigo(String testigo) {
        this.testigo = testigo;
    }

    public String getCedula() {
        return cedula;
    }

    /**
     * Separate from cedulaPersona; the two fields can hold different values or both stay null.
     */
    public void setCedula(String cedula) {
        this.cedula = cedula;
    }
}
