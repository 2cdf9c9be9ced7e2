/*
 * Groups a message string, two string arrays, numOrden and desasignar, and a list of
 * RespuestaPedirTablasSipremOff entries, with a getter and setter for each.
 */
package sas.sipremcol.co.mar.modelsOLD.jsonResponse;

import java.util.ArrayList;

public class RespuestaArrayOrdenes {

    private String mensaje;
    private String[] numOrden;
    private ArrayList<RespuestaPedirTablasSipremOff> datos;
    private String[] desasignar;

    /**
     * mensaje stays null until setMensaje is called. The arrays and the list are stored as the
     * references passed in, so later changes to them by the caller show here.
     */
    public RespuestaArrayOrdenes(String[] numOrden, ArrayList<RespuestaPedirTablasSipremOff> datos, String[] desasignar){
        this.numOrden = numOrden;
        this.datos = datos;
        this.desasignar = desasignar;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String[] getNumOrden() {
        return numOrden;
    }

    public void setNumOrden(String[] numOrden) {
        this.numOrden = numOrden;
    }

    public ArrayList<RespuestaPedirTablasSipremOff> getDatos() {
        return datos;
    }

    public void setDatos(ArrayList<RespuestaPedirTablasSipremOff> datos) {
        this.datos = datos;
    }

    public String[] getDesasignar() {
        return desasignar;
    }

    public void setDesasignar(String[] desasignar) {
        this.desasignar = desasignar;
    }

}
