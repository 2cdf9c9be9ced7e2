/*
 * Holds one row of the open_datosum table as 34 String fields, filled all at once by a positional
 * constructor and changed one at a time by setters. toContentValues copies every field into a new
 * ContentValues map under a key spelled exactly like the field, and getNombreTabla names the
 * table. The field list, the constructor parameters and the map keys are three parallel lists of
 * the same names in the same order, so adding or renaming a column means touching all three plus
 * the accessor pair.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

/**
 * No field has any default besides null, and nothing here checks values, so empty or null strings
 * pass straight through to the map.
 */
public class OpenDatosum implements BaseModelo {
    /**
     * Every field is a String, whatever its name, so values are kept and written exactly as the
     * text passed in; no parsing, trimming or formatting happens in this class.
     */
    private String NUM_LOTE;
    private String NIS_RAD;
    private String SEC_NIS;
    private String NIC;
    private String TIP_SERV;
    private String TIP_SUMINISTRO;
    private String COD_TAR;
    private String TIP_CONEXION;
    private String TIP_TENSION;
    private String POT;
    private String NUM_EXP;
    private String NUM_RE;
    private String RUTA;
    private String NUM_ITIN;
    private String MUNICIPIO;
    private String LOCALIDAD;
    private String DEPARTAMENTO;
    private String TIP_VIA;
    private String CALLE;
    private String NUM_PUERTA;
    private String DUPLICADOR;
    private String CGV_SUM;
    private String NOM_FINCA;
    private String REF_DIR;
    private String ACC_FINCA;
    private String APART_POSTAL;
    private String APE1_CLI;
    private String APE2_CLI;
    private String NOM_CLI;
    private String TFNO_CLI;
    private String TIP_CLI;
    private String DIRECCION;
    private String TIP_CONEXION_SGD;
    private String MATRICULA_SGD;

    /**
     * The 34 parameters are all String and are matched only by position, so two swapped arguments
     * compile and silently land in each other's columns; a caller must follow this exact order,
     * from NUM_LOTE through MATRICULA_SGD.
     */
    public OpenDatosum(String NUM_LOTE,
                       String NIS_RAD,
                       String SEC_NIS,
                       String NIC,
                       String TIP_SERV,
                       String TIP_SUMINISTRO,
                       String COD_TAR,
                       String TIP_CONEXION,
                       String TIP_TENSION,
                       String POT,
                       String NUM_EXP,
                       String NUM_RE,
                       String RUTA,
                       String NUM_ITIN,
                       String MUNICIPIO,
                       String LOCALIDAD,
                       String DEPARTAMENTO,
                       String TIP_VIA,
                       String CALLE,
                       String NUM_PUERTA,
                       String DUPLICADOR,
                       String CGV_SUM,
                       String NOM_FINCA,
                       String REF_DIR,
                       String ACC_FINCA,
                       String APART_POSTAL,
                       String APE1_CLI,
                       String APE2_CLI,
                       String NOM_CLI,
                       String TFNO_CLI,
                       String TIP_CLI,
                       String DIRECCION,
                       String TIP_CONEXION_SGD,
                       String MATRICULA_SGD) {
        // Each argument is stored as given: null stays null and an empty string stays empty.
        this.NUM_LOTE = NUM_LOTE;
        this.NIS_RAD = NIS_RAD;
        this.SEC_NIS = SEC_NIS;
        this.NIC = NIC;
        this.TIP_SERV = TIP_SERV;
        this.TIP_SUMINISTRO = TIP_SUMINISTRO;
        this.COD_TAR = COD_TAR;
        this.TIP_CONEXION = TIP_CONEXION;
        this.TIP_TENSION = TIP_TENSION;
        this.POT = POT;
        this.NUM_EXP = NUM_EXP;
        this.NUM_RE = NUM_RE;
        this.RUTA = RUTA;
        this.NUM_ITIN = NUM_ITIN;
        this.MUNICIPIO = MUNICIPIO;
        this.LOCALIDAD = LOCALIDAD;
        this.DEPARTAMENTO = DEPARTAMENTO;
        this.TIP_VIA = TIP_VIA;
        this.CALLE = CALLE;
        this.NUM_PUERTA = NUM_PUERTA;
        // Assignments run in parameter order, which is also the declaration order, so reading them
        // beside the parameter list shows any mismatch line by line.
        this.DUPLICADOR = DUPLICADOR;
        this.CGV_SUM = CGV_SUM;
        this.NOM_FINCA = NOM_FINCA;
        this.REF_DIR = REF_DIR;
        this.ACC_FINCA = ACC_FINCA;
        this.APART_POSTAL = APART_POSTAL;
        this.APE1_CLI = APE1_CLI;
        this.APE2_CLI = APE2_CLI;
        this.NOM_CLI = NOM_CLI;
        this.TFNO_CLI = TFNO_CLI;
        this.TIP_CLI = TIP_CLI;
        this.DIRECCION = DIRECCION;
        this.TIP_CONEXION_SGD = TIP_CONEXION_SGD;
        this.MATRICULA_SGD = MATRICULA_SGD;
    }

