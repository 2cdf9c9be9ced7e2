/*
 * Carries every value of one printed act as a plain holder with no constructor and no logic: each
 * field is filled by its setter and read back unchanged by its getter. Text fields stay null and
 * int fields stay 0 until set, so a reader cannot tell an unset number from a real zero. The two
 * lists are stored and returned as the same references, so changes made to a list after setting it
 * show through its getter. Values come in any order; nothing checks that the object is complete
 * before it is read.
 */
package sas.sipremcol.co.mar.modelsOLD.print;

import java.util.ArrayList;

/**
 * What the printed visit act shows for one order, gathered by AppDatabaseManager.getDatosImprimir.
 */
public class DatosImprimir {

    /**
     * Kept as text, so the order number is neither parsed nor reformatted on its way to the act.
     */
    private String numOrden;
    private String codigo;
    private String tipo;
    private String nic;
    private String tipoCliente;
    private String usuario;
    private String ccUsuario;
    private String usuarioCliente;
    private String direccion;
    private String barrio;
    private String mt;
    private String ct;
    private String carga;
    private String tecnico;
    /**
     * Start and end times are plain text; nothing here parses them or checks that the end comes
     * after the start.
     */
    private String horaInicio;
    private String horaFin;
    private String ciudad;
    private String solicitaAsesoria;
    /**
     * The date is text too, in whatever format the setter receives.
     */
    private String fecha;
    private String numeroMedidor;
    private String lecturaMedidor;
    /**
     * One text value rather than a latitude and longitude pair; its format is whatever the setter
     * receives.
     */
    private String geolocalizacion;
    private String observacion;
    private String acta;
    private String lineaAccion;
    private String censo;
    /**
     * Four answers kept as separate fields rather than a list, so a fifth answer needs its own
     * field, getter and setter.
     */
    private String respControlOperacional1;
    private String respControlOperacional2;
    private String respControlOperacional3;
    private String respControlOperacional4;
    /**
     * Stays null until setManoObras runs, so iterating the getter's result before then throws a
     * NullPointerException.
     */
    private ArrayList<ManoObra> manoObras;
    private String empresa;
    /**
     * Three separate text values; factor further down is an independent field, not computed from
     * these.
     */
    private String factorR;
    private String factorS;
    private String factorT;
    private String conexiones;
    private String puentes;
    private String continuidad;
    private String display;
    private String integrador;
    private String revisionLab;
    private String factor;
    /**
     * Replacement meter data: these three are ints, so an act without a new meter reads 0 from
     * them, while the text fields below read null.
     */
    private int idNuevoMedidor;
    private int lecturaNuevoMedidor;
    private int digitosNuevoMedidor;
    private String numeroNuevoMedidor;
    private String marcaNuevoMedidor;
    private String labNuevoMedidor;
    private String protocoloNuevoMedidor;
    private String tipoNuevoMedidor;
    private String rangoNuevoMedidor;
    private String fasesNuevoMedidor;
    /**
     * Stored on its own, not derived from materialesInstalados: nothing keeps it equal to the list
     * size. Example: setMaterialesInstalados with a list of 3 leaves this at 0 until
     * setCountMaterialInstalado(3) is called.
     */
    private int countMaterialInstalado;
    /**
     * Same reference rules as manoObras: null until set, and the caller's list is kept, not
     * copied.
     */
    private ArrayList<MaterialInstalado> materialesInstalados;
    private String clave;

    /**
     * Returns the stored text, or null when setNumOrden has not run.
     */
    public String getNumOrden() {
        return numOrden;
    }

