/*
 * Holds one record keyed by id and ca_orden with eleven integer answers pre1 to pre11 and a
 * free-text observacion. It flattens the record into a fourteen-key ContentValues map under the
 * fixed name principal_encuesta, as BaseModelo requires. The full constructor is the only way to
 * create an instance, and setters then change single fields.
 */
package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class PrincipalEncuesta implements BaseModelo {

  /**
   * The eleven pre fields carry no range check, so whatever int is given is stored and exported
   * unchanged.
   */
  private int id, pre1, pre2, pre3, pre4, pre5, pre6, pre7, pre8, pre9, pre10, pre11;
  private String ca_orden, observacion;

  /**
   * Parameters run id, ca_orden, pre1 through pre11, then observacion; because the eleven answers
   * are all int, a list shifted by one compiles and stores each answer under the wrong key, so a
   * value meant for pre2 lands in pre1.
   */
  public PrincipalEncuesta(int id, String ca_orden, int pre1, int pre2, int pre3, int pre4, int pre5, int pre6, int pre7, int pre8, int pre9, int pre10, int pre11, String observacion) {
    this.id = id;
    this.ca_orden = ca_orden;
    this.pre1 = pre1;
    this.pre2 = pre2;
    this.pre3 = pre3;
    this.pre4 = pre4;
    this.pre5 = pre5;
    this.pre6 = pre6;
    this.pre7 = pre7;
    this.pre8 = pre8;
    this.pre9 = pre9;
    this.pre10 = pre10;
    this.pre11 = pre11;
    this.observacion = observacion;
  }

  @Override
  public ContentValues toContentValues() {
    // A new map per call with keys repeating the field names, and a null observacion is stored as
    // a null value.
    ContentValues values = new ContentValues();
    values.put("id", this.id);
    values.put("ca_orden", this.ca_orden);
    values.put("pre1", this.pre1);
    values.put("pre2", this.pre2);
    values.put("pre3", this.pre3);
    values.put("pre4", this.pre4);
    values.put("pre5", this.pre5);
    values.put("pre6", this.pre6);
    values.put("pre7", this.pre7);
    values.put("pre8", this.pre8);
    values.put("pre9", this.pre9);
    values.put("pre10", this.pre10);
    values.put("pre11", this.pre11);
    values.put("observacion", this.observacion);
    return values;
  }

  @Override
  public String getNombreTabla() {
    return "principal_encuesta";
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

  public int getPre1() {
    return pre1;
  }

  public void setPre1(int pre1) {
    this.pre1 = pre1;
  }

  public int getPre2() {
    return pre2;
  }

  public void setPre2(int pre2) {
    this.pre2 = pre2;
  }

  public int getPre3() {
    return pre3;
  }

  public void setPre3(int pre3) {
    this.pre3 = pre3;
  }

  public int getPre4() {
    return pre4;
  }

  public void setPre4(int pre4) {
    this.pre4 = pre4;
  }

  public int getPre5() {
    return pre5;
  }

  public void setPre5(int pre5) {
    this.pre5 = pre5;
  }

  public int getPre6() {
    return pre6;
  }

  public void setPre6(int pre6) {
    this.pre6 = pre6;
  }

  public int getPre7() {
    return pre7;
  }

  public void setPre7(int pre7) {
    this.pre7 = pre7;
  }

  public int getPre8() {
    return pre8;
  }

  public void setPre8(int pre8) {
    this.pre8 = pre8;
  }

  public int getPre9() {
    return pre9;
  }

  public void setPre9(int pre9) {
    this.pre9 = pre9;
  }

  public int getPre10() {
    return pre10;
  }

  public void setPre10(int pre10) {
    this.pre10 = pre10;
  }

  public int getPre11() {
    return pre11;
  }

  public void setPre11(int pre11) {
    this.pre11 = pre11;
  }

  /**
   * Besides ca_orden, observacion is the only text field, and it is null if the constructor
   * received null.
   */
  public String getObservacion() {
    return observacion;
  }

  public void setObservacion(String observacion) {
    this.observacion = observacion;
  }
}
