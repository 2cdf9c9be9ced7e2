/*
 * Wraps the private SharedPreferences file named by NOMBRE_PREF; the other constants are the keys
 * callers use to store and read the order request fields.
 */
package sas.sipremcol.co.mar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Proporciona acceso a las preferencias compartidas de pedir orden.
 * */

public class PedirOrdenPref {
    public static final String NOMBRE_PREF = "pedir_orden";
    public static final String NIC_REFERENCIA = "nic_referencia";
    public static final String NUM_MED_MARCA = "num_med_marca";
    public static final String DIRECCION_REFERENCIA = "direccion_referencia";
    public static final String NIC = "nic";
    public static final String DIRECCION = "direccion";

    private SharedPreferences pref;

    public PedirOrdenPref(Context contexto){
        pref = contexto.getSharedPreferences(NOMBRE_PREF, Context.MODE_PRIVATE);
    }

    public SharedPreferences pref() {
        return pref;
    }

    /**
     * Each call returns a fresh Editor, and changes take effect only after the caller applies or
     * commits it.
     */
    public SharedPreferences.Editor editar(){
        return pref.edit();
    }
}
