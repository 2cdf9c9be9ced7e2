/*
 * Persists the current order's flow state in the private preferences file "datos_flujos": an order
 * string, two step counters, a flow number, a page, and a census type number with its description.
 * Every setter reloads the preferences through the private initializer, opens an editor and
 * commits synchronously, so a later getter anywhere in the app reads the new value. When a key was
 * never saved, the getters fall back to an empty order, -1 for the step, flow and page numbers,
 * and "Dictado" with 0 for the census type.
 */
package sas.sipremcol.co.mar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Esta clase maneja las preferencias del flujo de la orden actual
 */
public class ManagerOrden {
    /**
     * Static and reassigned on each call, and shared by all methods, so every public method runs
     * the initializer before using it.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private static void inicializarPreferenciasFlujo(Context contexto) {
        preferences = contexto.getSharedPreferences("datos_flujos", Context.MODE_PRIVATE);
    }

    public static void setOrden(Context contexto, String orden) throws Exception {
        // A null or whitespace-only order is rejected before anything is written, so the stored
        // order keeps its previous value.
        if (orden == null) throw new IllegalAccessException("La orden no puede ser nula");
        else if (orden.trim().isEmpty())
            throw new IllegalAccessException("La orden no puede estar vacia");
        inicializarPreferenciasFlujo(contexto);
        editor = preferences.edit();
        editor.putString("orden", orden);
        // commit writes to disk synchronously on the calling thread, so the value is persisted
        // once this method returns.
        editor.commit();
    }//Fin Metodo

    public static String getOrden(Context contexto) {
        inicializarPreferenciasFlujo(contexto);
        return preferences.getString("orden", "");
    }//Fin Metodo

    public static void setNPaso(Context contexto, int nPaso) {
        inicializarPreferenciasFlujo(contexto);
        editor = preferences.edit();
        editor.putInt("npaso", nPaso);
        editor.commit();
    }//Fin Metodo

    public static int getNPaso(Context contexto) {
        inicializarPreferenciasFlujo(contexto);
        // -1 means no step has been saved yet.
        return preferences.getInt("npaso", -1);
    }//Fin Metodo

    public static void setFlujo(Context contexto, int flujo) {
        inicializarPreferenciasFlujo(contexto);
        editor = preferences.edit();
        editor.putInt("flujo", flujo);
        editor.commit();
    }//Fin Metodo

    public static int getFlujo(Context contexto) {
        inicializarPreferenciasFlujo(contexto);
        return preferences.getInt("flujo", -1);
    }//Fin Metodo

    public static void setNPason(Context contexto, int nPason) {
        inicializarPreferenciasFlujo(contexto);
        editor = preferences.edit();
        editor.putInt("npason", nPason);
        editor.commit();
    }//Fin Metodo

    public static int getNPason(Context contexto) {
        inicializarPreferenciasFlujo(contexto);
        return preferences.getInt("npason", -1);
    }//Fin Metodo

    public static void setPagina(Context context, int pagina) {
        inicializarPreferenciasFlujo(context);
        editor = preferences.edit();
        editor.putInt("pagina", pagina);
        editor.commit();
    }//Fin Metodo

    public static int getPagina(Context context) {
        inicializarPreferenciasFlujo(context);
        return preferences.getInt("pagina", -1);
    }//Fin Metodo

    /**
     * The number and its description go into a single commit, so the two census getters below are
     * always read from the same write.
     */
    public static void setTipoCenso(int num, String dictadoVerificado,Context contexto){
        inicializarPreferenciasFlujo(contexto);
        editor = preferences.edit();
        editor.putString("dictadoverificado", dictadoVerificado);
        editor.putInt("num_dictadoverificado",num);
        editor.commit();
    }//Fin Metodo

    public static String getDescripcionTipoCenso(Context contexto){
        inicializarPreferenciasFlujo(contexto);
        return preferences.getString("dictadoverificado","Dictado");
    }//Fin Metodo

    public static int getTipoCenso(Context contexto){
        inicializarPreferenciasFlujo(contexto);
        return preferences.getInt("num_dictadoverificado",0);
    }//Fin Metodo
}//fin clase
