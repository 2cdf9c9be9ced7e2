/*
 * Holds the app's shared strings and small lookups: image folder names on external storage, intent
 * actions for services and broadcasts, server endpoint paths, and notification and preference
 * keys. Endpoint paths are relative and are appended to getBaseUrl, whose result ends in a slash;
 * folder names start and end with a slash because they are appended straight to the external
 * storage root. The image helpers build paths by that same concatenation, so crearRutaCarpetaImg
 * should run before an image is written to a path from getRutaDestinoImg. It also maps step and
 * action-line codes to display text and makes random keys.
 */
package sas.sipremcol.co.mar.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;

import sas.sipremcol.co.mar.BuildConfig;
import timber.log.Timber;

public class Constantes {

    /*static obligatorios*/
public static final String TAG = "constantes";
    /**
     * Both folder names begin with a dot, which hides them from ordinary file listings, and the
     * order-request folder sits inside the main one.
     */
    public static final String NOMBRE_CARPETA_IMAGENES = "/.SipremImagenes/";
    private static final String NOMBRE_CARPETA_IMAGENES_PEDIR_ORDEN = "/.SipremImagenes/Generar/";
    public static final String TAG_ERROR = "error_encontrado";
    /*static obligatorios*/

    /*static servicios*/
    public static final String ACTION_RUN_SERVICE_SEND_ORDERS = "sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES";
    /**
     * Actions used to start or address the app's services through intents; the sender and the
     * receiving service must use the same string exactly.
     */
    public static final String ACTION_RUN_SERVICE_SEND_ORDERS_RESCHEDULED = "sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES_REPROGRAMADAS";
    public static final String ACTION_RUN_SERVICE_SEND_IMAGES = "sas.sipremcol.co.mar.services.action.RUN_SERVICE_IMAGES";
    public static final String ACTION_RUN_SERVICE_REQUEST_ORDERS = "sas.sipremcol.co.mar.services.action.RUN_SERVICE_ORDENES";
    public static final String ACTION_UPDATE_NOTIFICATIONS_LIST = "sas.sipremcol.co.mar.services.action.UPDATE_NOTIFICATIONS_LIST";
    public static final String ACTION_RUN_SERVICE_SEND_IMAGES_WITHOUT_RESTRICTION = "sas.sipremcol.co.mar.services.action.RUN_SERVICE_IMAGES";
    /*static servicios*/

