package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;
import android.net.Uri;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

/**
 * Row model for "principal_respuestas_seguridad": a user's answers of one day to the initial
 * safety questionnaire, p1 to p20 holding the chosen option of question 1 to 20. accion and
 * empresa are not columns: they go with the row when it is sent with enviarTabla.
 */
public class PrincipalRespuestasSeguridad implements BaseModelo {

    /**
     * Only setId writes this field. It never reaches the ContentValues or the value tuple.
     */
    private int id;
    private String usuario;
    private String fecha;
    /**
     * Integer, not int, so an unanswered question stays null. It is stored as NULL and written as
     * the word null in the tuple.
     */
    private Integer p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20;
    private int estado;
    private String observacion;
    private String accion;
    private String empresa;

    /**
     * The id is left to the table, which numbers its rows itself; rows are found by usuario and
     * fecha.
     */
    @Override
    public ContentValues toContentValues() {
        // Starts from the update set so that insert and update share the same columns, then adds
        // only the keys that identify the row.
        ContentValues values = toContentValuesToUpdate();
        values.put("usuario", this.usuario);
        values.put("fecha", this.fecha);
        return values;
    }

    /**
     * The answers, state and observation: what changes when the user answers again the same day.
     */
    public ContentValues toContentValuesToUpdate() {
        ContentValues values = new ContentValues();
        Integer[] respuestas = getRespuestas();
        // Columns are numbered from 1: respuestas[0] goes to p1, and respuestas[19] goes to p20.
        for (int i = 0; i < respuestas.length; i++) {
            values.put("p" + (i + 1), respuestas[i]);
        }
        values.put("estado", this.estado);
        values.put("observacion", this.observacion);
        return values;
    }

    @Override
    public String getNombreTabla() {
        return "principal_respuestas_seguridad";
    }

    /**
     * The row as one value tuple in the column order of the table, as the executed orders send it:
     * "(null, 'usuario', 'fecha', p1, ..., p20, estado, 'observacion')", with the id left to the
     * server and quotes doubled. It is sent as an already encoded form field, so it comes
     * URL-encoded.
     */
    public String getValoresRespuestas() {
        // For example, usuario "u1", fecha null, p1 = 1 and the rest null, estado 0 and
        // observacion "it's" give "(null, 'u1', null, 1, null, ..., null, 0, 'it''s')" before
        // encoding.
        StringBuilder valores = new StringBuilder("(null, " + literalSql(usuario) + ", " + literalSql(fecha));
        for (Integer respuesta : getRespuestas()) {
            // A null answer is appended as the bare word null, unquoted.
            valores.append(", ").append(respuesta);
        }
        valores.append(", ").append(estado).append(", ").append(literalSql(observacion)).append(")");
        // Uri.encode leaves letters, digits and _-!.~'()* as they are. Spaces become %20 and
        // commas %2C. Encoding this again would turn each % into %25.
        return Uri.encode(valores.toString());
    }

    /**
     * Fixed order p1 to p20. Both methods above rely on the index plus one being the column
     * number.
     */
    private Integer[] getRespuestas() {
        return new Integer[]{p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20};
    }

    /**
     * A null value becomes SQL null without quotes. Inner quotes are doubled, so "it's" gives
     * 'it''s'.
     */
    private static String literalSql(String valor) {
        return valor == null ? "null" : "'" + valor.replace("'", "''") + "'";
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setP1(Integer p1) {
        this.p1 = p1;
    }

    public void setP2(Integer p2) {
        this.p2 = p2;
    }

    public void setP3(Integer p3) {
        this.p3 = p3;
    }

    public void setP4(Integer p4) {
        this.p4 = p4;
    }

    public void setP5(Integer p5) {
        this.p5 = p5;
    }

    public void setP6(Integer p6) {
        this.p6 = p6;
    }

    public void setP7(Integer p7) {
        this.p7 = p7;
    }

    public void setP8(Integer p8) {
        this.p8 = p8;
    }

    public void setP9(Integer p9) {
        this.p9 = p9;
    }

    public void setP10(Integer p10) {
        this.p10 = p10;
    }

    public void setP11(Integer p11) {
        this.p11 = p11;
    }

    public void setP12(Integer p12) {
        this.p12 = p12;
    }

    public void setP13(Integer p13) {
        this.p13 = p13;
    }

    public void setP14(Integer p14) {
        this.p14 = p14;
    }

    public void setP15(Integer p15) {
        this.p15 = p15;
    }

    public void setP16(Integer p16) {
        this.p16 = p16;
    }

    public void setP17(Integer p17) {
        this.p17 = p17;
    }

    public void setP18(Integer p18) {
        this.p18 = p18;
    }

    public void setP19(Integer p19) {
        this.p19 = p19;
    }

    public void setP20(Integer p20) {
        this.p20 = p20;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }
}
