/*
 * Holds the fields shown for one order, mostly strings plus two ints and one Double, each with a
 * plain getter and setter that store and return values unchanged. The one derived value is
 * getFechaLecturaFormateada, which reads F_LECT and rebuilds it with slashes, so it depends on
 * F_LECT having been set first in a fixed eight-character layout. No setter checks its input, so a
 * badly shaped F_LECT is accepted when stored and only fails later, when the formatted getter
 * runs. Fields with similar names, such as medidor and med_num or marca and med_marca, are stored
 * separately and never synced.
 */
package sas.sipremcol.co.mar.modelsOLD.forms;

public class FormVerOrdenMovil {
    private String LECT;
    /**
     * F_LECT is the only source for getFechaLecturaFormateada; its other uses return it as stored.
     */
    private String F_LECT;
    private String POT;
    private String med_num;
    private String med_tipo;
    private String med_marca;
    private String supervisor;
    /**
     * F_GEN and F_ESTM_REST are plain strings with no formatting helper, unlike F_LECT.
     */
    private String F_GEN;
    private String LOCALIDAD;
    private String NUM_APA;
    private String CO_MARCA;
    private String TIP_CSMO;
    private String comentario;
    /**
     * Held as an int, so it reads 0 until set, while NUM_APA beside it is text.
     */
    private int NUM_RUE;
    private String TIP_APA;
    private String TIP_FASE;
    private String COD_EMP_ASIG;
    private String F_ESTM_REST;
    private String NIS_RAD;
    private String numLote;
    private String norden;
    private String acta;
    /**
     * An int that reads 0 when never set, so 0 cannot be told apart from an unset value.
     */
    private int estado;
    private String tipoOs;
    private String descripcion;
    private String nic;
    private String cliente;
    private String municipio;
    private String direccion;
    private String tarifa;
    private String telefono;
    private String dir_ref;
    /**
     * Kept apart from med_num; setting one leaves the other unchanged.
     */
    private String medidor;
    private String marca;
    /**
     * A boxed Double, so it stays null until set, and unboxing it into a double while still null
     * throws NullPointerException.
     */
    private Double deuda;
    /**
     * Stored as text, so a caller that needs a number must parse it.
     */
    private String cant_fact;

    public String getLECT() {
        return LECT;
    }

    public void setLECT(String LECT) {
        this.LECT = LECT;
    }

    public String getF_LECT() {
        return F_LECT;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment already targets
     * the field.
     */
    public void setF_LECT(String f_LECT) {
        F_LECT = f_LECT;
    }

    /**
     * Splits F_LECT by fixed positions and joins the parts with slashes, for example "12345678"
     * becomes "1234/56/78". F_LECT must be non-null and at least eight characters long, or
     * substring throws NullPointerException or StringIndexOutOfBoundsException; any characters
     * after index 8 are dropped, and the digits are not checked.
     */
    public String getFechaLecturaFormateada() {
        String ano, mes, dia;
        // Characters 0 to 3 form the first part, 4 and 5 the second, and 6 and 7 the third,
        // matching the substring bounds below.
        ano = F_LECT.substring(0, 4);
        mes = F_LECT.substring(4, 6);
        dia = F_LECT.substring(6, 8);
        // Joins the three parts in their original order, so only the separators are added.
        return ano + "/" + mes + "/" + dia;
    }

    public String getPOT() {
        return POT;
    }

    public void setPOT(String POT) {
        this.POT = POT;
    }

    public String getMed_num() {
        return med_num;
    }

    public void setMed_num(String med_num) {
        this.med_num = med_num;
    }

    public String getMed_tipo() {
        return med_tipo;
    }

    public void setMed_tipo(String med_tipo) {
        this.med_tipo = med_tipo;
    }

    public String getMed_marca() {
        return med_marca;
    }

    public void setMed_marca(String med_marca) {
        this.med_marca = med_marca;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public String getF_GEN() {
        return F_GEN;
    }

    public void setF_GEN(String f_GEN) {
        F_GEN = f_GEN;
    }

    public String getLOCALIDAD() {
        return LOCALIDAD;
    }

    public void setLOCALIDAD(String LOCALIDAD) {
        this.LOCALIDAD = LOCALIDAD;
    }

    public String getNUM_APA() {
        return NUM_APA;
    }

    public void setNUM_APA(String NUM_APA) {
        this.NUM_APA = NUM_APA;
    }

    public String getCO_MARCA() {
        return CO_MARCA;
    }

    public void setCO_MARCA(String CO_MARCA) {
        this.CO_MARCA = CO_MARCA;
    }

    public String getTIP_CSMO() {
        return TIP_CSMO;
    }

    public void setTIP_CSMO(String TIP_CSMO) {
        this.TIP_CSMO = TIP_CSMO;
    }

    public int getNUM_RUE() {
        return NUM_RUE;
    }

    public void setNUM_RUE(int NUM_RUE) {
        this.NUM_RUE = NUM_RUE;
    }

    public String getTIP_APA() {
        return TIP_APA;
    }

    public void setTIP_APA(String TIP_APA) {
        this.TIP_APA = TIP_APA;
    }

    public String getTIP_FASE() {
        return TIP_FASE;
    }

    public void setTIP_FASE(String TIP_FASE) {
        this.TIP_FASE = TIP_FASE;
    }

    public String getCOD_EMP_ASIG() {
        return COD_EMP_ASIG;
    }

    public void setCOD_EMP_ASIG(String COD_EMP_ASIG) {
        this.COD_EMP_ASIG = COD_EMP_ASIG;
    }

    public String getF_ESTM_REST() {
        return F_ESTM_REST;
    }

    public void setF_ESTM_REST(String f_ESTM_REST) {
        F_ESTM_REST = f_ESTM_REST;
    }

    public String getNIS_RAD() {
        return NIS_RAD;
    }

    public void setNIS_RAD(String NIS_RAD) {
        this.NIS_RAD = NIS_RAD;
    }

    public String getNumLote() {
        return numLote;
    }

    public void setNumLote(String numLote) {
        this.numLote = numLote;
    }

    public String getNorden() {
        return norden;
    }

    public void setNorden(String norden) {
        this.norden = norden;
    }

    public String getActa() {
        return acta;
    }

    public void setActa(String acta) {
        this.acta = acta;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public String getTipoOs() {
        return tipoOs;
    }

    public void setTipoOs(String tipoOs) {
        this.tipoOs = tipoOs;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getNic() {
        return nic;
    }

    public void setNic(String nic) {
        this.nic = nic;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTarifa() {
        return tarifa;
    }

    public void setTarifa(String tarifa) {
        this.tarifa = tarifa;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getDir_ref() {
        return dir_ref;
    }

    public void setDir_ref(String dir_ref) {
        this.dir_ref = dir_ref;
    }

    public String getMedidor() {
        return medidor;
    }

    public void setMedidor(String medidor) {
        this.medidor = medidor;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    /**
     * May return null if setDeuda was never called or was given null.
     */
    public Double getDeuda() {
        return deuda;
    }

    public void setDeuda(Double deuda) {
        this.deuda = deuda;
    }

    public String getCant_fact() {
        return cant_fact;
    }

    public void setCant_fact(String cant_fact) {
        this.cant_fact = cant_fact;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }
}
