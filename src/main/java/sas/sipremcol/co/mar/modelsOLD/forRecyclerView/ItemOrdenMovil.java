/*
 * Holds one row of the orders list as six texts set once by the constructor and only read
 * afterwards; with no setters, a changed state means building a new item.
 */
package sas.sipremcol.co.mar.modelsOLD.forRecyclerView;

/**
 * An order in the orders list, with its state and the state of its images.
 */
public class ItemOrdenMovil {

    private String tipo;
    private String nic;
    private String orden;
    private String direccion;
    private String estado;
    private String estadoImg;

    /**
     * Arguments follow field order; all are Strings, so a swap compiles and returns values from
     * the wrong getters.
     */
    public ItemOrdenMovil(String tipo, String nic, String orden, String direccion, String estado, String estadoImg) {
        this.tipo = tipo;
        this.nic = nic;
        this.orden = orden;
        this.direccion = direccion;
        this.estado = estado;
        this.estadoImg = estadoImg;
    }

    public String getTipo() {
        return tipo;
    }

    public String getNic() {
        return nic;
    }

    public String getOrden() {
        return orden;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getEstado() {
        return estado;
    }

    public String getEstadoImg() {
        return estadoImg;
    }
}
