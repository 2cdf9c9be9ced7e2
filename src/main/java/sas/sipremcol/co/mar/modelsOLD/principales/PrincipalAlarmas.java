/*
 * Pairs an integer id_alarma with its text alarma and exposes them as a two-key ContentValues map
 * under the fixed name principal_alarmas, as BaseModelo requires.
 */
package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class PrincipalAlarmas implements BaseModelo {

  private int id_alarma;
  private String alarma;

  /**
   * The only constructor, so both values must be supplied at creation; setters can change them
   * afterward.
   */
  public PrincipalAlarmas(int id_alarma, String alarma) {
    this.id_alarma = id_alarma;
    this.alarma = alarma;
  }

  @Override
  public ContentValues toContentValues() {
    ContentValues values = new ContentValues();
    values.put("id_alarma", this.id_alarma);
    values.put("alarma", this.alarma);
    return values;
  }

  @Override
  public String getNombreTabla() {
    return "principal_alarmas";
  }

  public int getId_alarma() {
    return id_alarma;
  }

  public void setId_alarma(int id_alarma) {
    this.id_alarma = id_alarma;
  }

  public String getAlarma() {
    return alarma;
  }

  public void setAlarma(String alarma) {
    this.alarma = alarma;
  }
}
