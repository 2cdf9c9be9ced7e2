package sas.sipremcol.co.mar.modelsOLD.enviodatos.enviarordenesrealizadas;

/**
 * The data of one table for an order: either a "SET ... WHERE ..." clause or the value tuples
 * "(v1, v2), (v1, v2)" in the column order of the table.
 */
public class DatosTabla {

    private String tabla;
    /**
     * The class has no getters. The values are only reached through Gson's field access.
     */
    private String valores;

    public DatosTabla(String tabla, String valores) {
        this.tabla = tabla;
        this.valores = valores;
    }
}
