package sas.sipremcol.co.mar.modelsOLD.forRecyclerView;

/**
 * An alarm of the catalogue, or of a supply with its state in alarmas_suministros.
 */
public class Alarma {

    private int id;
    private String descripcion;
    private int estado;

    public Alarma(int id, String descripcion, int estado) {
        this.id = id;
        this.descripcion = descripcion;
        this.estado = estado;
    }

    /**
     * Catalogue alarm: estado stays 0, Java's default for int, so it cannot be told apart from a
     * stored state 0.
     */
    public Alarma(int id, String descripcion) {
        this.id = id;
        this.descripcion = descripcion;
    }

    public int getId() {
        return id;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
