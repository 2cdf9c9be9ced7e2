package sas.sipremcol.co.mar.utils;

import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.DatosLogin;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

import timber.log.Timber;

public class EnviarImagen {
    private static final String TAG = "SubirImagen";

    /**
     * Obtener el tipo de archivo que se deberá enviar
     * @param path  Ruta de la imagen
     * @return el tipo de contenido que tendra la petición, segun el tipp de imagen
     */
    public static String getTipo(String path) {
        Timber.tag(TAG).v("Ruta: %s", path);
        String extencion = MimeTypeMap.getFileExtensionFromUrl(path);
        Timber.tag(TAG).v("Extencion: %s", extencion);

        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extencion);
    }

    /**
     * Subir un adjunto de la imagen a la plataforma de gestión
     * retorna true si la subida fue exitosa
     * @param imagen Un modelo de la imagen a subir
     * @param dbManager Clase que maneja la información sobre la sesión del usuario
     * @return Verdadero si el servidor confirmó la recepción de la imagen
     */
    public static boolean subirArchivo(Imagen imagen,
                                       AppDatabaseManager dbManager) {
        DatosLogin datosLogin = dbManager.getDatosLogin();

        if (datosLogin != null) {
            File file;

            /*Obtenemos el archivo de Imagen a subir*/
            if (!imagen.getRutaComprimida().isEmpty()) {
                Log.v("ruta_archivo", imagen.getRutaComprimida());
                file = new File(imagen.getRutaComprimida());
            } else {
                Log.v("ruta_archivo", imagen.getRuta());
                file = new File(imagen.getRuta());
            }

            /*Obtenemos el tipo de archivo*/
            String tipoDeContenido = EnviarImagen.getTipo(file.getPath().replaceAll(" ", ""));
            if (tipoDeContenido == null) tipoDeContenido = "application/octet-stream";
            Log.v(TAG, "tipo de contenido: " + tipoDeContenido);

            HttpLoggingInterceptor interceptor =
                    new HttpLoggingInterceptor(message -> Log.v("ODEnvioImgs", message));
            // BODY level logs the whole request and response, including the multipart payload.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            String ruta_archivo = file.getAbsolutePath();

            /*Generar el cliente ocn su respectivo interceptor para la autenticación*/
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(WebServiceInstance.getAuthorizationInterceptor())
                    .build();

            final RequestBody cuerpo =
                    RequestBody.create(MediaType.parse(tipoDeContenido), file);

            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("type", tipoDeContenido)
                    .addFormDataPart("basedatos", datosLogin.getEmpresa())
                    .addFormDataPart("fecha_guardada", imagen.getFechaGuardada())
                    .addFormDataPart("uploaded_file", ruta_archivo.substring(ruta_archivo.lastIndexOf("/") + 1), cuerpo)
                    .build();

            /*Hacer petición a la url del servicio*/
            Request request = new Request.Builder()
                    .url(Constantes.getBaseUrl() + Constantes.RUTA_ENVIO_IMAGENES)
                    .post(requestBody)
                    .build();

            try {
                final Response response = client.newCall(request).execute();
                final ResponseBody resBody = response.body();

                if (response.isSuccessful()) {
                    Log.i(TAG, "es exitoso");
                    String cuerpoHtml;

                    // A trace row is stored for every successful response that has a body, even
                    // when the image is not accepted.
                    if (resBody != null && (cuerpoHtml = resBody.string()) != null) {
                        Log.i(TAG, "Cuerpo de respuesta \n" + cuerpoHtml);
                        String fechaRespuesta = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                .format(new Date());

                        /*Traza*/
                        dbManager.insertarPaqueteEnviado(
                                "Se envió " + imagen.getRuta() +
                                        ", el servidor retornó " + cuerpoHtml, fechaRespuesta);
                        // Only a body exactly equal to "okay" counts as delivered. Any other text,
                        // an HTTP error, or an exception returns false.
                        if (cuerpoHtml.equals("okay")) return true;
                    }
                } else {
                    Log.e(TAG, "NO es exitoso");
                }

            } catch (Exception e) {
                Log.e(TAG, "ErrorAlEjecutar " + e.getClass() + " -> " + e.getMessage());
                e.printStackTrace();
            }
        }

        return false;
    }
}
