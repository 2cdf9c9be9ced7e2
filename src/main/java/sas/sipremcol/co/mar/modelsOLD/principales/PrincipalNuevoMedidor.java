/*
 * Holds one row of the principal_nuevo_medidor table as plain fields and hands it over as
 * ContentValues through the BaseModelo contract. Callers fill every field through the constructor
 * or the setters, then use toContentValues together with getNombreTabla. Nothing is validated or
 * derived on the way, so values pass through exactly as set.
 */
package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

/**
 * Of the eleven fields, only lectura and digitos are ints and the other nine are Strings, so only
 * those nine can carry a null into the map.
 */
public class PrincipalNuevoMedidor implements BaseModelo
{
    private int id;
    private String ca_orden;
    private String numero;
    private String marca;
    private String laboratorio;
    private String protocolo;
    private String tipo;
    private int lectura;
    private int digitos;
    private String fases;
    private String rango;

    /**
     * Arguments are positional, and five neighbouring ones (numero, marca, laboratorio, protocolo,
     * tipo) are all Strings. Swapping two of them still compiles and stores each value under the
     * wrong key, so callers must keep this exact order.
     */
    public PrincipalNuevoMedidor(int id, String ca_orden, String numero, String marca,
                                 String laboratorio, String protocolo, String tipo, int lectura, int digitos,
                                 String fases, String rango) {
        this.id = id;
        this.ca_orden = ca_orden;
        this.numero = numero;
        this.marca = marca;
        this.laboratorio = laboratorio;
        this.protocolo = protocolo;
        this.tipo = tipo;
        this.lectura = lectura;
        this.digitos = digitos;
        this.fases = fases;
        this.rango = rango;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", this.id);
        contentValues.put("ca_orden", this.ca_orden);
        contentValues.put("numero", this.numero);
        contentValues.put("marca", this.marca);
        contentValues.put("laboratorio", this.laboratorio);
        contentValues.put("protocolo", this.protocolo);
        contentValues.put("tipo", this.tipo);
        contentValues.put("lectura", this.lectura);
        contentValues.put("digitos", this.digitos);
        contentValues.put("fases", this.fases);
        contentValues.put("rango", this.rango);
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        // Table name that goes with the map from toContentValues; BaseModelo pairs the two.
        return "principal_nuevo_medidor";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCa_orden() {
        return ca_orden;
    }

    public void setCa_orden(String ca_orden) {
        this.ca_orden = ca_orden;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getLaboratorio() {
        return laboratorio;
    }

    public void setLaboratorio(String laboratorio) {
        this.laboratorio = laboratorio;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public int getLectura() {
        return lectura;
    }

    public void setLectura(int lectura) {
        this.lectura = lectura;
    }

    public int getDigitos() {
        return digitos;
    }

    public void setDigitos(int digitos) {
        this.digitos = digitos;
    }

    public String getFases() {
        return fases;
    }

    public void setFases(String fases) {
        this.fases = fases;
    }

    public String getRango() {
        return rango;
    }

    public void setRango(String rango) {
        this.rango = rango;
    }
}