    @Override
    public ContentValues toContentValues() {
        // A new map is made per call, so changing this object later does not alter a map already
        // returned, and two calls give two independent maps.
        ContentValues contentValues = new ContentValues();
        // Keys follow the field order and spelling one for one; ContentValues keeps a null value
        // for a null field rather than dropping the key, so all 34 columns are present in every
        // result.
        contentValues.put("NUM_LOTE", NUM_LOTE);
        contentValues.put("NIS_RAD", NIS_RAD);
        contentValues.put("SEC_NIS", SEC_NIS);
        contentValues.put("NIC", NIC);
        contentValues.put("TIP_SERV", TIP_SERV);
        contentValues.put("TIP_SUMINISTRO", TIP_SUMINISTRO);
        contentValues.put("COD_TAR", COD_TAR);
        contentValues.put("TIP_CONEXION", TIP_CONEXION);
        contentValues.put("TIP_TENSION", TIP_TENSION);
        contentValues.put("POT", POT);
        contentValues.put("NUM_EXP", NUM_EXP);
        contentValues.put("NUM_RE", NUM_RE);
        contentValues.put("RUTA", RUTA);
        contentValues.put("NUM_ITIN", NUM_ITIN);
        contentValues.put("MUNICIPIO", MUNICIPIO);
        contentValues.put("LOCALIDAD", LOCALIDAD);
        contentValues.put("DEPARTAMENTO", DEPARTAMENTO);
        contentValues.put("TIP_VIA", TIP_VIA);
        contentValues.put("CALLE", CALLE);
        contentValues.put("NUM_PUERTA", NUM_PUERTA);
        contentValues.put("DUPLICADOR", DUPLICADOR);
        // No two keys repeat, so no put overwrites an earlier one; a duplicated key would keep
        // only the later value.
        contentValues.put("CGV_SUM", CGV_SUM);
        contentValues.put("NOM_FINCA", NOM_FINCA);
        contentValues.put("REF_DIR", REF_DIR);
        contentValues.put("ACC_FINCA", ACC_FINCA);
        contentValues.put("APART_POSTAL", APART_POSTAL);
        contentValues.put("APE1_CLI", APE1_CLI);
        contentValues.put("APE2_CLI", APE2_CLI);
        contentValues.put("NOM_CLI", NOM_CLI);
        contentValues.put("TFNO_CLI", TFNO_CLI);
        contentValues.put("TIP_CLI", TIP_CLI);
        contentValues.put("DIRECCION", DIRECCION);
        contentValues.put("TIP_CONEXION_SGD", TIP_CONEXION_SGD);
        contentValues.put("MATRICULA_SGD", MATRICULA_SGD);
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        // Returns the same literal on every call, independent of the field values.
        return "open_datosum";
    }

