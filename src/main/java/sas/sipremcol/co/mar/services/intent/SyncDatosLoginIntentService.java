/*
 * Rebuilds the app's local database from the server for a chosen user and company inside an
 * IntentService. A RUN_SYNC intent supplies usuario, empresa and pass; the service then broadcasts
 * the start and runs in the foreground. pedirTodasTablasSipremOff downloads every table, empties
 * the local tables, resets AUTOINCREMENT counters and runs the server's SQL. It then calls
 * pedirInsertarRespuestasAnteriores, which stores the security answers and the login and
 * broadcasts success, then getPendingNotifications and insertPendingForcedMovement. Each Retrofit
 * call except the pending-notifications request runs synchronously on the worker thread, so the
 * steps happen in this order, and any failure broadcasts ERROR_SYNC.
 */
package sas.sipremcol.co.mar.services.intent;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;
import sas.sipremcol.co.mar.models.forDatabase.Articulos;
import sas.sipremcol.co.mar.models.forDatabase.Login;
import sas.sipremcol.co.mar.models.forDatabase.Notification;
import sas.sipremcol.co.mar.models.forDatabase.NotificationForcedTemp;
import sas.sipremcol.co.mar.models.forDatabase.Series;
import sas.sipremcol.co.mar.models.forResponse.Albalinea;
import sas.sipremcol.co.mar.models.forResponse.OnlyMaterialsResponse;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaPedirTablasSipremOff;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaPrincipalRespuestasSeguridad;
import sas.sipremcol.co.mar.modelsOLD.principales.PrincipalRespuestasSeguridad;
import sas.sipremcol.co.mar.utils.InsertadorOrdenes;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;
import sas.sipremcol.co.mar.utils.ManejoExcepciones;
import sas.sipremcol.co.mar.utils.MaterialMovementsUtil;
import sas.sipremcol.co.mar.webService.SipremWebService;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

import timber.log.Timber;

/**
 * Servicio que sincroniza las tablas de Siprem y descarga modelos de
 * {@link RespuestaPrincipalRespuestasSeguridad} segun la empresa y el usuario elegidos.
 */

public class SyncDatosLoginIntentService extends IntentService {

    /**
     * Log tag shared by the Log calls and by Timber.tag in this service.
     */
    private final String TAG = "SyncDatosLoginService";


    /**
     * Created in onCreate and used by every method and callback below, so onCreate must run before
     * any intent is handled.
     */
    private AppDatabaseManager appDatabaseManager;
    /**
     * Retrofit service obtained once per service instance; both synchronous calls and the enqueued
     * notifications request go through it.
     */
    private SipremWebService sipremWebService;
    /**
     * Date and time are formatted once in onCreate, so exception records carry the time the
     * service was created, not the time of each intent.
     */
    private String fechaHoy;
    private String hora;

    /**
     * Filled from the intent extras on each onHandleIntent call and read later by the callbacks,
     * so they hold the values of the intent being processed.
     */
    private String empresa;
    private String usuario;
    /**
     * Only used to build the Login saved after the security answers are stored.
     */
    private String pass;

    /**
     * The name given to the IntentService superclass names its worker thread, which runs
     * onHandleIntent.
     */
    public SyncDatosLoginIntentService() {
        super("SyncDatosLoginIntentService");
        Timber.v("onCreate");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Pattern yyyy-MM-dd gives a value such as 2024-03-05 for fechaHoy; the next line gives
        // 24-hour time such as 14:07:09.
        fechaHoy = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        hora = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        appDatabaseManager = new AppDatabaseManager(this);
        sipremWebService = WebServiceInstance.getWebService("");

    }


