package sas.sipremcol.co.mar.modelsOLD.jsonResponse;

/**
 * Reply of the user check of send_sms/index.php. Nothing reads its content.
 */
public class RespuestaVerificarUsuario {
}