    /*static de define direccion WebService*/
    public static final String RUTA_OMM = "webservice_off/OMM.php";
    /**
     * Relative endpoint paths with no leading slash, so they join cleanly to a base URL ending in
     * '/'.
     */
    public static final String RUTA_SIPREM_OFF_TABLAS = "webservice_off/tablas2_trafo.php";
    public static final String RUTA_SIPREM_OFF_RECIBIR_ORDENES = "webservice_off/recibirOrdenes.php";
    public static final String RUTA_PETICION_ORDEN = "webservice_off/peticion_orden.php";
    public static final String RUTA_CAMBIAR_PASS = "public/cambiarPass.php";
    public static final String RUTA_ENVIO_SMS_RESTABLECER_PASS = "webservice_off/send_sms/index.php";
    public static final String RUTA_ENVIO_IMAGENES_PETICION_ORDEN = "webservice_off/upload_images_peticion_orden.php";
    public static final String BASE_URL_DESARROLLO = "http://203.0.113.10:9001/";
    private static final String BASE_URL_PRODUCCION = "https://produccion.example/";
    /*static servicios broadcast*/
    public static final String ACCION_RUN_SYNC = "com.example.contador.manipularimagen.services.extra.RUN_SYNC";
    public static final String ACCION_INICIO_SYNC = "com.example.contador.manipularimagen.services.extra.INICIO_SYNC"; //sync comienza
    /**
     * Broadcast actions that report sync and send progress between services and screens; senders
     * and receivers must use the same constant.
     */
    public static final String ACCION_ERROR_SYNC = "com.example.contador.manipularimagen.services.extra.ERROR_SYNC";
    public static final String ACCION_ERROR_PERMISOS_SYNC = "com.example.contador.manipularimagen.services.extra.ERROR_PERMISOS_SYNC";
    public static final String ACCION_FIN_EXITOSO_SYNC = "com.example.contador.manipularimagen.services.extra.FIN_EXITOSO_SYNC";
    public static final String ACCION_ACTUALIZAR_LISTA_ORDENES = "com.example.contador.manipularimagen.services.extra.ACTUALIZAR_LISTA";
    public static final String ACCION_ACTUALIZAR_LISTA_IMAGENES = "com.example.contador.manipularimagen.services.extra.ACCION_ACTUALIZAR_LISTA_IMAGENES";
    public static final String ACCION_ENVIAR_LISTA_IMAGENES = "com.example.contador.manipularimagen.services.extra.ACCION_ENVIAR_LISTA_IMAGENES";
    public static final String ACCION_FIN_ENVIAR_ORDENES = "com.example.contador.manipularimagen.services.extra.ACCION_FIN_ENVIAR_ORDENES";
    public static final String ACCION_INICIO_ENVIAR_ORDENES = "com.example.contador.manipularimagen.services.extra.INICIO_ENVIAR_ORDENES";
    public static final String ACCION_ENVIAR_BD = "com.example.contador.manipularimagen.services.extra.ACCION_FIN_ENVIAR_BD"; //Envio de la base de datos terminada
    public static final String ACCION_ENVIAR_LOGS = "com.example.contador.manipularimagen.services.extra.ACCION_ENVIAR_LOGS";
    public static final String ACCION_INICIO_ENVIAR_ORDENES_REPROGRAMADAS = "com.example.contador.manipularimagen.services.extra.INICIO_ENVIAR_ORDENES_REPROGRAMADAS";
    public static final String ACCION_ERROR_CAPTURADO_SQLITECONSTRAINT = "com.example.contador.manipularimagen.services.extra.ERROR_CAPTURADO_SQLITECONSTRAINT";
    //Rutas Rest
    static String RUTA_ENVIO_IMAGENES = "webservice_off/upload_images.php";
    /**
     * Package-private: the upload helpers in this package append these paths to getBaseUrl.
     */
    static String RUTA_ENVIO_BD = "webservice_off/upload_bd.php";
    /*static servicios*/
    public static final String ACTION_UPDATE_MATERIALS_LIST = "com.example.contador.manipularimagen.services.extra.ACTION_UPDATE_MATERIALS";

    /*Constantes para las notificaciones*/
    public interface Notificaciones {
        String CHANNEL_ID = "sas.sipremcol.co.mar.idchannlenoti";   //Identificador del canal
        String CHANNEL_DESCRIPTION = "Notificaciones de Siprem Mar";//Descripción del canal
    }

    public interface Preferencias {
        String PREFERENCIA_TUTORIAL = "tutoriales";
        String MOSTRAR_TUTORIAL_USO = "mostrar_tutorial_uso_2018_11_14"; //mostrar tutorial al usar por primera vez el modulo
    }

    /**
     * The setting siprem.base_url (a Java system property), when given, is the base URL. Otherwise
     * both the debug and beta build types point to the development server; any other build type
     * uses production.
     */
    public static String getBaseUrl() {
        String baseUrl = System.getProperty("siprem.base_url");
        // The system property is checked before the build type, so a run can point at another
        // server without rebuilding.
        if (baseUrl != null) return baseUrl;
        boolean debug = "debug".equals(BuildConfig.BUILD_TYPE);
        boolean beta = "beta".equals(BuildConfig.BUILD_TYPE);
        if ((debug || beta)) {
            return BASE_URL_DESARROLLO;
        }
        return BASE_URL_PRODUCCION;
    }

    /**
     * Turns a step code into its display label; unknown codes come back unchanged, e.g. 'TL' gives
     * 'Toma de Lectura' while 'XX' gives 'XX'. A null code throws NullPointerException, as any
     * switch on a null String does.
     */
    public static String getDescripcionPaso(String paso) {
        switch (paso) {
            case "VS":
                return "Verificación del Suministro";
            case "VM":
                return "Verificación del Medidor";
            case "TL":
                return "Toma de Lectura";
            case "LM":
                return "Levantamiento de Medidor";
            case "CM":
                return "Colocación de Medidor";
            case "RS":
                return "Revisión de Suministro";
            case "RM":
                return "Revisión de Medidor";
            case "SS":
                return "Suspensión Servicio";
            case "RCS":
                return "Reconexión Servicio";
            case "RA":
                return "Revisión Averia";
            case "MDV":
                return "Meterial Retirado";
            case "CMX":
                return "Colocaión Medidor Req. Suministro";
            case "RDO":
                return "Captura Datos Amarre Cliente-Trafo";
            case "RI":
                return "Levantamiento de Irregularidad";
        }
        return paso;
    }

