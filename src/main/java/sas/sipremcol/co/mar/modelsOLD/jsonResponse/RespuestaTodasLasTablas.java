/*
 * Holds one list per model type from the open package, twenty-seven in all, with a getter and
 * setter pair for each. No constructor is declared, so every list starts null and stays null until
 * its setter runs; a caller must check for null before iterating any of them. Each getter returns
 * the stored list itself rather than a copy, and each setter stores the reference it is given, so
 * edits made through either one are seen by every holder of this object.
 */
package sas.sipremcol.co.mar.modelsOLD.jsonResponse;

import java.util.ArrayList;

import sas.sipremcol.co.mar.modelsOLD.open.OpenActa;
import sas.sipremcol.co.mar.modelsOLD.open.OpenAnom;
import sas.sipremcol.co.mar.modelsOLD.open.OpenApaConen;
import sas.sipremcol.co.mar.modelsOLD.open.OpenAparatos;
import sas.sipremcol.co.mar.modelsOLD.open.OpenClasesI;
import sas.sipremcol.co.mar.modelsOLD.open.OpenClasesR;
import sas.sipremcol.co.mar.modelsOLD.open.OpenCodigos;
import sas.sipremcol.co.mar.modelsOLD.open.OpenConsuApa;
import sas.sipremcol.co.mar.modelsOLD.open.OpenDatosum;
import sas.sipremcol.co.mar.modelsOLD.open.OpenDescMi;
import sas.sipremcol.co.mar.modelsOLD.open.OpenDescMr;
import sas.sipremcol.co.mar.modelsOLD.open.OpenEstados;
import sas.sipremcol.co.mar.modelsOLD.open.OpenEtiqueta;
import sas.sipremcol.co.mar.modelsOLD.open.OpenLotes;
import sas.sipremcol.co.mar.modelsOLD.open.OpenMaterI;
import sas.sipremcol.co.mar.modelsOLD.open.OpenMaterR;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOrdenes;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOsFlujo;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOsaccion;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOsaccionFlujo;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOt;
import sas.sipremcol.co.mar.modelsOLD.open.OpenPasos;
import sas.sipremcol.co.mar.modelsOLD.open.OpenPasosFlujo;
import sas.sipremcol.co.mar.modelsOLD.open.OpenPrecin;
import sas.sipremcol.co.mar.modelsOLD.open.OpenRecibos;
import sas.sipremcol.co.mar.modelsOLD.open.OpenTarifas;
import sas.sipremcol.co.mar.modelsOLD.open.OpenTipos;

public class RespuestaTodasLasTablas {

    /**
     * Of the same list type that RespuestaOpenOrdenes wraps, but here it is one list among many.
     */
    private ArrayList<OpenOrdenes> openOrdenes;

    private ArrayList<OpenActa> openActa;
    private ArrayList<OpenAnom> openAnom;
    /**
     * The field name openApaconen differs in case from its type OpenApaConen; the getter and
     * setter follow the field's spelling.
     */
    private ArrayList<OpenApaConen> openApaconen;
    private ArrayList<OpenAparatos> openAparatos;
    private ArrayList<OpenClasesI> openClasesI;
    private ArrayList<OpenClasesR> openClasesR;
    private ArrayList<OpenOsaccion> openOsaccion;
    /**
     * The field name openConsuapa differs in case from its type OpenConsuApa; the accessors use
     * the field's spelling.
     */
    private ArrayList<OpenConsuApa> openConsuapa;
    private ArrayList<OpenDatosum> openDatosum;
    private ArrayList<OpenDescMi> openDescMi;
    private ArrayList<OpenEstados> openEstados;
    private ArrayList<OpenEtiqueta> openEtiqueta;
    private ArrayList<OpenLotes> openLotes;
    private ArrayList<OpenMaterI> openMaterI;
    private ArrayList<OpenMaterR> openMaterR;
    private ArrayList<OpenCodigos> openCodigos;
    private ArrayList<OpenDescMr> openDescMr;
    /**
     * The field name openOsaccionflujo differs in case from its type OpenOsaccionFlujo; the
     * accessors use the field's spelling.
     */
    private ArrayList<OpenOsaccionFlujo> openOsaccionflujo;
    /**
     * The field name openOsflujo differs in case from its type OpenOsFlujo; the accessors use the
     * field's spelling.
     */
    private ArrayList<OpenOsFlujo> openOsflujo;
    private ArrayList<OpenOt> openOt;
    private ArrayList<OpenPasos> openPasos;
    private ArrayList<OpenPasosFlujo> openPasosFlujo;
    private ArrayList<OpenPrecin> openPrecin;
    private ArrayList<OpenRecibos> openRecibos;
    private ArrayList<OpenTarifas> openTarifas;
    private ArrayList<OpenTipos> openTipos;

