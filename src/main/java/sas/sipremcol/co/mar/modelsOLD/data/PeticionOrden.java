/*
 * Models one order request kept as a database row: identifiers, NIC and address data, a position,
 * date and time, an analyst note and a numeric state from Estados. toContentValues flattens the
 * stored fields into column values, and cursorToPeticionOrden rebuilds an instance from a row
 * under the same column names, so the two must change together. Two static helpers turn a state
 * number into a colour resource and into display text.
 */
package sas.sipremcol.co.mar.modelsOLD.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad;

public class PeticionOrden implements Serializable{

    /**
     * id is read from the row in cursorToPeticionOrden but is not written by toContentValues, so a
     * column map built from this object never sets it.
     */
    private int id;
    private int idServer;
    /**
     * Starts as the same text pasarEstadoToTexto returns for the starting estado PENDIENTE, so a
     * new instance's orden and estado agree until one of them is changed.
     */
    private String orden = "Pendiente";
    /**
     * empresa, usuario, timeStampsImagenes and tipoIrregularidades are in neither toContentValues
     * nor cursorToPeticionOrden, so after a trip through the table they come back as null or 0.
     */
    private String empresa;
    private String nic;
    private String direccion;
    private String nicReferencia;
    private String direccionReferencia;

    //posicion
    private Posicion posicion;
    // En este se guarda el timeStamp de todas las imgen de las irregularidades
    private ArrayList<String> timeStampsImagenes;

    // Irregularidades o Tipos de irregularidad
    private ArrayList<TipoIrregularidad> tipoIrregularidades;

    // Datos del revisidor
    private int usuario;
    private String fecha;
    private String hora;
    private String numMedidorMarca;
    private String observacionDeAnalista;

    /**
     * Holds one of the Estados codes, but setEstado accepts any int; a value outside 1 to 6 gets
     * the black colour and the text Desconocido from the helpers.
     */
    private int estado = Estados.PENDIENTE;


    public String getObservacionDeAnalista() {
        return observacionDeAnalista;
    }

    public void setObservacionDeAnalista(String observacionDeAnalista) {
        this.observacionDeAnalista = observacionDeAnalista;
    }

    /**
     * Interface fields are implicitly public static final constants, which lets the switch
     * statements below use them as case labels; a new state needs a case in both helpers or it
     * gets their fallback values.
     */
    public interface Estados
    {
        int PENDIENTE = 1,
                GESTIONADA = 2,
                GENERADA = 3,
                RECHAZADA = 4,
                NO_ENVIADA = 5,
                EXISTENTE = 6;
    }


    public String getOrden() {
        return orden;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }

    public int getIdServer() {
        return idServer;
    }

