/*
 * Holds one row tying a ca_orden text to an equipment code with a cantidad and a vatios figure,
 * and exports all five fields as ContentValues under the fixed name principal_censo_datos.
 */
package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class PrincipalCensoDatos implements BaseModelo{

  private int id, cod_equipo, cantidad, vatios;
  private String ca_orden;

  /**
   * Passing cantidad and vatios in swapped order compiles unnoticed because the four ints share a
   * type, and no relation between cantidad and vatios is computed or checked here.
   */
  public PrincipalCensoDatos(int id, String ca_orden, int cod_equipo, int cantidad, int vatios){
    this.id=id;
    this.ca_orden=ca_orden;
    this.cod_equipo=cod_equipo;
    this.cantidad=cantidad;
    this.vatios=vatios;
  }

  @Override
  public ContentValues toContentValues() {
    // Each call builds a new five-key map from the field values current at that moment.
    ContentValues values = new ContentValues();
    values.put("id", this.id);
    values.put("ca_orden", this.ca_orden);
    values.put("cod_equipo", this.cod_equipo);
    values.put("cantidad", this.cantidad);
    values.put("vatios", this.vatios);
    return values;
  }

  @Override
  public String getNombreTabla() {
    return "principal_censo_datos";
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

  public int getCod_equipo() {
    return cod_equipo;
  }

  public void setCod_equipo(int cod_equipo) {
    this.cod_equipo = cod_equipo;
  }

  public int getCantidad() {
    return cantidad;
  }

  public void setCantidad(int cantidad) {
    this.cantidad = cantidad;
  }

  public int getVatios() {
    return vatios;
  }

  public void setVatios(int vatios) {
    this.vatios = vatios;
  }

}
