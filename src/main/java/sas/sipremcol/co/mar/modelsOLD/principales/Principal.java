/*
 * Holds one row of the principal table in twenty-eight fields and converts it to a ContentValues
 * keyed by column name, with getNombreTabla giving the table name to use alongside it. An object
 * is filled either all at once through the long constructor or field by field after the empty
 * constructor. Each toContentValues call then copies every field under its own key, so the map
 * always has the same twenty-eight keys whatever was set. Nothing is validated on the way in or
 * out.
 */
package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class Principal implements BaseModelo {
    /**
     * Six fields are ints (id, ca_cod_tec, ca_codsup, ca_envioacta, ca_codirregularidad, lectura)
     * and the other twenty-two are Strings; each one has a key of the same name in toContentValues
     * and a getter and setter pair.
     */
    private int id;
    private String ca_acta;
    private String ca_nic;
    private String ca_orden;
    private int ca_cod_tec;
    private int ca_codsup;
    private String ca_lineaac;
    private String ca_usugraba;
    private String ca_usumodifica;
    /**
     * The ca_f_ fields and ca_hora_legaliza are plain Strings; nothing here parses them or checks
     * their format, so whatever text is set is exactly what gets written.
     */
    private String ca_f_codifica;
    private String ca_f_ejecucion;
    private String ca_f_legalizacion;
    private String ca_codingeniero;
    private String ca_hora_legaliza;
    private String ca_f_modif;
    private String ca_f_resolucion;
    private String ca_tipoacc;
    private String ca_campa;
    private String ca_placa;
    private String ca_cambiouso;
    private int ca_envioacta;
    private int ca_codirregularidad;
    private String ca_observacion;
    private int lectura;
    private String censo;
    private String med_num;
    private String med_tipo;
    private String med_marca;

    /**
     * This leaves every int at 0 and every String at null, and toContentValues on such an object
     * writes 0 and NULL for all columns, so set each needed field through its setter before
     * converting.
     */
    public Principal(){

    }

    /**
     * All twenty-eight arguments are positional and follow the field order; fourteen Strings run
     * unbroken from ca_lineaac to ca_cambiouso, so swapping two of them still compiles and
     * silently puts values under the wrong columns.
     */
    public Principal(int id, String ca_acta, String ca_nic, String ca_orden, int ca_cod_tec, int ca_codsup, String ca_lineaac, String ca_usugraba, String ca_usumodifica, String ca_f_codifica, String ca_f_ejecucion, String ca_f_legalizacion, String ca_codingeniero, String ca_hora_legaliza, String ca_f_modif, String ca_f_resolucion, String ca_tipoacc, String ca_campa, String ca_placa, String ca_cambiouso, int ca_envioacta, int ca_codirregularidad, String ca_observacion, int lectura, String censo, String med_num, String med_tipo, String med_marca) {
        this.id = id;
        this.ca_acta = ca_acta;
        this.ca_nic = ca_nic;
        this.ca_orden = ca_orden;
        this.ca_cod_tec = ca_cod_tec;
        this.ca_codsup = ca_codsup;
        this.ca_lineaac = ca_lineaac;
        this.ca_usugraba = ca_usugraba;
        this.ca_usumodifica = ca_usumodifica;
        this.ca_f_codifica = ca_f_codifica;
        this.ca_f_ejecucion = ca_f_ejecucion;
        this.ca_f_legalizacion = ca_f_legalizacion;
        this.ca_codingeniero = ca_codingeniero;
        this.ca_hora_legaliza = ca_hora_legaliza;
        this.ca_f_modif = ca_f_modif;
        this.ca_f_resolucion = ca_f_resolucion;
        this.ca_tipoacc = ca_tipoacc;
        this.ca_campa = ca_campa;
        this.ca_placa = ca_placa;
        this.ca_cambiouso = ca_cambiouso;
        this.ca_envioacta = ca_envioacta;
        this.ca_codirregularidad = ca_codirregularidad;
        this.ca_observacion = ca_observacion;
        this.lectura = lectura;
        this.censo = censo;
        this.med_num = med_num;
        this.med_tipo = med_tipo;
        this.med_marca = med_marca;
    }

    @Override
    public ContentValues toContentValues() {
        // A new map is built on each call, giving a snapshot of the current fields that later
        // setter calls do not alter.
        ContentValues data = new ContentValues();
        // The id is always included, so an object from the empty constructor writes id 0 rather
        // than omitting the column.
        data.put("id",this.id);
        // A null String is stored as a null value under its key, not skipped, so the column is set
        // to NULL instead of keeping an earlier value or default.
        data.put("ca_acta",this.ca_acta);
        data.put("ca_nic",this.ca_nic);
        data.put("ca_orden",this.ca_orden);
        // The keys are literal strings, so renaming a field does not rename its key; each key has
        // to stay in step with the column names of the principal table.
        data.put("ca_cod_tec",this.ca_cod_tec);
        data.put("ca_codsup",this.ca_codsup);
        data.put("ca_lineaac",this.ca_lineaac);
        data.put("ca_usugraba",this.ca_usugraba);
        data.put("ca_usumodifica",this.ca_usumodifica);
        data.put("ca_f_codifica",this.ca_f_codifica);
        data.put("ca_f_ejecucion",this.ca_f_ejecucion);
        data.put("ca_f_legalizacion",this.ca_f_legalizacion);
        data.put("ca_codingeniero",this.ca_codingeniero);
        data.put("ca_hora_legaliza",this.ca_hora_legaliza);
        data.put("ca_f_modif",this.ca_f_modif);
        data.put("ca_f_resolucion",this.ca_f_resolucion);
        data.put("ca_tipoacc",this.ca_tipoacc);
        data.put("ca_campa",this.ca_campa);
        data.put("ca_placa",this.ca_placa);
        data.put("ca_cambiouso",this.ca_cambiouso);
        data.put("ca_envioacta",this.ca_envioacta);
        data.put("ca_codirregularidad",this.ca_codirregularidad);
        data.put("ca_observacion",this.ca_observacion);
        // These last five keys have no ca_ prefix, matching their field names; a column rename
        // needs this key and the field changed together.
        data.put("lectura",this.lectura);
        data.put("censo",this.censo);
        data.put("med_num",this.med_num);
        data.put("med_tipo",this.med_tipo);
        data.put("med_marca",this.med_marca);
        return data;
    }

    @Override
    public String getNombreTabla() {
        // This literal has to name the table whose columns match the keys written by
        // toContentValues, because the two are used as a pair.
        return "principal";
    }

    /**
     * The accessors below read and write fields directly with no checks, and a change shows up
     * only in maps built by later toContentValues calls.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCa_acta() {
        return ca_acta;
    }

    public void setCa_acta(String ca_acta) {
        this.ca_acta = ca_acta;
    }

    public String getCa_nic() {
        return ca_nic;
    }

    public void setCa_nic(String ca_nic) {
        this.ca_nic = ca_nic;
    }

    public String getCa_orden() {
        return ca_orden;
    }

    public void setCa_orden(String ca_orden) {
        this.ca_orden = ca_orden;
    }

    public int getCa_cod_tec() {
        return ca_cod_tec;
    }

    public void setCa_cod_tec(int ca_cod_tec) {
        this.ca_cod_tec = ca_cod_tec;
    }

    public int getCa_codsup() {
        return ca_codsup;
    }

    public void setCa_codsup(int ca_codsup) {
        this.ca_codsup = ca_codsup;
    }

    public String getCa_lineaac() {
        return ca_lineaac;
    }

    public void setCa_lineaac(String ca_lineaac) {
        this.ca_lineaac = ca_lineaac;
    }

    public String getCa_usugraba() {
        return ca_usugraba;
    }

    public void setCa_usugraba(String ca_usugraba) {
        this.ca_usugraba = ca_usugraba;
    }

    public String getCa_usumodifica() {
        return ca_usumodifica;
    }

    public void setCa_usumodifica(String ca_usumodifica) {
        this.ca_usumodifica = ca_usumodifica;
    }

    public String getCa_f_codifica() {
        return ca_f_codifica;
    }

    public void setCa_f_codifica(String ca_f_codifica) {
        this.ca_f_codifica = ca_f_codifica;
    }

    public String getCa_f_ejecucion() {
        return ca_f_ejecucion;
    }

    public void setCa_f_ejecucion(String ca_f_ejecucion) {
        this.ca_f_ejecucion = ca_f_ejecucion;
    }

    public String getCa_f_legalizacion() {
        return ca_f_legalizacion;
    }

    public void setCa_f_legalizacion(String ca_f_legalizacion) {
        this.ca_f_legalizacion = ca_f_legalizacion;
    }

    public String getCa_codingeniero() {
        return ca_codingeniero;
    }

    public void setCa_codingeniero(String ca_codingeniero) {
        this.ca_codingeniero = ca_codingeniero;
    }

    public String getCa_hora_legaliza() {
        return ca_hora_legaliza;
    }

    public void setCa_hora_legaliza(String ca_hora_legaliza) {
        this.ca_hora_legaliza = ca_hora_legaliza;
    }

    public String getCa_f_modif() {
        return ca_f_modif;
    }

    public void setCa_f_modif(String ca_f_modif) {
        this.ca_f_modif = ca_f_modif;
    }

    public String getCa_f_resolucion() {
        return ca_f_resolucion;
    }

    public void setCa_f_resolucion(String ca_f_resolucion) {
        this.ca_f_resolucion = ca_f_resolucion;
    }

    public String getCa_tipoacc() {
        return ca_tipoacc;
    }

    public void setCa_tipoacc(String ca_tipoacc) {
        this.ca_tipoacc = ca_tipoacc;
    }

    public String getCa_campa() {
        return ca_campa;
    }

    public void setCa_campa(String ca_campa) {
        this.ca_campa = ca_campa;
    }

    public String getCa_placa() {
        return ca_placa;
    }

    public void setCa_placa(String ca_placa) {
        this.ca_placa = ca_placa;
    }

    public String getCa_cambiouso() {
        return ca_cambiouso;
    }

    public void setCa_cambiouso(String ca_cambiouso) {
        this.ca_cambiouso = ca_cambiouso;
    }

    public int getCa_envioacta() {
        return ca_envioacta;
    }

    public void setCa_envioacta(int ca_envioacta) {
        this.ca_envioacta = ca_envioacta;
    }

    public int getCa_codirregularidad() {
        return ca_codirregularidad;
    }

    public void setCa_codirregularidad(int ca_codirregularidad) {
        this.ca_codirregularidad = ca_codirregularidad;
    }

    public String getCa_observacion() {
        return ca_observacion;
    }

    public void setCa_observacion(String ca_observacion) {
        this.ca_observacion = ca_observacion;
    }

    public int getLectura() {
        return lectura;
    }

    public void setLectura(int lectura) {
        this.lectura = lectura;
    }

    public String getCenso() {
        return censo;
    }

    public void setCenso(String censo) {
        this.censo = censo;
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
}