    /**
     * Returns null if setOpenOrdenes has not been called.
     */
    public ArrayList<OpenOrdenes> getOpenOrdenes() {
        return openOrdenes;
    }

    /**
     * Stores the given reference; passing null clears this list.
     */
    public void setOpenOrdenes(ArrayList<OpenOrdenes> openOrdenes) {
        this.openOrdenes = openOrdenes;
    }

    public ArrayList<OpenActa> getOpenActa() {
        return openActa;
    }

    public void setOpenActa(ArrayList<OpenActa> openActa) {
        this.openActa = openActa;
    }

    public ArrayList<OpenAnom> getOpenAnom() {
        return openAnom;
    }

    public void setOpenAnom(ArrayList<OpenAnom> openAnom) {
        this.openAnom = openAnom;
    }

    /**
     * Named after the field spelling, getOpenApaconen, not the type spelling.
     */
    public ArrayList<OpenApaConen> getOpenApaconen() {
        return openApaconen;
    }

    public void setOpenApaconen(ArrayList<OpenApaConen> openApaconen) {
        this.openApaconen = openApaconen;
    }

    public ArrayList<OpenAparatos> getOpenAparatos() {
        return openAparatos;
    }

    public void setOpenAparatos(ArrayList<OpenAparatos> openAparatos) {
        this.openAparatos = openAparatos;
    }

    public ArrayList<OpenClasesI> getOpenClasesI() {
        return openClasesI;
    }

    public void setOpenClasesI(ArrayList<OpenClasesI> openClasesI) {
        this.openClasesI = openClasesI;
    }

    public ArrayList<OpenClasesR> getOpenClasesR() {
        return openClasesR;
    }

    public void setOpenClasesR(ArrayList<OpenClasesR> openClasesR) {
        this.openClasesR = openClasesR;
    }

    public ArrayList<OpenOsaccion> getOpenOsaccion() {
        return openOsaccion;
    }

    public void setOpenOsaccion(ArrayList<OpenOsaccion> openOsaccion) {
        this.openOsaccion = openOsaccion;
    }

    /**
     * Named after the field spelling, getOpenConsuapa.
     */
    public ArrayList<OpenConsuApa> getOpenConsuapa() {
        return openConsuapa;
    }

    public void setOpenConsuapa(ArrayList<OpenConsuApa> openConsuapa) {
        this.openConsuapa = openConsuapa;
    }

    public ArrayList<OpenDatosum> getOpenDatosum() {
        return openDatosum;
    }

    public void setOpenDatosum(ArrayList<OpenDatosum> openDatosum) {
        this.openDatosum = openDatosum;
    }

    public ArrayList<OpenDescMi> getOpenDescMi() {
        return openDescMi;
    }

    public void setOpenDescMi(ArrayList<OpenDescMi> openDescMi) {
        this.openDescMi = openDescMi;
    }

    public ArrayList<OpenEstados> getOpenEstados() {
        return openEstados;
    }

    public void setOpenEstados(ArrayList<OpenEstados> openEstados) {
        this.openEstados = openEstados;
    }

