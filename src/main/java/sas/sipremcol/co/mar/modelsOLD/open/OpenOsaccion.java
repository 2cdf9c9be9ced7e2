/*
 * Holds one row of the open_osaccion table and converts it both ways: toContentValues builds
 * column-keyed values for writing, and cursorToOpenOsaccion rebuilds an instance from a cursor
 * row, setting only the columns the query returned. osaccionsToStrings turns a list of rows into
 * display strings headed by "Seleccione". NUM_LOTE is kept only in memory and through its
 * accessors; neither conversion method writes or reads it.
 */
package sas.sipremcol.co.mar.modelsOLD.open;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;

public class OpenOsaccion implements BaseModelo {

    private String NUM_LOTE;

    private String TIP_OS;

    private int NUM_PASO;

    private String CO_ACCEJE;

    private String IND_LIQUIDABLE;

    private String DESC_COD;

    public OpenOsaccion(String NUM_LOTE,String TIP_OS,int NUM_PASO,String CO_ACCEJE,String IND_LIQUIDABLE,String DESC_COD){
        this.NUM_LOTE = NUM_LOTE;
        this.TIP_OS = TIP_OS;
        this.NUM_PASO = NUM_PASO;
        this.CO_ACCEJE = CO_ACCEJE;
        this.IND_LIQUIDABLE = IND_LIQUIDABLE;
        this.DESC_COD = DESC_COD;
    }

    /**
     * Used by cursorToOpenOsaccion, which fills fields through setters; any field it does not set
     * stays null, or 0 for NUM_PASO.
     */
    public OpenOsaccion() {

    }

    @Override
    public ContentValues toContentValues() {
        // Five of the six fields are put; NUM_LOTE is left out, so these values never set that
        // column.
        ContentValues contentValues = new ContentValues();

        contentValues.put("TIP_OS", TIP_OS);
        contentValues.put("NUM_PASO", NUM_PASO);
        contentValues.put("CO_ACCEJE", CO_ACCEJE);
        contentValues.put("IND_LIQUIDABLE", IND_LIQUIDABLE);
        contentValues.put("DESC_COD", DESC_COD);


        return contentValues;
    }

    /**
     * Reads the row the cursor is currently on and never moves the cursor, so the caller must
     * position it first. Each column is looked up by name and applied only when getColumnIndex
     * finds it (index above -1), so a query that selects a subset of columns leaves the other
     * fields at their defaults.
     */
    public static OpenOsaccion cursorToOpenOsaccion(Cursor c) {
        OpenOsaccion openOsaccion = new OpenOsaccion();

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

        // The regex "\\\\n" matches a literal backslash followed by 'n', not a newline character,
        // so escaped line breaks stored as text are stripped. If the column is SQL NULL, DESC_COD
        // keeps its null default.
        if (c.getColumnIndex("DESC_COD") > -1 && !c.isNull(c.getColumnIndex("DESC_COD"))) {
            openOsaccion.setDESC_COD(c.getString(c.getColumnIndex("DESC_COD")).replaceAll("\\\\n",""));
        }


        return openOsaccion;
    }


    /**
     * Index 0 is the fixed "Seleccione" entry and index i+1 holds the DESC_COD of
     * osaccions.get(i), so a chosen position p maps back to element p-1. For descriptions "A" and
     * "B" the result is ["Seleccione", "A", "B"]; an empty list gives only ["Seleccione"], and a
     * null DESC_COD is added as a null entry.
     */
    public static ArrayList<String> osaccionsToStrings(ArrayList<OpenOsaccion> osaccions){
        ArrayList<String> textos = new ArrayList<>(osaccions.size());
        textos.add("Seleccione");

        for(OpenOsaccion osaccion:osaccions){
            textos.add(osaccion.getDESC_COD());
        }

        return textos;

    }

    @Override
    public String getNombreTabla() {
        return "open_osaccion";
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
}
