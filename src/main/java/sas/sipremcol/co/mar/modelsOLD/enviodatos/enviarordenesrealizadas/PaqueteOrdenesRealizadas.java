/*
 * Bundles a list of DatosOrden with the company, user and send-date strings into one object to be
 * sent together; all four values are set by the constructor and can be replaced through setters.
 */
package sas.sipremcol.co.mar.modelsOLD.enviodatos.enviarordenesrealizadas;

import java.util.ArrayList;

public class PaqueteOrdenesRealizadas {
    private ArrayList<DatosOrden> datos;
    private String empresa, usuario, fecha_enviado;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * this package.
     */
    public PaqueteOrdenesRealizadas(ArrayList<DatosOrden> datos, String empresa, String usuario, String fecha_enviado) {
        this.datos = datos;
        this.empresa = empresa;
        this.usuario = usuario;
        this.fecha_enviado = fecha_enviado;
    }

    public String getFecha_enviado() {
        return fecha_enviado;
    }

    public void setFecha_enviado(String fecha_enviado) {
        this.fecha_enviado = fecha_enviado;
    }

    public ArrayList<DatosOrden> getDatos() {
        return datos;
    }

    public void setDatos(ArrayList<DatosOrden> datos) {
        this.datos = datos;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
}
