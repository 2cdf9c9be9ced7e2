/*
 * Holds one row of 26 values, most named for a technician or a meter, and converts it to and from
 * a database row. cursorToPrincipal3 reads every field from the cursor's current row, and
 * toContentValues writes those same 26 fields under the same column names in the same order. A
 * stored value therefore comes back unchanged apart from what the column type does to it. Adding
 * or renaming a field means editing both methods with an identical column name, or that field
 * silently stops round-tripping.
 */
package sas.sipremcol.co.mar.modelsOLD.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Has no explicit constructor, so the default one leaves every int field at 0 and every String at
 * null until a setter or cursorToPrincipal3 fills it.
 */
public class Principal3 {

    private String caOrden;
    private int relacionPersona;       // Relacion Peticionario con la persona que la ha autorizado
    /**
     * cedulaTecnico, nomTecnico, ape1Tecnico, ape2Tecnico and comteTecnico are plain text, written
     * and read with no check on length or format.
     */
    private String cedulaTecnico;
    private String nomTecnico;
    private String ape1Tecnico;
    private String ape2Tecnico;
    private String comteTecnico;
    private int tipoRev;
    /**
     * numFases, tecnologia and the other int fields are coded numbers that this class only copies
     * without interpreting; an unset one is written to the table as 0, never as a null value.
     */
    private int numFases;
    private int tecnologia;
    private int propiedad;             // Propiedad del Medidor
    private String certCalibracion;
    private String laboratorio;
    private String protocolo;
    private String resolAcreditacion;
    /**
     * kdkh is stored as an int, but valorKdkh is kept as text, so valorKdkh keeps whatever
     * characters it was given, decimal separators included, with no parsing here.
     */
    private int kdkh;
    private String valorKdkh;
    /**
     * cMax and cMin are also text, so comparing them as numbers needs a parse first; compared as
     * strings, "10" sorts before "9".
     */
    private String cMax;
    private String cMin;
    private int retiroMedidor;
    private int destMedidor;
    private int tipoPago;
    /**
     * numCuotas is text rather than an int, so an empty or non-numeric value is accepted and
     * stored as is.
     */
    private String numCuotas;
    private int tipoCenso;
    private String decimales;
    private int voltajeNominal;

    /**
     * The cursor must already sit on a row that has all 26 named columns, because getColumnIndex
     * returns -1 for a missing name. Int fields are read with getInt and String fields with
     * getString, matching the types toContentValues puts, so the two methods stay symmetric.
     */
    public static Principal3 cursorToPrincipal3(Cursor cursor) {
        Principal3 p = new Principal3();
        p.setCaOrden(cursor.getString(cursor.getColumnIndex("ca_orden")));
        p.setRelacionPersona(cursor.getInt(cursor.getColumnIndex("relacion_persona")));
        p.setCedulaTecnico(cursor.getString(cursor.getColumnIndex("cedula_tecnico")));
        p.setNomTecnico(cursor.getString(cursor.getColumnIndex("nom_tecnico")));
        p.setApe1Tecnico(cursor.getString(cursor.getColumnIndex("ape1_tecnico")));
        p.setApe2Tecnico(cursor.getString(cursor.getColumnIndex("ape2_tecnico")));
        p.setComteTecnico(cursor.getString(cursor.getColumnIndex("comte_tecnico")));
        p.setTipoRev(cursor.getInt(cursor.getColumnIndex("tipo_rev")));
        p.setNumFases(cursor.getInt(cursor.getColumnIndex("num_fases")));
        p.setTecnologia(cursor.getInt(cursor.getColumnIndex("tecnologia")));
        p.setPropiedad(cursor.getInt(cursor.getColumnIndex("propiedad")));
        p.setCertCalibracion(cursor.getString(cursor.getColumnIndex("cert_calibracion")));
        p.setLaboratorio(cursor.getString(cursor.getColumnIndex("laboratorio")));
        p.setProtocolo(cursor.getString(cursor.getColumnIndex("protocolo")));
        p.setResolAcreditacion(cursor.getString(cursor.getColumnIndex("resol_acreditacion")));
        p.setKdkh(cursor.getInt(cursor.getColumnIndex("kdkh")));
        p.setValorKdkh(cursor.getString(cursor.getColumnIndex("valor_kdkh")));
        p.setcMax(cursor.getString(cursor.getColumnIndex("c_max")));
        p.setcMin(cursor.getString(cursor.getColumnIndex("c_min")));
        p.setRetiroMedidor(cursor.getInt(cursor.getColumnIndex("retiro_medidor")));
        p.setDestMedidor(cursor.getInt(cursor.getColumnIndex("dest_medidor")));
        p.setTipoPago(cursor.getInt(cursor.getColumnIndex("tipo_pago")));
        p.setNumCuotas(cursor.getString(cursor.getColumnIndex("num_cuotas")));
        p.setTipoCenso(cursor.getInt(cursor.getColumnIndex("tipo_censo")));
        p.setDecimales(cursor.getString(cursor.getColumnIndex("decimales")));
        p.setVoltajeNominal(cursor.getInt(cursor.getColumnIndex("voltaje_nominal")));

        return p;
    }

