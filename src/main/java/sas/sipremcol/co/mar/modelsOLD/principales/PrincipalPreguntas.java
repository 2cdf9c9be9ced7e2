/*
 * Holds one question filled only through setters; id stays 0 and both texts stay null until set.
 */
package sas.sipremcol.co.mar.modelsOLD.principales;

/**
 * A question of principal_preguntas. opcion holds the options as text, for example "0|0|1".
 */
public class PrincipalPreguntas {

    private int id;
    private String pregunta;
    private String opcion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPregunta() {
        return pregunta;
    }

    public void setPregunta(String pregunta) {
        this.pregunta = pregunta;
    }

    /**
     * Returned whole: nothing here splits the options on '|'.
     */
    public String getOpcion() {
        return opcion;
    }

    public void setOpcion(String opcion) {
        this.opcion = opcion;
    }
}
