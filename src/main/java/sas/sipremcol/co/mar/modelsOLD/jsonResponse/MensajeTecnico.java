/*
 * Holds one message with a title, subtitle, content and a date-time string, and derives display
 * data from them. The constructor and setFecha split fecha at spaces into fechaSplit and
 * horaSplit, and the constructor and setTitulo compute letra and color from the title's first
 * character. toContentValues writes the split date and time, not fecha itself, as columns, and
 * getNombreTabla gives the table name for those rows.
 */
package sas.sipremcol.co.mar.modelsOLD.jsonResponse;

import android.content.ContentValues;

import sas.sipremcol.co.mar.R;

public class MensajeTecnico {

    private int id;
    private String titulo;
    private String subtitulo;
    private String contenido;
    private String fecha;

    /**
     * Kept in step with fecha only by the constructor and setFecha; setFechaSplit and setHoraSplit
     * change them alone.
     */
    private String fechaSplit;
    private String horaSplit;

    /**
     * Holds an R.color resource id, not a color value.
     */
    private int color;
    private char letra;

    public MensajeTecnico (int id, String titulo, String subtitulo, String contenido, String fecha) {
        this.id = id;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.contenido = contenido;
        this.fecha = fecha;


        // For "d t", fechaSplit becomes "d" and horaSplit "t". With no space the array has one
        // element and index 1 throws ArrayIndexOutOfBoundsException; text after a second space is
        // dropped, and a null fecha throws NullPointerException.
        String[] fechaHora = fecha.split(" ");
        this.fechaSplit = fechaHora[0];
        this.horaSplit = fechaHora[1];

        // An empty title throws StringIndexOutOfBoundsException at charAt(0), and a null one
        // throws NullPointerException.
        this.setColoryLetra(titulo);

    }

    /**
     * The table gets fecha and hora columns from the split parts; the unsplit fecha string is not
     * stored.
     */
    public ContentValues toContentValues () {
        ContentValues valores = new ContentValues();
        valores.put("id", this.id);
        valores.put("titulo", this.titulo);
        valores.put("subtitulo", this.subtitulo);
        valores.put("contenido", this.contenido);
        valores.put("fecha", this.fechaSplit);
        valores.put("hora", this.horaSplit);
        return valores;
    }

    public int getColor() {
        return color;
    }

    public char getLetra() {
        return letra;
    }

    private void setColoryLetra(String tituloNuevo) {
        this.letra = tituloNuevo.toUpperCase().charAt(0);
        this.color = R.color.fondo_item_ejecutada;
        switch (this.letra) {
            case 'A':
            case 'B':
            case 'C':
            case 'D':
                this.color = R.color.fondo_item_enviada;
                break;
            case 'E':
            case 'F':
            case 'G':
            case 'H':
                this.color = R.color.fondo_item_comprometida;
                break;
            case 'I':
            case 'J':
            case 'K':
            case 'L':
                this.color = R.color.fondo_item_en_ejecucion;
                break;
            case 'M':
            case 'N':
            case 'O':
            case 'P':
                this.color = R.color.fondo_item_sin_ejecutar;
                break;
            case 'Q':
            case 'R':
            case 'S':
            case 'T':
                this.color = R.color.fondo_item_ejecutada;
                break;
            case 'U':
            case 'V':
            case 'W':
            case 'X':
                this.color = R.color.fondo_item_desasignada;
                break;
            case 'Y':
            case 'Z':
                this.color = R.color.fondo_item_desasignada;
                break;
        }
    }

    public String getNombreTabla () {
        return "mensajes_siprem";
    }

    public String getHoraSplit() {
        return horaSplit;
    }

    public void setHoraSplit(String horaSplit) {
        this.horaSplit = horaSplit;
    }

    public String getFechaSplit() {
        return fechaSplit;
    }

    public void setFechaSplit(String fechaSplit) {
        this.fechaSplit = fechaSplit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    /**
     * Recomputes letra and color so they follow the new title; the same empty-title rule as the
     * constructor applies.
     */
    public void setTitulo(String titulo) {
        this.titulo = titulo;
        setColoryLetra(titulo);
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }

    public String getContenido() {
        return contenido;
    }

    public void setContenido(String contenido) {
        this.contenido = contenido;
    }

    public String getFecha() {
        return fecha;
    }

    /**
     * Same split rules as the constructor: fecha needs a space or index 1 throws.
     */
    public void setFecha(String fecha) {
        this.fecha = fecha;

        String[] fechaHora = fecha.split(" ");
        this.fechaSplit = fechaHora[0];
        this.horaSplit = fechaHora[1];

    }
}
