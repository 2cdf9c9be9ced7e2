package sas.sipremcol.co.mar.servidor;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the replacement of the company's web service (see ServidorSiprem): one HTTP request as
 * the app sends it, decoded. Form fields come from a form-urlencoded body (the Retrofit
 * {@code @FormUrlEncoded} calls and the OkHttp FormBody of setPositions) or from a multipart body
 * (the image, database and request-image uploads); a JSON body (recibirOrdenes.php,
 * peticion_orden.php) is kept as text.
 */
public class Peticion {

    /** An uploaded file part: its field name, file name, content type and bytes. */
    public static class Parte {
        public final String campo, nombreArchivo, tipo;
        public final byte[] bytes;

        Parte(String campo, String nombreArchivo, String tipo, byte[] bytes) {
            this.campo = campo;
            this.nombreArchivo = nombreArchivo;
            this.tipo = tipo;
            this.bytes = bytes;
        }
    }

    public final String ruta;
    public final Map<String, String> campos = new LinkedHashMap<>();
    public final Map<String, Parte> archivos = new LinkedHashMap<>();
    public final String cuerpo;

    Peticion(HttpExchange intercambio) throws IOException {
        ruta = intercambio.getRequestURI().getPath();
        byte[] datos = intercambio.getRequestBody().readAllBytes();
        String tipo = intercambio.getRequestHeaders().getFirst("Content-Type");
        tipo = tipo == null ? "" : tipo;
        if (tipo.startsWith("multipart/")) {
            cuerpo = "";
            leerMultipart(datos, tipo.substring(tipo.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            cuerpo = new String(datos, StandardCharsets.UTF_8);
            if (tipo.startsWith("application/x-www-form-urlencoded")) {
                for (String par : cuerpo.split("&")) {
                    if (par.isEmpty()) continue;
                    int igual = par.indexOf('=');
                    String nombre = igual < 0 ? par : par.substring(0, igual);
                    String valor = igual < 0 ? "" : par.substring(igual + 1);
                    campos.put(URLDecoder.decode(nombre, StandardCharsets.UTF_8),
                            URLDecoder.decode(valor, StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** The form field, or "" when the app left it out (Retrofit omits null fields). */
    public String campo(String nombre) {
        String valor = campos.get(nombre);
        return valor == null ? "" : valor;
    }

    private void leerMultipart(byte[] datos, String limite) {
        byte[] separador = ("--" + limite).getBytes(StandardCharsets.ISO_8859_1);
        int inicio = buscar(datos, separador, 0);
        while (inicio >= 0) {
            int desde = inicio + separador.length;
            // "--" after the boundary closes the body
            if (desde + 1 < datos.length && datos[desde] == '-' && datos[desde + 1] == '-') break;
            desde += 2; // CRLF
            int finCabeceras = buscar(datos, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), desde);
            int siguiente = buscar(datos, separador, desde);
            if (finCabeceras < 0 || siguiente < 0) break;
            String cabeceras = new String(datos, desde, finCabeceras - desde, StandardCharsets.UTF_8);
            int hasta = siguiente - 2; // the CRLF before the boundary
            byte[] contenido = new byte[Math.max(0, hasta - (finCabeceras + 4))];
            System.arraycopy(datos, finCabeceras + 4, contenido, 0, contenido.length);

            String nombre = atributo(cabeceras, "name"), archivo = atributo(cabeceras, "filename");
            String tipoParte = null;
            for (String linea : cabeceras.split("\r\n")) {
                if (linea.toLowerCase().startsWith("content-type:")) tipoParte = linea.substring(13).trim();
            }
            if (archivo != null) {
                archivos.put(nombre, new Parte(nombre, archivo, tipoParte, contenido));
            } else if (nombre != null) {
                campos.put(nombre, new String(contenido, StandardCharsets.UTF_8));
            }
            inicio = siguiente;
        }
    }

    private static String atributo(String cabeceras, String nombre) {
        // the leading space keeps "name" from matching inside "filename"
        String clave = " " + nombre + "=\"";
        int i = cabeceras.indexOf(clave);
        if (i < 0) return null;
        int desde = i + clave.length();
        return cabeceras.substring(desde, cabeceras.indexOf('"', desde));
    }

    private static int buscar(byte[] datos, byte[] patron, int desde) {
        fuera:
        for (int i = desde; i <= datos.length - patron.length; i++) {
            for (int j = 0; j < patron.length; j++) {
                if (datos[i + j] != patron[j]) continue fuera;
            }
            return i;
        }
        return -1;
    }
}
