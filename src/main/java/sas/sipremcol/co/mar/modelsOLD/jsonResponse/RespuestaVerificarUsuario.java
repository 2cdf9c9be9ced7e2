package sas.sipremcol.co.mar.modelsOLD.jsonResponse;

import sas.sipremcol.co.mar.models.forResponse.OnlyMessage;

/**
 * Reply of the user check of send_sms/index.php: "mensaje" tells whether the user and the phone
 * matched.
 */
public class RespuestaVerificarUsuario extends OnlyMessage {
}
