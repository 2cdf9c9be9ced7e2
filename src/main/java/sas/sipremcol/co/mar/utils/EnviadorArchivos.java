/*
 * Uploads one local file as a multipart form to the endpoint in RUTA_ENVIO_BD, labelled with the
 * content type 'sqlite', and turns the outcome into one of the integer codes declared at the top.
 * The call is synchronous with 20-second connect, write and read timeouts, so it blocks the
 * calling thread and must run off the Android main thread.
 */
package sas.sipremcol.co.mar.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import sas.sipremcol.co.mar.webService.WebServiceInstance;

import timber.log.Timber;

public class EnviadorArchivos {
    /**
     * Result codes of uploadFile; callers compare against these, e.g. to tell a missing connection
     * (0) from a slow one (1).
     */
    public static final int ERROR_DESCONOCIDO = -1,
            NO_CONEXION = 0,
            INTERNET_DEFICIENTE = 1,
            ENVIO_NO_SUCCESFULL = 2,
            ENVIO_EXITOSO = 3;

    /**
     * ruta is the local file path; the server receives the file under the name tecnico + '_' +
     * fecha, e.g. 'T1' and 'F1' give 'T1_F1', with no extension added.
     */
    public static int uploadFile(String ruta, String tecnico, String fecha) {
        Timber.tag("uploadFile").v("Parsed route: %s", ruta);
        /*Crear archivo*/
        File file = new File(ruta);
        String tipo_de_contenido = "sqlite";
        file.getAbsolutePath();

        String filename = tecnico + "_" + fecha;

        /*Creamos un cliente, le agregamos el interceptor para el header de auth y le damos el tiempo al que se hara timeout de la conexión */
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(WebServiceInstance.getAuthorizationInterceptor())
                .build();

        // The file is read while the request is written, so it must still exist at ruta when
        // execute runs.
        final RequestBody file_body = RequestBody.create(MediaType.parse(tipo_de_contenido), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", tipo_de_contenido)
                .addFormDataPart("uploaded_file", filename , file_body)
                .build();

        /*generar peticion con la data */
        Request request = new Request.Builder()
                .url(Constantes.getBaseUrl() + Constantes.RUTA_ENVIO_BD)
                .post(requestBody)
                .build();

        try {
            final Response response = client.newCall(request).execute();

            try {
                // Reading the body consumes it; the catch covers a null body, and the outcome
                // below depends only on the status code.
                Timber.tag("uploadFile").e("Response: %s", response.body().string());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // isSuccessful means a 2xx status; any other status counts as ENVIO_NO_SUCCESFULL
            // whatever the body says.
            if (!response.isSuccessful()) {
                Timber.tag("uploadFile").v("Have a problem, aren't successfully");
                return ENVIO_NO_SUCCESFULL;
            }
            Timber.tag("uploadFile").v("It's successfully");
            return ENVIO_EXITOSO;
        } catch (IOException e) {
            e.printStackTrace();
            // Only ConnectException and SocketTimeoutException get their own codes; any other
            // IOException falls through to ERROR_DESCONOCIDO.
            if(e instanceof ConnectException){
                return NO_CONEXION;
            }else if( e instanceof SocketTimeoutException ){
                return INTERNET_DEFICIENTE;
            }
        }
        return ERROR_DESCONOCIDO;
    }

    /**
     * Looks up a MIME type from the path's extension; the result is null when the extension is
     * unknown.
     */
    private static String getType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
