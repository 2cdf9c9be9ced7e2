/*
 * Holds one Bluetooth device row: name and address fixed at creation, state text replaceable
 * afterwards.
 */
package sas.sipremcol.co.mar.modelsOLD.forRecyclerView;

/**
 * A Bluetooth device in the printer list, with its connection state.
 */
public class ItemDispositivo {

    private String nombre;
    private String direccion;
    private String estado;

    public ItemDispositivo(String nombre, String direccion, String estado) {
        this.nombre = nombre;
        this.direccion = direccion;
        this.estado = estado;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getEstado() {
        return estado;
    }

    /**
     * The only mutable value, so a row's state is updated in place instead of building a new item.
     */
    public void setEstado(String estado) {
        this.estado = estado;
    }
}