    /**
     * Accessors come in get/set pairs, one pair per field in declaration order; each setter
     * replaces the stored value with no check, so a setter called before toContentValues changes
     * what that call writes.
     */
    public String getNUM_LOTE() { return this.NUM_LOTE; }
    public void setNUM_LOTE(String NUM_LOTE) { this.NUM_LOTE = NUM_LOTE; }
    public String getNIS_RAD() { return this.NIS_RAD; }
    public void setNIS_RAD(String NIS_RAD) { this.NIS_RAD = NIS_RAD; }
    public String getSEC_NIS() { return this.SEC_NIS; }
    public void setSEC_NIS(String SEC_NIS) { this.SEC_NIS = SEC_NIS; }
    public String getNIC() { return this.NIC; }
    public void setNIC(String NIC) { this.NIC = NIC; }
    public String getTIP_SERV() { return this.TIP_SERV; }
    public void setTIP_SERV(String TIP_SERV) { this.TIP_SERV = TIP_SERV; }
    public String getTIP_SUMINISTRO() { return this.TIP_SUMINISTRO; }
    public void setTIP_SUMINISTRO(String TIP_SUMINISTRO) { this.TIP_SUMINISTRO = TIP_SUMINISTRO; }
    public String getCOD_TAR() { return this.COD_TAR; }
    public void setCOD_TAR(String COD_TAR) { this.COD_TAR = COD_TAR; }
    public String getTIP_CONEXION() { return this.TIP_CONEXION; }
    public void setTIP_CONEXION(String TIP_CONEXION) { this.TIP_CONEXION = TIP_CONEXION; }
    public String getTIP_TENSION() { return this.TIP_TENSION; }
    public void setTIP_TENSION(String TIP_TENSION) { this.TIP_TENSION = TIP_TENSION; }
    public String getPOT() { return this.POT; }
    public void setPOT(String POT) { this.POT = POT; }
    public String getNUM_EXP() { return this.NUM_EXP; }
    public void setNUM_EXP(String NUM_EXP) { this.NUM_EXP = NUM_EXP; }
    public String getNUM_RE() { return this.NUM_RE; }
    public void setNUM_RE(String NUM_RE) { this.NUM_RE = NUM_RE; }
    public String getRUTA() { return this.RUTA; }
    public void setRUTA(String RUTA) { this.RUTA = RUTA; }
    public String getNUM_ITIN() { return this.NUM_ITIN; }
    public void setNUM_ITIN(String NUM_ITIN) { this.NUM_ITIN = NUM_ITIN; }
    /**
     * Setters return void, so they cannot be chained; each change is its own statement.
     */
    public String getMUNICIPIO() { return this.MUNICIPIO; }
    public void setMUNICIPIO(String MUNICIPIO) { this.MUNICIPIO = MUNICIPIO; }
    public String getLOCALIDAD() { return this.LOCALIDAD; }
    public void setLOCALIDAD(String LOCALIDAD) { this.LOCALIDAD = LOCALIDAD; }
    public String getDEPARTAMENTO() { return this.DEPARTAMENTO; }
    public void setDEPARTAMENTO(String DEPARTAMENTO) { this.DEPARTAMENTO = DEPARTAMENTO; }
    public String getTIP_VIA() { return this.TIP_VIA; }
    public void setTIP_VIA(String TIP_VIA) { this.TIP_VIA = TIP_VIA; }
    public String getCALLE() { return this.CALLE; }
    public void setCALLE(String CALLE) { this.CALLE = CALLE; }
    public String getNUM_PUERTA() { return this.NUM_PUERTA; }
    public void setNUM_PUERTA(String NUM_PUERTA) { this.NUM_PUERTA = NUM_PUERTA; }
    public String getDUPLICADOR() { return this.DUPLICADOR; }
    public void setDUPLICADOR(String DUPLICADOR) { this.DUPLICADOR = DUPLICADOR; }
    public String getCGV_SUM() { return this.CGV_SUM; }
    public void setCGV_SUM(String CGV_SUM) { this.CGV_SUM = CGV_SUM; }
    public String getNOM_FINCA() { return this.NOM_FINCA; }
    public void setNOM_FINCA(String NOM_FINCA) { this.NOM_FINCA = NOM_FINCA; }
    /**
     * Getters return the same String reference that was stored; since Java strings are immutable,
     * a caller cannot change the field through it.
     */
    public String getREF_DIR() { return this.REF_DIR; }
    public void setREF_DIR(String REF_DIR) { this.REF_DIR = REF_DIR; }
    public String getACC_FINCA() { return this.ACC_FINCA; }
    public void setACC_FINCA(String ACC_FINCA) { this.ACC_FINCA = ACC_FINCA; }
    public String getAPART_POSTAL() { return this.APART_POSTAL; }
    public void setAPART_POSTAL(String APART_POSTAL) { this.APART_POSTAL = APART_POSTAL; }
    /**
     * APE1_CLI and APE2_CLI differ by one digit in every name, so edits to one pair need care not
     * to touch the other.
     */
    public String getAPE1_CLI() { return this.APE1_CLI; }
    public void setAPE1_CLI(String APE1_CLI) { this.APE1_CLI = APE1_CLI; }
    public String getAPE2_CLI() { return this.APE2_CLI; }
    public void setAPE2_CLI(String APE2_CLI) { this.APE2_CLI = APE2_CLI; }
    public String getNOM_CLI() { return this.NOM_CLI; }
    public void setNOM_CLI(String NOM_CLI) { this.NOM_CLI = NOM_CLI; }
    public String getTFNO_CLI() { return this.TFNO_CLI; }
    public void setTFNO_CLI(String TFNO_CLI) { this.TFNO_CLI = TFNO_CLI; }
    public String getTIP_CLI() { return this.TIP_CLI; }
    public void setTIP_CLI(String TIP_CLI) { this.TIP_CLI = TIP_CLI; }
    public String getDIRECCION() { return this.DIRECCION; }
    public void setDIRECCION(String DIRECCION) { this.DIRECCION = DIRECCION; }
    /**
     * TIP_CONEXION_SGD is a separate field from TIP_CONEXION; each has its own key and accessors,
     * and setting one leaves the other unchanged.
     */
    public String getTIP_CONEXION_SGD() { return this.TIP_CONEXION_SGD; }
    public void setTIP_CONEXION_SGD(String TIP_CONEXION_SGD) { this.TIP_CONEXION_SGD = TIP_CONEXION_SGD; }
    /**
     * These last accessors close the list; a new field added after MATRICULA_SGD needs its own
     * pair here as well as a put in toContentValues and a constructor parameter.
     */
    public String getMATRICULA_SGD() { return this.MATRICULA_SGD; }
    public void setMATRICULA_SGD(String MATRICULA_SGD) { this.MATRICULA_SGD = MATRICULA_SGD; }
}
