package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

/**
 * Row model for "principal_preguntas_seguridad", as the server lists it. The id is kept, because
 * the answer of question n is stored in column "p" + n of principal_respuestas_seguridad.
 */
public class PrincipalPreguntasSeguridad implements BaseModelo {

    /**
     * Gson fills these fields by name from the server list.
     */
    private int id;
    private String pregunta;
    /**
     * Unlike PrincipalPreguntas, opcion is a number here.
     */
    private int opcion;

    @Override
    public ContentValues toContentValues() {
        // Keys must match the column names of principal_preguntas_seguridad. The id goes too,
        // because the answers refer to each question by its number.
        ContentValues values = new ContentValues();
        values.put("id", this.id);
        values.put("pregunta", this.pregunta);
        values.put("opcion", this.opcion);
        return values;
    }

    @Override
    public String getNombreTabla() {
        return "principal_preguntas_seguridad";
    }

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

    public int getOpcion() {
        return opcion;
    }

    public void setOpcion(int opcion) {
        this.opcion = opcion;
    }
}
