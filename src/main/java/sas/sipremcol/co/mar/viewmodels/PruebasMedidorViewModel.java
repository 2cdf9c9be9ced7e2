/*
 * Holds the values entered across the meter-test screens in an androidx ViewModel, so they outlive
 * activity or fragment recreation on configuration changes for as long as the owning scope lives.
 * It is a plain bag of state: each getter returns exactly what its matching setter last stored,
 * with no validation, conversion or change notification, so observers are not told when a value
 * changes. Screens that share an instance share every field. Order of calls matters only in that a
 * getter called before its setter sees the Java default.
 */
package sas.sipremcol.co.mar.viewmodels;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.PruebasRST;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;

public class PruebasMedidorViewModel extends ViewModel {
    /**
     * Readings are kept as the raw strings given to the setters; nothing here parses them, so an
     * empty or non-numeric text is stored unchanged, and each starts as null.
     */
    private String corrienteN, corrienteFN, voltajeNT, voltajeRT, voltajeST, voltajeRS;
    /**
     * These ints start at 0 until set, so a reader cannot tell an explicitly stored 0 from a value
     * that was never stored.
     */
    private int posConexiones, posContinuidad, posPruebasPuentes,posDisplay, posEstadoIntegrador, posRequiereRevision;
    /**
     * Lists are stored and handed back by reference, so a caller that adds to a returned list
     * changes the list every other reader of this ViewModel sees; all start as null.
     */
    private ArrayList<PruebasRST> pruebasCarga, pruebasPorAlta, pruebasPorBaja, pruebasDosificacion;
    /**
     * Image lists follow the same by-reference rule as the test lists and are also null until
     * their setters run.
     */
    private ArrayList<Imagen> imagenesCargas, imagenesPruebasPorAlta, imagenesPruebasPorBaja, imagenesDosificacion, imagenesFuncionamiento;

    public String getCorrienteN() {
        return corrienteN;
    }

    public void setCorrienteN(String corrienteN) {
        this.corrienteN = corrienteN;
    }

    public String getCorrienteFN() {
        return corrienteFN;
    }

    public void setCorrienteFN(String corrienteFN) {
        this.corrienteFN = corrienteFN;
    }

    public String getVoltajeNT() {
        return voltajeNT;
    }

    public void setVoltajeNT(String voltajeNT) {
        this.voltajeNT = voltajeNT;
    }

    public String getVoltajeRS() {
        return voltajeRS;
    }

    public void setVoltajeRS(String voltajeRS) {
        this.voltajeRS = voltajeRS;
    }

    public String getVoltajeST() {
        return voltajeST;
    }

    public void setVoltajeST(String voltajeST) {
        this.voltajeST = voltajeST;
    }

    public String getVoltajeRT() {
        return voltajeRT;
    }

    public void setVoltajeRT(String voltajeRT) {
        this.voltajeRT = voltajeRT;
    }

    public ArrayList<PruebasRST> getPruebasCarga() {
        return pruebasCarga;
    }

    /**
     * Replaces the held reference rather than merging into it, so the previous list is dropped
     * from this ViewModel; passing null clears it.
     */
    public void setPruebasCarga(ArrayList<PruebasRST> pruebasCarga) {
        this.pruebasCarga = pruebasCarga;
    }

    public ArrayList<PruebasRST> getPruebasPorAlta() {
        return pruebasPorAlta;
    }

    public void setPruebasPorAlta(ArrayList<PruebasRST> pruebasPorAlta) {
        this.pruebasPorAlta = pruebasPorAlta;
    }

    public ArrayList<PruebasRST> getPruebasPorBaja() {
        return pruebasPorBaja;
    }

    public void setPruebasPorBaja(ArrayList<PruebasRST> pruebasPorBaja) {
        this.pruebasPorBaja = pruebasPorBaja;
    }

    public ArrayList<PruebasRST> getPruebasDosificacion() {
        return pruebasDosificacion;
    }

    public void setPruebasDosificacion(ArrayList<PruebasRST> pruebasDosificacion) {
        this.pruebasDosificacion = pruebasDosificacion;
    }

    public int getPosConexiones() {
        return posConexiones;
    }

    public void setPosConexiones(int posConexiones) {
        this.posConexiones = posConexiones;
    }

    public int getPosContinuidad() {
        return posContinuidad;
    }

    public void setPosContinuidad(int posContinuidad) {
        this.posContinuidad = posContinuidad;
    }

    public int getPosPruebasPuentes() {
        return posPruebasPuentes;
    }

    public void setPosPruebasPuentes(int posPruebasPuentes) {
        this.posPruebasPuentes = posPruebasPuentes;
    }

    public int getPosDisplay() {
        return posDisplay;
    }

    public void setPosDisplay(int posDisplay) {
        this.posDisplay = posDisplay;
    }

    public int getPosEstadoIntegrador() {
        return posEstadoIntegrador;
    }

    public void setPosEstadoIntegrador(int posEstadoIntegrador) {
        this.posEstadoIntegrador = posEstadoIntegrador;
    }

    public int getPosRequiereRevision() {
        return posRequiereRevision;
    }

    public void setPosRequiereRevision(int posRequiereRevision) {
        this.posRequiereRevision = posRequiereRevision;
    }

    public ArrayList<Imagen> getImagenesCargas() {
        return imagenesCargas;
    }

    public void setImagenesCargas(ArrayList<Imagen> imagenesCargas) {
        this.imagenesCargas = imagenesCargas;
    }

    public ArrayList<Imagen> getImagenesPruebasPorAlta() {
        return imagenesPruebasPorAlta;
    }

    public void setImagenesPruebasPorAlta(ArrayList<Imagen> imagenesPruebasPorAlta) {
        this.imagenesPruebasPorAlta = imagenesPruebasPorAlta;
    }

    public ArrayList<Imagen> getImagenesPruebasPorBaja() {
        return imagenesPruebasPorBaja;
    }

    public void setImagenesPruebasPorBaja(ArrayList<Imagen> imagenesPruebasPorBaja) {
        this.imagenesPruebasPorBaja = imagenesPruebasPorBaja;
    }

    public ArrayList<Imagen> getImagenesDosificacion() {
        return imagenesDosificacion;
    }

    public void setImagenesDosificacion(ArrayList<Imagen> imagenesDosificacion) {
        this.imagenesDosificacion = imagenesDosificacion;
    }

    public ArrayList<Imagen> getImagenesFuncionamiento() {
        return imagenesFuncionamiento;
    }

    public void setImagenesFuncionamiento(ArrayList<Imagen> imagenesFuncionamiento) {
        this.imagenesFuncionamiento = imagenesFuncionamiento;
    }
}
