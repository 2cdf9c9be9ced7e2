/*
 * Sends every order marked ready to send to the server as one package while running as a
 * foreground service. onHandleIntent acts on a single action string: it broadcasts the start,
 * posts a notification and calls sendPackageOfOrders. That method builds the package through
 * getPaqueteOrdenesRealizadas and getInfoDeOrden, stores the JSON and then the server outcome in
 * the sent-package records, and sets each order to state 5 when the server answers "ok". The
 * fields appDatabaseManager and dateSent are shared state, and both must be set before the package
 * is built.
 */
package sas.sipremcol.co.mar.services.intent;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;
import sas.sipremcol.co.mar.modelsOLD.enviodatos.enviarordenesrealizadas.DatosOrden;
import sas.sipremcol.co.mar.modelsOLD.enviodatos.enviarordenesrealizadas.DatosTabla;
import sas.sipremcol.co.mar.modelsOLD.enviodatos.enviarordenesrealizadas.PaqueteOrdenesRealizadas;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.Mensaje;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOrdenes;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.webService.SipremWebService;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

import timber.log.Timber;

public class EnviarOrdenesEjecutadasIntentServices extends IntentService {

    /**
     * Created in onHandleIntent just before sendPackageOfOrders; every helper below queries
     * through it.
     */
    private AppDatabaseManager appDatabaseManager;
    /**
     * Stamp of the current send, embedded in the package and stored with both the package record
     * and its outcome record, so the two can be matched.
     */
    private String dateSent = "";
    public EnviarOrdenesEjecutadasIntentServices() {
        super("EnviarOrdenesEjecutadasIntentServices");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Any other action is ignored, with no broadcast and no notification.
            if ("sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES".equals(action)) {

                // The start broadcast goes out before any database or network work, so listeners
                // learn of the send at once.
                Intent intentBroadcast = new Intent(Constantes.ACCION_INICIO_ENVIAR_ORDENES);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentBroadcast);

                NotificationManager notificationManage = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builderNotify = new NotificationCompat.Builder(this, "sas.sipremcol.co.mar.idchannlenoti");
                appDatabaseManager = new AppDatabaseManager(this);

                builderNotify.setSmallIcon(android.R.drawable.stat_sys_upload);
                builderNotify.setContentTitle("Enviando datos");
                builderNotify.setContentText("Procesando ...");

                // On Android 8 and later the channel must exist before the notification is shown;
                // it uses the same id given to the builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel("sas.sipremcol.co.mar.idchannlenoti",
                            "Notificaciones de Siprem Mar", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setDescription("Notificaciones de Siprem Mar");
                    notificationManage.createNotificationChannel(notificationChannel);
                }