    public void setIdServer(int idServer) {
        this.idServer = idServer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<String> getTimeStampsImagenes() {
        return timeStampsImagenes;
    }

    public void setTimeStampsImagenes(ArrayList<String> timeStampsImagenes) {
        this.timeStampsImagenes = timeStampsImagenes;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getNicReferencia() {
        return nicReferencia;
    }

    public void setNicReferencia(String nicReferencia) {
        this.nicReferencia = nicReferencia;
    }

    public String getDireccionReferencia() {
        return direccionReferencia;
    }

    public void setDireccionReferencia(String direccionReferencia) {
        this.direccionReferencia = direccionReferencia;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public int getUsuario() {
        return usuario;
    }

    public void setUsuario(int usuario) {
        this.usuario = usuario;
    }

    public Posicion getPosicion() {
        return posicion;
    }

    public void setPosicion(Posicion posicion) {
        this.posicion = posicion;
    }

    public String getNumMedidorMarca() {
        return numMedidorMarca;
    }

    public void setNumMedidorMarca(String numMedidorMarca) {
        this.numMedidorMarca = numMedidorMarca;
    }

    public String getNic() {
        return nic;
    }

    public void setNic(String nic) {
        this.nic = nic;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public ArrayList<TipoIrregularidad> getTipoIrregularidades() {
        return tipoIrregularidades;
    }

    public void setTipoIrregularidades(ArrayList<TipoIrregularidad> tipoIrregularidades) {
        this.tipoIrregularidades = tipoIrregularidades;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    /**
     * posicion must be set before this call, because its latitude and longitude are read here and
     * a null posicion throws NullPointerException. String fields left null go in as null values,
     * while int fields go in as their current number, 0 if never set.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_server", this.idServer);
        contentValues.put("orden", this.orden);
        contentValues.put("numero_medidor_marca", this.numMedidorMarca);
        contentValues.put("nic", this.nic);
        contentValues.put("nic_referencia", this.nicReferencia);
        contentValues.put("direccion", this.direccion);
        contentValues.put("direccion_referencia", this.direccionReferencia);
        contentValues.put("fecha", this.fecha);
        contentValues.put("hora", this.hora);
        contentValues.put("latitud", this.posicion.getLatitud());
        contentValues.put("longitud", this.posicion.getLongitud());
        contentValues.put("estado", this.estado);
        contentValues.put("observacion_de_analista", this.observacionDeAnalista);

        return contentValues;
    }

    /**
     * Rebuilds a request from the cursor's current row, looking up each column by name. The cursor
     * must already sit on a row that has every one of these columns, because getColumnIndex
     * returns -1 for a missing name. latitud and longitud go to the Posicion constructor in that
     * order, matching how toContentValues writes them, and the stored estado and orden replace the
     * field defaults.
     */
    public static PeticionOrden cursorToPeticionOrden(Cursor cursor) {
        PeticionOrden peticion = new PeticionOrden();
        peticion.setId(cursor.getInt(cursor.getColumnIndex("id")));
        peticion.setIdServer(cursor.getInt(cursor.getColumnIndex("id_server")));
        peticion.setOrden(cursor.getString(cursor.getColumnIndex("orden")));
        peticion.setNumMedidorMarca(cursor.getString(cursor.getColumnIndex("numero_medidor_marca")));
        peticion.setNic(cursor.getString(cursor.getColumnIndex("nic")));
        peticion.setNicReferencia(cursor.getString(cursor.getColumnIndex("nic_referencia")));
        peticion.setDireccion(cursor.getString(cursor.getColumnIndex("direccion")));
        peticion.setDireccionReferencia(cursor.getString(cursor.getColumnIndex("direccion_referencia")));
        peticion.setFecha(cursor.getString(cursor.getColumnIndex("fecha")));
        peticion.setHora(cursor.getString(cursor.getColumnIndex("hora")));
        peticion.setObservacionDeAnalista(cursor.getString(cursor.getColumnIndex("observacion_de_analista")));
        Posicion posicion = new Posicion(cursor.getDouble(cursor.getColumnIndex("latitud")), cursor.getDouble(cursor.getColumnIndex("longitud")));
        peticion.setPosicion(posicion);
        peticion.setEstado(cursor.getInt(cursor.getColumnIndex("estado")));
        return peticion;
    }

    /**
     * Maps a state code to a colour resource id: RECHAZADA (4) gives R.color.rojo and NO_ENVIADA
     * (5) a platform grey, while a code with no case, such as 0 or 7, returns
     * android.R.color.black. The result is a resource id, not a colour value, so it must still be
     * resolved through a Context.
     */
    public static int getResourseColoDeEstado(int estado) {
        switch (estado){
            case Estados.PENDIENTE:
                return R.color.amarillo;
            case Estados.GESTIONADA:
                return R.color.azul;
            case Estados.GENERADA:
                return R.color.verde;
            case Estados.RECHAZADA:
                return R.color.rojo;
            case Estados.NO_ENVIADA:
                return android.R.color.darker_gray;
            case Estados.EXISTENTE:
                return android.R.color.holo_orange_dark;
        }
        return android.R.color.black;
    }

    /**
     * Gives the display text for a state code, for example 5 gives No Enviada; unmatched codes
     * return Desconocido, in step with the black fallback of the colour helper.
     */
    public static String pasarEstadoToTexto(int estado) {
        switch (estado){
            case Estados.PENDIENTE:
                return "Pendiente";
            case Estados.GESTIONADA:
                return "Gestionada";
            case Estados.GENERADA:
                return "Generada";
            case Estados.RECHAZADA:
                return "Rechazada";
            case Estados.NO_ENVIADA:
                return "No Enviada";
            case Estados.EXISTENTE:
                return "Existente";
        }
        return "Desconocido";
    }
}
