/*
 * Holds one material line of a notification: an article code, a reference, a short description and
 * a quantity, each set and read through a plain getter and setter pair with no checks on any
 * value.
 */
package sas.sipremcol.co.mar.models.forGsonParse;

public class NotificationMaterial implements java.io.Serializable {

    private int codarticulo;
    private String referencia;
    private String descripcion_corta;
    /**
     * Kept as an int with no bounds check, so a zero or negative amount is stored exactly as
     * given.
     */
    private int cantidad;

    public NotificationMaterial() {
    }

    public int getCodarticulo() {
        return codarticulo;
    }

    public void setCodarticulo(int codarticulo) {
        this.codarticulo = codarticulo;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getDescripcion_corta() {
        return descripcion_corta;
    }

    public void setDescripcion_corta(String descripcion_corta) {
        this.descripcion_corta = descripcion_corta;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }
}
