package sas.sipremcol.co.mar.modelsOLD.data;

import java.io.Serializable;

/**
 * A latitude and longitude. Gson writes it inside a PeticionOrden as "posicion".
 */
public class Posicion implements Serializable {

    /**
     * These field names are the JSON keys Gson writes and the Serializable fields, so renaming one
     * changes both forms.
     */
    private double latitud;
    private double longitud;

    public Posicion(double latitud, double longitud) {
        this.latitud = latitud;
        this.longitud = longitud;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }
}
