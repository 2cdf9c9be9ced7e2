/*
 * Receives Firebase Cloud Messaging events. On a new token it reports the token to the web service
 * for the logged-in user and saves it. On each message it branches on the data field "accion" to
 * do one of several things: post a system notification, start an intent service, update a petition
 * state in the local database, or record a materials-movement notification. For forced movements
 * it also applies the movement locally and acknowledges it to the server. manageFirebaseMessage
 * assigns the shared appDatabaseManager field before any helper reads it, so the helpers only work
 * when called from it, and local broadcasts tell open screens to refresh their lists.
 */
package sas.sipremcol.co.mar.services.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.activities.MensajeDetallesActivity;
import sas.sipremcol.co.mar.activities.NotificationsActivity;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.models.forDatabase.Articulos;
import sas.sipremcol.co.mar.models.forDatabase.Notification;
import sas.sipremcol.co.mar.models.forDatabase.NotificationForcedTemp;
import sas.sipremcol.co.mar.models.forDatabase.Series;
import sas.sipremcol.co.mar.models.forResponse.Albalinea;
import sas.sipremcol.co.mar.models.forResponse.OnlyMaterialsResponse;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.Mensaje;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.MensajeTecnico;
import sas.sipremcol.co.mar.services.intent.AtenderAccionIntentService;
import sas.sipremcol.co.mar.services.intent.PedirOrdenesNuevasIntentService;
import sas.sipremcol.co.mar.services.intent.SendImagesIntentService;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerToken;
import sas.sipremcol.co.mar.utils.MaterialMovementsUtil;
import sas.sipremcol.co.mar.webService.SipremWebService;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

import timber.log.Timber;

public class FirebaseMessageService extends FirebaseMessagingService {

    /**
     * Replaced with a new instance on every message in manageFirebaseMessage.
     * saveNotificationForForcedMovementTemporally, materialsMovement, materialsMovementForced and
     * updateAlbaranStatus all read it, so they must not run before that assignment.
     */
    private AppDatabaseManager appDatabaseManager;

    /**
     * Assigned in manageFirebaseMessage and again in buildNotification, which is the only method
     * that uses it.
     */
    private NotificationManager notificationManager;

