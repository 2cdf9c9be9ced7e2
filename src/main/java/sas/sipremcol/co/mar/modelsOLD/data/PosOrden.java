package sas.sipremcol.co.mar.modelsOLD.data;

import com.google.android.gms.maps.model.LatLng;

/**
 * Position of an order. It travels in an Intent, so the map point is built on demand from the
 * stored coordinates instead of being kept.
 */
public class PosOrden extends Posicion {

    /**
     * Serialized together with the coordinates, since PosOrden is Serializable through Posicion.
     */
    private String numOrden;

    public PosOrden(String numOrden, double latitud, double longitud) {
        super(latitud, longitud);
        this.numOrden = numOrden;
    }

    public String getNumOrden() {
        return numOrden;
    }

    /**
     * A new LatLng on every call. Keep the result if it is needed repeatedly.
     */
    public LatLng getLatLng() {
        return new LatLng(getLatitud(), getLongitud());
    }
}
