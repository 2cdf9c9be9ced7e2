/*
 * Represents one irregularity row: a numeric id, its text and a mostrar_form int flag, built
 * through the static Cursor factory and exposed through getters and setters.
 */
package sas.sipremcol.co.mar.modelsOLD.forRecyclerView;

import android.database.Cursor;

public class Irregularidad {
    private int id, mostrarForm;
    private String irregularidad;

    /**
     * Reads the cursor's current row without moving it; the id, irregularidad and mostrar_form
     * columns must be in the query.
     */
    public static Irregularidad cursorToIrregularidad(Cursor cursos){
        Irregularidad i = new Irregularidad();
        i.setId(cursos.getInt(cursos.getColumnIndex("id")));
        i.setIrregularidad(cursos.getString(cursos.getColumnIndex("irregularidad")));
        i.setMostrarForm(cursos.getInt(cursos.getColumnIndex("mostrar_form")));
        return i;
    }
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

    public int getMostrarForm() {
        return mostrarForm;
    }

    public void setMostrarForm(int mostrarForm) {
        this.mostrarForm = mostrarForm;
    }
}