    /**
     * Registers the token only when the logged-in user string is not blank after trimming;
     * otherwise nothing is sent or saved. The server call is enqueued asynchronously with empty
     * callbacks.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Timber.tag("FirebaseMessageService");

        SipremWebService sipremWebService = WebServiceInstance.getWebService("");
        String usuario = ManagerLogin.getUsuarioLogueado(FirebaseMessageService.this);

        if (!usuario.trim().isEmpty()) {
            Call<Mensaje> callMensaje = sipremWebService.enviarToken("updateToken", usuario, token);
            callMensaje.enqueue(new Callback<Mensaje>() {
                @Override
                public void onResponse(Call<Mensaje> call, Response<Mensaje> response) {

                }

                @Override
                public void onFailure(Call<Mensaje> call, Throwable t) {

                }
            });
            // Saved right after enqueueing, not in onResponse, so the local token is stored
            // whether or not the server call later succeeds.
            ManagerToken.setToken(getApplicationContext(), token);

        }
    }

    /**
     * Only the data payload is handed on. Any exception thrown while handling it is caught and
     * printed here, so it never leaves the messaging service.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String from = remoteMessage.getFrom();
        Timber.w("Message received from: %s", from);

        try {
            manageFirebaseMessage(remoteMessage.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only from the data map. Depending on the branch, values are used directly, parsed as
     * integers, or parsed as JSON.
     */
    private void manageFirebaseMessage(Map<String, String> data) {

        String accion = data.get("accion");
        // Today's date as yyyy-MM-dd. estaLogueadoHoy compares it with the stored login for both
        // materials cases.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        appDatabaseManager = new AppDatabaseManager(getApplicationContext());

        Timber.w("Action of message: %s", accion);
        Timber.w("Data received: %s", data.toString());
        String orden;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // A payload without accion makes requireNonNull throw, and onMessageReceived's catch then
        // drops the message. An accion matching no constant falls through the switch with no
        // effect.
        switch (Objects.requireNonNull(accion)) {
            // The notification is shown whether or not the user logged in today. The order-fetch
            // service is started only when estaLogueadoHoy accepts today's date, and it receives
            // the order number as the "orden" extra.
            case Actions.REQUEST_ORDER:
                orden = data.get("orden");
                String title = "Nueva orden asignada";

                // A null intent with code -1 gives a notification with no tap action. Id 201 is
                // shared with SHOW_MESSAGE, so a newer one of either kind replaces the one on
                // screen.
                buildNotification(title, orden, null, -1, 201);


                String fechaHoy = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                if (ManagerLogin.estaLogueadoHoy(this, fechaHoy)) {
                    Timber.v("lanzamos el intentService para pedir ordenes");
                    Intent intentPedirOrden = new Intent(getApplicationContext(), PedirOrdenesNuevasIntentService.class);
                    intentPedirOrden.setAction("sas.sipremcol.co.mar.services.action.RUN_SERVICE_ORDENES");
                    intentPedirOrden.putExtra("orden", orden);
                    startService(intentPedirOrden); // SE ACTIVA EL SERVICIO PARA PEDIR LA NUEVA ORDEN

                }
                break;

            // The notificacion value must be a JSON object holding id, titulo, subtitulo,
            // contenido and fecha. If any field is missing, get returns null and the getAs call
            // throws. The catch below absorbs that, so no notification is posted.
            case Actions.SHOW_MESSAGE:
                try {
                    // Obtenemos la info de la notificación
                    String notificacionString = data.get("notificacion");
                    Timber.v("notificacionString %s", notificacionString);
                    JsonParser parser = new JsonParser();
                    //convertir string json a JsonObjet
                    JsonObject notificacionJson = parser.parse(Objects.requireNonNull(notificacionString)).getAsJsonObject();
                    JsonElement id = notificacionJson.get("id");
                    JsonElement titulo = notificacionJson.get("titulo");
                    JsonElement subtitulo = notificacionJson.get("subtitulo");
                    JsonElement contenido = notificacionJson.get("contenido");
                    JsonElement fecha = notificacionJson.get("fecha");

                    Intent intentMostrarMensaje = new Intent(FirebaseMessageService.this, MensajeDetallesActivity.class);
                    MensajeTecnico mensajeTecnico = new MensajeTecnico(
                            id.getAsInt(),
                            titulo.getAsString(),
                            subtitulo.getAsString(),
                            contenido.getAsString(),
                            fecha.getAsString()
                    );
                    intentMostrarMensaje.putExtra("id", mensajeTecnico.getId());
                    intentMostrarMensaje.putExtra("color", mensajeTecnico.getColor());
                    intentMostrarMensaje.putExtra("titulo", mensajeTecnico.getTitulo());
                    intentMostrarMensaje.putExtra("subtitulo", mensajeTecnico.getSubtitulo());
                    intentMostrarMensaje.putExtra("contenido", mensajeTecnico.getContenido());
                    intentMostrarMensaje.putExtra("fecha", mensajeTecnico.getFecha());
                    intentMostrarMensaje.putExtra("insertar", "si");
                    // Tapping opens MensajeDetallesActivity under request code 101. Because
                    // buildNotification uses FLAG_UPDATE_CURRENT, a later message overwrites the
                    // extras of the earlier pending intent with that code, so only the newest
                    // message's details open.
                    buildNotification(titulo.getAsString(), subtitulo.getAsString(), intentMostrarMensaje, IntentCodes.INTENT_SHOW_MESSAGE, 201);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // SEND_DATABASE, LIST_IMAGES and SEND_LOG all start AtenderAccionIntentService and
            // differ only in the action string they set. None of them shows a notification.
            case Actions.SEND_DATABASE:
                Intent intentEnviarBd = new Intent(getApplicationContext(), AtenderAccionIntentService.class);
                intentEnviarBd.setAction("com.example.contador.manipularimagen.services.extra.ACCION_FIN_ENVIAR_BD");
                startService(intentEnviarBd);
                break;

            case Actions.LIST_IMAGES:
                Intent intentEnviarListaImgs = new Intent(getApplicationContext(), AtenderAccionIntentService.class);
                intentEnviarListaImgs.setAction("com.example.contador.manipularimagen.services.extra.ACCION_ENVIAR_LISTA_IMAGENES");
                startService(intentEnviarListaImgs);
                break;
            // Uses the same service and action that ConnectionBroadcast starts when unsent images
            // exist.
            case Actions.SEND_IMAGES:
                Intent intentEnviarImagenes = new Intent(getApplicationContext(), SendImagesIntentService.class);
                intentEnviarImagenes.setAction("sas.sipremcol.co.mar.services.action.RUN_SERVICE_IMAGES");
                startService(intentEnviarImagenes);
                break;
            case Actions.SEND_LOG:
                Intent intentEnviarLogs = new Intent(getApplicationContext(), AtenderAccionIntentService.class);
                intentEnviarLogs.setAction("com.example.contador.manipularimagen.services.extra.ACCION_ENVIAR_LOGS");
                startService(intentEnviarLogs);
                break;

            // id_server and estado must be present and numeric. A null trips requireNonNull and
            // text such as "abc" makes parseInt throw. Either one ends handling before the update,
            // broadcast and notification. orden and observacion are passed on even when null.
            case Actions.CHANGE_STATE_REQUEST_ORDER:
                String idServerPeticion = data.get("id_server");
                String estado = data.get("estado");
                String order = data.get("orden");
                String observacion = data.get("observacion");

                //CAMBIAR EL ESTADO DE LA PETICION DE ORDEN EN LAS BD
                appDatabaseManager.actualizarEstadoPeticion(
                        Integer.parseInt(Objects.requireNonNull(idServerPeticion)),
                        Integer.parseInt(Objects.requireNonNull(estado)),
                        order,
                        observacion
                );

                // LLAMAMOS AL BROADCAST PARA QUE SE ACTUALICE LA LISTA DE PETICIONES EN CASO DE QUE HAYA UNA ABIERTA
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(new Intent("PeticionesOrdenesFragment.ACTUALIZAR_LISTA_PETICIONES"));

                title = "Su petici\u00f3n de orden fue atendida";
                // Id 202 keeps this alert separate from the new-order and message alerts, which
                // use 201.
                buildNotification(title, "Orden: " + order, null, -1, 202);

                break;

            // A plain movement is recorded only when the user logged in today; otherwise the
            // message is dropped without trace.
            case Actions.MATERIALS_MOVEMENT:         // TRANSFERENCIA NORMAL
                if (ManagerLogin.estaLogueadoHoy(getApplicationContext(), date)) {
                    materialsMovement(data);
                }
                break;
            // A forced movement is not dropped. If the user has not logged in today, the whole
            // payload is serialized to JSON text and kept in the temporary table instead of being
            // applied.
            case Actions.MATERIALS_MOVEMENT_FORCE:            // TRANSFERENCIA FORZOSA DESDE SERVIDOR
                if (ManagerLogin.estaLogueadoHoy(getApplicationContext(), date)) {
                    materialsMovementForced(data);
                } else {
                    long number = saveNotificationForForcedMovementTemporally(new JSONObject(data).toString());
                    // A positive value from insert is treated as stored; zero or less is only
                    // logged as an error.
                    if (number > 0) {
                        Timber.w("Se guardo temporalmente la notificaci\u00f3n del albaran %s", data.get("cod_albaran"));
                    } else {
                        Timber.e("No se pudo guardar la notificaci\u00f3n perteneciente al albaran %s", data.get("cod_albaran"));
                    }
                }
                break;

        }
    }

    /**
     * Stores the raw JSON with 0 as the first constructor argument and the current time (HH:mm:ss)
     * and date (yyyy-MM-dd) as separate strings. It returns insert's result, which the caller
     * checks for a positive value.
     */
    private long saveNotificationForForcedMovementTemporally(String content) {
        NotificationForcedTemp notification = new NotificationForcedTemp(
                0,
                content,
                new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()),
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())
        );

