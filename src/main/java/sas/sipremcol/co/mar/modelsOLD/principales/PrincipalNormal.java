/*
 * Holds a record of id, ca_orden and ten integer fields cam1 to cam10, and writes all twelve as
 * ContentValues entries under the fixed name principal_normal through the BaseModelo methods.
 * Instances come only from the twelve-argument constructor and are adjusted through setters.
 */
package sas.sipremcol.co.mar.modelsOLD.principales;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class PrincipalNormal implements BaseModelo {

  /**
   * cam1 to cam10 are stored exactly as given, with no range enforced here.
   */
  private int id,cam1,cam2,cam3,cam4,cam5,cam6,cam7,cam8,cam9,cam10;
  private String ca_orden;

  /**
   * ca_orden is the second argument and the ten cam values follow in numeric order; because all
   * are int, a shifted argument list compiles and misplaces every later value.
   */
  public PrincipalNormal(int id,String ca_orden,int cam1,int cam2,int cam3,int cam4,int cam5,int cam6,int cam7,int cam8,int cam9,int cam10){
    this.id=id;
    this.ca_orden=ca_orden;
    this.cam1=cam1;
    this.cam2=cam2;
    this.cam3=cam3;
    this.cam4=cam4;
    this.cam5=cam5;
    this.cam6=cam6;
    this.cam7=cam7;
    this.cam8=cam8;
    this.cam9=cam9;
    this.cam10=cam10;
  }

  @Override
  public ContentValues toContentValues() {
    // Builds a new map each call, so it reflects field values at the moment of the call and not
    // later setter changes.
    ContentValues values=new ContentValues();
    values.put("id",this.id);
    values.put("ca_orden",this.ca_orden);
    values.put("cam1",this.cam1);
    values.put("cam2",this.cam2);
    values.put("cam3",this.cam3);
    values.put("cam4",this.cam4);
    values.put("cam5",this.cam5);
    values.put("cam6",this.cam6);
    values.put("cam7",this.cam7);
    values.put("cam8",this.cam8);
    values.put("cam9",this.cam9);
    values.put("cam10",this.cam10);
    return values;
  }

  @Override
  public String getNombreTabla() {
    return "principal_normal";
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

  public int getCam1() {
    return cam1;
  }

  public void setCam1(int cam1) {
    this.cam1 = cam1;
  }

  public int getCam2() {
    return cam2;
  }

  public void setCam2(int cam2) {
    this.cam2 = cam2;
  }

  public int getCam3() {
    return cam3;
  }

  public void setCam3(int cam3) {
    this.cam3 = cam3;
  }

  public int getCam4() {
    return cam4;
  }

  public void setCam4(int cam4) {
    this.cam4 = cam4;
  }

  public int getCam5() {
    return cam5;
  }

  public void setCam5(int cam5) {
    this.cam5 = cam5;
  }

  public int getCam6() {
    return cam6;
  }

  public void setCam6(int cam6) {
    this.cam6 = cam6;
  }

  public int getCam7() {
    return cam7;
  }

  public void setCam7(int cam7) {
    this.cam7 = cam7;
  }

  public int getCam8() {
    return cam8;
  }

  public void setCam8(int cam8) {
    this.cam8 = cam8;
  }

  public int getCam9() {
    return cam9;
  }

  public void setCam9(int cam9) {
    this.cam9 = cam9;
  }

  public int getCam10() {
    return cam10;
  }

  public void setCam10(int cam10) {
    this.cam10 = cam10;
  }
}
