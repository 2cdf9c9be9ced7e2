/*
 * Holds one contributable material for a selectable list: six texts fixed at construction and a
 * selection flag that the list toggles.
 */
package sas.sipremcol.co.mar.modelsOLD.forRecyclerView;

/**
 * A material of posibles_materiales that the user can contribute, with its selection state in the
 * list.
 */
public class Aporte {

    private String codarticulo;
    private String referencia;
    private String descripcion;
    private String codigoucc;
    private String codmarca;
    private String marca;
    /**
     * Starts false, because the constructor leaves it unset; only setSeleccionado changes it
     * afterwards.
     */
    private boolean seleccionado;

    /**
     * All six values are stored as given, null included; since they are all Strings, swapped
     * arguments compile without any warning.
     */
    public Aporte(String codarticulo, String referencia, String descripcion, String codigoucc, String codmarca, String marca) {
        this.codarticulo = codarticulo;
        this.referencia = referencia;
        this.descripcion = descripcion;
        this.codigoucc = codigoucc;
        this.codmarca = codmarca;
        this.marca = marca;
    }

    public String getCodarticulo() {
        return codarticulo;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getCodigoucc() {
        return codigoucc;
    }

    public String getCodmarca() {
        return codmarca;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }
}
