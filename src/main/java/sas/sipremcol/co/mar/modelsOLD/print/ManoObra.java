package sas.sipremcol.co.mar.modelsOLD.print;

/**
 * A line of labour on the printed act: its number on the act, type code and description.
 */
public class ManoObra {

    /**
     * All three fields are set once in the constructor; the class has no setters.
     */
    private int n;
    private String cod;
    private String descripcion;

    public ManoObra(int n, String cod, String descripcion) {
        this.n = n;
        this.cod = cod;
        this.descripcion = descripcion;
    }

    public int getN() {
        return n;
    }

    public String getCod() {
        return cod;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
