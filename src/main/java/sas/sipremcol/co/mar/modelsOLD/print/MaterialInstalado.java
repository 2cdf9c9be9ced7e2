package sas.sipremcol.co.mar.modelsOLD.print;

/**
 * A material installed in the order, as the printed act lists it.
 */
public class MaterialInstalado {

    /**
     * Starts at 0, and descripcion at null, until the setters run; neither setter checks its
     * value.
     */
    private int cantidad;
    private String descripcion;

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
