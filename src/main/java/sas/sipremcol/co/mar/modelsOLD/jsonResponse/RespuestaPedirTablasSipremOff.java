package sas.sipremcol.co.mar.modelsOLD.jsonResponse;

import java.util.ArrayList;

import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;

/**
 * Offline tables: cadena[i] holds the SQL statements, separated by ';', that fill table tabla[i].
 * The login download also brings the technician's order requests, which may be absent.
 */
public class RespuestaPedirTablasSipremOff {

    /**
     * tabla and cadena are parallel arrays: they must have the same length and order.
     */
    private String[] tabla;
    private String[] cadena;
    private ArrayList<PeticionOrden> peticionesOrdenes;

    public String[] getTabla() {
        return tabla;
    }

    public String[] getCadena() {
        return cadena;
    }

    /**
     * Null when the download brings no order requests.
     */
    public ArrayList<PeticionOrden> getPeticionesOrdenes() {
        return peticionesOrdenes;
    }
}
