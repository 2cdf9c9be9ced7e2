/*
 * Fetches new work orders for the logged-in user from the web service in the background and stores
 * them in the local database. onHandleIntent accepts only the RUN_SERVICE_ORDENES action and calls
 * pedirOrdenesNuevas. That method posts a foreground notification, sends the locally held order
 * numbers to the server and enqueues the request. The response callback starts its own thread,
 * which inserts the received orders, unassigns the listed ones, posts a summary notification and
 * broadcasts a list refresh. Duplicate-key errors on either path go to registrarLlaveRepetida,
 * which uses the date, time, user and company captured once in onCreate.
 */
package sas.sipremcol.co.mar.services.intent;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaArrayOrdenes;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.InsertadorOrdenes;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManejoExcepciones;
import sas.sipremcol.co.mar.webService.SipremWebService;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

/**
 * The class PedirOrdenesNuevasIntentService
 * <p></p>
 * Description :
 * This class is an {@link IntentService} that handles background
 * asynchronous tasks requested by {@link android.content.Intent}.
 */
public class PedirOrdenesNuevasIntentService extends IntentService {

    private final String TAG = "pedirOrdenesNuevas";
    /**
     * Created in pedirOrdenesNuevas and shared with the callback thread and
     * registrarLlaveRepetida.
     */
    private AppDatabaseManager appDatabaseManager;
    /**
     * Captured once in onCreate, so every exception row recorded by this service instance carries
     * the creation date and time, not the moment of the error.
     */
    private String fechaHoy,hora,usuario,empresa;


