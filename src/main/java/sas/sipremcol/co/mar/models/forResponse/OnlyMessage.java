package sas.sipremcol.co.mar.models.forResponse;

/**
 * Server reply that carries only the "mensaje" key.
 */
public class OnlyMessage {

    /**
     * Gson fills this from the "mensaje" key. It stays null when the reply lacks that key.
     */
    private String mensaje;

    public String getMensaje() {
        return mensaje;
    }
}
