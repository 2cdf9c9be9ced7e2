/*
 * Carries one forced material movement with the same header values as NotificationMaterialMovement
 * (accion, cod_albaran, cod_tecnico, cod_tecnico_r, nif, tipo_mov, IMEI, fecha and hora). In place
 * of the notification-specific material and series types, it holds three lists of the database and
 * response models Albalinea, Articulos and Series. These are the same three list types that
 * OnlyMaterialsResponse holds. Each field is set and read only through its own getter and setter,
 * with no logic.
 */
package sas.sipremcol.co.mar.models.forGsonParse;

import java.io.Serializable;
import java.util.ArrayList;

import sas.sipremcol.co.mar.models.forDatabase.Articulos;
import sas.sipremcol.co.mar.models.forDatabase.Series;
import sas.sipremcol.co.mar.models.forResponse.Albalinea;

/**
 * Serializing an instance with Java serialization also writes every element of the three lists, so
 * Albalinea, Articulos and Series objects must be serializable for that to succeed.
 */
public class NotificationMaterialsForcedMovement implements Serializable{

    private String accion;
    private String cod_albaran;
    private String cod_tecnico;
    private String cod_tecnico_r;
    private String nif;
    /**
     * An int left at 0 until set, so a missing movement type and an explicit 0 look the same.
     */
    private int tipo_mov;
    private String IMEI;
    private String fecha;
    private String hora;
    /**
     * Each list reference is stored and returned as is, never copied, so this object and whoever
     * passed the list share it; an unset list stays null rather than empty.
     */
    private ArrayList<Albalinea> albalineas;
    private ArrayList<Articulos> materiales;
    private ArrayList<Series> series;

    public NotificationMaterialsForcedMovement() {
    }

    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    public String getCod_albaran() {
        return cod_albaran;
    }

    public void setCod_albaran(String cod_albaran) {
        this.cod_albaran = cod_albaran;
    }

    public String getCod_tecnico() {
        return cod_tecnico;
    }

    public void setCod_tecnico(String cod_tecnico) {
        this.cod_tecnico = cod_tecnico;
    }

    public String getCod_tecnico_r() {
        return cod_tecnico_r;
    }

    public void setCod_tecnico_r(String cod_tecnico_r) {
        this.cod_tecnico_r = cod_tecnico_r;
    }

    public String getNif() {
        return nif;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }

    public int getTipo_mov() {
        return tipo_mov;
    }

    public void setTipo_mov(int tipo_mov) {
        this.tipo_mov = tipo_mov;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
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
