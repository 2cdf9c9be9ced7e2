package sas.sipremcol.co.mar.utils;

import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.Mensaje;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaArrayOrdenes;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaPedirTablasSipremOff;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

public class InsertadorOrdenes {

    private static String TAG = "InsertadorOrdenes";

    /**
     * A SQLiteConstraintException stops the loop, and orders already handled keep their changes.
     */
    public static void insertar (AppDatabaseManager db, RespuestaArrayOrdenes ordenes) throws SQLiteConstraintException {

        // Locks on the class, shared with desasignar, so inserts and unassignments never
        // interleave.
        synchronized(InsertadorOrdenes.class) {
            String []numOrdenes = ordenes.getNumOrden();
            ArrayList<RespuestaPedirTablasSipremOff> datos = ordenes.getDatos();

            // numOrdenes and datos are read in parallel by index; a state-3 order z needs
            // datos.get(z).
            for (int z = 0; z < numOrdenes.length; z++) {
                int estado = db.tengoEsaOrden(numOrdenes[z]);
                // States other than 2 and 3 are left untouched.
                switch (estado) {
                    case 2:
                        // Se vuelve a poner la orden en estado 1
                        db.cambiaEstadoOrden(numOrdenes[z], 1);
                        break;
                    case 3:
                        // Se borran las tablas reenviadas y se insertan de nuevo los datos de la orden
                        db.borrarTablasReenviadas();

                        String[] tablas = datos.get(z).getTabla();
                        String[] inserts = datos.get(z).getCadena();
                        for (int i = 0; i < tablas.length; i++) {
                            // Each cadena may hold several statements separated by ';', run one by
                            // one; tablas sets the count, so inserts needs at least as many
                            // entries.
                            String[] insertDivididos = inserts[i].split(";");
                            for (String insertDividido : insertDivididos) {
                                db.ejecutarSQL(insertDividido, null);
                            }
                        }

                        db.cambiaEstadoOrden(numOrdenes[z], 1);
                        break;
                }
            }
        }

    }



    /**
     * Método para poner la orden deseada en estado 6 para desasignar de manera local
     *
     * @param db Instancia de la base de datos local
     * @param ordenesPorDesasignar ordenes que se quiere desasignar
     * @return ordenes desasignadas
     */
    public static ArrayList<String> desasignar (AppDatabaseManager db, String [] ordenesPorDesasignar) {
        synchronized(InsertadorOrdenes.class) {
            ArrayList<String> ordenesDesasignadas = new ArrayList<>();
            if (ordenesPorDesasignar != null) {
                for (String numOrden : ordenesPorDesasignar) {
                    // Only orders in state "1" move to 6 and are returned; null input gives an
                    // empty list.
                    if (db.getEstadoOrden(numOrden).equals("1")) {
                        db.cambiaEstadoOrden(numOrden, 6);
                        ordenesDesasignadas.add(numOrden);
                    }
                }
            }

            return ordenesDesasignadas;
        }
    }


    /**
     * Método para notificar al servidor cuales ordenes se asignaron localmente de manera correcta y
     * cuales se desasignaron
     *
     * @param idOperador usuario del operador
     * @param empresa empresa del operador
     * @param ordenesConfAgregadas cadena con las ordenes a confirmar
     */
    public static void notificar(String idOperador, String empresa, String ordenesConfAgregadas) {
        Log.v(TAG, "Datos a enviar  usuario: " + idOperador + ", empresa: " + empresa + ", cadena: " + ordenesConfAgregadas);

        // Asynchronous: the method returns at once, and the server's answer is only logged.
        Call<Mensaje> retorno = WebServiceInstance.getWebService("").confirmarAsignadoYDesasignado("okOrdenes", idOperador, empresa, ordenesConfAgregadas);
        retorno.enqueue(new Callback<Mensaje>() {
            @Override
            public void onResponse(Call<Mensaje> call, Response<Mensaje> response) {
                if (response.isSuccessful()) {
                    Mensaje men = response.body();
                    if (men != null) {
                        Log.v(TAG, "Mensaje de okOrdenes: " + men.getMensaje());
                    }
                } else {
                    Log.v(TAG, "okOrdenes NO isSuccesful: " + response.body());
                }
            }

            @Override
            public void onFailure(Call<Mensaje> call, Throwable t) {
                Log.v(TAG, "okOrdenes onFailure: " + t.getMessage());
            }
        });
    }

}
