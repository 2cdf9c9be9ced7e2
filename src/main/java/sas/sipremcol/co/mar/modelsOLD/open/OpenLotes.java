package sas.sipremcol.co.mar.modelsOLD.open;

/**
 * A row of open_lotes in RespuestaTodasLasTablas. Nothing reads its content.
 */
public class OpenLotes {
}