    /**
     * Gives the header text of the record for an action line, laid out with leading spaces and
     * line breaks; any code other than SCR or PQR gives an empty header, and null throws as in
     * getDescripcionPaso.
     */
    public static String getTipoActa(String lineaAccion) {
        switch (lineaAccion) {
            case "SCR":
                return "       ACTA DE SUSPENCIÓN\n" +
                        "       CORTE Y RECONEXIÓN";
            case "PQR":
                return "       ACTA DE REVISIÓN E \n" +
                        "     INSTALACIÓN ELÉCTRICA\n" +
                        "         MEDIDA DIRECTA";
        }
        return "";
    }

    public static void crearRutaCarpetaImgPedirOrdenes() {
        crearRutaCarpetaImg(Constantes.NOMBRE_CARPETA_IMAGENES_PEDIR_ORDEN);
    }

    public static void crearRutaCarpetaImg() {
        crearRutaCarpetaImg(NOMBRE_CARPETA_IMAGENES);
    }

    /**
     * Creates the folder under the external storage root and a .nomedia file inside it, which
     * tells the media scanner to keep those images out of the gallery.
     */
    private static void crearRutaCarpetaImg(String nombreCarpeta) {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + nombreCarpeta);

        if (!dir.exists()) {
            // mkdir creates only the last folder of the path, so the order-request folder can be
            // made only once the main image folder exists.
            dir.mkdir();
        }
        File fileNoMedia = new File(Environment.getExternalStorageDirectory().toString() + nombreCarpeta + ".nomedia");
        try {
            // createNewFile returns true only when it actually created the file, so an existing
            // .nomedia is left alone.
            if (!fileNoMedia.exists() && fileNoMedia.createNewFile()) {
                Timber.tag(TAG).v("Archivo .nomedia no creado");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getRutaCarpetaImgPedirOrden() {
        return Environment.getExternalStorageDirectory().toString() + Constantes.NOMBRE_CARPETA_IMAGENES_PEDIR_ORDEN;
    }

    public static File getRutaDestinoImgPedirOrden(String nombreImg) {
        return getRutaDestinoImg(Constantes.NOMBRE_CARPETA_IMAGENES_PEDIR_ORDEN, nombreImg);
    }

    public static File getRutaDestinoImg(String nombreImg) {
        return getRutaDestinoImg(Constantes.NOMBRE_CARPETA_IMAGENES, nombreImg);
    }

    private static File getRutaDestinoImg(String carpeta, String nombreImg) {
        // For example, nombreImg '123' in the main folder gives '<storage
        // root>/.SipremImagenes/123.png'; the name must come without an extension or it ends up
        // doubled.
        return new File(Environment.getExternalStorageDirectory().toString() + carpeta + nombreImg + ".png");
    }

    /**
     * Builds a key of one to nine characters from a random number, replacing each digit at an even
     * index with the letter at that digit's position in the A to J table.
     */
    public static String generarClaveAleatoria() {
        String[] letras = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};

        // nextInt(100000000) gives 0 to 99999999, and adding 1 shifts the range to 1 to 100000000,
        // so the value is never 0 and has at most nine digits.
        String numAleatorio = (new SecureRandom().nextInt(100000000) + 1) + "";
        StringBuilder stringBuilder = new StringBuilder(numAleatorio);

        // Los dígitos en posiciones pares se reemplazan por letras
        for (int i = 0; i < numAleatorio.length(); i++) {
            if (i % 2 == 0) {
                int num = Integer.parseInt("" + numAleatorio.charAt(i));
                // Each replacement swaps one character for one letter, so builder indexes stay
                // aligned with the source string; e.g. 4735 becomes 'E7D5', since 4 maps to E and
                // 3 to D.
                stringBuilder.replace(i, i + 1, letras[num]);
            }
        }
        Timber.tag(TAG).v("Clave aleatoria generada");
        return stringBuilder.toString();
    }
}