    public ArrayList<OpenEtiqueta> getOpenEtiqueta() {
        return openEtiqueta;
    }

    public void setOpenEtiqueta(ArrayList<OpenEtiqueta> openEtiqueta) {
        this.openEtiqueta = openEtiqueta;
    }

    public ArrayList<OpenLotes> getOpenLotes() {
        return openLotes;
    }

    public void setOpenLotes(ArrayList<OpenLotes> openLotes) {
        this.openLotes = openLotes;
    }

    public ArrayList<OpenMaterI> getOpenMaterI() {
        return openMaterI;
    }

    public void setOpenMaterI(ArrayList<OpenMaterI> openMaterI) {
        this.openMaterI = openMaterI;
    }

    public ArrayList<OpenMaterR> getOpenMaterR() {
        return openMaterR;
    }

    public void setOpenMaterR(ArrayList<OpenMaterR> openMaterR) {
        this.openMaterR = openMaterR;
    }

    public ArrayList<OpenCodigos> getOpenCodigos() {
        return openCodigos;
    }

    public void setOpenCodigos(ArrayList<OpenCodigos> openCodigos) {
        this.openCodigos = openCodigos;
    }

    public ArrayList<OpenDescMr> getOpenDescMr() {
        return openDescMr;
    }

    public void setOpenDescMr(ArrayList<OpenDescMr> openDescMr) {
        this.openDescMr = openDescMr;
    }

    /**
     * Named after the field spelling, getOpenOsaccionflujo.
     */
    public ArrayList<OpenOsaccionFlujo> getOpenOsaccionflujo() {
        return openOsaccionflujo;
    }

    public void setOpenOsaccionflujo(ArrayList<OpenOsaccionFlujo> openOsaccionflujo) {
        this.openOsaccionflujo = openOsaccionflujo;
    }

    /**
     * Named after the field spelling, getOpenOsflujo.
     */
    public ArrayList<OpenOsFlujo> getOpenOsflujo() {
        return openOsflujo;
    }

    public void setOpenOsflujo(ArrayList<OpenOsFlujo> openOsflujo) {
        this.openOsflujo = openOsflujo;
    }

    public ArrayList<OpenOt> getOpenOt() {
        return openOt;
    }

    public void setOpenOt(ArrayList<OpenOt> openOt) {
        this.openOt = openOt;
    }

    public ArrayList<OpenPasos> getOpenPasos() {
        return openPasos;
    }

    public void setOpenPasos(ArrayList<OpenPasos> openPasos) {
        this.openPasos = openPasos;
    }

    public ArrayList<OpenPasosFlujo> getOpenPasosFlujo() {
        return openPasosFlujo;
    }

    public void setOpenPasosFlujo(ArrayList<OpenPasosFlujo> openPasosFlujo) {
        this.openPasosFlujo = openPasosFlujo;
    }

    public ArrayList<OpenPrecin> getOpenPrecin() {
        return openPrecin;
    }

    public void setOpenPrecin(ArrayList<OpenPrecin> openPrecin) {
        this.openPrecin = openPrecin;
    }

    public ArrayList<OpenRecibos> getOpenRecibos() {
        return openRecibos;
    }

    public void setOpenRecibos(ArrayList<OpenRecibos> openRecibos) {
        this.openRecibos = openRecibos;
    }

    public ArrayList<OpenTarifas> getOpenTarifas() {
        return openTarifas;
    }

    public void setOpenTarifas(ArrayList<OpenTarifas> openTarifas) {
        this.openTarifas = openTarifas;
    }

    public ArrayList<OpenTipos> getOpenTipos() {
        return openTipos;
    }

    /**
     * Like every setter here, it stores the given reference, so a later change to that list by the
     * caller shows through getOpenTipos.
     */
    public void setOpenTipos(ArrayList<OpenTipos> openTipos) {
        this.openTipos = openTipos;
    }
}
