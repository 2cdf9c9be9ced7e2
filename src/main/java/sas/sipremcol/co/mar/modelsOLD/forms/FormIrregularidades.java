/*
 * Holds an integer id paired with one text entry, both plain mutable fields read and written
 * through getters and setters without checks.
 */
package sas.sipremcol.co.mar.modelsOLD.forms;

public class FormIrregularidades {
    private int id;
    private String irregularidad;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIrregularidad() {
        return irregularidad;
    }

    public void setIrregularidad(String irregularidad) {
        this.irregularidad = irregularidad;
    }
}