    /**
     * Each setter stores its argument as given, null or empty included, with no trimming or
     * checks; a later call overwrites the earlier value.
     */
    public void setNumOrden(String numOrden) {
        this.numOrden = numOrden;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getNic() {
        return nic;
    }

    public void setNic(String nic) {
        this.nic = nic;
    }

    public String getTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(String tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getCcUsuario() {
        return ccUsuario;
    }

    public void setCcUsuario(String ccUsuario) {
        this.ccUsuario = ccUsuario;
    }

    public String getUsuarioCliente() {
        return usuarioCliente;
    }

    public void setUsuarioCliente(String usuarioCliente) {
        this.usuarioCliente = usuarioCliente;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getBarrio() {
        return barrio;
    }

    public void setBarrio(String barrio) {
        this.barrio = barrio;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getCarga() {
        return carga;
    }

    public void setCarga(String carga) {
        this.carga = carga;
    }

    public String getTecnico() {
        return tecnico;
    }

    public void setTecnico(String tecnico) {
        this.tecnico = tecnico;
    }

    public String getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public String getHoraFin() {
        return horaFin;
    }

    public void setHoraFin(String horaFin) {
        this.horaFin = horaFin;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getSolicitaAsesoria() {
        return solicitaAsesoria;
    }

    public void setSolicitaAsesoria(String solicitaAsesoria) {
        this.solicitaAsesoria = solicitaAsesoria;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getNumeroMedidor() {
        return numeroMedidor;
    }

    public void setNumeroMedidor(String numeroMedidor) {
        this.numeroMedidor = numeroMedidor;
    }

    public String getLecturaMedidor() {
        return lecturaMedidor;
    }

    public void setLecturaMedidor(String lecturaMedidor) {
        this.lecturaMedidor = lecturaMedidor;
    }

    public String getGeolocalizacion() {
        return geolocalizacion;
    }

    public void setGeolocalizacion(String geolocalizacion) {
        this.geolocalizacion = geolocalizacion;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getActa() {
        return acta;
    }

    public void setActa(String acta) {
        this.acta = acta;
    }

    public String getLineaAccion() {
        return lineaAccion;
    }

    public void setLineaAccion(String lineaAccion) {
        this.lineaAccion = lineaAccion;
    }

    public String getCenso() {
        return censo;
    }

    public void setCenso(String censo) {
        this.censo = censo;
    }

    public String getRespControlOperacional1() {
        return respControlOperacional1;
    }

    public void setRespControlOperacional1(String respControlOperacional1) {
        this.respControlOperacional1 = respControlOperacional1;
    }

    public String getRespControlOperacional2() {
        return respControlOperacional2;
    }

    public void setRespControlOperacional2(String respControlOperacional2) {
        this.respControlOperacional2 = respControlOperacional2;
    }

    public String getRespControlOperacional3() {
        return respControlOperacional3;
    }

    public void setRespControlOperacional3(String respControlOperacional3) {
        this.respControlOperacional3 = respControlOperacional3;
    }

    public String getRespControlOperacional4() {
        return respControlOperacional4;
    }

    public void setRespControlOperacional4(String respControlOperacional4) {
        this.respControlOperacional4 = respControlOperacional4;
    }

    /**
     * Returns the list object that was passed to setManoObras, so adding to it changes what this
     * holder reports.
     */
    public ArrayList<ManoObra> getManoObras() {
        return manoObras;
    }

    /**
     * Keeps the caller's reference; later edits to that list by the caller appear here too.
     */
    public void setManoObras(ArrayList<ManoObra> manoObras) {
        this.manoObras = manoObras;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    /**
     * Each factor getter returns its own stored text; none falls back to another factor when
     * unset.
     */
    public String getFactorR() {
        return factorR;
    }

    public void setFactorR(String factorR) {
        this.factorR = factorR;
    }

    public String getFactorS() {
        return factorS;
    }

    public void setFactorS(String factorS) {
        this.factorS = factorS;
    }

    public String getFactorT() {
        return factorT;
    }

    public void setFactorT(String factorT) {
        this.factorT = factorT;
    }

    public String getConexiones() {
        return conexiones;
    }

    public void setConexiones(String conexiones) {
        this.conexiones = conexiones;
    }

    public String getPuentes() {
        return puentes;
    }

    public void setPuentes(String puentes) {
        this.puentes = puentes;
    }

    public String getContinuidad() {
        return continuidad;
    }

    public void setContinuidad(String continuidad) {
        this.continuidad = continuidad;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getIntegrador() {
        return integrador;
    }

    public void setIntegrador(String integrador) {
        this.integrador = integrador;
    }

    public String getRevisionLab() {
        return revisionLab;
    }

    public void setRevisionLab(String revisionLab) {
        this.revisionLab = revisionLab;
    }

    /**
     * Independent of factorR, factorS and factorT; setting those does not change this value.
     */
    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    /**
     * Returns 0 when never set, the same as a real id of 0.
     */
    public int getIdNuevoMedidor() {
        return idNuevoMedidor;
    }

    public void setIdNuevoMedidor(int idNuevoMedidor) {
        this.idNuevoMedidor = idNuevoMedidor;
    }

    /**
     * Returns 0 when never set; an int cannot hold null, so an absent reading and a reading of
     * zero look the same.
     */
    public int getLecturaNuevoMedidor() {
        return lecturaNuevoMedidor;
    }

    public void setLecturaNuevoMedidor(int lecturaNuevoMedidor) {
        this.lecturaNuevoMedidor = lecturaNuevoMedidor;
    }

    /**
     * Returns 0 when never set, like the other two int fields of the new meter.
     */
    public int getDigitosNuevoMedidor() {
        return digitosNuevoMedidor;
    }

    public void setDigitosNuevoMedidor(int digitosNuevoMedidor) {
        this.digitosNuevoMedidor = digitosNuevoMedidor;
    }

    /**
     * Returns null when no replacement meter was set, unlike the int fields beside it, which
     * return 0.
     */
    public String getNumeroNuevoMedidor() {
        return numeroNuevoMedidor;
    }

    public void setNumeroNuevoMedidor(String numeroNuevoMedidor) {
        this.numeroNuevoMedidor = numeroNuevoMedidor;
    }

    public String getMarcaNuevoMedidor() {
        return marcaNuevoMedidor;
    }

    public void setMarcaNuevoMedidor(String marcaNuevoMedidor) {
        this.marcaNuevoMedidor = marcaNuevoMedidor;
    }

    public String getLabNuevoMedidor() {
        return labNuevoMedidor;
    }

    public void setLabNuevoMedidor(String labNuevoMedidor) {
        this.labNuevoMedidor = labNuevoMedidor;
    }

    public String getProtocoloNuevoMedidor() {
        return protocoloNuevoMedidor;
    }

    public void setProtocoloNuevoMedidor(String protocoloNuevoMedidor) {
        this.protocoloNuevoMedidor = protocoloNuevoMedidor;
    }

    public String getTipoNuevoMedidor() {
        return tipoNuevoMedidor;
    }

    public void setTipoNuevoMedidor(String tipoNuevoMedidor) {
        this.tipoNuevoMedidor = tipoNuevoMedidor;
    }

    public String getRangoNuevoMedidor() {
        return rangoNuevoMedidor;
    }

    public void setRangoNuevoMedidor(String rangoNuevoMedidor) {
        this.rangoNuevoMedidor = rangoNuevoMedidor;
    }

    public String getFasesNuevoMedidor() {
        return fasesNuevoMedidor;
    }

    public void setFasesNuevoMedidor(String fasesNuevoMedidor) {
        this.fasesNuevoMedidor = fasesNuevoMedidor;
    }

    /**
     * Returns the stored number, not materialesInstalados.size(); the two agree only if both
     * setters were given matching values.
     */
    public int getCountMaterialInstalado() {
        return countMaterialInstalado;
    }

    /**
     * Does not touch materialesInstalados; set the list separately.
     */
    public void setCountMaterialInstalado(int countMaterialInstalado) {
        this.countMaterialInstalado = countMaterialInstalado;
    }

    /**
     * Returns the list passed to setMaterialesInstalados itself, or null when it was never set.
     */
    public ArrayList<MaterialInstalado> getMaterialesInstalados() {
        return materialesInstalados;
    }

    /**
     * Does not update countMaterialInstalado; pair this call with setCountMaterialInstalado when
     * both are read.
     */
    public void setMaterialesInstalados(ArrayList<MaterialInstalado> materialesInstalados) {
        this.materialesInstalados = materialesInstalados;
    }

    public String getClave() {
        return clave;
    }

    /**
     * Stores the text as given, null included.
     */
    public void setClave(String clave) {
        this.clave = clave;
    }
}