    /**
     * Runs on the IntentService worker thread, one intent at a time, so blocking network and
     * database work here does not block the UI.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without extras or without an action are ignored; a missing extra key leaves the
        // matching field null.
        if (intent != null && intent.getExtras() != null && intent.getAction() !=null) {
            final String accion = intent.getAction();
            // The fields are assigned before the action check, so even an intent with another
            // action overwrites usuario, empresa and pass.
            usuario = intent.getExtras().getString("usuario");
            empresa = intent.getExtras().getString("empresa");
            pass = intent.getExtras().getString("pass");
            // Only this action starts a sync; any other action returns after setting the fields.
            if (accion.equals("com.example.contador.manipularimagen.services.extra.RUN_SYNC")) {
                // The start broadcast is local to the app process and is sent before any network
                // or database work begins.
                Intent broadcastIntent = new Intent("com.example.contador.manipularimagen.services.extra.INICIO_SYNC");
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);

                //Para hacer run en primer plano
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel id given here must match the id of the channel created below, or the
                // notification has no channel on API 26 and above.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, "sas.sipremcol.co.mar.idchannlenoti")
                                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                                .setContentTitle("Sincronizando datos")
                                .setContentText("Procesado...");

                // Notification channels exist only from API 26; creating a channel that already
                // exists with the same id does not add a second one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "Notificaciones de Siprem Mar";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel("sas.sipremcol.co.mar.idchannlenoti", name, importance);
                    channel.setDescription("Notificaciones de Siprem Mar");
                    mNotificationManager.createNotificationChannel(channel);
                }
                // Notification id 113 is shown in the foreground; it is removed by
                // stopForeground(true) after a successful sync or in onDestroy.
                startForeground(113, mBuilder.build());

                // The whole sync completes inside this call; only SQLiteConstraintException is
                // caught here, so other runtime exceptions leave onHandleIntent uncaught.
                try {
                    pedirTodasTablasSipremOff();
                } catch (SQLiteConstraintException e) {
                    Log.e(TAG, "SQLiteConstraintException al pedir tablas " + e.getMessage());
                    // Stores the failure locally with fechaHoy and hora from onCreate before
                    // ManejoExcepciones.enviarExcepciones is called with this context.
                    appDatabaseManager.insertarExcepcion(
                            usuario,
                            empresa,
                            fechaHoy,
                            hora,
                            "" + e.getClass(),
                            e.getMessage(),
                            "En la sincronizacion de datos del login",
                            "se inserta dos veces un registro con la misma llave");
                    ManejoExcepciones.enviarExcepciones(this);
                    // Listeners receive ERROR_SYNC after the start broadcast, so they can tell the
                    // sync aborted.
                    broadcastIntent = new Intent("com.example.contador.manipularimagen.services.extra.ERROR_SYNC");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
                }



            }
        }
    }


    /**
     * Builds a Retrofit callback but calls execute() instead of enqueue(), then passes the result
     * to the callback by hand, so the rebuild runs in order on the worker thread and finishes
     * before this method returns.
     */
    public void pedirTodasTablasSipremOff() throws SQLiteConstraintException {
        Call<RespuestaPedirTablasSipremOff> respuesta =
                sipremWebService.pedirTodasLasTablasSipremOff(usuario, empresa);
        Callback<RespuestaPedirTablasSipremOff> callback = new Callback<RespuestaPedirTablasSipremOff>() {
            @Override
            public void onResponse(Call<RespuestaPedirTablasSipremOff> call, Response<RespuestaPedirTablasSipremOff> response) {
                // A non-2xx HTTP status goes to the else branch below and broadcasts ERROR_SYNC; a
                // 2xx status with a null body is handled by the json null check.
                if (response.isSuccessful()) {
                    Log.e("SYNC","Tablas: "+response.body().getTabla().toString() + " \nCadenas: "+response.body().getCadena().toString());
                    RespuestaPedirTablasSipremOff json = response.body();

                    // Calling run() instead of start() executes the block on the current thread,
                    // so no separate thread is created and the inserts finish before onResponse
                    // returns.
                    new Thread(() -> {
                        Log.v(TAG, "Peticion exitosa, comienza la insercion");

                        if (json != null) {
                            // tablas and inserts are read as parallel arrays: inserts[i] holds the
                            // SQL for tablas[i], and the insert loop below is bounded by
                            // tablas.length.
                            String[] tablas = json.getTabla();
                            String[] inserts = json.getCadena();


                            // Tables emptied before the server data is inserted; the GPS transfo
                            // table is deleted separately at the start of the try below.
                            String[] tablasBorrar = new String[]{
                                DatabaseInstancesHelper.TABLE_ARTICULOS,
                                DatabaseInstancesHelper.TABLE_SERIES,
                                DatabaseInstancesHelper.TABLE_ARTICULOSCLIENTE,
                                DatabaseInstancesHelper.TABLE_FAMILIAS,
                                DatabaseInstancesHelper.TABLE_IRREGULARIDADES,
                                DatabaseInstancesHelper.TABLE_MANO_OBRAS,
                                DatabaseInstancesHelper.TABLE_MARCAS,
                                DatabaseInstancesHelper.TABLE_PAQUETESJSON_ENVIADOS,
                                DatabaseInstancesHelper.TABLE_MENSAJES_SIPREM,
                                DatabaseInstancesHelper.TABLE_PRINCIPAL_CENSO,
                                DatabaseInstancesHelper.TABLE_PRINCIPAL_CONTROL_PREGUNTAS,
                                DatabaseInstancesHelper.TABLE_PRINCIPAL_PREGUNTAS,
                                DatabaseInstancesHelper.TABLE_PRINCIPAL_PREGUNTAS_SEGURIDAD,
                                    DatabaseInstancesHelper.TABLE_TIPO_OS,
                                    DatabaseInstancesHelper.TABLE_MATERIAL_RETIRADO,
                                    DatabaseInstancesHelper.TABLE_CLIENTES,
                                    DatabaseInstancesHelper.TABLE_OPEN_ANOM,
                                    DatabaseInstancesHelper.TABLE_OPEN_APACONEN,
                                    DatabaseInstancesHelper.TABLE_OPEN_APARATOS,
                                    DatabaseInstancesHelper.TABLE_OPEN_CLASES_I,
                                    DatabaseInstancesHelper.TABLE_OPEN_CLASES_R,
                                    DatabaseInstancesHelper.TABLE_OPEN_CODIGOS,
                                    DatabaseInstancesHelper.TABLE_OPEN_CONSUAPA,
                                    DatabaseInstancesHelper.TABLE_OPEN_DATOSUM,
                                    DatabaseInstancesHelper.TABLE_OPEN_DESC_MI,
                                    DatabaseInstancesHelper.TABLE_OPEN_DESC_MR,
                                    DatabaseInstancesHelper.TABLE_OPEN_ESTADOS,
                                    DatabaseInstancesHelper.TABLE_OPEN_ETIQUETA,
                                    DatabaseInstancesHelper.TABLE_OPEN_LOTES,
                                    DatabaseInstancesHelper.TABLE_OPEN_MATER_I,
                                    DatabaseInstancesHelper.TABLE_OPEN_MATER_R,
                                    DatabaseInstancesHelper.TABLE_OPEN_ORDENES,
                                    DatabaseInstancesHelper.TABLE_OPEN_OSACCION,
                                    DatabaseInstancesHelper.TABLE_OPEN_OSACCIONFLUJO,
                                    DatabaseInstancesHelper.TABLE_OPEN_OSFLUJO,
                                    DatabaseInstancesHelper.TABLE_OPEN_PASOS,
                                    DatabaseInstancesHelper.TABLE_OPEN_PASOSFLUJO,
                                    DatabaseInstancesHelper.TABLE_OPEN_PRECIN,
                                    DatabaseInstancesHelper.TABLE_OPEN_RECIBOS,
                                    DatabaseInstancesHelper.TABLE_OPEN_TARIFAS,
                                    DatabaseInstancesHelper.TABLE_OPEN_TIPOS,
                                    DatabaseInstancesHelper.TABLE_OPENR_PASOS,
                                    DatabaseInstancesHelper.TABLE_ALARMAS_SUMINISTROS,
                                    DatabaseInstancesHelper.TABLE_POSIBLES_MATERIALES,
                                    DatabaseInstancesHelper.TABLE_ORDEN_APORTE,
                                    DatabaseInstancesHelper.TABLE_ALARMAS,
                                    DatabaseInstancesHelper.TABLE_POSICION_ORDEN,
                                    DatabaseInstancesHelper.TABLE_CLAVE_ORDEN,
                                    DatabaseInstancesHelper.TABLE_ORDENES,
                                    DatabaseInstancesHelper.TABLE_PERSONA_ATIENDE,
                                    DatabaseInstancesHelper.TABLE_IRREGULARIDADES_TIPO,
                                    DatabaseInstancesHelper.TABLE_PRINCIPAL_IRREGULARIDADES,
                                    DatabaseInstancesHelper.TABLE_PRINCIPAL_MEDANOMALIA,
                                    DatabaseInstancesHelper.TABLE_PRINCIPAL_SELLOS2,
                                    DatabaseInstancesHelper.TABLE_PRINCIPAL_3,
                                    DatabaseInstancesHelper.TABLE_PRINCIPAL_PRUEBAS,
                                    DatabaseInstancesHelper.TABLE_PRINCIPAL_PRUEBASMEC,
                                    DatabaseInstancesHelper.TABLE_IMAGENES,
                                    DatabaseInstancesHelper.TABLE_PETICIONES_ORDENES,
                                    DatabaseInstancesHelper.TABLE_PETICIONES_ORDEN_IRREGULARIDAD,
                                    DatabaseInstancesHelper.TABLE_ORDENES_REPROGRAMADAS,
                                    DatabaseInstancesHelper.TABLE_NOTIFICACIONES,
                                    DatabaseInstancesHelper.TABLE_TRAFOS
                            };

                            // An exception at any delete is logged to Crashlytics and ends this
                            // pass at that table; the tables after it are not deleted in this
                            // pass.
                            try{
                                appDatabaseManager.ejecutarDelete(DatabaseInstancesHelper.TABLE_PRINCIPAL_GPS_TRANSFO);
                            for (String tabla : tablasBorrar) {

                                    // ejecutarDelete returns the number of rows removed, which is
                                    // only logged.
                                    long i = appDatabaseManager.ejecutarDelete(tabla);
                                    Timber.v("borramos " + tabla + ", registros: " + i);
                            }}catch (Exception f){
                                FirebaseCrashlytics.getInstance().log(f.toString());

                            }
                            // The list is deleted again outside any try, so tables skipped by an
                            // exception above are attempted here, and a failure now propagates out
                            // of onResponse.
                            for (String tabla : tablasBorrar) {

                                long i = appDatabaseManager.ejecutarDelete(tabla);
                                Timber.v("borramos " + tabla + ", registros: " + i);

                            }

                            // Tables whose AUTOINCREMENT counters restart; this is a subset of the
                            // tables deleted above.
                            String[] tablasResetAutoIncrement = new String[]{
                                    DatabaseInstancesHelper.TABLE_IMAGENES,
                                    DatabaseInstancesHelper.TABLE_SERIES,
                                    DatabaseInstancesHelper.TABLE_ARTICULOSCLIENTE,
                                    DatabaseInstancesHelper.TABLE_FAMILIAS,
                                    DatabaseInstancesHelper.TABLE_MARCAS,
                                    DatabaseInstancesHelper.TABLE_PRINCIPAL_CENSO,
                                    DatabaseInstancesHelper.TABLE_PAQUETESJSON_ENVIADOS,
                                    DatabaseInstancesHelper.TABLE_PRINCIPAL_PREGUNTAS,
                                    DatabaseInstancesHelper.TABLE_PRINCIPAL_PREGUNTAS_SEGURIDAD,
                                    DatabaseInstancesHelper.TABLE_TIPO_OS,
                                    DatabaseInstancesHelper.TABLE_MATERIAL_RETIRADO,
                                    DatabaseInstancesHelper.TABLE_CLIENTES,
                                    DatabaseInstancesHelper.TABLE_PETICIONES_ORDENES

                            };
                            // For each table, a failure is logged and the loop continues with the
                            // next table, so one missing table does not stop the reset of the
                            // others.
                            for (int z = 0; z < tablasResetAutoIncrement.length; z++) {
                                Cursor c = null;
                                try {
                                    // The cursor is not read; if the table does not exist, the
                                    // SQLiteException from this query or from the update skips the
                                    // reset for that table.
                                    c = appDatabaseManager.realizarQuery("SELECT DISTINCT * FROM " + tablasResetAutoIncrement[z], null);
                                    // Setting seq to 0 in SQLITE_SEQUENCE makes SQLite give the
                                    // next AUTOINCREMENT row of that now-empty table id 1; a table
                                    // with no sequence row is left unchanged by the UPDATE.
                                    String sqlUpdateIfExist = "UPDATE SQLITE_SEQUENCE SET seq=0 WHERE  name='"+
                                            tablasResetAutoIncrement[z]+"'";
                                    appDatabaseManager.ejecutarSQL(sqlUpdateIfExist, null);
                                    Log.v(TAG, "reseteamos el autoicrement de " + tablasResetAutoIncrement[z]);

                                } catch (SQLiteException e) {
                                    Log.e(TAG, "no existe la tabla " + tablasResetAutoIncrement[z] + " mensaje: " + e.getMessage());
                                } finally {
                                    // The cursor is closed in finally so it is released even when
                                    // the query or the update throws.
                                    if (c != null) {
                                        c.close();
                                    }
                                }
                            }

                            // Called after the explicit deletes and resets, and before any server
                            // row is inserted.
                            appDatabaseManager.limpiarTodaLaBaseDeDatos();
                            // The four ManagerOrden values are set to -1 before the new data is
                            // loaded.
                            ManagerOrden.setPagina(getApplicationContext(), -1);
                            ManagerOrden.setNPason(getApplicationContext(), -1);
                            ManagerOrden.setNPaso(getApplicationContext(), -1);
                            ManagerOrden.setFlujo(getApplicationContext(), -1);
                            for (int i = 0; i < tablas.length; i++) {
                                // Each server string can hold several statements separated by
                                // semicolons; for example, "INSERT A;INSERT B;" splits into two
                                // statements, because Java's split drops the trailing empty piece.
                                String[] insertDivididos = inserts[i].split(";");



                                    for (int j = 0; j < insertDivididos.length; j++) {
                                        // Each statement runs on its own; a failing statement
                                        // throws out of the loop, and no later tables are
                                        // inserted.
                                        appDatabaseManager.ejecutarSQL(insertDivididos[j], null);
                                    }
                                Timber.tag(TAG).v("insertamos %s - %s", tablas[i], Arrays.toString(insertDivididos));


                                }

                                // Once all server rows are inserted, cambiarEstadoATodasLasOrdenes
                                // is called with state 1, before order requests are added.
                                appDatabaseManager.cambiarEstadoATodasLasOrdenes(1);

                                //insertar peticiones
                                if (json.getPeticionesOrdenes() != null) {
                                    for (PeticionOrden peticionOrden : json.getPeticionesOrdenes()) {
                                        appDatabaseManager.insertarPeticionOrden(peticionOrden);
                                    }
                                }

                               // Appending "#" means the result equals "#" only when
                               // getNumOrdenesEnCadena returns an empty string, so
                               // InsertadorOrdenes.notificar is skipped when it returns no order
                               // numbers.
                               String cadenaOrdenesInsertadas =
                                        appDatabaseManager.getNumOrdenesEnCadena() +"#";
                             if (!cadenaOrdenesInsertadas.equals("#")) {
                                 InsertadorOrdenes.notificar(usuario, empresa, cadenaOrdenesInsertadas);
                             }

                                // The success broadcast and storing the login happen inside this
                                // call, so they come before the pending notifications and forced
                                // movements below are processed.
                                pedirInsertarRespuestasAnteriores();
                                // Must run after the server inserts, because it reads the clientes
                                // table that was just filled.
                                getPendingNotifications();
                                // Any exception while applying forced movements is logged, and the
                                // notifications after the failing one stay unprocessed; the sync
                                // is not marked as failed.
                                try {
                                    insertPendingForcedMovement();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Timber.e("No se pudieron insertar las notificaciones forzadas pendientes.");
                                }



                        } else {
                            // A successful response with a null body is treated as a failed sync.
                            Log.e(TAG, "pedirTablasSipremOff respuesta nula");
                            Intent broadcastIntent = new Intent("com.example.contador.manipularimagen.services.extra.ERROR_SYNC");
                            LocalBroadcastManager.getInstance(SyncDatosLoginIntentService.this).sendBroadcast(broadcastIntent);
                        }
                    }).run();
                } else {
                    // response.raw() logs the status line and URL of the failed HTTP exchange.
                    Log.e(TAG, "pedirTablasSipremOff no exitoso, raw -> " + response.raw());
                    Intent broadcastIntent = new Intent("com.example.contador.manipularimagen.services.extra.ERROR_SYNC");
                    LocalBroadcastManager.getInstance(SyncDatosLoginIntentService.this).sendBroadcast(broadcastIntent);
                }
            }

            @Override
            public void onFailure(Call<RespuestaPedirTablasSipremOff> call, Throwable t) {
                t.printStackTrace();
                Log.e(TAG, "pedirTablasSipremOff onFailure -> " + t.getClass() + ": " + t.getMessage());
                Intent broadcastIntent = new Intent("com.example.contador.manipularimagen.services.extra.ERROR_SYNC");
                LocalBroadcastManager.getInstance(SyncDatosLoginIntentService.this).sendBroadcast(broadcastIntent);
            }
        };
        try {
            // execute() blocks the worker thread until the response arrives; only IOException is
            // turned into onFailure, and other exceptions thrown inside onResponse propagate to
            // onHandleIntent.
            callback.onResponse(respuesta, respuesta.execute());
        } catch (IOException e) {
            callback.onFailure(respuesta, e);
        }
    }