                // Puts the service in the foreground for the whole send, which runs synchronously
                // in sendPackageOfOrders below.
                startForeground(333, builderNotify.build());
                sendPackageOfOrders();

            }
        }
    }

    private void sendPackageOfOrders() {
        // Set first because getPaqueteOrdenesRealizadas copies this stamp into the package.
        dateSent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        PaqueteOrdenesRealizadas paqueteOrdenesRealizadas = getPaqueteOrdenesRealizadas();
        SipremWebService sipremWebService = WebServiceInstance.getWebService("SendOrdersIntentService");
        Gson gson = new Gson();
        String json = gson.toJson(paqueteOrdenesRealizadas);
        Timber.tag("EnviarOrdenes").i("Json a enviar: ");
        // The JSON is recorded before sending and even when the package holds no orders.
        appDatabaseManager.insertarPaqueteEnviado(json, dateSent);

        // With no orders no request is made, but the end broadcast below is still sent.
        if (!paqueteOrdenesRealizadas.getDatos().isEmpty()) {
            Call<Mensaje> mensajeRetorno = sipremWebService.enviarPaqueteOrdenesRealizadas(paqueteOrdenesRealizadas);
            try {
                Timber.tag("EnviarOrdenes").i("Enviar datos pendientes comenzó");
                // Blocking call on the IntentService worker thread, so the response is handled in
                // order below.
                Response<Mensaje> response = mensajeRetorno.execute();
                Mensaje mensaje = response.body();
                String fechaRespuesta = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                // Records the outcome under the same stamp; for a null body with HTTP 500 the text
                // begins "Mensaje nulo  - Coddigo 500 - recibido a las".
                appDatabaseManager.insertarPaqueteEnviado((mensaje != null ? gson.toJson(mensaje) : "Mensaje nulo ") + " - Coddigo " + response.code() + " - recibido a las " + fechaRespuesta, dateSent);

                if (mensaje != null) {
                    Timber.e("Recibió respuesta %s", mensaje.getMensaje());
                    // Only an exact "ok" marks the orders as sent; any other message leaves their
                    // state unchanged. Orders whose number is null are skipped.
                    if (mensaje.getMensaje().equals("ok")) {
                        for (DatosOrden datosOrden : paqueteOrdenesRealizadas.getDatos()) {
                            String ordenEnviada = datosOrden.getOrden();
                            if (ordenEnviada != null)
                                appDatabaseManager.cambiaEstadoOrden(ordenEnviada, 5);

                        }
                        // The order list refresh is broadcast only after a successful "ok".
                        Intent intent = new Intent(Constantes.ACCION_ACTUALIZAR_LISTA_ORDENES);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                    }
                }
                Timber.tag("EnviarOrdenes").i("Enviar datos pendientes terminó");
            } catch (IOException e) {
                e.printStackTrace();
                Timber.e("Enviar datos pendientes fallo " + e.getClass() + " " + e.getMessage());
                String fechaRespuesta = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                appDatabaseManager.insertarPaqueteEnviado("Petición falló, exception: " + e.getClass() + ",  mensaje: " + e.getMessage() + ".  Recibido a las " + fechaRespuesta, dateSent);
            }
        }
        // Sent after a response, after a caught IOException, or when the package was empty.
        Intent intentFin = new Intent(Constantes.ACCION_FIN_ENVIAR_ORDENES);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentFin);
    }

    /**
     * Builds one DatosOrden for each order that is ready to send, adding its execution date, its
     * key and the table data from getInfoDeOrden. The date and key come from the first matching
     * row and stay empty strings when there is none.
     */
    private PaqueteOrdenesRealizadas getPaqueteOrdenesRealizadas() {
        String usuario = ManagerLogin.getUsuarioLogueado(getApplicationContext());
        String empresa = ManagerLogin.getEmpresa(getApplicationContext());
        ArrayList<OpenOrdenes> ordenes = appDatabaseManager.getOrdenesListasParaEnviar();
        ArrayList<DatosOrden> datos = new ArrayList<>();
        for (OpenOrdenes orden : ordenes) {
            // The order number is bound as a parameter, and only the first row is read.
            Cursor cursorPrincipal = appDatabaseManager.realizarQuery("SELECT ca_f_ejecucion FROM principal WHERE ca_orden=?", new String[]{orden.getNUM_OS()});
            String fechaEjecucion = "";
            if (cursorPrincipal.moveToFirst()) {
                fechaEjecucion = cursorPrincipal.getString(cursorPrincipal.getColumnIndex("ca_f_ejecucion"));
            }

            Cursor cursorClave = appDatabaseManager.realizarQuery("SELECT clave FROM clave_orden WHERE num_orden = ?", new String[]{orden.getNUM_OS()});
            String clave = "";
            if (cursorClave.moveToFirst()) {
                clave = cursorClave.getString(cursorClave.getColumnIndex("clave"));
            }

            ArrayList<DatosTabla> infoTabla = getInfoDeOrden(orden.getNUM_OS());
            DatosOrden datosOrden = new DatosOrden(
                    orden.getNUM_OS(),
                    orden.getNUM_LOTE(),
                    fechaEjecucion,
                    clave,
                    infoTabla
            );
            datos.add(datosOrden);
            // Both cursors are closed only after the order is added, so an exception while
            // building it leaves them open.
            cursorPrincipal.close();
            cursorClave.close();
        }
        // The package carries the company, the user and the dateSent stamp set by the caller.
        return new PaqueteOrdenesRealizadas(datos, empresa, usuario, dateSent);
    }

    /**
     * Collects one order's data in two passes: first SET clauses for rows of the two update
     * tables, then one multi-row VALUES string per insert table. Each list entry is "table:where",
     * split on ":" so a where clause must not contain a colon; for example "series:orden = ?"
     * gives table "series" and clause "orden = ?".
     */
    private ArrayList<DatosTabla> getInfoDeOrden(String numOrden) {
        String[] tabla;
        String ntabla, where;
        // Today's date, used only in the safety answers clause further down.
        String fechaHoy = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        ArrayList<DatosTabla> datosTablas = new ArrayList<>();
        ArrayList<String> tablasUpdate = new ArrayList<>();
        tablasUpdate.add(DatabaseInstancesHelper.TABLE_OPEN_ORDENES + ":NUM_OS = ?");
        tablasUpdate.add(DatabaseInstancesHelper.TABLE_SERIES + ":orden = ?");
        for (String contenido : tablasUpdate) {
            tabla = contenido.split(":");
            ntabla = tabla[0];
            where = tabla[1];
            Cursor cursorUpdate = appDatabaseManager.realizarQuery("SELECT * FROM " + ntabla + " WHERE " + where, new String[]{numOrden});
            if (cursorUpdate.moveToFirst()) {
                // Walks all rows by count, advancing the cursor with moveToNext at the end of each
                // pass.
                for (int i = 0; i < cursorUpdate.getCount(); i++) {
                    String set = "";
                    // The SET text is built only when the table name matches one of these
                    // literals; for any other name an entry with an empty clause is still added.
                    if (ntabla.equals("open_ordenes")) {
                        // For ESTADO2 "X", NUM_OS 12 and NUM_LOTE 3 this gives "SET ESTADO2='X'
                        // WHERE NUM_OS=12 AND NUM_LOTE = 3".
                        set = "SET ESTADO2=" + literalSql(cursorUpdate.getString(cursorUpdate.getColumnIndex("ESTADO2"))) + " WHERE NUM_OS=" + cursorUpdate.getInt(cursorUpdate.getColumnIndex("NUM_OS")) + " AND NUM_LOTE = " + cursorUpdate.getInt(cursorUpdate.getColumnIndex("NUM_LOTE"));
                    }
                    if (ntabla.equals("series")) {
                        // For actalega "S", orden "12" and id 7 this gives "SET actalega='S',
                        // orden='12' WHERE id=7".
                        set = "SET actalega=" + literalSql(cursorUpdate.getString(cursorUpdate.getColumnIndex("actalega"))) + ", orden=" + literalSql(cursorUpdate.getString(cursorUpdate.getColumnIndex("orden"))) + " WHERE id=" + cursorUpdate.getInt(cursorUpdate.getColumnIndex("id"));
                    }
                    DatosTabla datosTabla = new DatosTabla(ntabla, set);
                    datosTablas.add(datosTabla);
                    cursorUpdate.moveToNext();
                }
            }
            cursorUpdate.close();
        }

        ArrayList<String> tablasInsert = new ArrayList<>();
        tablasInsert.add(DatabaseInstancesHelper.TABLE_DATO_MANOOBRA + ":do_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_DATO_MATERIAL + ":dm_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_DATO_MATERIAL_RET + ":orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_OPENR_ANOMALIA + ":NUM_OS = ? ");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_OPENR_CONAPANU + ":NUM_OS = ? ");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_OPENR_LECTUAPA + ":NUM_OS = ? ");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_OPENR_NUEVOAPA + ":NUM_OS = ? ");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_OPENR_NUEVOFLUJOPASOS + ":NUM_OS = ? ");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_OPENR_OBSERVA + ":NUM_OS = ? ");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_OPENR_PRECIREL + ":NUM_OS = ? ");
        // LIMIT 1 follows the placeholder, so only the first matching row of this table is sent.
        tablasInsert.add(DatabaseInstancesHelper.TABLE_OPENR_RESULORD + ":NUM_OS = ? LIMIT 1");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_OPENR_SCONSTR + ":NUM_OS = ? ");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_OPENR_TIPOPAGO + ":NUM_OS = ? ");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_OPENR_VISITA + ":NUM_OS = ? ");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_OPENR_PASOS + ":NUM_OS = ? ");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL + ":ca_orden = ? LIMIT 1");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_2 + ":ca_orden = ? LIMIT 1");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_CENSO_DATOS + ":ca_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_CENSO_OTROS_DATOS + ":ca_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_CONTROL + ":ca_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_ENCUESTA + ":ca_orden = ? LIMIT 1");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_NORMAL + ":ca_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_NUEVO_MEDIDOR + ":ca_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_PRUEBAS_ALTA + ":ca_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_PRUEBAS_BAJA + ":ca_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_SELLOS + ":ca_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_ALARMAS_SUMINISTROS + ":orden = ?");
        // The date is placed in the clause directly rather than bound, so this table is queried
        // without arguments.
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_RESPUESTAS_SEGURIDAD + ":fecha = '" + fechaHoy + "'");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PERSONA_ATIENDE + ":num_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_MEDANOMALIA + ":numorden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_IRREGULARIDADES + ":numorden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_SELLOS2 + ":ca_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_3 + ":ca_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_PRUEBAS + ":ca_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_PRUEBASMEC + ":ca_orden = ?");
        tablasInsert.add(DatabaseInstancesHelper.TABLE_PRINCIPAL_GPS_TRANSFO + ":num_orden = ?");

        for (String contenido : tablasInsert) {
            tabla = contenido.split(":");
            ntabla = tabla[0];
            where = tabla[1];

            Cursor cursorInsert;
            // The safety answers clause has no placeholder, so no arguments are bound;
            // alarmas_suministros sends only its five listed columns.
            if (ntabla.equals("principal_respuestas_seguridad")) {
                cursorInsert = appDatabaseManager.realizarQuery("SELECT * FROM " + ntabla + " WHERE " + where, null);
            } else if (ntabla.equals("alarmas_suministros"))
                cursorInsert = appDatabaseManager.realizarQuery("SELECT id, NIC, id_alarma, orden, estado FROM " + ntabla + " WHERE " + where, new String[]{numOrden});
            else
                cursorInsert = appDatabaseManager.realizarQuery("SELECT * FROM " + ntabla + " WHERE " + where, new String[]{numOrden});

            if (cursorInsert.moveToFirst()) {
                StringBuilder valoresTabla;
                valoresTabla = new StringBuilder();
                // Each row becomes a tuple in parentheses, with values in cursor column order.
                for (int indexRegistro = 0; indexRegistro < cursorInsert.getCount(); indexRegistro++) //Registros
                {
                    valoresTabla.append("(");
                    for (int indexColumn = 0; indexColumn < cursorInsert.getColumnCount(); indexColumn++) //Columnas
                    {
                        String valorColum; //Valor de la columna con comillas simples al inicio y al final, para insertar este campo.
                        int tipoDato = cursorInsert.getType(indexColumn);
                        // A null value becomes '' when the cursor reports a string type; otherwise
                        // valorColum stays null and StringBuilder.append writes the text null.
                        if (cursorInsert.getString(indexColumn) == null) {
                            if (tipoDato == Cursor.FIELD_TYPE_STRING) {
                                valorColum = "''";
                            } else {
                                valorColum = null;
                            }
                        } else {
                            // Any non-null column named id is written as null rather than its
                            // value.
                            if (cursorInsert.getColumnName(indexColumn).equals("id")) {
                                valorColum = null;
                            } else if (tipoDato == Cursor.FIELD_TYPE_INTEGER) {
                                valorColum = "" + cursorInsert.getInt(indexColumn);
                            } else if (tipoDato == Cursor.FIELD_TYPE_FLOAT) {
                                valorColum = "" + cursorInsert.getFloat(indexColumn);
                            } else if (tipoDato == Cursor.FIELD_TYPE_STRING) {
                                valorColum = literalSql(cursorInsert.getString(indexColumn));
                            } else {
                                valorColum = literalSql(cursorInsert.getString(indexColumn));
                            }
                        }
                        valoresTabla.append(valorColum);
                        valoresTabla.append(", ");
                    }
                    // Cuts the trailing ", " left after the last column before the tuple is
                    // closed; a row with 5 and "a" becomes "(5, 'a'), ".
                    valoresTabla = new StringBuilder(valoresTabla.substring(0, valoresTabla.length() - 2));
                    valoresTabla.append("), ");
                    cursorInsert.moveToNext();
                }
                //Quitar la última coma y el espacio.
                if (valoresTabla.length() > 0) {

                    // Cuts the final ", ", so two rows give "(1, 'a'), (2, 'b')".
                    valoresTabla = new StringBuilder(valoresTabla.substring(0, valoresTabla.length() - 2));

                    // One entry per table holds all of its rows as a single string.
                    DatosTabla consulta = new DatosTabla(ntabla, valoresTabla.toString());
                    datosTablas.add(consulta);
                }
            }
            cursorInsert.close();
        }
        return datosTablas;
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside, so it's becomes 'it''s';
     * String.valueOf turns a null into the quoted text 'null'.
     */
    private static String literalSql(String valor) {
        return "'" + String.valueOf(valor).replace("'", "''") + "'";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
