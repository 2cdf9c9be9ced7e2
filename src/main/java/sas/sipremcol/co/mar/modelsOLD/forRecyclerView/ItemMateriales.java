package sas.sipremcol.co.mar.modelsOLD.forRecyclerView;

/**
 * A material line of a step. The code given to the longer constructor is what the list shows as
 * the reference, so getCodigo and getReferencia read the same value.
 */
public class ItemMateriales {

    private String n;
    private String id;
    private String referencia;
    private String descripcion;
    private String cantidad;
    private String estado;

    /**
     * This constructor leaves n and id null.
     */
    public ItemMateriales(String descripcion, String cantidad, String estado, String referencia) {
        this.descripcion = descripcion;
        this.cantidad = cantidad;
        this.estado = estado;
        this.referencia = referencia;
    }

    public ItemMateriales(String n, String id, String codigo, String descripcion, String cantidad, String estado) {
        // Chains to the short constructor, so both paths set the same four fields. The codigo
        // argument lands in referencia, and n and id are set after it.
        this(descripcion, cantidad, estado, codigo);
        this.n = n;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * id is the only field that can change after construction.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCodigo() {
        return referencia;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getCantidad() {
        return cantidad;
    }

    public String getEstado() {
        return estado;
    }
}
