/*
 * Holds one row of the open_osaccionflujo table, with the same six fields as the open_osaccion row
 * plus TIP_FLUJO, and converts it both ways. toContentValues writes six of the seven fields,
 * leaving out NUM_LOTE. cursorToOpenOsaccionFlujo reads the same six from the cursor's current
 * row, skipping any column the query did not return. osaccionsToStrings turns a list of rows into
 * display strings headed by "Seleccione".
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenOsaccionFlujo implements BaseModelo {

    private String NUM_LOTE;

    private String TIP_OS;

    private int NUM_PASO;

    private String CO_ACCEJE;

    private String IND_LIQUIDABLE;

    private String DESC_COD;

    private String TIP_FLUJO;

    public OpenOsaccionFlujo(String NUM_LOTE,String TIP_OS,int NUM_PASO,String CO_ACCEJE,String IND_LIQUIDABLE,String DESC_COD,String TIP_FLUJO){
        this.NUM_LOTE = NUM_LOTE;
        this.TIP_OS = TIP_OS;
        this.NUM_PASO = NUM_PASO;
        this.CO_ACCEJE = CO_ACCEJE;
        this.IND_LIQUIDABLE = IND_LIQUIDABLE;
        this.DESC_COD = DESC_COD;
        this.TIP_FLUJO = TIP_FLUJO;
    }

    /**
     * Used by cursorToOpenOsaccionFlujo, which fills fields through setters; fields it does not
     * set stay null, or 0 for NUM_PASO.
     */
    public OpenOsaccionFlujo() {

    }

    @Override
    public ContentValues toContentValues() {
        // NUM_LOTE is not put, so these values never set that column; TIP_FLUJO is the only key
        // this class adds beyond the open_osaccion row.
        ContentValues contentValues = new ContentValues();

        contentValues.put("TIP_OS", TIP_OS);
        contentValues.put("NUM_PASO", NUM_PASO);
        contentValues.put("CO_ACCEJE", CO_ACCEJE);
        contentValues.put("IND_LIQUIDABLE", IND_LIQUIDABLE);
        contentValues.put("DESC_COD", DESC_COD);
        contentValues.put("TIP_FLUJO", TIP_FLUJO);


        return contentValues;
    }

    /**
     * Works on the cursor's current row and does not advance it, so the caller positions the
     * cursor first. A column is read only when getColumnIndex returns an index above -1, so a
     * partial projection leaves the missing fields at their defaults.
     */
    public static OpenOsaccionFlujo cursorToOpenOsaccionFlujo(Cursor c) {
        OpenOsaccionFlujo openOsaccion = new OpenOsaccionFlujo();

        if (c.getColumnIndex("TIP_OS") > -1) {
            openOsaccion.setTIP_OS(c.getString(c.getColumnIndex("TIP_OS")));
        }

        if (c.getColumnIndex("NUM_PASO") > -1) {
            openOsaccion.setNUM_PASO(c.getInt(c.getColumnIndex("NUM_PASO")));
        }

        if (c.getColumnIndex("CO_ACCEJE") > -1) {
            openOsaccion.setCO_ACCEJE(c.getString(c.getColumnIndex("CO_ACCEJE")));
        }

        if (c.getColumnIndex("IND_LIQUIDABLE") > -1) {
            openOsaccion.setIND_LIQUIDABLE(c.getString(c.getColumnIndex("IND_LIQUIDABLE")));
        }

        // Removes the two-character text backslash-n from descriptions. A NULL DESC_COD is
        // skipped and stays null.
        if (c.getColumnIndex("DESC_COD") > -1 && !c.isNull(c.getColumnIndex("DESC_COD"))) {
            openOsaccion.setDESC_COD(c.getString(c.getColumnIndex("DESC_COD")).replaceAll("\\\\n",""));
        }

        // Unlike DESC_COD, this column has no isNull check, and its value is passed straight from
        // getString without any text replacement.
        if (c.getColumnIndex("TIP_FLUJO") > -1) {
            openOsaccion.setTIP_FLUJO(c.getString(c.getColumnIndex("TIP_FLUJO")));
        }


        return openOsaccion;
    }


    /**
     * The result has one more element than the input: position 0 is "Seleccione" and position i+1
     * holds the DESC_COD of osaccions.get(i). For three rows, the result has four entries. An
     * empty list yields just ["Seleccione"], and a null description becomes a null entry.
     */
    public static ArrayList<String> osaccionsToStrings(ArrayList<OpenOsaccionFlujo> osaccions){
        ArrayList<String> textos = new ArrayList<>(osaccions.size());
        textos.add("Seleccione");

        for(OpenOsaccionFlujo osaccion:osaccions){
            textos.add(osaccion.getDESC_COD());
        }

        return textos;

    }

    @Override
    public String getNombreTabla() {
        return "open_osaccionflujo";
    }

    public String getNUM_LOTE() {
        return NUM_LOTE;
    }

    public void setNUM_LOTE(String NUM_LOTE) {
        this.NUM_LOTE = NUM_LOTE;
    }

    public String getTIP_OS() {
        return TIP_OS;
    }

    public void setTIP_OS(String TIP_OS) {
        this.TIP_OS = TIP_OS;
    }

    public int getNUM_PASO() {
        return NUM_PASO;
    }

    public void setNUM_PASO(int NUM_PASO) {
        this.NUM_PASO = NUM_PASO;
    }

    public String getCO_ACCEJE() {
        return CO_ACCEJE;
    }

    public void setCO_ACCEJE(String CO_ACCEJE) {
        this.CO_ACCEJE = CO_ACCEJE;
    }

    public String getIND_LIQUIDABLE() {
        return IND_LIQUIDABLE;
    }

    public void setIND_LIQUIDABLE(String IND_LIQUIDABLE) {
        this.IND_LIQUIDABLE = IND_LIQUIDABLE;
    }

    public String getDESC_COD() {
        return DESC_COD;
    }

    public void setDESC_COD(String DESC_COD) {
        this.DESC_COD = DESC_COD;
    }

    public String getTIP_FLUJO() {
        return TIP_FLUJO;
    }

    public void setTIP_FLUJO(String TIP_FLUJO) {
        this.TIP_FLUJO = TIP_FLUJO;
    }
}
