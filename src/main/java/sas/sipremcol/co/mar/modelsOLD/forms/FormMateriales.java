/*
 * Pairs a coducc string with a descripcion string. The object can be built empty or with both
 * values, and the setters can replace either field later without any validation.
 */
package sas.sipremcol.co.mar.modelsOLD.forms;

public class FormMateriales {
    private String coducc;
    private String descripcion;

    /**
     * Leaves both fields null until the setters run.
     */
    public FormMateriales() {

    }

    public FormMateriales(String coducc, String descripcion) {
        this.coducc = coducc;
        this.descripcion = descripcion;
    }

    public String getCoducc() {
        return coducc;
    }

    public void setCoducc(String coducc) {
        this.coducc = coducc;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
