package sas.sipremcol.co.mar.modelsOLD.enviodatos.enviarordenesrealizadas;

import java.util.ArrayList;

/**
 * One executed order inside a PaqueteOrdenesRealizadas, with the rows of each table it touched.
 * Gson writes the field names as the JSON keys.
 */
public class DatosOrden {

    /**
     * Each field name is the JSON key the server reads, so renaming a field changes the request.
     */
    private String orden;
    private String lote;
    private String fecha_ejecucion;
    private String clave;
    private ArrayList<DatosTabla> tablas;

    /**
     * The tablas list is stored as given, so later changes to it appear in what Gson writes.
     */
    public DatosOrden(String orden, String lote, String fecha_ejecucion, String clave, ArrayList<DatosTabla> tablas) {
        this.orden = orden;
        this.lote = lote;
        this.fecha_ejecucion = fecha_ejecucion;
        this.clave = clave;
        this.tablas = tablas;
    }

    public String getOrden() {
        return orden;
    }
}
