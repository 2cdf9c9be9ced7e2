/*
 * Uploads the exception records held in the local database as one string to the web service's
 * setExcepciones action, asynchronously through Retrofit's enqueue. The stored records are deleted
 * only after a successful HTTP response whose body message equals "ok_excepcion", so failed or
 * unconfirmed sends keep them for a later attempt.
 */
package sas.sipremcol.co.mar.utils;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.Mensaje;
import sas.sipremcol.co.mar.webService.SipremWebService;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

public class ManejoExcepciones {
    private static String TAG = "ManejoExcepciones";

    public static void enviarExcepciones(Context contexto) {
        // Final so the anonymous callback below can use it to delete the records once they are
        // confirmed.
        final AppDatabaseManager appDatabaseManager = new AppDatabaseManager(contexto);

        SipremWebService sipremWebService = WebServiceInstance.getWebService("");
        String exceptiones = appDatabaseManager.getCadenaExcepciones();

        Log.v(TAG, "datos a enviar " + exceptiones);

        Call<Mensaje> retorno = sipremWebService.enviarExceciones("setExcepciones", exceptiones);
        // enqueue returns immediately and the callbacks run later, so this method ends before the
        // outcome is known.
        retorno.enqueue(new Callback<Mensaje>() {
            @Override
            public void onResponse(Call<Mensaje> call, Response<Mensaje> response) {
                if(response.isSuccessful()){
                    Log.v(TAG,"envio exitoso");
                    Mensaje mensaje = response.body();
                    // Deletion waits for this acknowledgement, not just for HTTP success.
                    if(mensaje != null && mensaje.getMensaje().equals("ok_excepcion")){
                        //borrar datos enviados
                        appDatabaseManager.borrarExcepciones();
                    }
                }else {
                    Log.v(TAG,"envio NO exitoso");
                }
                Log.v(TAG, "raw " + response.raw());
            }

            @Override
            public void onFailure(Call<Mensaje> call, Throwable t) {
                // Network and conversion failures are only logged, and the records stay in the
                // database.
                Log.v(TAG,"envio onFailure " + t.getClass() + " " + t.getMessage());

            }
        });
    }
}//fin clase
