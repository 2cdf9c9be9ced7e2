package sas.sipremcol.co.mar.modelsOLD.forRecyclerView;

import sas.sipremcol.co.mar.R;

public class ItemMensaje {
    private String titulo, subtitulo, fecha, hora;
    private int id;
    private int color;
    private char letra;

    public ItemMensaje(String titulo, String subtitulo, String fecha, String hora) {
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.fecha = fecha;
        this.hora = hora;
        setColoryLetra(titulo);
    }

    public ItemMensaje() {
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

    public int getColor() {
        return color;
    }

    /**
     * Takes the upper-cased first character and maps it, in blocks of four letters, to a color
     * resource; for example the title "hola" gives letra 'H' and fondo_item_comprometida. Y and Z
     * share the U-X color, and any character outside A-Z keeps the fondo_item_ejecutada default
     * set before the switch. An empty title throws StringIndexOutOfBoundsException at charAt(0),
     * and a null one throws NullPointerException.
     */
    private void setColoryLetra(String tituloNuevo) {
        letra = tituloNuevo.toUpperCase().charAt(0);
        color = R.color.fondo_item_ejecutada;

        switch (letra){
            case 'A':
            case 'B':
            case 'C':
            case 'D':
                color = R.color.fondo_item_enviada;
                break;
            case 'E':
            case 'F':
            case 'G':
            case 'H':
                color = R.color.fondo_item_comprometida;
                break;
            case 'I':
            case 'J':
            case 'K':
            case 'L':
                color = R.color.fondo_item_en_ejecucion;
                break;
            case 'M':
            case 'N':
            case 'O':
            case 'P':
                color = R.color.fondo_item_sin_ejecutar;
                break;
            case 'Q':
            case 'R':
            case 'S':
            case 'T':
                color = R.color.fondo_item_ejecutada;
                break;
            case 'U':
            case 'V':
            case 'W':
            case 'X':
                color = R.color.fondo_item_desasignada;
                break;
            case 'Y':
            case 'Z':
                color = R.color.fondo_item_desasignada;
                break;

        }
    }

    public char getLetra() {
        return letra;
    }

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

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }
}
