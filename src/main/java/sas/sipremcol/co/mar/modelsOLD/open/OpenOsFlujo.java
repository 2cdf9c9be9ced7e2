/*
 * Holds four string fields and returns three of them as a ContentValues map for the table
 * open_osflujo, which covers the two methods BaseModelo requires.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenOsFlujo implements BaseModelo {
    private String NUM_LOTE;
    private String TIP_FLUJO;
    private String TIP_OS;
    private String CO_ACCEJE;

    /**
     * Assigns all four strings as given, with no null or format checks.
     */
    public OpenOsFlujo(String NUM_LOTE, String TIP_FLUJO, String TIP_OS, String CO_ACCEJE) {
        this.NUM_LOTE  = NUM_LOTE;
        this.TIP_FLUJO = TIP_FLUJO;
        this.TIP_OS = TIP_OS;
        this.CO_ACCEJE = CO_ACCEJE;
    }

    @Override
    public ContentValues toContentValues() {
        // NUM_LOTE is not put, so the map has three keys: TIP_FLUJO, TIP_OS and CO_ACCEJE. The
        // batch value is available only from getNUM_LOTE.
        ContentValues contentValues = new ContentValues();
        contentValues.put("TIP_FLUJO", TIP_FLUJO);
        contentValues.put("TIP_OS", TIP_OS);
        contentValues.put("CO_ACCEJE", CO_ACCEJE);

        return contentValues;
    }

    @Override
    public String getNombreTabla() {
        return "open_osflujo";
    }

    public String getNUM_LOTE() {
        return NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public String getTIP_FLUJO() {
        return TIP_FLUJO;
    }

    public void setTIP_FLUJO(String TIP_FLUJO) {
        this.TIP_FLUJO = TIP_FLUJO;
    }

    public String getTIP_OS() {
        return TIP_OS;
    }

    public void setTIP_OS(String TIP_OS) {
        this.TIP_OS = TIP_OS;
    }

    public String getCO_ACCEJE() {
        return CO_ACCEJE;
    }

    public void setCO_ACCEJE(String CO_ACCEJE) {
        this.CO_ACCEJE = CO_ACCEJE;
    }
}
