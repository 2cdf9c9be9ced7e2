package sas.sipremcol.co.mar.servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the company's web service that the app talks to: the pages under
 * webservice_off/ (OMM.php with its "accion" values, tablas2_trafo.php, recibirOrdenes.php,
 * peticion_orden.php, the three upload pages, send_sms/index.php), public/cambiarPass.php, and
 * servicio/vistas/OMM.php (setExcepciones, which the app calls through an absolute URL that it
 * redirects to this host). It serves on a loopback port and works from its own state, loaded from
 * the seed stubs/server/semilla.sql: technicians, the catalogues and the orders, kept as the SQL
 * INSERT text the app executes. What the app sends is kept and can be read back through the
 * public methods below; the operator's side (assign an order, change a request's state, queue a
 * material movement…) is plain methods too.
 *
 * Start: {@code new ServidorSiprem().start()} (any free port) or {@code start(port)};
 * {@link #getBaseUrl()} is what the app's setting {@code siprem.base_url} takes. Alone:
 * {@code java … sas.sipremcol.co.mar.servidor.ServidorSiprem 8765 [seed]}.
 */
public class ServidorSiprem {

    /** A technician: credentials, company code, phone, must-change-password flag ("", "nuevo", "cambio"). */
    private static class Tecnico {
        final String usuario, empresa, telefono;
        String pass, cambiarPass, sesion, token;
        final List<String> sentencias = new ArrayList<>(); // own rows: clientes, articuloscliente, series

        Tecnico(String usuario, String pass, String empresa, String telefono, String cambiarPass) {
            this.usuario = usuario;
            this.pass = pass;
            this.empresa = empresa;
            this.telefono = telefono;
            this.cambiarPass = cambiarPass.equals("no") ? "" : cambiarPass;
        }

        String codcliente() {
            for (String s : sentencias) {
                if ("clientes".equals(FilasSql.tabla(s))) return String.valueOf(FilasSql.filas(s).get(0).get("codcliente"));
            }
            return "";
        }
    }

    private static class Orden {
        final String num;
        String tecnico, estado = ASIGNADA, estadoApp;
        boolean confirmada;
        final List<String> sentencias = new ArrayList<>(); // "{usuario}" stands for the assigned technician

        Orden(String num, String tecnico) {
            this.num = num;
            this.tecnico = tecnico;
        }
    }

    private static class Movimiento {
        final String albaran, usuario;
        final boolean forzado;
        final Map<String, Object> json;
        final List<Object> series; // the series rows, one a serial, as the app stores them
        String estado = PENDIENTE;

        Movimiento(String albaran, String usuario, boolean forzado, Map<String, Object> json, List<Object> series) {
            this.albaran = albaran;
            this.usuario = usuario;
            this.forzado = forzado;
            this.json = json;
            this.series = series;
        }
    }

    /** An uploaded file with the form fields that came with it. */
    public static class Archivo {
        public final String ruta;
        public final Map<String, String> campos;
        public final Peticion.Parte parte;

        Archivo(String ruta, Map<String, String> campos, Peticion.Parte parte) {
            this.ruta = ruta;
            this.campos = campos;
            this.parte = parte;
        }
    }

    public static final String ASIGNADA = "asignada", EJECUTADA = "ejecutada", REPROGRAMADA = "reprogramada";
    public static final String PENDIENTE = "pendiente", ACUSADO = "acusado", ACEPTADO = "aceptado", RECHAZADO = "rechazado";
    /** The app empties these tables before it inserts a new order, so every order's data carries them. */
    private static final List<String> TABLAS_REENVIADAS =
            Arrays.asList("open_mater_i", "open_mater_r", "open_desc_mi", "open_desc_mr", "open_pasosflujo");
    private static final DateTimeFormatter FECHA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random aleatorio = new Random();
    private final Map<String, String> empresas = new LinkedHashMap<>(); // company code -> database name
    private final Map<String, Tecnico> tecnicos = new LinkedHashMap<>();
    private final List<String> catalogo = new ArrayList<>();
    private final Map<String, Orden> ordenes = new LinkedHashMap<>();
    private final List<JsonObject> peticionesOrden = new ArrayList<>();
    private final List<JsonObject> paquetes = new ArrayList<>();
    private final List<Archivo> archivos = new ArrayList<>();
    private final List<String[]> posiciones = new ArrayList<>();
    private final List<String[]> excepciones = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> tablasRecibidas = new LinkedHashMap<>();
    private final List<Movimiento> movimientos = new ArrayList<>();
    private final List<String[]> sms = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> recibidos = new LinkedHashMap<>();
    private String versionMinima = "0";
    private Clock reloj = Clock.systemDefaultZone();
    private int siguientePeticion = 30001, siguienteAlbaran = 5001, siguienteSerie = 7001, siguienteFila = 1;
    private boolean verboso;
    private HttpServer http;
    private ExecutorService hilos;

    public ServidorSiprem() {
        this(Paths.get("stubs/server/semilla.sql"));
    }

    public ServidorSiprem(Path semilla) {
        try {
            cargarSemilla(semilla);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Start and stop

    public ServidorSiprem start() {
        return start(0);
    }

    public synchronized ServidorSiprem start(int puerto) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::atender);
        hilos = Executors.newCachedThreadPool();
        http.setExecutor(hilos);
        http.start();
        return this;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        http.stop(0);
        hilos.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ServidorSiprem servidor = args.length > 1 ? new ServidorSiprem(Paths.get(args[1])) : new ServidorSiprem();
        servidor.verboso = true;
        servidor.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(servidor.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------
    // The operator's side

    /** Assigns an order to a technician, or takes it away from whoever had it (usuario null). */
    public synchronized void asignarOrden(String numOrden, String usuario) {
        Orden orden = ordenes.get(numOrden);
        orden.tecnico = usuario;
        orden.estado = ASIGNADA;
        orden.confirmada = false;
    }

    /** Changes an order request: its state (PeticionOrden.Estados), the order it became (or null) and the analyst's note. */
    public synchronized void cambiarEstadoPeticion(int idServer, int estado, String orden, String observacion) {
        JsonObject peticion = peticion(idServer);
        peticion.addProperty("estado", estado);
        if (orden != null) peticion.addProperty("orden", orden);
        peticion.addProperty("observacionDeAnalista", observacion);
    }

    /**
     * Queues a material movement for a technician and returns its delivery note (albarán).
     * cantidades: article code -> quantity; series: {article code, serial, brand code}. A forced
     * movement is applied by the app as it arrives (tipoMov 1 in, 2 out); a notified one waits for
     * the technician to accept or refuse it, and shows its series grouped per article reference.
     */
    public synchronized String encolarMovimiento(String usuario, boolean forzado, int tipoMov,
                                                 Map<Integer, Integer> cantidades, List<String[]> series) {
        Tecnico tecnico = tecnicos.get(usuario);
        String albaran = String.valueOf(siguienteAlbaran++);
        LocalDateTime ahora = LocalDateTime.now(reloj);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("accion", forzado ? "movimiento_materiales_cerrado" : "movimiento_materiales");
        json.put("cod_albaran", albaran);
        json.put("cod_tecnico", tecnico.codcliente());
        json.put("cod_tecnico_r", "");
        json.put("nif", usuario);
        json.put("tipo_mov", tipoMov);
        json.put("IMEI", tecnico.sesion == null ? "" : tecnico.sesion);
        json.put("fecha", ahora.format(DateTimeFormatter.ISO_LOCAL_DATE));
        json.put("hora", ahora.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        List<Object> albalineas = new ArrayList<>(), materiales = new ArrayList<>(), filasSeries = new ArrayList<>();
        Map<Object, List<Object>> seriesPorReferencia = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> linea : cantidades.entrySet()) {
            Map<String, Object> articulo = articulo(linea.getKey());
            if (forzado) {
                albalineas.add(Map.of("codarticulo", String.valueOf(linea.getKey()),
                        "tipo_mov", String.valueOf(tipoMov), "cantidad", String.valueOf(linea.getValue())));
                materiales.add(articulo);
            } else {
                materiales.add(Map.of("codarticulo", linea.getKey(), "referencia", articulo.get("referencia"),
                        "descripcion_corta", articulo.get("descripcion_corta"), "cantidad", linea.getValue()));
            }
        }
        for (String[] serie : series) {
            Map<String, Object> fila = new LinkedHashMap<>();
            fila.put("id", siguienteSerie++);
            fila.put("codarticulo", Integer.parseInt(serie[0]));
            fila.put("serie", serie[1]);
            fila.put("codmarca", serie[2]);
            if (forzado) {
                fila.put("codalbaranalta", Integer.parseInt(albaran));
                fila.put("codtecnico", Integer.parseInt(tecnico.codcliente()));
                fila.put("actalega", "");
                fila.put("orden", "");
                fila.put("usuariolega", "");
            }
            filasSeries.add(fila);
            seriesPorReferencia.computeIfAbsent(articulo(Integer.parseInt(serie[0])).get("referencia"), k -> new ArrayList<>())
                    .add(Map.of("serie", serie[1]));
        }
        List<Object> seriesAgrupadas = new ArrayList<>();
        seriesPorReferencia.forEach((referencia, lista) -> seriesAgrupadas.add(Map.of("referencia", referencia, "series", lista)));
        if (forzado) json.put("albalineas", albalineas);
        json.put("materiales", materiales);
        json.put("series", forzado ? filasSeries : seriesAgrupadas);
        movimientos.add(new Movimiento(albaran, usuario, forzado, json, filasSeries));
        return albaran;
    }

    /** The app version below which login answers fail_version. */
    public synchronized void setVersionMinima(String version) {
        versionMinima = version;
    }

    /** "" (none), "nuevo" (login answers cambiar_pass_nuevo) or "cambio" (cambiar_pass). */
    public synchronized void setCambiarPass(String usuario, String valor) {
        tecnicos.get(usuario).cambiarPass = valor;
    }

    /** Closes a technician's open session, as if it had logged out. */
    public synchronized void cerrarSesion(String usuario) {
        tecnicos.get(usuario).sesion = null;
    }

    /** The server's clock (login's "fecha", movements' date and time). */
    public synchronized void setReloj(Clock reloj) {
        this.reloj = reloj;
    }

    // ---------------------------------------------------------------------------------------
    // What the server holds, for tests

    /** Every form the app sent, by accion (OMM.php) or by page name (e.g. "tablas2_trafo.php"). */
    public synchronized List<Map<String, String>> recibidos(String accionOPagina) {
        return new ArrayList<>(recibidos.getOrDefault(accionOPagina, Collections.emptyList()));
    }

    public synchronized String password(String usuario) {
        return tecnicos.get(usuario).pass;
    }

    public synchronized String cambiarPass(String usuario) {
        return tecnicos.get(usuario).cambiarPass;
    }

    /** The IMEI of the technician's open session, or null. */
    public synchronized String sesion(String usuario) {
        return tecnicos.get(usuario).sesion;
    }

    public synchronized String token(String usuario) {
        return tecnicos.get(usuario).token;
    }

    /** The technician the order is assigned to, or null. */
    public synchronized String tecnicoDeOrden(String numOrden) {
        return ordenes.get(numOrden).tecnico;
    }

    /** ASIGNADA, EJECUTADA (received through recibirOrdenes.php) or REPROGRAMADA. */
    public synchronized String estadoOrden(String numOrden) {
        return ordenes.get(numOrden).estado;
    }

    /** The ESTADO2 the app last reported for the order (misOrdenes), or null. */
    public synchronized String estadoEnApp(String numOrden) {
        return ordenes.get(numOrden).estadoApp;
    }

    /** Whether the app confirmed it inserted the order (okOrdenes). */
    public synchronized boolean ordenConfirmada(String numOrden) {
        return ordenes.get(numOrden).confirmada;
    }

    /** The executed and rescheduled order packages received (recibirOrdenes.php), as sent. */
    public synchronized List<JsonObject> paquetesRecibidos() {
        return new ArrayList<>(paquetes);
    }

    /** The order requests received (peticion_orden.php), with their server id and state. */
    public synchronized List<JsonObject> peticionesOrden() {
        return new ArrayList<>(peticionesOrden);
    }

    public synchronized List<Archivo> archivos() {
        return new ArrayList<>(archivos);
    }

    /** Positions received: {latitud, longitud, fecha, hora, usuario, imei, bd}. */
    public synchronized List<String[]> posiciones() {
        return new ArrayList<>(posiciones);
    }

    /** Exceptions received: {usuario, empresa, fecha, hora, clase, mensaje, observacion, datos_adicionales}. */
    public synchronized List<String[]> excepciones() {
        return new ArrayList<>(excepciones);
    }

    /** Rows the app stored through insertTabla (the security answers), by table. */
    public synchronized List<Map<String, Object>> filasRecibidas(String tabla) {
        return new ArrayList<>(tablasRecibidas.getOrDefault(tabla, Collections.emptyList()));
    }

    /** PENDIENTE, ACUSADO (updateEstadoNotificacion), ACEPTADO or RECHAZADO. */
    public synchronized String estadoMovimiento(String albaran) {
        return movimiento(albaran).estado;
    }

    /** The FCM data message that announces a queued movement: its fields as text, the lists as JSON text. */
    public synchronized Map<String, String> mensajePush(String albaran) {
        Map<String, String> datos = new LinkedHashMap<>();
        movimiento(albaran).json.forEach((clave, valor) -> datos.put(clave, valor instanceof String ? (String) valor : gson.toJson(valor)));
        return datos;
    }

    /** Text messages sent: {telefono, texto}. */
    public synchronized List<String[]> sms() {
        return new ArrayList<>(sms);
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private record Respuesta(int codigo, String tipo, String texto) {
    }

    private void atender(HttpExchange intercambio) {
        try (intercambio) {
            Respuesta respuesta;
            try {
                Peticion peticion = new Peticion(intercambio);
                synchronized (this) {
                    respuesta = responder(peticion);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                respuesta = new Respuesta(500, "text/plain", String.valueOf(e));
            }
            byte[] bytes = respuesta.texto().getBytes(StandardCharsets.UTF_8);
            intercambio.getResponseHeaders().set("Content-Type", respuesta.tipo() + "; charset=utf-8");
            intercambio.sendResponseHeaders(respuesta.codigo(), bytes.length);
            intercambio.getResponseBody().write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Respuesta responder(Peticion p) {
        String ruta = p.ruta.substring(1);
        String pagina = ruta.substring(ruta.lastIndexOf('/') + 1);
        String clave = pagina.equals("OMM.php") ? p.campo("accion") : pagina;
        Map<String, String> registro = new LinkedHashMap<>(p.campos);
        if (p.campos.isEmpty() && !p.cuerpo.isEmpty()) registro.put("cuerpo", p.cuerpo);
        recibidos.computeIfAbsent(clave, k -> new ArrayList<>()).add(registro);
        if (verboso) System.out.println("POST /" + ruta + (pagina.equals("OMM.php") ? " accion=" + clave : ""));

        switch (ruta) {
            case "webservice_off/OMM.php":
                return omm(p);
            case "servicio/vistas/OMM.php":
                return clave.equals("setExcepciones") ? excepciones(p) : json(400, mensaje("accion_desconocida"));
            case "webservice_off/tablas2_trafo.php":
                return tablas(p);
            case "webservice_off/recibirOrdenes.php":
                return recibirOrdenes(p);
            case "webservice_off/peticion_orden.php":
                return peticionOrden(p);
            case "webservice_off/upload_images.php":
                return archivo(p, "uploaded_file", "okay");
            case "webservice_off/upload_bd.php":
                return archivo(p, "uploaded_file", "ok");
            case "webservice_off/upload_images_peticion_orden.php":
                return archivo(p, "imagen", "ok");
            case "webservice_off/send_sms/index.php":
                return verificarUsuario(p);
            case "public/cambiarPass.php":
                return pedirCambioPass(p);
            default:
                return new Respuesta(404, "text/plain", "no existe " + ruta);
        }
    }

    private Respuesta omm(Peticion p) {
        switch (p.campo("accion")) {
            case "login":
                return login(p);
            case "updateToken":
                return actualizarToken(p);
            case "misOrdenes":
                return misOrdenes(p);
            case "okOrdenes":
                return okOrdenes(p);
            case "misPeticionesOrdenes":
                return misPeticionesOrdenes(p);
            case "listarTabla":
                return listarTabla(p);
            case "manageTabla":
            case "insertTabla":
                return insertarTabla(p);
            case "listaImagenes":
            case "setReporteError":
                return json(200, mensaje("ok")); // kept in recibidos
            case "logout":
                return logout(p);
            case "actualizarNotificaciones":
                return actualizarNotificaciones(p);
            case "refreshMateriales":
                return refrescarMateriales(p);
            case "updateEstadoNotificacion":
                return acusarMovimiento(p);
            case "setPositions":
                return posiciones(p);
            default:
                // The screens that change the password and answer a movement are not in the tree,
                // so their accion names are unknown: they are told apart by their fields.
                if (p.campos.containsKey("nuevaPass")) return cambiarPass(p);
                if (p.campos.containsKey("respuesta") && p.campos.containsKey("albaran")) return responderMovimiento(p);
                return json(400, mensaje("accion_desconocida"));
        }
    }

    // ---------------------------------------------------------------------------------------
    // Login, session, token, password

    private Respuesta login(Peticion p) {
        Tecnico t = tecnicos.get(p.campo("user"));
        String imei = p.campo("imei");
        Map<String, Object> r = mensaje(null);
        if (compararVersiones(p.campo("version"), versionMinima) < 0) r.put("mensaje", "fail_version");
        else if (t == null) r.put("mensaje", "fail_user");
        else if (!t.empresa.equals(p.campo("cod"))) r.put("mensaje", "fail_empresa");
        else if (!t.pass.equals(p.campo("pass"))) r.put("mensaje", "fail_pass");
        else if (t.sesion != null && !t.sesion.equals(imei)) r.put("mensaje", "fail_sesion");
        else if (t.cambiarPass.equals("nuevo")) r.put("mensaje", "cambiar_pass_nuevo");
        else if (t.cambiarPass.equals("cambio")) r.put("mensaje", "cambiar_pass");
        else {
            r.put("mensaje", "ok_login");
            r.put("empresa", empresas.get(t.empresa));
            t.sesion = imei;
            t.token = p.campo("token");
        }
        r.put("fecha", LocalDateTime.now(reloj).format(FECHA_HORA));
        return json(200, r);
    }

    private static int compararVersiones(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diferencia = numero(i < x.length ? x[i] : "0") - numero(i < y.length ? y[i] : "0");
            if (diferencia != 0) return diferencia;
        }
        return 0;
    }

    private static int numero(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Respuesta logout(Peticion p) {
        Tecnico t = tecnicos.get(p.campo("user"));
        if (t == null) return json(200, mensaje("fail_user"));
        if (t.sesion != null && !t.sesion.equals(p.campo("imei"))) return json(200, mensaje("fail_sesion"));
        t.sesion = null;
        return json(200, mensaje("ok_logout"));
    }

    private Respuesta actualizarToken(Peticion p) {
        Tecnico t = tecnicos.get(p.campo("usuario"));
        if (t == null) return json(200, mensaje("fail_user"));
        t.token = p.campo("token");
        return json(200, mensaje("ok"));
    }

    /** send_sms/index.php: the user and the phone must match; it only checks (cambiarPass.php restores). */
    private Respuesta verificarUsuario(Peticion p) {
        Tecnico t = tecnicos.get(p.campo("usuario"));
        if (t == null) return json(200, mensaje("fail_user"));
        if (!t.telefono.equals(p.campo("telefono"))) return json(200, mensaje("fail_telefono"));
        return json(200, mensaje("ok"));
    }

    /** public/cambiarPass.php: a temporary password goes by text message to the technician's phone. */
    private Respuesta pedirCambioPass(Peticion p) {
        Tecnico t = tecnicos.get(p.campo("usuario"));
        if (t == null) return json(200, mensaje("fail_user"));
        restablecer(t);
        return json(200, mensaje("ok"));
    }

    private void restablecer(Tecnico t) {
        t.pass = String.format("%06d", aleatorio.nextInt(1_000_000));
        t.cambiarPass = "cambio";
        sms.add(new String[]{t.telefono, "SIPREM: su clave temporal es " + t.pass});
    }

    private Respuesta cambiarPass(Peticion p) {
        Tecnico t = tecnicos.get(p.campo("user"));
        if (t == null) return json(200, mensaje("fail_user"));
        t.pass = p.campo("nuevaPass");
        t.cambiarPass = "";
        return json(200, mensaje("ok"));
    }

    // ---------------------------------------------------------------------------------------
    // Tables and orders

    /** tablas2_trafo.php: the catalogues, the technician's own rows and assigned orders, and its requests. */
    private Respuesta tablas(Peticion p) {
        Tecnico t = tecnicos.get(p.campo("username"));
        if (t == null) return json(404, mensaje("fail_user"));
        Map<String, List<String>> porTabla = new LinkedHashMap<>();
        agrupar(porTabla, catalogo, null);
        agrupar(porTabla, t.sentencias, null);
        for (Orden orden : ordenes.values()) {
            if (t.usuario.equals(orden.tecnico) && orden.estado.equals(ASIGNADA)) agrupar(porTabla, orden.sentencias, t.usuario);
        }
        Map<String, Object> r = tablasYCadenas(porTabla);
        List<JsonObject> suyas = new ArrayList<>();
        for (JsonObject peticion : peticionesOrden) {
            if (peticion.has("usuario") && peticion.get("usuario").getAsString().equals(t.usuario)) suyas.add(peticion);
        }
        r.put("peticionesOrdenes", suyas);
        return json(200, r);
    }

    private static void agrupar(Map<String, List<String>> porTabla, List<String> sentencias, String usuario) {
        for (String s : sentencias) {
            String tabla = FilasSql.tabla(s);
            porTabla.computeIfAbsent(tabla == null ? "sql" : tabla, k -> new ArrayList<>())
                    .add(usuario == null ? s : s.replace("{usuario}", usuario));
        }
    }

    private static Map<String, Object> tablasYCadenas(Map<String, List<String>> porTabla) {
        List<String> tablas = new ArrayList<>(), cadenas = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : porTabla.entrySet()) {
            tablas.add(e.getKey());
            cadenas.add(String.join(";", e.getValue()));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("tabla", tablas);
        r.put("cadena", cadenas);
        return r;
    }

    /**
     * misOrdenes: "NUM_OS:ESTADO2,…" (MainService) or "NUM_OS,…" (PedirOrdenesNuevasIntentService).
     * Answers the assigned orders the app lacks, each with its data, and the ones it holds that are
     * no longer assigned to it.
     */
    private Respuesta misOrdenes(Peticion p) {
        String usuario = p.campo("user");
        List<String> enApp = new ArrayList<>();
        for (String item : p.campo("ordenes").split(",")) {
            if (item.isBlank()) continue;
            String[] partes = item.trim().split(":");
            enApp.add(partes[0]);
            if (partes.length > 1 && ordenes.containsKey(partes[0])) ordenes.get(partes[0]).estadoApp = partes[1];
        }
        List<String> nuevas = new ArrayList<>(), desasignar = new ArrayList<>();
        List<Object> datos = new ArrayList<>();
        for (Orden orden : ordenes.values()) {
            if (usuario.equals(orden.tecnico) && orden.estado.equals(ASIGNADA) && !enApp.contains(orden.num)) {
                nuevas.add(orden.num);
                Map<String, List<String>> porTabla = new LinkedHashMap<>();
                agrupar(porTabla, orden.sentencias, usuario);
                for (String s : catalogo) {
                    if (TABLAS_REENVIADAS.contains(FilasSql.tabla(s))) agrupar(porTabla, List.of(s), null);
                }
                datos.add(tablasYCadenas(porTabla));
            }
        }
        for (String num : enApp) {
            Orden orden = ordenes.get(num);
            if (orden == null || !usuario.equals(orden.tecnico)) desasignar.add(num);
        }
        Map<String, Object> r = mensaje("ok");
        r.put("numOrden", nuevas);
        r.put("datos", datos);
        r.put("desasignar", desasignar);
        return json(200, r);
    }

    /** okOrdenes: "inserted,…#unassigned,…", the app's confirmation. */
    private Respuesta okOrdenes(Peticion p) {
        String insertadas = p.campo("ordenes").split("#", -1)[0];
        for (String num : insertadas.split(",")) {
            Orden orden = ordenes.get(num.trim());
            if (orden != null && p.campo("user").equals(orden.tecnico)) orden.confirmada = true;
        }
        return json(200, mensaje("ok"));
    }

    /** recibirOrdenes.php: executed orders, or rescheduled ones (a table "ordenes_reprogramadas"). */
    private Respuesta recibirOrdenes(Peticion p) {
        JsonObject paquete;
        try {
            paquete = JsonParser.parseString(p.cuerpo).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(400, mensaje("error"));
        }
        if (!paquete.has("datos") || !paquete.get("datos").isJsonArray()) return json(400, mensaje("error"));
        paquetes.add(paquete);
        for (JsonElement elemento : paquete.getAsJsonArray("datos")) {
            JsonObject datosOrden = elemento.getAsJsonObject();
            Orden orden = datosOrden.has("orden") ? ordenes.get(datosOrden.get("orden").getAsString()) : null;
            if (orden == null) continue;
            boolean reprogramada = false;
            for (Map.Entry<String, JsonElement> campo : datosOrden.entrySet()) {
                if (!campo.getValue().isJsonArray()) continue;
                for (JsonElement tabla : campo.getValue().getAsJsonArray()) {
                    if (tabla.isJsonObject() && tabla.getAsJsonObject().has("tabla")
                            && tabla.getAsJsonObject().get("tabla").getAsString().equals("ordenes_reprogramadas"))
                        reprogramada = true;
                }
            }
            orden.estado = reprogramada ? REPROGRAMADA : EJECUTADA;
        }
        return json(200, mensaje("ok"));
    }

    // ---------------------------------------------------------------------------------------
    // Order requests

    private Respuesta peticionOrden(Peticion p) {
        JsonObject peticion;
        try {
            peticion = JsonParser.parseString(p.cuerpo).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(400, mensaje("error"));
        }
        int id = siguientePeticion++;
        // A NIC the company already has an order for: the request is kept as existing (6) and answered existe_nic.
        boolean existe = peticion.has("nic") && nicConOrden(peticion.get("nic").getAsString());
        peticion.addProperty("idServer", id);
        peticion.addProperty("estado", existe ? 6 : 1);
        peticionesOrden.add(peticion);
        Map<String, Object> r = mensaje(existe ? "existe_nic" : "ok");
        r.put("id", id);
        return json(200, r);
    }

    private boolean nicConOrden(String nic) {
        for (Orden orden : ordenes.values()) {
            for (String s : orden.sentencias) {
                if (!"open_ordenes".equals(FilasSql.tabla(s))) continue;
                for (Map<String, Object> fila : FilasSql.filas(s)) {
                    if (nic.equals(String.valueOf(fila.get("NIC")))) return true;
                }
            }
        }
        return false;
    }

    /** misPeticionesOrdenes: "id_server:estado,…"; answers the requests whose state changed here. */
    private Respuesta misPeticionesOrdenes(Peticion p) {
        List<JsonObject> cambiadas = new ArrayList<>();
        for (String item : p.campo("peticiones").split(",")) {
            String[] partes = item.trim().split(":");
            if (partes.length < 2) continue;
            JsonObject peticion = peticion(numero(partes[0]));
            if (peticion != null && peticion.get("estado").getAsInt() != numero(partes[1])) cambiadas.add(peticion);
        }
        return json(200, Map.of("peticiones", cambiadas));
    }

    private JsonObject peticion(int idServer) {
        for (JsonObject peticion : peticionesOrden) {
            if (peticion.get("idServer").getAsInt() == idServer) return peticion;
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Tables read and written by name (security questions and answers)

    /** listarTabla: rows of a table the app stored here, else of a catalogue of the seed; {tabla: [rows]}. */
    private Respuesta listarTabla(Peticion p) {
        String tabla = p.campo("tabla"), usuario = p.campo("user");
        List<Map<String, Object>> filas = new ArrayList<>();
        if (tablasRecibidas.containsKey(tabla)) {
            for (Map<String, Object> fila : tablasRecibidas.get(tabla)) {
                if (usuario.isEmpty() || usuario.equals(String.valueOf(fila.get("usuario")))) filas.add(fila);
            }
        } else {
            for (String s : catalogo) {
                if (tabla.equals(FilasSql.tabla(s))) filas.addAll(FilasSql.filas(s));
            }
        }
        return json(200, Map.of(tabla, filas));
    }

    /**
     * manageTabla / insertTabla: "valores" is the row, either a JSON object or the list of SQL
     * values in the table's column order (with or without id); a row of the same usuario and
     * fecha is replaced.
     */
    private Respuesta insertarTabla(Peticion p) {
        String tabla = p.campo("tabla"), valores = p.campo("valores").trim();
        Map<String, Object> fila = new LinkedHashMap<>();
        try {
            if (valores.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(valores).getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonPrimitive()) continue;
                    fila.put(e.getKey(), e.getValue().getAsJsonPrimitive().isNumber()
                            ? e.getValue().getAsBigDecimal() : e.getValue().getAsString());
                }
            } else {
                List<Object> lista = FilasSql.valores(valores);
                List<String> columnas = new ArrayList<>(List.of("id", "usuario", "fecha"));
                for (int i = 1; i <= 20; i++) columnas.add("p" + i);
                columnas.addAll(List.of("estado", "observacion"));
                if (!tabla.equals("principal_respuestas_seguridad")) columnas.clear();
                int desde = lista.size() == columnas.size() - 1 ? 1 : 0;
                for (int i = 0; i < lista.size(); i++) {
                    fila.put(i + desde < columnas.size() ? columnas.get(i + desde) : String.valueOf(i + 1), lista.get(i));
                }
            }
        } catch (RuntimeException e) {
            return json(200, mensaje("error"));
        }
        fila.put("id", siguienteFila++);
        List<Map<String, Object>> filas = tablasRecibidas.computeIfAbsent(tabla, k -> new ArrayList<>());
        filas.removeIf(f -> fila.get("usuario") != null && String.valueOf(fila.get("usuario")).equals(String.valueOf(f.get("usuario")))
                && String.valueOf(fila.get("fecha")).equals(String.valueOf(f.get("fecha"))));
        filas.add(fila);
        return json(200, mensaje("ok"));
    }

    // ---------------------------------------------------------------------------------------
    // Material movements

    private Respuesta actualizarNotificaciones(Peticion p) {
        int pendientes = 0;
        for (Movimiento m : movimientos) {
            if (m.estado.equals(PENDIENTE) && tecnicos.get(m.usuario).codcliente().equals(p.campo("codtecnico"))) pendientes++;
        }
        Map<String, Object> r = mensaje("ok");
        r.put("pendientes", pendientes);
        return json(200, r);
    }

    /** refreshMateriales: the technician's pending movements, notified and forced. */
    private Respuesta refrescarMateriales(Peticion p) {
        List<Object> notificados = new ArrayList<>(), forzados = new ArrayList<>();
        for (Movimiento m : movimientos) {
            if (m.usuario.equals(p.campo("nif")) && m.estado.equals(PENDIENTE)) (m.forzado ? forzados : notificados).add(m.json);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("movimiento_notificado", notificados);
        r.put("movimiento_forzado", forzados);
        return json(200, r);
    }

    private Respuesta acusarMovimiento(Peticion p) {
        Movimiento m = movimiento(p.campo("albaran"));
        if (m == null || !m.usuario.equals(p.campo("nif"))) return json(200, mensaje("fail_albaran"));
        m.estado = ACUSADO;
        return json(200, mensaje("ok"));
    }

    /** The technician accepts (respuesta "1", Notification.States.ACCEPT) or refuses a notified movement. */
    private Respuesta responderMovimiento(Peticion p) {
        Movimiento m = movimiento(p.campo("albaran"));
        if (m == null || !m.usuario.equals(p.campo("nif"))) return json(200, mensaje("fail_albaran"));
        String respuesta = p.campo("respuesta").toLowerCase();
        if (!respuesta.equals("1") && !respuesta.startsWith("acept")) {
            m.estado = RECHAZADO;
            return json(200, mensaje("ok"));
        }
        m.estado = ACEPTADO;
        // as for a forced movement: the lines, the full articles and the series rows
        Map<String, Object> r = new LinkedHashMap<>();
        List<Object> albalineas = new ArrayList<>(), materiales = new ArrayList<>(), series = new ArrayList<>();
        for (Object o : (List<?>) m.json.get("materiales")) {
            Map<?, ?> material = (Map<?, ?>) o;
            albalineas.add(Map.of("codarticulo", String.valueOf(material.get("codarticulo")),
                    "tipo_mov", String.valueOf(m.json.get("tipo_mov")), "cantidad", String.valueOf(material.get("cantidad"))));
            materiales.add(articulo((Integer) material.get("codarticulo")));
        }
        for (Object o : m.series) {
            Map<String, Object> serie = new LinkedHashMap<>();
            ((Map<?, ?>) o).forEach((clave, valor) -> serie.put((String) clave, valor));
            serie.put("codalbaranalta", Integer.parseInt(m.albaran));
            serie.put("codtecnico", Integer.parseInt(tecnicos.get(m.usuario).codcliente()));
            serie.put("actalega", "");
            serie.put("orden", "");
            serie.put("usuariolega", "");
            series.add(serie);
        }
        r.put("albalineas", albalineas);
        r.put("materiales", materiales);
        r.put("series", series);
        return json(200, r);
    }

    private Movimiento movimiento(String albaran) {
        for (Movimiento m : movimientos) {
            if (m.albaran.equals(albaran)) return m;
        }
        return null;
    }

    private Map<String, Object> articulo(int codarticulo) {
        for (String s : catalogo) {
            if (!"articulos".equals(FilasSql.tabla(s))) continue;
            for (Map<String, Object> fila : FilasSql.filas(s)) {
                if (((Number) fila.get("codarticulo")).intValue() == codarticulo) return fila;
            }
        }
        throw new IllegalArgumentException("no existe el artículo " + codarticulo);
    }

    // ---------------------------------------------------------------------------------------
    // Positions, exceptions, files

    /** setPositions: "lat,lon,fecha,hora,usuario,imei,bd#…"; the app deletes its positions only on this exact reply. */
    private Respuesta posiciones(Peticion p) {
        int antes = posiciones.size();
        for (String fila : p.campo("datos").split("#")) {
            String[] campos = fila.split(",");
            if (campos.length == 7) posiciones.add(campos);
        }
        return json(200, mensaje(posiciones.size() > antes ? "ok_posicion" : "fail_posicion"));
    }

    /** setExcepciones: "usuario,empresa,fecha,hora,clase,mensaje,observacion,datos_adicionales#…". */
    private Respuesta excepciones(Peticion p) {
        for (String fila : p.campo("datos").split("#")) {
            if (!fila.isBlank()) excepciones.add(fila.split(",", 8));
        }
        return json(200, mensaje("ok_excepcion"));
    }

    private Respuesta archivo(Peticion p, String campo, String ok) {
        Peticion.Parte parte = p.archivos.get(campo);
        if (parte == null) return new Respuesta(200, "text/plain", "fail");
        archivos.add(new Archivo(p.ruta.substring(1), new LinkedHashMap<>(p.campos), parte));
        return new Respuesta(200, "text/plain", ok);
    }

    // ---------------------------------------------------------------------------------------

    private Respuesta json(int codigo, Object cuerpo) {
        return new Respuesta(codigo, "application/json", gson.toJson(cuerpo));
    }

    private static Map<String, Object> mensaje(String mensaje) {
        Map<String, Object> r = new LinkedHashMap<>();
        if (mensaje != null) r.put("mensaje", mensaje);
        return r;
    }

    /**
     * The seed: INSERT statements (one or more lines, ending with ';') under directive comments:
     * "-- empresa: CODE database", "-- version: minimum", "-- tecnico: user pass company phone
     * no|nuevo|cambio", then the blocks "-- catalogo:", "-- tecnico-datos: user" (the technician's
     * own rows) and "-- orden: NUM_OS [user]" (an order, assigned or not). Other comments are skipped.
     */
    private void cargarSemilla(Path archivo) throws IOException {
        List<String> destino = catalogo;
        StringBuilder sentencia = new StringBuilder();
        for (String linea : Files.readAllLines(archivo, StandardCharsets.UTF_8)) {
            String l = linea.trim();
            if (l.startsWith("--")) {
                int dosPuntos = l.indexOf(':');
                if (dosPuntos < 0) continue;
                String clave = l.substring(2, dosPuntos).trim();
                String[] v = l.substring(dosPuntos + 1).trim().split("\\s+");
                switch (clave) {
                    case "empresa":
                        empresas.put(v[0], v[1]);
                        break;
                    case "version":
                        versionMinima = v[0];
                        break;
                    case "tecnico":
                        tecnicos.put(v[0], new Tecnico(v[0], v[1], v[2], v[3], v[4]));
                        break;
                    case "catalogo":
                        destino = catalogo;
                        break;
                    case "tecnico-datos":
                        destino = tecnicos.get(v[0]).sentencias;
                        break;
                    case "orden":
                        Orden orden = new Orden(v[0], v.length > 1 ? v[1] : null);
                        ordenes.put(orden.num, orden);
                        destino = orden.sentencias;
                        break;
                    default:
                        break;
                }
                continue;
            }
            if (l.isEmpty()) continue;
            sentencia.append(sentencia.length() > 0 ? " " : "").append(l);
            if (l.endsWith(";")) {
                destino.add(sentencia.substring(0, sentencia.length() - 1));
                sentencia.setLength(0);
            }
        }
    }
}
