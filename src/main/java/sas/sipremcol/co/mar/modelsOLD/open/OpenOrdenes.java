/*
 * Holds one record for the open_ordenes table: twenty-four String columns plus a separate count of
 * pending images. Values arrive either through the full constructor or through the no-argument
 * constructor followed by setters. toContentValues reads every column back through its getter and
 * keys each by its lower-case column name. The pending-image count stays in memory only and never
 * enters the map. A nested class holds three fixed status texts.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenOrdenes implements BaseModelo {

    /**
     * Neither constructor sets this and toContentValues does not write it, so it starts at 0 and
     * lasts only as long as this object. It changes only through setCantidadImgPendientes.
     */
    private int cantidadImgPendientes;
    private String NUM_OS;
    private String TIP_OS;
    private String TIP_SERV;
    private String F_GEN;
    private String F_ESTM_REST;
    private String HORA_CITA;
    private String CO_PRIOR_ORD;
    private String NIS_RAD;
    private String NIC;
    private String SEC_NIS;
    private String NUM_LOTE;
    private String COD_EMP_ASIG;
    private String NUM_CAMP;
    private String IND_MAT_UUCC;
    private String IND_ACTA;
    private String COMENT_OS;
    private String COMENT_OS2;
    private String DESC_TIPO_ORDEN;
    private String DESC_COD_PRIORIDAD;
    private String DIRECCION;
    private String RUTAITIN;
    private String ESTADO;
    private String USUARIO;
    private String ESTADO2;



    /**
     * Takes the twenty-four column values by position and stores each as given.
     * cantidadImgPendientes is not a parameter, so it keeps its default of 0.
     */
    public OpenOrdenes(String NUM_OS, String TIP_OS, String TIP_SERV, String f_GEN, String f_ESTM_REST, String HORA_CITA,
                       String CO_PRIOR_ORD, String NIS_RAD, String NIC, String SEC_NIS, String NUM_LOTE, String COD_EMP_ASIG,
                       String NUM_CAMP, String IND_MAT_UUCC, String IND_ACTA, String COMENT_OS, String COMENT_OS2,
                       String DESC_TIPO_ORDEN, String DESC_COD_PRIORIDAD, String DIRECCION, String RUTAITIN,
                       String ESTADO, String USUARIO, String ESTADO2) {
        this.NUM_OS = NUM_OS;
        this.TIP_OS = TIP_OS;
        this.TIP_SERV = TIP_SERV;
        // The parameters f_GEN and f_ESTM_REST differ from the fields F_GEN and F_ESTM_REST only
        // in case. The unqualified names on the left already refer to the fields, so no this is
        // needed.
        F_GEN = f_GEN;
        F_ESTM_REST = f_ESTM_REST;
        this.HORA_CITA = HORA_CITA;
        this.CO_PRIOR_ORD = CO_PRIOR_ORD;
        this.NIS_RAD = NIS_RAD;
        this.NIC = NIC;
        this.SEC_NIS = SEC_NIS;
        this.NUM_LOTE = NUM_LOTE;
        this.COD_EMP_ASIG = COD_EMP_ASIG;
        this.NUM_CAMP = NUM_CAMP;
        this.IND_MAT_UUCC = IND_MAT_UUCC;
        this.IND_ACTA = IND_ACTA;
        this.COMENT_OS = COMENT_OS;
        this.COMENT_OS2 = COMENT_OS2;
        this.DESC_TIPO_ORDEN = DESC_TIPO_ORDEN;
        this.DESC_COD_PRIORIDAD = DESC_COD_PRIORIDAD;
        this.DIRECCION = DIRECCION;
        this.RUTAITIN = RUTAITIN;
        this.ESTADO = ESTADO;
        this.USUARIO = USUARIO;
        this.ESTADO2 = ESTADO2;
    }

    /**
     * Leaves every String column null and the count at 0 until setters run. Calling
     * toContentValues right away gives a map of twenty-four keys that all hold null.
     */
    public OpenOrdenes() {
    }

    @Override
    public ContentValues toContentValues() {
        // Keys here are lower-case, while the other models in this package use upper-case keys.
        // Each value comes from its getter rather than the field, so a subclass that overrides a
        // getter changes what is stored.
        ContentValues contentValues = new ContentValues();
        contentValues.put("num_os", this.getNUM_OS());
        contentValues.put("tip_os", this.getTIP_OS());
        contentValues.put("tip_serv", this.getTIP_SERV());
        contentValues.put("f_gen", this.getF_GEN());
        contentValues.put("f_estm_rest", this.getF_ESTM_REST());
        contentValues.put("hora_cita", this.getHORA_CITA());
        contentValues.put("co_prior_ord", this.getCO_PRIOR_ORD());
        contentValues.put("nis_rad", this.getNIS_RAD());
        contentValues.put("nic", this.getNIC());
        contentValues.put("sec_nis", this.getSEC_NIS());
        contentValues.put("num_lote", this.getNUM_LOTE());
        contentValues.put("cod_emp_asig", this.getCOD_EMP_ASIG());
        contentValues.put("num_camp", this.getNUM_CAMP());
        contentValues.put("ind_mat_uucc", this.getIND_MAT_UUCC());
        contentValues.put("ind_acta", this.getIND_ACTA());
        contentValues.put("coment_os", this.getCOMENT_OS());
        contentValues.put("coment_os2", this.getCOMENT_OS2());
        contentValues.put("desc_tipo_orden", this.getDESC_TIPO_ORDEN());
        contentValues.put("desc_cod_prioridad", this.getDESC_COD_PRIORIDAD());
        contentValues.put("direccion", this.getDIRECCION());
        contentValues.put("rutaitin", this.getRUTAITIN());
        contentValues.put("estado", this.getESTADO());
        contentValues.put("usuario", this.getUSUARIO());
        // All twenty-four columns are put, nulls included, so the map always has twenty-four
        // entries.
        contentValues.put("estado2", this.getESTADO2());
        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_ordenes";
    }

    public int getCantidadImgPendientes() {
        return cantidadImgPendientes;
    }

    /**
     * Accepts any int, negatives included, with no range check. toContentValues does not store
     * this value.
     */
    public void setCantidadImgPendientes(int cantidadImgPendientes) {
        this.cantidadImgPendientes = cantidadImgPendientes;
    }

    public String getNUM_OS() {
        return NUM_OS;
    }

    public void setNUM_OS(String NUM_OS) {
        this.NUM_OS = NUM_OS;
    }

    public String getTIP_OS() {
        return TIP_OS;
    }

    public void setTIP_OS(String TIP_OS) {
        this.TIP_OS = TIP_OS;
    }

    public String getTIP_SERV() {
        return TIP_SERV;
    }

    public void setTIP_SERV(String TIP_SERV) {
        this.TIP_SERV = TIP_SERV;
    }

    public String getF_GEN() {
        return F_GEN;
    }

    /**
     * The same case-only difference as in the constructor applies here: f_GEN is the parameter and
     * F_GEN is the field.
     */
    public void setF_GEN(String f_GEN) {
        F_GEN = f_GEN;
    }

    public String getF_ESTM_REST() {
        return F_ESTM_REST;
    }

    /**
     * As in setF_GEN, the unqualified F_ESTM_REST is the field being assigned.
     */
    public void setF_ESTM_REST(String f_ESTM_REST) {
        F_ESTM_REST = f_ESTM_REST;
    }

    public String getHORA_CITA() {
        return HORA_CITA;
    }

    public void setHORA_CITA(String HORA_CITA) {
        this.HORA_CITA = HORA_CITA;
    }

    public String getCO_PRIOR_ORD() {
        return CO_PRIOR_ORD;
    }

    public void setCO_PRIOR_ORD(String CO_PRIOR_ORD) {
        this.CO_PRIOR_ORD = CO_PRIOR_ORD;
    }

    public String getNIS_RAD() {
        return NIS_RAD;
    }

    public void setNIS_RAD(String NIS_RAD) {
        this.NIS_RAD = NIS_RAD;
    }

    public String getNIC() {
        return NIC;
    }

    public void setNIC(String NIC) {
        this.NIC = NIC;
    }

    public String getSEC_NIS() {
        return SEC_NIS;
    }

    public void setSEC_NIS(String SEC_NIS) {
        this.SEC_NIS = SEC_NIS;
    }

    public String getNUM_LOTE() {
        return NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public String getCOD_EMP_ASIG() {
        return COD_EMP_ASIG;
    }

    public void setCOD_EMP_ASIG(String COD_EMP_ASIG) {
        this.COD_EMP_ASIG = COD_EMP_ASIG;
    }

    public String getNUM_CAMP() {
        return NUM_CAMP;
    }

    public void setNUM_CAMP(String NUM_CAMP) {
        this.NUM_CAMP = NUM_CAMP;
    }

    public String getIND_MAT_UUCC() {
        return IND_MAT_UUCC;
    }

    public void setIND_MAT_UUCC(String IND_MAT_UUCC) {
        this.IND_MAT_UUCC = IND_MAT_UUCC;
    }

    public String getIND_ACTA() {
        return IND_ACTA;
    }

    public void setIND_ACTA(String IND_ACTA) {
        this.IND_ACTA = IND_ACTA;
    }

    public String getCOMENT_OS() {
        return COMENT_OS;
    }

    public void setCOMENT_OS(String COMENT_OS) {
        this.COMENT_OS = COMENT_OS;
    }

    public String getCOMENT_OS2() {
        return COMENT_OS2;
    }

    public void setCOMENT_OS2(String COMENT_OS2) {
        this.COMENT_OS2 = COMENT_OS2;
    }

    public String getDESC_TIPO_ORDEN() {
        return DESC_TIPO_ORDEN;
    }

    public void setDESC_TIPO_ORDEN(String DESC_TIPO_ORDEN) {
        this.DESC_TIPO_ORDEN = DESC_TIPO_ORDEN;
    }

    public String getDESC_COD_PRIORIDAD() {
        return DESC_COD_PRIORIDAD;
    }

    public void setDESC_COD_PRIORIDAD(String DESC_COD_PRIORIDAD) {
        this.DESC_COD_PRIORIDAD = DESC_COD_PRIORIDAD;
    }

    public String getDIRECCION() {
        return DIRECCION;
    }

    public void setDIRECCION(String DIRECCION) {
        this.DIRECCION = DIRECCION;
    }

    public String getRUTAITIN() {
        return RUTAITIN;
    }

    public void setRUTAITIN(String RUTAITIN) {
        this.RUTAITIN = RUTAITIN;
    }

    public String getESTADO() {
        return ESTADO;
    }

    /**
     * Accepts any text. Nothing in this class limits ESTADO to the Estados constants.
     */
    public void setESTADO(String ESTADO) {
        this.ESTADO = ESTADO;
    }

    public String getUSUARIO() {
        return USUARIO;
    }

    public void setUSUARIO(String USUARIO) {
        this.USUARIO = USUARIO;
    }

    public String getESTADO2() {
        return ESTADO2;
    }

    public void setESTADO2(String ESTADO2) {
        this.ESTADO2 = ESTADO2;
    }

    /**
     * Groups three status texts as compile-time String constants, and nothing in this class reads
     * them. The values include spaces and an accented character, so anything compared with them
     * must match the exact text, including its case.
     */
    public static class Estados{
        public final static String LISTA_PARA_ENVIAR = "Lista para enviar";
        public final static String FALTA_ENVIAR_IMGS = "Falta enviar imagenes";
        public final static String EN_EJECUCION      = "En ejecución";
    }
}
