/*
 * Stores and reads a single token string in the private preferences file "token_firebase". Each
 * call reloads the preferences, setToken commits synchronously, and getToken returns an empty
 * string when no token was saved.
 */
package sas.sipremcol.co.mar.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ManagerToken {
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private static void inicializarPreferenciasFlujo(Context contexto) {
        preferences = contexto.getSharedPreferences("token_firebase", Context.MODE_PRIVATE);
    }

    public static void setToken(Context contexto, String token) {
        inicializarPreferenciasFlujo(contexto);
        editor = preferences.edit();
        editor.putString("token", token);
        editor.commit();

    }//Fin Metodo

    public static String getToken(Context contexto) {
        inicializarPreferenciasFlujo(contexto);
        return preferences.getString("token", "");
    }//Fin Metodo

}//fin clase
