/*
 * Groups three lists, albalineas, materiales and series, using the same element types as
 * NotificationMaterialsForcedMovement, so each list can be moved between the two with one getter
 * and one setter. Unlike the notification models, it does not implement Serializable.
 */
package sas.sipremcol.co.mar.models.forResponse;

import java.util.ArrayList;

import sas.sipremcol.co.mar.models.forDatabase.Articulos;
import sas.sipremcol.co.mar.models.forDatabase.Series;

public class OnlyMaterialsResponse {

    /**
     * Lists are stored and returned by reference and start as null until set.
     */
    private ArrayList<Albalinea> albalineas;
    private ArrayList<Articulos> materiales;
    private ArrayList<Series> series;

    public OnlyMaterialsResponse() {
    }

    public ArrayList<Albalinea> getAlbalineas() {
        return albalineas;
    }

    public void setAlbalineas(ArrayList<Albalinea> albalineas) {
        this.albalineas = albalineas;
    }

    public ArrayList<Articulos> getMateriales() {
        return materiales;
    }

    public void setMateriales(ArrayList<Articulos> materiales) {
        this.materiales = materiales;
    }

    public ArrayList<Series> getSeries() {
        return series;
    }

    public void setSeries(ArrayList<Series> series) {
        this.series = series;
    }
}
