/*
 * Bundles two lists of movements, notified ones and forced ones, each with a getter and setter and
 * no further logic; both start as null.
 */
package sas.sipremcol.co.mar.models.forResponse;

import java.io.Serializable;
import java.util.ArrayList;

import sas.sipremcol.co.mar.models.forGsonParse.NotificationMaterialMovement;
import sas.sipremcol.co.mar.models.forGsonParse.NotificationMaterialsForcedMovement;

public class SyncNotifications implements Serializable{

    /**
     * These fields have no access modifier, so classes in the same package can read or replace
     * them directly without going through the setters.
     */
    ArrayList<NotificationMaterialMovement> movimiento_notificado;
    ArrayList<NotificationMaterialsForcedMovement> movimiento_forzado;

    public SyncNotifications() {
    }

    public ArrayList<NotificationMaterialMovement> getMovimiento_notificado() {
        return movimiento_notificado;
    }

    public void setMovimiento_notificado(ArrayList<NotificationMaterialMovement> movimiento_notificado) {
        this.movimiento_notificado = movimiento_notificado;
    }

    public ArrayList<NotificationMaterialsForcedMovement> getMovimiento_forzado() {
        return movimiento_forzado;
    }

    public void setMovimiento_forzado(ArrayList<NotificationMaterialsForcedMovement> movimiento_forzado) {
        this.movimiento_forzado = movimiento_forzado;
    }
}
