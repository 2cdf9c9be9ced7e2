package sas.sipremcol.co.mar.models.forResponse;

/**
 * One delivery-note line of a material movement, as Gson reads it. The values come as text and
 * are parsed to numbers by MaterialMovementsUtil.
 */
public class Albalinea {

    private String codarticulo;
    private String tipo_mov;
    /**
     * Kept as text as received. It is null when the key is missing, and it may not parse.
     */
    private String cantidad;

    public String getCodarticulo() {
        return codarticulo;
    }

    public String getTipo_mov() {
        return tipo_mov;
    }

    public String getCantidad() {
        return cantidad;
    }
}