    /**
     * Looks up the user's client code by matching usuario against clientes.nif and sends it with
     * empresa to the server.
     */
    private void getPendingNotifications(){
        String where = "SELECT codcliente FROM clientes WHERE nif = ?";
        Cursor cursor = appDatabaseManager.realizarQuery(where , new String[]{usuario});
        String codcliente;
        // When no client row matches the user, "-1" is sent as the client code.
        if (cursor.moveToFirst()){
           codcliente = cursor.getString(cursor.getColumnIndex("codcliente"));
        }
        else codcliente="-1";
        // The cursor is closed before the network call so it is not held while waiting.
        cursor.close();

        Call<String> stringCall = sipremWebService.requestPendingNotifications("actualizarNotificaciones",
                codcliente, empresa);

        // Unlike the other requests, this one is enqueued asynchronously, so the method returns at
        // once and the sync does not wait for its result.
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The response body is only logged; nothing is stored locally from it.
                if (response.isSuccessful() && response.body() != null){
                    Timber.w("Response result: %s", response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Applies stored forced material movements that belong to the current user and marks each as
     * handled.
     */
    private void insertPendingForcedMovement(){
        MaterialMovementsUtil materialMovementsUtil = new MaterialMovementsUtil(getApplicationContext(), appDatabaseManager);
        // Only entries not yet inserted are read; entries whose nif belongs to another user keep
        // their state and are read again on a later sync.
        ArrayList<NotificationForcedTemp> arrayList = appDatabaseManager.notificationForcedTemp().getAllNotInserted();
        if (arrayList != null && arrayList.size() > 0){
            for (NotificationForcedTemp notification: arrayList){
                Map<String, String> data = materialMovementsUtil.convertContentToHashMapForForcedMovement(notification.getContent());
                String nif = data.get("nif");
                // A content without a nif throws NullPointerException here, which is caught by the
                // caller and stops processing the remaining entries.
                Objects.requireNonNull(nif);
                if (nif.equals(usuario)){
                    // The map is stored as JSON in a new Notification; a row id greater than 0
                    // counts as success, and either result is only logged before the movement is
                    // applied.
                    long result = saveNotificationForcedMovement(new JSONObject(data).toString());
                    if (result > 0L) Timber.w("Se insertó una notificación perteneciente al albarán %s", data.get("cod_albaran"));
                    else Timber.e("No se pudo insertar la notificación perteneciente al albarán %s", data.get("cod_albaran"));

                    Gson gson = new Gson();
                    // TypeToken keeps the generic list types at runtime, so Gson builds typed
                    // ArrayLists instead of lists of maps.
                    Type albalineaType = new TypeToken<ArrayList<Albalinea>>(){}.getType();
                    Type materialesType = new TypeToken<ArrayList<Articulos>>(){}.getType();
                    Type seriesType = new TypeToken<ArrayList<Series>>(){}.getType();
                    OnlyMaterialsResponse onlyMaterialsResponse = new OnlyMaterialsResponse();
                    // The three list fields are JSON strings inside the map; a missing key passes
                    // null to Gson, which returns null for that list.
                    onlyMaterialsResponse.setAlbalineas(gson.fromJson(data.get("albalineas"), albalineaType));
                    onlyMaterialsResponse.setMateriales(gson.fromJson(data.get("materiales"), materialesType));
                    onlyMaterialsResponse.setSeries(gson.fromJson(data.get("series"), seriesType));

                    // tipo_mov must be present and numeric; otherwise requireNonNull or parseInt
                    // throws and the entry stays unmarked.
                    materialMovementsUtil.materialsMovementProcessForForcedMovement(onlyMaterialsResponse, Integer.parseInt(Objects.requireNonNull(data.get("tipo_mov"))));
                    // State 1 is saved only after the movement is applied, so an entry that fails
                    // before this line is retried on the next sync.
                    notification.setState(1);
                    appDatabaseManager.notificationForcedTemp().update(notification);
                }
            }
        }
    }

    /**
     * Time and date are formatted at the moment of the call, unlike fechaHoy and hora, which are
     * fixed in onCreate; the returned value is the insert result that the caller checks for
     * greater than 0.
     */
    private long saveNotificationForcedMovement(String content){
        return appDatabaseManager.notification()
                .insert(
                new Notification(1, 1, content,
                        new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()),
                        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                        1)
        );
    }


    /**
     * Like the table download, this request is executed synchronously and its result is passed to
     * the callback by hand, so the success broadcast is sent before this method returns.
     */
    private void pedirInsertarRespuestasAnteriores() {
        Log.v(TAG, "pedirRespuestasAnteriores, user: " + usuario + ", empresa: " + empresa);
        final Call<RespuestaPrincipalRespuestasSeguridad> response =
                sipremWebService.pedirTablaRespuestaUsuario("listarTabla", usuario, empresa,
                        "principal_respuestas_seguridad");
        Callback<RespuestaPrincipalRespuestasSeguridad> callback = new Callback<RespuestaPrincipalRespuestasSeguridad>() {
            @Override
            public void onResponse(Call<RespuestaPrincipalRespuestasSeguridad> call, Response<RespuestaPrincipalRespuestasSeguridad> response) {
                if (response.isSuccessful()) {
                    Timber.tag(TAG).v("responseRespuestas exitoso");
                    Timber.tag(TAG).v("raw %s", response.raw().toString());
                    RespuestaPrincipalRespuestasSeguridad respuestas = response.body();
                    // Old answers are deleted only after a successful response, so a failed
                    // request leaves the previous answers in place.
                    appDatabaseManager.borrarRespuestasAnterioresCuestionario();
                    // A successful response with a null body, or a null answer list, throws
                    // NullPointerException here.
                    for (PrincipalRespuestasSeguridad pregunta : respuestas.getPrincipal_respuestas_seguridad()) {

                        appDatabaseManager.insertarModelo(pregunta);
                    }
                    // The login is saved only after a full successful sync, using the pass and
                    // empresa that came with this intent.
                    Login login = new Login();

                    login.setUsuario(usuario);
                    login.setPass(pass);
                    login.setEmpresa(empresa);
                    ManagerLogin.insertarLogin(getApplicationContext(), login);

                    // FIN_EXITOSO_SYNC is the only success signal; it is sent before
                    // getPendingNotifications and insertPendingForcedMovement run.
                    Intent broadcastIntent = new Intent("com.example.contador.manipularimagen.services.extra.FIN_EXITOSO_SYNC");
                    LocalBroadcastManager.getInstance(SyncDatosLoginIntentService.this).sendBroadcast(broadcastIntent);
                    // Removes the foreground notification on success; on failure it stays until
                    // onDestroy.
                    stopForeground(true);
                } else {
                    // On an unsuccessful response, the old answers and the login are left
                    // untouched.
                    Log.v(TAG, "responsePreguntas no exitoso");
                    Intent broadcastIntent = new Intent("com.example.contador.manipularimagen.services.extra.ERROR_SYNC");
                    LocalBroadcastManager.getInstance(SyncDatosLoginIntentService.this).sendBroadcast(broadcastIntent);
                }
            }

            @Override
            public void onFailure(Call<RespuestaPrincipalRespuestasSeguridad> call, Throwable t) {
                Log.v(TAG, "responseRespuestas onFaillure " + t.getClass() + "->" + t.getMessage());
                Intent broadcastIntent = new Intent("com.example.contador.manipularimagen.services.extra.ERROR_SYNC");
                LocalBroadcastManager.getInstance(SyncDatosLoginIntentService.this).sendBroadcast(broadcastIntent);
            }
        };
        try {
            // A network IOException is routed to onFailure, which broadcasts ERROR_SYNC.
            callback.onResponse(response, response.execute());
        } catch (IOException e) {
            callback.onFailure(response, e);
        }
    }

    /**
     * IntentService stops itself once its queue of intents is empty, and this then removes any
     * foreground notification still shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy");
        stopForeground(true);
    }
}
