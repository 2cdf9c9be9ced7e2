/*
 * Wraps one list of OpenOrdenes. The getter returns the stored list itself, which is null until
 * the setter is called.
 */
package sas.sipremcol.co.mar.modelsOLD.jsonResponse;

import java.util.ArrayList;

import sas.sipremcol.co.mar.modelsOLD.open.OpenOrdenes;

public class RespuestaOpenOrdenes {

    private ArrayList<OpenOrdenes> open_ordenes;

    public ArrayList<OpenOrdenes> getOpen_ordenes() {
        return open_ordenes;
    }

    public void setOpen_ordenes(ArrayList<OpenOrdenes> open_ordenes) {
        this.open_ordenes = open_ordenes;
    }

}
