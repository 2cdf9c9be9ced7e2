package sas.sipremcol.co.mar.modelsOLD.jsonResponse;

import sas.sipremcol.co.mar.models.forResponse.OnlyMessage;

/**
 * Login reply: the result in "mensaje", the server's clock in "fecha" ("yyyy-MM-dd HH:mm") and the
 * technician's company database in "empresa".
 */
public class RespuestaLogin extends OnlyMessage {

    /**
     * Kept as text. Parsing it needs the pattern "yyyy-MM-dd HH:mm", which has no seconds.
     */
    private String fecha;
    private String empresa;

    public String getFecha() {
        return fecha;
    }

    public String getEmpresa() {
        return empresa;
    }
}