    /**
     * Builds the column map for an insert or update, with one entry per field. Int fields are
     * boxed and stored as numbers, so an unset one goes in as 0, while a null String field becomes
     * a null column value. Nothing is validated, so an empty caOrden or any other empty string is
     * written exactly as given.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ca_orden", this.caOrden);
        contentValues.put("relacion_persona", this.relacionPersona);
        contentValues.put("cedula_tecnico", this.cedulaTecnico);
        contentValues.put("nom_tecnico", this.nomTecnico);
        contentValues.put("ape1_tecnico", this.ape1Tecnico);
        contentValues.put("ape2_tecnico", this.ape2Tecnico);
        contentValues.put("comte_tecnico", this.comteTecnico);
        contentValues.put("tipo_rev", this.tipoRev);
        contentValues.put("num_fases", this.numFases);
        contentValues.put("tecnologia", this.tecnologia);
        contentValues.put("propiedad", this.propiedad);
        contentValues.put("cert_calibracion", this.certCalibracion);
        contentValues.put("laboratorio", this.laboratorio);
        contentValues.put("protocolo", this.protocolo);
        contentValues.put("resol_acreditacion", this.resolAcreditacion);
        contentValues.put("kdkh", this.kdkh);
        contentValues.put("valor_kdkh", this.valorKdkh);
        contentValues.put("c_max", this.cMax);
        contentValues.put("c_min", this.cMin);
        contentValues.put("retiro_medidor", this.retiroMedidor);
        contentValues.put("dest_medidor", this.destMedidor);
        contentValues.put("tipo_pago", this.tipoPago);
        contentValues.put("num_cuotas", this.numCuotas);
        contentValues.put("tipo_censo", this.tipoCenso);
        contentValues.put("decimales", this.decimales);
        contentValues.put("voltaje_nominal", this.voltajeNominal);

        return contentValues;
    }

    public String getDecimales() {
        return decimales;
    }

    public void setDecimales(String decimales) {
        this.decimales = decimales;
    }

    public int getVoltajeNominal() {
        return voltajeNominal;
    }

    public void setVoltajeNominal(int voltajeNominal) {
        this.voltajeNominal = voltajeNominal;
    }

    public String getCaOrden() {
        return caOrden;
    }

    public void setCaOrden(String caOrden) {
        this.caOrden = caOrden;
    }

    public int getRelacionPersona() {
        return relacionPersona;
    }

    public void setRelacionPersona(int relacionPersona) {
        this.relacionPersona = relacionPersona;
    }

    public String getNomTecnico() {
        return nomTecnico;
    }

    public void setNomTecnico(String nomTecnico) {
        this.nomTecnico = nomTecnico;
    }

    public String getApe1Tecnico() {
        return ape1Tecnico;
    }

    public void setApe1Tecnico(String ape1Tecnico) {
        this.ape1Tecnico = ape1Tecnico;
    }

    public String getApe2Tecnico() {
        return ape2Tecnico;
    }

    public void setApe2Tecnico(String ape2Tecnico) {
        this.ape2Tecnico = ape2Tecnico;
    }

    public int getTipoRev() {
        return tipoRev;
    }

    public void setTipoRev(int tipoRev) {
        this.tipoRev = tipoRev;
    }

    public int getNumFases() {
        return numFases;
    }

    public void setNumFases(int numFases) {
        this.numFases = numFases;
    }

    public int getTecnologia() {
        return tecnologia;
    }

    public void setTecnologia(int tecnologia) {
        this.tecnologia = tecnologia;
    }

    public int getPropiedad() {
        return propiedad;
    }

    public void setPropiedad(int propiedad) {
        this.propiedad = propiedad;
    }

    public String getCertCalibracion() {
        return certCalibracion;
    }

    public void setCertCalibracion(String certCalibracion) {
        this.certCalibracion = certCalibracion;
    }

    public String getLaboratorio() {
        return laboratorio;
    }

    public void setLaboratorio(String laboratorio) {
        this.laboratorio = laboratorio;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public String getResolAcreditacion() {
        return resolAcreditacion;
    }

    public void setResolAcreditacion(String resolAcreditacion) {
        this.resolAcreditacion = resolAcreditacion;
    }

    public int getKdkh() {
        return kdkh;
    }

    public void setKdkh(int kdkh) {
        this.kdkh = kdkh;
    }

    public String getValorKdkh() {
        return valorKdkh;
    }

    public void setValorKdkh(String valorKdkh) {
        this.valorKdkh = valorKdkh;
    }

    /**
     * The accessors keep the field's lower-case c as getcMax, setcMax, getcMin and setcMin, so
     * callers must use that exact spelling.
     */
    public String getcMax() {
        return cMax;
    }

    public void setcMax(String cMax) {
        this.cMax = cMax;
    }

    public String getcMin() {
        return cMin;
    }

    public void setcMin(String cMin) {
        this.cMin = cMin;
    }

    public int getRetiroMedidor() {
        return retiroMedidor;
    }

    public void setRetiroMedidor(int retiroMedidor) {
        this.retiroMedidor = retiroMedidor;
    }

    public int getDestMedidor() {
        return destMedidor;
    }

    public String getNumCuotas() {
        return numCuotas;
    }

    public void setNumCuotas(String numCuotas) {
        this.numCuotas = numCuotas;
    }

    public void setDestMedidor(int destMedidor) {
        this.destMedidor = destMedidor;
    }

    public int getTipoPago() {
        return tipoPago;
    }

    public void setTipoPago(int tipoPago) {
        this.tipoPago = tipoPago;
    }

    public int getTipoCenso() {
        return tipoCenso;
    }

    public void setTipoCenso(int tipoCenso) {
        this.tipoCenso = tipoCenso;
    }

    public String getCedulaTecnico() {
        return cedulaTecnico;
    }

    public void setCedulaTecnico(String cedulaTecnico) {
        this.cedulaTecnico = cedulaTecnico;
    }

    public String getComteTecnico() {
        return comteTecnico;
    }

    public void setComteTecnico(String comteTecnico) {
        this.comteTecnico = comteTecnico;
    }
}
