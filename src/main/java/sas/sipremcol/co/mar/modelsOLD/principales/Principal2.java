/*
 * Holds one record of many text and integer fields and turns it into an Android ContentValues map
 * whose keys repeat the field names. That map is paired with the fixed name principal_2 from
 * getNombreTabla, and both methods come from BaseModelo. A record is filled either all at once
 * through the 31-argument constructor or field by field through setters after the empty
 * constructor. Four fields, obser_sellos, med_fases, sello_4 and sello_5, are reachable only
 * through setters, and toContentValues leaves them out. The get method looks up a subset of the
 * seal fields by name.
 */
package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class Principal2 implements BaseModelo {

  /**
   * Integer fields stay 0 when the empty constructor is used and no setter runs, and
   * toContentValues then writes 0 for them, which cannot be told apart from an explicit 0.
   */
  private int id, solicita_acesoria, alarma, med_digitos, carga_kva, es_predio, es_servicio;
  /**
   * String fields start as null, and ContentValues accepts null, so an unset text field is written
   * as a null value rather than skipped; the full constructor does not assign the last four names
   * in this list.
   */
  private String ca_orden, cliente, tarifa, ciudad, direccion, barrio, hora_inicio, hora_fina, obser_irreg, med_kh, med_kd, med_corriente, sello_tapa, sello_bornera,
          sello_caja, sello_custodia, usuario, cc_usuario, tecnico, cc_tenico, testigo,
          cc_testigo, ct, mt,obser_sellos,med_fases,sello_4,sello_5;


  /**
   * Leaves every field at its default, so callers must use setters before toContentValues if they
   * want anything other than 0 and null.
   */
  public Principal2() {}

  /**
   * Arguments are positional and many share a type, so swapping two String or two int arguments
   * compiles and stores values in the wrong fields; this parameter order mixes int and String and
   * differs from the field declarations, and obser_sellos, med_fases, sello_4 and sello_5 are left
   * null.
   */
  public Principal2(int id, String ca_orden, String cliente, String tarifa, String ciudad, String direccion, String barrio, String hora_inicio, String hora_fina, String obser_irreg, int solicita_acesoria, int alarma, int med_digitos, String med_kh, String med_kd, String med_corriente, String sello_tapa, String sello_bornera, String sello_caja, String sello_custodia, int carga_kva, int es_predio, int es_servicio, String usuario, String cc_usuario, String tecnico, String cc_tenico, String testigo, String cc_testigo, String ct, String mt) {
    this.id = id;
    this.ca_orden = ca_orden;
    this.cliente = cliente;
    this.tarifa = tarifa;
    this.ciudad = ciudad;
    this.direccion = direccion;
    this.barrio = barrio;
    this.hora_inicio = hora_inicio;
    this.hora_fina = hora_fina;
    this.obser_irreg = obser_irreg;
    this.solicita_acesoria = solicita_acesoria;
    this.alarma = alarma;
    this.med_digitos = med_digitos;
    this.med_kh = med_kh;
    this.med_kd = med_kd;
    this.med_corriente = med_corriente;
    this.sello_tapa = sello_tapa;
    this.sello_bornera = sello_bornera;
    this.sello_caja = sello_caja;
    this.sello_custodia = sello_custodia;
    this.carga_kva = carga_kva;
    this.es_predio = es_predio;
    this.es_servicio = es_servicio;
    this.usuario = usuario;
    this.cc_usuario = cc_usuario;
    this.tecnico = tecnico;
    this.cc_tenico = cc_tenico;
    this.testigo = testigo;
    this.cc_testigo = cc_testigo;
    this.ct = ct;
    this.mt = mt;
  }

  @Override
  public ContentValues toContentValues() {
    // Builds a fresh map on each call, so later setter changes do not reach a map already
    // returned; exactly 31 keys are put, one per constructor argument, each key being the field
    // name as declared.
    ContentValues values = new ContentValues();
    values.put("id", this.id);
    values.put("ca_orden", this.ca_orden);
    values.put("cliente", this.cliente);
    values.put("tarifa", this.tarifa);
    values.put("ciudad", this.ciudad);
    values.put("direccion", this.direccion);
    values.put("barrio", this.barrio);
    values.put("hora_inicio", this.hora_inicio);
    values.put("hora_fina", this.hora_fina);
    values.put("obser_irreg", this.obser_irreg);
    values.put("solicita_acesoria", this.solicita_acesoria);
    values.put("alarma", this.alarma);
    values.put("med_digitos", this.med_digitos);
    values.put("med_kh", this.med_kh);
    values.put("med_kd", this.med_kd);
    values.put("med_corriente", this.med_corriente);
    values.put("sello_tapa", this.sello_tapa);
    values.put("sello_bornera", this.sello_bornera);
    values.put("sello_caja", this.sello_caja);
    values.put("sello_custodia", this.sello_custodia);
    values.put("carga_kva", this.carga_kva);
    values.put("es_predio", this.es_predio);
    values.put("es_servicio", this.es_servicio);
    values.put("usuario", this.usuario);
    values.put("cc_usuario", this.cc_usuario);
    values.put("tecnico", this.tecnico);
    values.put("cc_tenico", this.cc_tenico);
    values.put("testigo", this.testigo);
    values.put("cc_testigo", this.cc_testigo);
    values.put("ct", this.ct);
    values.put("mt", this.mt);
    return values;
  }

  /**
   * Looks up a seal field by name with a case-sensitive string switch; only sello_tapa,
   * sello_bornera, sello_caja, sello_4 and sello_5 match, so get("sello_4") on a fresh record
   * gives null while get("sello_custodia") gives an empty string, and a null argument makes the
   * switch throw NullPointerException.
   */
  public String get(String campo){
    switch (campo){
      case "sello_tapa":
        return sello_tapa;
      case "sello_bornera":
        return sello_bornera;
      case "sello_caja":
        return sello_caja;
      case "sello_4":
        return sello_4;
      case "sello_5":
        return sello_5;
    }
    // Reached only when no case matched; returning empty text here, while an unset matched field
    // returns null, lets callers tell an unknown name from an unset field.
    return "";
  }

  @Override
  public String getNombreTabla() {
    // Constant string shared by every instance, forming the second half of the BaseModelo contract
    // alongside toContentValues.
    return "principal_2";
  }

  /**
   * Set only through setObser_sellos and not part of toContentValues, so its value stays inside
   * this object.
   */
  public String getObser_sellos() {
    return obser_sellos;
  }

  public void setObser_sellos(String obser_sellos) {
    this.obser_sellos = obser_sellos;
  }

  public String getMed_fases() {
    return med_fases;
  }

  public void setMed_fases(String med_fases) {
    this.med_fases = med_fases;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getCa_orden() {
    return ca_orden;
  }

  public void setCa_orden(String ca_orden) {
    this.ca_orden = ca_orden;
  }

  public String getCliente() {
    return cliente;
  }

  public void setCliente(String cliente) {
    this.cliente = cliente;
  }

  public String getTarifa() {
    return tarifa;
  }

  public void setTarifa(String tarifa) {
    this.tarifa = tarifa;
  }

  public String getCiudad() {
    return ciudad;
  }

  public void setCiudad(String ciudad) {
    this.ciudad = ciudad;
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

  public String getHora_inicio() {
    return hora_inicio;
  }

  public void setHora_inicio(String hora_inicio) {
    this.hora_inicio = hora_inicio;
  }

  public String getHora_fina() {
    return hora_fina;
  }

  public void setHora_fina(String hora_fina) {
    this.hora_fina = hora_fina;
  }

  public String getObser_irreg() {
    return obser_irreg;
  }

  public void setObser_irreg(String obser_irreg) {
    this.obser_irreg = obser_irreg;
  }

  public int getSolicita_acesoria() {
    return solicita_acesoria;
  }

  public void setSolicita_acesoria(int solicita_acesoria) {
    this.solicita_acesoria = solicita_acesoria;
  }

  public int getAlarma() {
    return alarma;
  }

  public void setAlarma(int alarma) {
    this.alarma = alarma;
  }

  public int getMed_digitos() {
    return med_digitos;
  }

  public void setMed_digitos(int med_digitos) {
    this.med_digitos = med_digitos;
  }

  public String getMed_kh() {
    return med_kh;
  }

  public void setMed_kh(String med_kh) {
    this.med_kh = med_kh;
  }

  public String getMed_kd() {
    return med_kd;
  }

  public void setMed_kd(String med_kd) {
    this.med_kd = med_kd;
  }

  public String getMed_corriente() {
    return med_corriente;
  }

  public void setMed_corriente(String med_corriente) {
    this.med_corriente = med_corriente;
  }

  public String getSello_tapa() {
    return sello_tapa;
  }

  public void setSello_tapa(String sello_tapa) {
    this.sello_tapa = sello_tapa;
  }

  public String getSello_bornera() {
    return sello_bornera;
  }

  public void setSello_bornera(String sello_bornera) {
    this.sello_bornera = sello_bornera;
  }

  public String getSello_caja() {
    return sello_caja;
  }

  public void setSello_caja(String sello_caja) {
    this.sello_caja = sello_caja;
  }

  public String getSello_custodia() {
    return sello_custodia;
  }

  public void setSello_custodia(String sello_custodia) {
    this.sello_custodia = sello_custodia;
  }

  public int getCarga_kva() {
    return carga_kva;
  }

  public void setCarga_kva(int carga_kva) {
    this.carga_kva = carga_kva;
  }

  public int getEs_predio() {
    return es_predio;
  }

  public void setEs_predio(int es_predio) {
    this.es_predio = es_predio;
  }

  public int getEs_servicio() {
    return es_servicio;
  }

  public void setEs_servicio(int es_servicio) {
    this.es_servicio = es_servicio;
  }

  public String getUsuario() {
    return usuario;
  }

  public void setUsuario(String usuario) {
    this.usuario = usuario;
  }

  public String getCc_usuario() {
    return cc_usuario;
  }

  public void setCc_usuario(String cc_usuario) {
    this.cc_usuario = cc_usuario;
  }

  public String getTecnico() {
    return tecnico;
  }

  public void setTecnico(String tecnico) {
    this.tecnico = tecnico;
  }

  public String getCc_tenico() {
    return cc_tenico;
  }

  public void setCc_tenico(String cc_tenico) {
    this.cc_tenico = cc_tenico;
  }

  public String getTestigo() {
    return testigo;
  }

  public void setTestigo(String testigo) {
    this.testigo = testigo;
  }

  public String getCc_testigo() {
    return cc_testigo;
  }

  public void setCc_testigo(String cc_testigo) {
    this.cc_testigo = cc_testigo;
  }

  public String getCt() {
    return ct;
  }

  public void setCt(String ct) {
    this.ct = ct;
  }

  public String getMt() {
    return mt;
  }

  public void setMt(String mt) {
    this.mt = mt;
  }

  /**
   * Same field that get("sello_4") returns; it has no constructor argument and no key in
   * toContentValues.
   */
  public String getSello_4() {
    return sello_4;
  }

  public void setSello_4(String sello_4) {
    this.sello_4 = sello_4;
  }

  /**
   * Same field that get("sello_5") returns, likewise absent from the constructor and from
   * toContentValues.
   */
  public String getSello_5() {
    return sello_5;
  }

  public void setSello_5(String sello_5) {
    this.sello_5 = sello_5;
  }

}
