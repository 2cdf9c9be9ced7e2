/*
 * Carries one notified material movement: header values (accion, cod_albaran, cod_tecnico,
 * cod_tecnico_r, nif, tipo_mov, IMEI, fecha and hora) plus the lists of material lines and series
 * it covers. Every member is a plain field with a matching getter and setter and no logic. The
 * object holds only what a caller or a deserializer puts into it.
 */
package sas.sipremcol.co.mar.models.forGsonParse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also writes the contents of both lists, so the
 * NotificationMaterial and NotificationSerie elements must themselves be serializable for
 * writeObject to succeed.
 */
public class NotificationMaterialMovement implements Serializable{

    private String accion;
    private String cod_albaran;
    private String cod_tecnico;
    private String cod_tecnico_r;
    private String nif;
    /**
     * Left at 0 until set, so an unset movement type cannot be told apart from an explicit 0.
     */
    private int tipo_mov;
    private String IMEI;
    /**
     * fecha and hora are two separate free-form strings; nothing here parses or checks their
     * format.
     */
    private String fecha;
    private String hora;
    /**
     * The getters hand back these same list objects, not copies, so adding to or removing from a
     * returned list changes this movement; both lists stay null until a setter fills them.
     */
    private ArrayList<NotificationMaterial> materiales;
    private ArrayList<NotificationSerie> series;

    public NotificationMaterialMovement() {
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

    public ArrayList<NotificationMaterial> getMateriales() {
        return materiales;
    }

    public void setMateriales(ArrayList<NotificationMaterial> materiales) {
        this.materiales = materiales;
    }

    public ArrayList<NotificationSerie> getSeries() {
        return series;
    }

    public void setSeries(ArrayList<NotificationSerie> series) {
        this.series = series;
    }
}