    public PedirOrdenesNuevasIntentService() {
        super("PedirOrdenesNuevasIntentService");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "onCreate");
        // Formatted in the device's default locale as year-month-day, with two-digit month and
        // day, separated by hyphens.
        fechaHoy = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new Date());
        hora = new SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(new Date());
        usuario = ManagerLogin.getUsuarioLogueado(getApplicationContext());
        empresa = ManagerLogin.getEmpresa(getApplicationContext());

    }


    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
                // The "orden" extra is read before the action is checked, so it is logged even for
                // intents that are then ignored.
                final String orden = intent.getExtras().getString("orden");

            final String action = intent.getAction();
            Log.v(TAG, "orden: " + orden);
            // requireNonNull throws NullPointerException for an intent with no action; any action
            // other than RUN_SERVICE_ORDENES is silently ignored.
            if (Objects.requireNonNull(action).equals("sas.sipremcol.co.mar.services.action.RUN_SERVICE_ORDENES")) {
                    try {
                        // This catch only sees exceptions thrown synchronously while the request
                        // is being set up; the insert thread started in the callback has its own
                        // catch.
                        pedirOrdenesNuevas (orden);
                    } catch (SQLiteConstraintException sce) {
                        registrarLlaveRepetida(sce);
                    }
                }

        }
    }

    /**
     * Records a duplicate-key insert as an exception row and sends the pending exceptions.
     * appDatabaseManager is set at the start of pedirOrdenesNuevas, so it is non-null here unless
     * the exception came before that line.
     */
    private void registrarLlaveRepetida(SQLiteConstraintException sce) {
        final FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.log(sce.toString());

        appDatabaseManager.insertarExcepcion(ManagerLogin.getUsuarioLogueado(this),
                ManagerLogin.getEmpresa(this),
                fechaHoy,
                hora,
                "" + sce.getClass(),
                sce.getMessage(),
                "En la sincronizacion de datos al pedir misOrdenes",
                "se inserta dos veces un registro con la misma llave");

        ManejoExcepciones.enviarExcepciones(this);
    }

    private void pedirOrdenesNuevas(final String orden) {

        // A new manager is built on every request and stored in the field, so the later callback
        // thread uses the instance from the latest call.
        appDatabaseManager = new AppDatabaseManager(this);

        // Same channel id as SyncNotificationsService, so both services post to one channel.
        final String idChannel = "sas.sipremcol.co.mar.idchannlenoti";
        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, idChannel)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("Pidiendo ordenes nuevas")
                .setContentText("Procesado...");

        // Channels exist only from Android 8.0 (API 26); on older versions the builder's channel
        // id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            final NotificationChannel notificationChannel = new NotificationChannel(
                    idChannel,
                    "Notificaciones de Siprem Mar",
                    importance);

            notificationChannel.setDescription("Notificaciones de Siprem Mar");
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Puts the service in the foreground under notification id 123 while the request is
        // prepared and enqueued.
        startForeground(123, builder.build());


        final SipremWebService sipremWebService = WebServiceInstance.getWebService("");
        // The order numbers already stored locally, as one string, are sent as the last argument
        // of the "misOrdenes" request.
        final String ordenesQueTengo = appDatabaseManager.getNumOrdenesEnCadena();

        final Call<RespuestaArrayOrdenes> responseSipremOff = sipremWebService.pedirOrdenesNuevas("misOrdenes",
                ManagerLogin.getUsuarioLogueado(this),
                ManagerLogin.getEmpresa(this),
                ordenesQueTengo);

        // enqueue returns at once, and the response is handled later in the callback rather than
        // within onHandleIntent.
        responseSipremOff.enqueue(new Callback<RespuestaArrayOrdenes>() {
            @Override
            public void onResponse(@NonNull Call<RespuestaArrayOrdenes> call, @NonNull Response<RespuestaArrayOrdenes> response) {

                if (response.isSuccessful()) {

                    Log.v(TAG, "exitoso");
                    Log.v(TAG, "raw -> " + response.raw());

                    final RespuestaArrayOrdenes  body = response.body();

                    if(body != null){
                        // The database writes run on a separate thread so that they don't block
                        // the thread delivering the callback.
                        final Thread hilo = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // When both arrays are empty, nothing is written and only the two
                                // lengths are logged.
                                if (body.getNumOrden().length > 0 || body.getDesasignar().length > 0) {

                                    try {
                                        InsertadorOrdenes.insertar(appDatabaseManager, body);
                                    } catch (SQLiteConstraintException sce) {
                                        // On a duplicate key the thread returns, so no
                                        // unassignment, notification or broadcast happens for this
                                        // response.
                                        registrarLlaveRepetida(sce);
                                        return;
                                    }
                                    // The numbers returned by desasignar, not the raw
                                    // body.getDesasignar() array, form the second half of the
                                    // summary.
                                    final ArrayList<String> ordenesDesasi = InsertadorOrdenes.desasignar(appDatabaseManager, body.getDesasignar());

                                    // Builds "inserted#unassigned" with comma-separated lists,
                                    // e.g. numOrden ["10","11"] and unassigned ["7"] give "10,11"
                                    // + "#" + "7" = "10,11#7"; the trailing comma of each list is
                                    // stripped.
                                    String ordenesInsertadas = "";
                                    String ordenesDesasignadas = "";

                                    for (String numOrdenInsertada : body.getNumOrden()) {
                                        ordenesInsertadas += (numOrdenInsertada+",");
                                    }
                                    if(!ordenesInsertadas.isEmpty())
                                        ordenesInsertadas = ordenesInsertadas.substring(0, ordenesInsertadas.length()-1);

                                    ordenesInsertadas += "#";

                                    for (String numOrdenDesasignada : ordenesDesasi) {
                                        ordenesDesasignadas += (numOrdenDesasignada+",");
                                    }
                                    if(!ordenesDesasignadas.isEmpty())
                                        ordenesDesasignadas = ordenesDesasignadas.substring(0, ordenesDesasignadas.length()-1);

                                    String cadenaParaNoti = ordenesInsertadas + ordenesDesasignadas;

                                    // A bare "#" means both lists came out empty (for example,
                                    // desasignar returned nothing for a non-empty
                                    // getDesasignar()), so no notification is sent.
                                    if(!cadenaParaNoti.equals("#")) {
                                        String parteDeLaCadena = ordenesInsertadas + ordenesDesasignadas;
                                        InsertadorOrdenes.notificar(usuario, empresa, parteDeLaCadena);
                                    }

                                    // Sent whenever the insert succeeded and either array was
                                    // non-empty, even if no notification was sent.
                                    final Intent broadcastIntent = new Intent(Constantes.ACCION_ACTUALIZAR_LISTA_ORDENES);
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);


                                }else{
                                    Log.v(TAG, "body.getNumOrden().length : " + body.getNumOrden().length +", body.getDesasignar().length : " + body.getDesasignar().length);

                                }
                            }
                        });

                        hilo.start();

                    }
                } else {

                  // An unsuccessful HTTP status is only logged; nothing is stored and there is no
                  // retry.
                  Log.v(TAG, "NO exitoso");
                }

            }

            @Override
            public void onFailure(@NonNull Call<RespuestaArrayOrdenes> call, @NonNull Throwable t) {

                // Network or parsing failures are only logged.
                Log.v(TAG, "onFailure " + t.getClass() + " -> " + t.getMessage());

            }
        });

        // Runs right after enqueue returns, so the foreground notification is removed whether or
        // not the response has arrived.
        stopForeground(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy");

    }
}
