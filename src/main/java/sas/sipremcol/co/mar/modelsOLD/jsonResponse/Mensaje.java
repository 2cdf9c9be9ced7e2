package sas.sipremcol.co.mar.modelsOLD.jsonResponse;

import sas.sipremcol.co.mar.models.forResponse.OnlyMessage;

/**
 * Server reply with "mensaje" and, for a created order request, its server "id".
 */
public class Mensaje extends OnlyMessage {

    /**
     * Stays 0, Gson's default for a missing int, when the reply carries no "id".
     */
    private int id;

    public int getId() {
        return id;
    }
}
