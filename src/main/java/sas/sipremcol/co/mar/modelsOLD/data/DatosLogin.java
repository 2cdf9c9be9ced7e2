package sas.sipremcol.co.mar.modelsOLD.data;

/**
 * User and company of the current session, read from the latest login row.
 */
public class DatosLogin {

    private int usuario;
    private String empresa;

    /**
     * There are no setters, so both values stay as they were at construction.
     */
    public DatosLogin(int usuario, String empresa) {
        this.usuario = usuario;
        this.empresa = empresa;
    }

    public int getUsuario() {
        return usuario;
    }

    public String getEmpresa() {
        return empresa;
    }
}
