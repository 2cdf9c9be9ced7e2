package sas.sipremcol.co.mar.modelsOLD.print;

import java.util.ArrayList;

/**
 * What the printed visit act shows for one order, gathered by AppDatabaseManager.getDatosImprimir.
 */
public class DatosImprimir {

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
    private String horaInicio;
    private String horaFin;
    private String ciudad;
    private String solicitaAsesoria;
    private String fecha;
    private String numeroMedidor;
    private String lecturaMedidor;
    private String geolocalizacion;
    private String observacion;
    private String acta;
    private String lineaAccion;
    private String censo;
    private String respControlOperacional1;
    private String respControlOperacional2;
    private String respControlOperacional3;
    private String respControlOperacional4;
    private ArrayList<ManoObra> manoObras;
    private String empresa;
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
    private int countMaterialInstalado;
    private ArrayList<MaterialInstalado> materialesInstalados;
    private String clave;

    public void setNumOrden(String numOrden) {
        this.numOrden = numOrden;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setNic(String nic) {
        this.nic = nic;
    }

    public void setTipoCliente(String tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public void setCcUsuario(String ccUsuario) {
        this.ccUsuario = ccUsuario;
    }

    public void setUsuarioCliente(String usuarioCliente) {
        this.usuarioCliente = usuarioCliente;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setBarrio(String barrio) {
        this.barrio = barrio;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setCarga(String carga) {
        this.carga = carga;
    }

    public void setTecnico(String tecnico) {
        this.tecnico = tecnico;
    }

    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public void setHoraFin(String horaFin) {
        this.horaFin = horaFin;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public void setSolicitaAsesoria(String solicitaAsesoria) {
        this.solicitaAsesoria = solicitaAsesoria;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setNumeroMedidor(String numeroMedidor) {
        this.numeroMedidor = numeroMedidor;
    }

    public void setLecturaMedidor(String lecturaMedidor) {
        this.lecturaMedidor = lecturaMedidor;
    }

    public void setGeolocalizacion(String geolocalizacion) {
        this.geolocalizacion = geolocalizacion;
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

    public void setLineaAccion(String lineaAccion) {
        this.lineaAccion = lineaAccion;
    }

    public void setCenso(String censo) {
        this.censo = censo;
    }

    public void setRespControlOperacional1(String respControlOperacional1) {
        this.respControlOperacional1 = respControlOperacional1;
    }

    public void setRespControlOperacional2(String respControlOperacional2) {
        this.respControlOperacional2 = respControlOperacional2;
    }

    public void setRespControlOperacional3(String respControlOperacional3) {
        this.respControlOperacional3 = respControlOperacional3;
    }

    public void setRespControlOperacional4(String respControlOperacional4) {
        this.respControlOperacional4 = respControlOperacional4;
    }

    public void setManoObras(ArrayList<ManoObra> manoObras) {
        this.manoObras = manoObras;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public void setFactorR(String factorR) {
        this.factorR = factorR;
    }

    public void setFactorS(String factorS) {
        this.factorS = factorS;
    }

    public void setFactorT(String factorT) {
        this.factorT = factorT;
    }

    public void setConexiones(String conexiones) {
        this.conexiones = conexiones;
    }

    public void setPuentes(String puentes) {
        this.puentes = puentes;
    }

    public void setContinuidad(String continuidad) {
        this.continuidad = continuidad;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setIntegrador(String integrador) {
        this.integrador = integrador;
    }

    public void setRevisionLab(String revisionLab) {
        this.revisionLab = revisionLab;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public void setIdNuevoMedidor(int idNuevoMedidor) {
        this.idNuevoMedidor = idNuevoMedidor;
    }

    public void setLecturaNuevoMedidor(int lecturaNuevoMedidor) {
        this.lecturaNuevoMedidor = lecturaNuevoMedidor;
    }

    public void setDigitosNuevoMedidor(int digitosNuevoMedidor) {
        this.digitosNuevoMedidor = digitosNuevoMedidor;
    }

    public void setNumeroNuevoMedidor(String numeroNuevoMedidor) {
        this.numeroNuevoMedidor = numeroNuevoMedidor;
    }

    public void setMarcaNuevoMedidor(String marcaNuevoMedidor) {
        this.marcaNuevoMedidor = marcaNuevoMedidor;
    }

    public void setLabNuevoMedidor(String labNuevoMedidor) {
        this.labNuevoMedidor = labNuevoMedidor;
    }

    public void setProtocoloNuevoMedidor(String protocoloNuevoMedidor) {
        this.protocoloNuevoMedidor = protocoloNuevoMedidor;
    }

    public void setTipoNuevoMedidor(String tipoNuevoMedidor) {
        this.tipoNuevoMedidor = tipoNuevoMedidor;
    }

    public void setRangoNuevoMedidor(String rangoNuevoMedidor) {
        this.rangoNuevoMedidor = rangoNuevoMedidor;
    }

    public void setFasesNuevoMedidor(String fasesNuevoMedidor) {
        this.fasesNuevoMedidor = fasesNuevoMedidor;
    }

    public int getCountMaterialInstalado() {
        return countMaterialInstalado;
    }

    public void setCountMaterialInstalado(int countMaterialInstalado) {
        this.countMaterialInstalado = countMaterialInstalado;
    }

    public void setMaterialesInstalados(ArrayList<MaterialInstalado> materialesInstalados) {
        this.materialesInstalados = materialesInstalados;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }
}
