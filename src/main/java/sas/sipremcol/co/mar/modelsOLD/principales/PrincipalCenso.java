/*
 * Holds a code, an equipo text and a per-unit integer watunidad, and writes them as three
 * ContentValues entries under the fixed name principal_censo.
 */
package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class PrincipalCenso implements BaseModelo {

  private int codigo,watunidad;
  private String equipo;

  public PrincipalCenso(int codigo, String equipo, int watunidad){
    this.codigo=codigo;
    this.equipo=equipo;
    this.watunidad=watunidad;
  }

  /**
   * Leaves codigo and watunidad at 0 and equipo null; toContentValues writes those defaults unless
   * setters run first.
   */
  public PrincipalCenso(){}

  @Override
  public ContentValues toContentValues() {
    ContentValues values=new ContentValues();
    values.put("codigo",this.codigo);
    values.put("equipo",this.equipo);
    values.put("watunidad",this.watunidad);
    return values;
  }

  @Override
  public String getNombreTabla() {
    return  "principal_censo";
  }

  public int getCodigo() {
    return codigo;
  }

  public void setCodigo(int codigo) {
    this.codigo = codigo;
  }

  public String getEquipo() {
    return equipo;
  }

  public void setEquipo(String equipo) {
    this.equipo = equipo;
  }

  public int getWatunidad() {
    return watunidad;
  }

  public void setWatunidad(int watunidad) {
    this.watunidad = watunidad;
  }

}