        return appDatabaseManager.notificationForcedTemp().insert(notification);
    }

    /**
     * Accepts the message only when cod_tecnico and nif both match the client stored in the
     * database. It then deletes stored notifications with the same cod_albaran, inserts the new
     * one, posts notification 203 and broadcasts a list refresh. Nothing is applied to stock here.
     */
    private void materialsMovement(Map<String, String> data) {
        // String.valueOf renders the stored code as text so it can be compared with the payload
        // string. For example, a code of 45 matches "45" but not "045". Both conditions must hold.
        if (String.valueOf(appDatabaseManager.clientes().get().getCodcliente()).equals(data.get("cod_tecnico")) &&
                appDatabaseManager.clientes().get().getNif().equals(data.get("nif"))
        ) {
            // SI LA NOTIFICACION PERTENECE AL TECNICO LOGUEADO

            MaterialMovementsUtil materialMovementsUtil = new MaterialMovementsUtil(getApplicationContext(), appDatabaseManager);
            ArrayList<Notification> notificationArrayList = appDatabaseManager.notification().getAll();

            try {
                // Deleting earlier entries for the same albarán keeps one stored notification per
                // cod_albaran. A stored entry without cod_albaran makes requireNonNull throw, and
                // the single catch around the loop then ends the scan, so later entries are not
                // checked.
                for (Notification notification : notificationArrayList) {
                    String codAlbaran = (String) materialMovementsUtil.convertContentToHashMapOnlyInfo(notification.getContent()).get("cod_albaran");
                    if (Objects.requireNonNull(codAlbaran).equals(data.get("cod_albaran"))) {
                        appDatabaseManager.notification().delete(notification);
                        Timber.w("Se elimino la notificaci\u00f3n del albar\u00e1n %s", data.get("cod_albaran"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Built with 0, 0 as the first two arguments, where the forced path uses 1, 1. The
            // full payload is stored as JSON text with the current time and date.
            Notification notification = new Notification(
                    0,
                    0,
                    new JSONObject(data).toString(),
                    new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()),
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                    1
            );

            if (appDatabaseManager.notification().insert(notification) > 0) {
                Timber.w("Se insert\u00f3 una notificaci\u00f3n perteneciente al albar\u00e1n %s", data.get("cod_albaran"));
            } else {
                Timber.e("No se pudo insertar la notificaci\u00f3n perteneciente al albar\u00e1n %s", data.get("cod_albaran"));
            }

            // Uses request code 102 for the tap action and notification id 203.
            Intent intentMostrarTransferencia = new Intent(getApplicationContext(), NotificationsActivity.class);
            buildNotification("Tiene una nueva notificaci\u00f3n de materiales", "Presione para v\u00e9r m\u00e1s detalles.", intentMostrarTransferencia, IntentCodes.INTENT_SHOW_MATERIALS_MOVEMENT, 203);

            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(new Intent("sas.sipremcol.co.mar.services.action.UPDATE_NOTIFICATIONS_LIST"));
        } else {
            Timber.e("La notificacion no pertenece al t\u00e9cnico");
        }
    }

    /**
     * Unlike materialsMovement, it does not check the technician or NIF. It posts the notification
     * first and replaces stored entries for the same cod_albaran. It then stores the payload,
     * applies the parsed materials with the numeric tipo_mov, acknowledges the albarán to the
     * server and broadcasts a refresh.
     */
    private void materialsMovementForced(Map<String, String> data) {
        Intent intentMostrarTransferencia = new Intent(getApplicationContext(), NotificationsActivity.class);

        MaterialMovementsUtil materialMovementsUtil = new MaterialMovementsUtil(getApplicationContext(), appDatabaseManager);
        ArrayList<Notification> notificationArrayList = appDatabaseManager.notification().getAll();

        // Request code 203 keeps this pending intent apart from the one plain movements use (102).
        // Notification id 203 is the same, so one alert replaces the other on screen.
        buildNotification("Tiene una nueva notificaci\u00f3n de materiales", "Presione para v\u00e9r m\u00e1s detalles.", intentMostrarTransferencia, 203, 203);

        try {
            for (Notification notification : notificationArrayList) {
                String codAlbaran = (String) materialMovementsUtil.convertContentToHashMapOnlyInfo(notification.getContent()).get("cod_albaran");
                if (Objects.requireNonNull(codAlbaran).equals(data.get("cod_albaran"))) {
                    appDatabaseManager.notification().delete(notification);
                    Timber.w("Se elimino la notificaci\u00f3n del albar\u00e1n %s", data.get("cod_albaran"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Notification notification = new Notification(
                1,
                1,
                new JSONObject(data).toString(),
                new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()),
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                1
        );

        if (appDatabaseManager.notification().insert(notification) > 0) {
            Timber.w("Se insert\u00f3 una notificaci\u00f3n perteneciente al albar\u00e1n %s", data.get("cod_albaran"));
        } else {
            Timber.e("No se pudo insertar la notificaci\u00f3n perteneciente al albar\u00e1n %s", data.get("cod_albaran"));
        }

        // Anonymous TypeToken subclasses keep the ArrayList element types at runtime for Gson.
        // fromJson returns null for a null string, so a missing key leaves that list null in the
        // response.
        Gson gson = new Gson();
        Type typeAlbalinea = new TypeToken<ArrayList<Albalinea>>() {
        }.getType();
        Type typeArticulo = new TypeToken<ArrayList<Articulos>>() {
        }.getType();
        Type typeSerie = new TypeToken<ArrayList<Series>>() {
        }.getType();

        OnlyMaterialsResponse onlyMaterialsResponse = new OnlyMaterialsResponse();
        onlyMaterialsResponse.setAlbalineas(gson.fromJson(data.get("albalineas"), typeAlbalinea));
        onlyMaterialsResponse.setMateriales(gson.fromJson(data.get("materiales"), typeArticulo));
        onlyMaterialsResponse.setSeries(gson.fromJson(data.get("series"), typeSerie));

        String typeMove = data.get("tipo_mov");
        // tipo_mov must be present and an integer. Otherwise requireNonNull or parseInt throws,
        // and the acknowledgement and broadcast below are skipped, while the alert and stored
        // entry above remain.
        materialMovementsUtil.materialsMovementProcessForForcedMovement(onlyMaterialsResponse, Integer.parseInt(Objects.requireNonNull(typeMove)));

        updateAlbaranStatus(data.get("cod_albaran"));

        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent("sas.sipremcol.co.mar.services.action.UPDATE_NOTIFICATIONS_LIST"));
    }

    /**
     * Enqueues the acknowledgement asynchronously with the technician code, NIF and company read
     * from the local database. Only a successful HTTP response is logged, and a failure is just
     * printed, with no retry.
     */
    private void updateAlbaranStatus(String albaran) {
        SipremWebService sipremWebService = WebServiceInstance.getWebService("");

        Call<String> call = sipremWebService.updateNotificationStatusFromServer(
                "updateEstadoNotificacion",
                String.valueOf(appDatabaseManager.clientes().get().getCodcliente()),
                appDatabaseManager.clientes().get().getNif(),
                appDatabaseManager.getDatosLogin().getEmpresa(),
                albaran
        );

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Timber.v("Correct ACK send to server for change notifications status");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Posts a notification on a fixed channel id. On Android O and later, a notification is only
     * shown on a registered channel, so the channel is created first. Creating a channel that
     * already exists does not make a second one.
     */
    private void buildNotification(String title, String subtitle, Intent intent, int intentValue, int idNotification) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificacion = new NotificationCompat.Builder(this, "sas.sipremcol.co.mar.idchannlenoti")
                .setSmallIcon(R.drawable.ic_mensaje_noti)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400})
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "sas.sipremcol.co.mar.idchannlenoti",
                    "Notificaciones de Siprem Mar",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            notificationChannel.setDescription("Notificaciones de Siprem Mar");
            notificationChannel.setLightColor(0XFF0000FF);
            notificationChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PRIVATE);
            notificationChannel.enableLights(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A tap action is attached only when both an intent and a non-negative request code are
        // given. Callers pass null and -1 for alerts that should open nothing.
        if (intent != null && intentValue > -1) {
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    intentValue,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            notificacion.setContentIntent(pendingIntent);
        }
        // idNotification decides replacement: posting again with 201, 202 or 203 replaces the
        // notification shown under that id.
        notificationManager.notify(idNotification, notificacion.build());
    }


    /**
     * Values of the "accion" data field. The switch matches them exactly and case-sensitively.
     */
    private interface Actions {
        String REQUEST_ORDER = "pedir_orden";
        String CHANGE_STATE_REQUEST_ORDER = "CambioEstadoPeticionOrden";
        String SEND_DATABASE = "EnvioBD";
        String SEND_IMAGES = "EnviarImagenes";
        String LIST_IMAGES = "ListaImagenes";
        String SEND_LOG = "EnvioLog";
        String SHOW_MESSAGE = "mostrar_mensaje";
        String MATERIALS_MOVEMENT = "movimiento_materiales";
        String MATERIALS_MOVEMENT_FORCE = "movimiento_materiales_cerrado";
    }

    /**
     * PendingIntent request codes. Using distinct codes stops the message and materials tap
     * actions from overwriting each other's extras under FLAG_UPDATE_CURRENT.
     */
    private interface IntentCodes {
        int INTENT_SHOW_MESSAGE = 101;
        int INTENT_SHOW_MATERIALS_MOVEMENT = 102;
    }
}
