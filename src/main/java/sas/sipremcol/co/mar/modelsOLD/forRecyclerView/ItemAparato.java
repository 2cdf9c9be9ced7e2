package sas.sipremcol.co.mar.modelsOLD.forRecyclerView;

import sas.sipremcol.co.mar.modelsOLD.principales.PrincipalCenso;

/**
 * An appliance of the census catalogue with the quantity counted for the current order.
 */
public class ItemAparato extends PrincipalCenso {

    /**
     * Counted quantity for the current order. Only this field changes after construction; codigo,
     * equipo and watunidad come from the catalogue.
     */
    private int cantidad;

    public ItemAparato(int codigo, String equipo, int watunidad, int cantidad) {
        super(codigo, equipo, watunidad);
        this.cantidad = cantidad;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }
}
