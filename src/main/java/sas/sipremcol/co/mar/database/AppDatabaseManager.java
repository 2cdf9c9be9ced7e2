/*
 * Reads and writes the app's local SQLite data for field service orders: orders and their
 * addresses, acts and forms filled in per order, photos and their send state, tests, seals,
 * irregularities, requests, alarms, GPS positions, messages and logs. Every query or write method
 * opens the database through the helper taken in the constructor and stores that handle in the
 * shared sqLiteDatabase field. It then runs raw SQL or the SQLiteDatabase query, insert, update
 * and delete calls, and turns the cursor rows into model objects, counts or delimited strings.
 * Some methods call others here, such as crearActa, getDatosOrden and getPosiblesMateriales, and
 * the inner call replaces that shared handle midway. Methods that return a Cursor leave it open
 * for the caller to close, and per-table model objects are built lazily and cached on the
 * instance.
 */
package sas.sipremcol.co.mar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;
import sas.sipremcol.co.mar.models.forAdapters.ItemTransfo;
import sas.sipremcol.co.mar.models.forDatabase.Articulos;
import sas.sipremcol.co.mar.models.forDatabase.ArticulosCliente;
import sas.sipremcol.co.mar.models.forDatabase.Clientes;
import sas.sipremcol.co.mar.models.forDatabase.Logger;
import sas.sipremcol.co.mar.models.forDatabase.Login;
import sas.sipremcol.co.mar.models.forDatabase.Notification;
import sas.sipremcol.co.mar.models.forDatabase.NotificationForcedTemp;
import sas.sipremcol.co.mar.models.forDatabase.OrdenesReprogramadas;
import sas.sipremcol.co.mar.models.forDatabase.PrincipalGpsTrafo;
import sas.sipremcol.co.mar.models.forDatabase.Series;
import sas.sipremcol.co.mar.modelsOLD.data.DatosLogin;
import sas.sipremcol.co.mar.modelsOLD.data.Material;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;
import sas.sipremcol.co.mar.modelsOLD.data.PosOrden;
import sas.sipremcol.co.mar.modelsOLD.data.Principal3;
import sas.sipremcol.co.mar.modelsOLD.data.PrincipalPruebasMec;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Alarma;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Aporte;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Irregularidad;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemAparato;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemImagen;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemMensaje;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Medidor;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.PruebasRST;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad;
import sas.sipremcol.co.mar.modelsOLD.forms.FormIrregularidades;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.MensajeTecnico;
import sas.sipremcol.co.mar.modelsOLD.open.OpenCodigos;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOrdenes;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOsaccion;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOsaccionFlujo;
import sas.sipremcol.co.mar.modelsOLD.open.OpenPasosFlujo;
import sas.sipremcol.co.mar.modelsOLD.open.OpenTipos;
import sas.sipremcol.co.mar.modelsOLD.openr.BaseModelo;
import sas.sipremcol.co.mar.modelsOLD.openr.OpenRPasos;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal2;
import sas.sipremcol.co.mar.modelsOLD.principales.PrincipalPreguntas;
import sas.sipremcol.co.mar.modelsOLD.principales.PrincipalPreguntasSeguridad;
import sas.sipremcol.co.mar.modelsOLD.principales.PrincipalPruebasBaja;
import sas.sipremcol.co.mar.modelsOLD.principales.PrincipalRespuestasSeguridad;
import sas.sipremcol.co.mar.modelsOLD.print.DatosImprimir;
import sas.sipremcol.co.mar.modelsOLD.print.ManoObra;
import sas.sipremcol.co.mar.modelsOLD.print.MaterialInstalado;
import sas.sipremcol.co.mar.utils.ManagerLogin;

/**
 * Holds no query state besides the last opened handle and a few cached models. Building another
 * instance, as getImagenesParaEnviar and getImagenes do for each Imagen, only looks up the helper
 * and keeps the context.
 */
@SuppressWarnings("FieldCanBeLocal")
public class AppDatabaseManager implements Serializable {

    /**
     * Handle from the most recent open call. Every method that runs SQL assigns it, directly or
     * through another method here, before using it. Its value at any moment therefore depends on
     * which method ran last, and no method relies on a value left by an earlier call.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Helper obtained from AppDbOpenHelper.getInstance with the constructor's context. Every read
     * and write handle in this class comes from it.
     */
    private AppDbOpenHelper appDbOpenHelper;
    /**
     * Context handed to the lazily built table models and to the manager that each Imagen
     * receives.
     */
    private Context context;

    /**
     * The table models below start null and are built by their accessor on first use. Nothing
     * resets them, so one instance per manager serves all later calls.
     */
    private Articulos articulos;
    private ArticulosCliente articulosCliente;
    private Clientes clientes;
    private Logger logger;
    private Login login;
    private Series series;
    private Notification notification;
    private NotificationForcedTemp notificationForcedTemp;
    private OrdenesReprogramadas ordenesReprogramadas;
    private PrincipalGpsTrafo principalGpsTrafo;


    /**
     * Does not open the database. The first query or write method does that through the helper.
     */
    public AppDatabaseManager(Context contexto) {
        appDbOpenHelper = AppDbOpenHelper.getInstance(contexto);
        context = contexto;
    }


    /**
     * Public, so callers outside the class can run their own statements on the writable handle. It
     * is synchronized on this manager, so two threads sharing one manager open in turn rather than
     * together.
     */
    public synchronized SQLiteDatabase abrirEnModoEscritura() {
        return appDbOpenHelper.getWritableDatabase();
    }

    /**
     * Read-side counterpart used by the query methods here. It is also synchronized on this
     * manager.
     */
    private synchronized SQLiteDatabase abrirEnModoLectura() {
        return appDbOpenHelper.getReadableDatabase();
    }

    private synchronized void closeBaseDeDatos() {
        sqLiteDatabase.close();
    }


    /**
     * On the first call this builds the Articulos model with the stored context, and later calls
     * return that same object. The accessors down to ordenesReprogramadas follow the same pattern
     * for their own model.
     */
    public Articulos articulos() {
        if (articulos == null)
            articulos = new Articulos(context);
        return articulos;
    }

    public ArticulosCliente articulosCliente() {
        if (articulosCliente == null)
            articulosCliente = new ArticulosCliente(context);
        return articulosCliente;
    }

    public Clientes clientes() {
        if (clientes == null)
            clientes = new Clientes(context);
        return clientes;
    }

    public Logger logger() {
        if (logger == null)
            logger = new Logger(context);
        return logger;
    }

    public Login login() {
        if (login == null)
            login = new Login(context);
        return login;
    }

    public Series series() {
        if (series == null)
            series = new Series(context);
        return series;
    }

    public Notification notification() {
        if (notification == null)
            notification = new Notification(context);
        return notification;
    }

    public NotificationForcedTemp notificationForcedTemp() {
        if (notificationForcedTemp == null)
            notificationForcedTemp = new NotificationForcedTemp(context);
        return notificationForcedTemp;
    }

    public OrdenesReprogramadas ordenesReprogramadas() {
        if (ordenesReprogramadas == null)
            ordenesReprogramadas = new OrdenesReprogramadas(context);
        return ordenesReprogramadas;
    }

    /**
     * Unlike the other accessors, PrincipalGpsTrafo is built with a no-argument constructor. It
     * receives the context through setContext before it is cached.
     */
    public PrincipalGpsTrafo principalGpsTrafo() {
        if (principalGpsTrafo == null) {
            principalGpsTrafo = new PrincipalGpsTrafo();
            principalGpsTrafo.setContext(context);
        }
        return principalGpsTrafo;
    }

    /**
     * The model supplies both its table name and its column values. The row id returned by insert
     * is dropped, and so is the -1 it returns when the insert fails.
     */
    public void insertarModelo(BaseModelo modeloClase) {
        sqLiteDatabase = abrirEnModoEscritura();
        sqLiteDatabase.insert(modeloClase.getNombreTabla(), null, modeloClase.toContentValues());
    }

    /**
     * Retorna la información del usuario logueado
     *
     * @return DatosLogin
     */
    public DatosLogin getDatosLogin() {

        // Reads the most recent login, meaning the row with the highest contador among rows whose
        // accion is "login". Returns null when no such row exists. usuario is read as an int and
        // empresa as text.
        DatosLogin datosLogin = null;
        sqLiteDatabase = abrirEnModoLectura();
        // ORDER BY contador DESC LIMIT 1 picks the newest row. For example, login rows with
        // contador 4 and 7 return the row with 7.
        Cursor login = sqLiteDatabase.rawQuery("SELECT * FROM login WHERE accion=? ORDER BY contador DESC LIMIT 1", new String[]{"login"});

        if (login.moveToFirst()) {
            // Both columns are read by name, so their position in the login table does not matter
            // here.
            datosLogin = new DatosLogin(login.getInt(login.getColumnIndex("usuario")), login.getString(login.getColumnIndex("empresa")));
        }

        login.close();
        return datosLogin;
    }


    /**
     * Si tiene la orden y esta cerrada, se retorna 2;
     * si tiene la orden y no está cerrada, se retorna 1
     * si no tiene la orden, se retorna 3
     *
     * @param numOrden, cadena correspondiente a la orden consultada.
     * @return int
     */
    public int tengoEsaOrden(String numOrden) {

        // Only the first row for the order decides the result. For example, ESTADO2 "6" gives 2,
        // "3" gives 1, and no row keeps the default 3.
        sqLiteDatabase = abrirEnModoLectura();
        int retorno = 3;  /**  por defecto indica que no se tiene esa orden*/

        String sql = "SELECT NUM_OS, ESTADO2 FROM open_ordenes WHERE NUM_OS=? ";
        Cursor consulta = sqLiteDatabase.rawQuery(sql, new String[]{numOrden});

        // On a fresh cursor moveToNext lands on the first row, so this check behaves like
        // moveToFirst.
        if (consulta.moveToNext() && consulta.getCount() > 0) {
            String estado = consulta.getString(consulta.getColumnIndex("ESTADO2"));
            // ESTADO2 is compared as text, so a stored value such as "06" counts as not closed and
            // yields 1.
            if (estado.equals("6")) {
                retorno = 2; /* esa orden está en estado 6 o cerrada */
            } else {
                retorno = 1; /* esa orden no está en estado 6*/
            }
        }
        consulta.close();
        return retorno;
    }


    /**
     * Retorna un ArrayList con los aparatos consultados en la tabla principal_censo pára la orden dada
     *
     * @param orden, cadena de la orden actual, a la que se le consultan los aparatos para el censo de carga.
     * @return ArrayList
     */
    public ArrayList<ItemAparato> getAparatosCenso(String orden) {

        // Returns every appliance in principal_censo, each with the quantity recorded for this
        // order, ordered by code.
        sqLiteDatabase = abrirEnModoLectura();
        // The order filter sits inside the joined subquery rather than in an outer WHERE. That way
        // the LEFT JOIN still keeps appliances with no quantity for this order, and their cantidad
        // column comes back NULL.
        String Sql = "SELECT pc.*, pcd.cantidad FROM principal_censo pc LEFT JOIN (" +
                "  SELECT * FROM principal_censo_datos pcd WHERE ca_orden  = ? " +
                " ) AS pcd " +
                " ON pc.codigo = pcd.cod_equipo ORDER BY pc.codigo ASC";

        Cursor cApa = sqLiteDatabase.rawQuery(Sql, new String[]{orden});

        ArrayList<ItemAparato> aparatos = new ArrayList<>();

        if (cApa.moveToFirst()) {
            do {
                ItemAparato aparato = new ItemAparato(cApa.getInt(cApa.getColumnIndex("codigo")),
                        cApa.getString(cApa.getColumnIndex("equipo")),
                        cApa.getInt(cApa.getColumnIndex("watunidad")),
                        cApa.getInt(cApa.getColumnIndex("cantidad")));

                aparatos.add(aparato);
            } while (cApa.moveToNext());
        }
        // Returns an empty list, never null, when principal_censo has no rows.
        cApa.close();
        return aparatos;
    }

    /**
     * Builds in memory the same 73 appliance codes, names and watt values that llenarTablaCenso
     * inserts into censo, each with quantity 0. Nothing is read from the database.
     */
    @Deprecated
    public ArrayList<ItemAparato> getAparatosCensoDeprecado() {
        ArrayList<ItemAparato> aparatoes = new ArrayList<>();
        aparatoes.add(new ItemAparato(1, "ABANICO DE TECHO", 167, 0));
        aparatoes.add(new ItemAparato(2, "ABANICO DE MESA", 57, 0));
        aparatoes.add(new ItemAparato(3, "AIRE ACOND 3/4 HP", 710, 0));
        aparatoes.add(new ItemAparato(4, "AIRE ACOND 1 HP", 1700, 0));
        aparatoes.add(new ItemAparato(5, "AIRE ACOND 1.5 HP", 2251, 0));
        aparatoes.add(new ItemAparato(6, "AIRE ACOND 2 HP", 2654, 0));
        aparatoes.add(new ItemAparato(7, "ASADOR", 1500, 0));
        aparatoes.add(new ItemAparato(8, "ASPIRADORA ", 435, 0));
        aparatoes.add(new ItemAparato(9, "BATIDORA", 151, 0));
        aparatoes.add(new ItemAparato(10, "BRILLADORA", 150, 0));
        aparatoes.add(new ItemAparato(11, "BOTELLERO GDE 19 PIES", 493, 0));
        aparatoes.add(new ItemAparato(12, "BOTELLERO MED 10 PIES", 464, 0));
        aparatoes.add(new ItemAparato(13, "BOTELLERO PQÑ 7 PIES", 303, 0));
        aparatoes.add(new ItemAparato(14, "CAFETERA", 625, 0));
        aparatoes.add(new ItemAparato(15, "CALENTADOR", 1755, 0));
        aparatoes.add(new ItemAparato(16, "COMPUTADOR", 100, 0));
        aparatoes.add(new ItemAparato(17, "CONGELADOR GRANDE", 417, 0));
        aparatoes.add(new ItemAparato(18, "CONGELADOR PQÑ", 250, 0));
        aparatoes.add(new ItemAparato(19, "EQUIPO DE SONIDO", 60, 0));
        aparatoes.add(new ItemAparato(20, "ESTUFA 1 HORNILLA", 1085, 0));
        aparatoes.add(new ItemAparato(21, "ESTUFA 2 HORNILLA", 2170, 0));
        aparatoes.add(new ItemAparato(22, "ESTUFA 3 HORNILLA", 3255, 0));
        aparatoes.add(new ItemAparato(23, "ESTUFA 4 HORNILLA", 4340, 0));
        aparatoes.add(new ItemAparato(24, "ENFRIADOR 2 CUERPOS (COOLER BANK)", 987, 0));
        aparatoes.add(new ItemAparato(25, "ENFRIADOR 3 CUERPOS (COOLER BANK)", 2831, 0));
        aparatoes.add(new ItemAparato(26, "FOCO (BONBILLO) 60W", 60, 0));
        aparatoes.add(new ItemAparato(27, "FOCO (BONBILLO) 100W", 100, 0));
        aparatoes.add(new ItemAparato(28, "FOTOCOPIADORA PEQUEÑA", 700, 0));
        aparatoes.add(new ItemAparato(29, "FOTOCOPIADORA GRANDE", 1102, 0));
        aparatoes.add(new ItemAparato(30, "GRABADORA", 22, 0));
        aparatoes.add(new ItemAparato(31, "HORNO ELECTRICO", 2400, 0));
        aparatoes.add(new ItemAparato(32, "HORNO MICROONDAS", 770, 0));
        aparatoes.add(new ItemAparato(33, "LAMPARA FLUORES 20 W", 20, 0));
        aparatoes.add(new ItemAparato(34, "LAMPARA FLUORES 40 W", 40, 0));
        aparatoes.add(new ItemAparato(35, "LAMPARA FLUORES 96 W", 75, 0));
        aparatoes.add(new ItemAparato(36, "LAVADORA DE ROPA PQÑ", 330, 0));
        aparatoes.add(new ItemAparato(37, "LAVADORA DE ROPA GDE", 450, 0));
        aparatoes.add(new ItemAparato(38, "LAVADOR PLATOS AUT.", 450, 0));
        aparatoes.add(new ItemAparato(39, "LICUADORA", 100, 0));
        aparatoes.add(new ItemAparato(40, "MAQUINA DE COSER", 110, 0));
        aparatoes.add(new ItemAparato(41, "ELECTROBOMBA 1 HP", 746, 0));
        aparatoes.add(new ItemAparato(42, "ELECTROBOMBA 1.5 HP", 1200, 0));
        aparatoes.add(new ItemAparato(43, "ELECTROBOMBA 2 HP", 1500, 0));
        aparatoes.add(new ItemAparato(44, "NEVERA MOSTRADOR DOBLE", 776, 0));
        aparatoes.add(new ItemAparato(45, "NEVERA MOSTRADOR SENCILLA", 426, 0));
        aparatoes.add(new ItemAparato(46, "NEVERA GRANDE", 227, 0));
        aparatoes.add(new ItemAparato(47, "NEVERA MEDIANA", 189, 0));
        aparatoes.add(new ItemAparato(48, "NEVERA PEQUEÑA", 140, 0));
        aparatoes.add(new ItemAparato(49, "PLANCHA", 1100, 0));
        aparatoes.add(new ItemAparato(50, "RADIO", 22, 0));
        aparatoes.add(new ItemAparato(51, "REPRODUCTOR DE DVD", 25, 0));
        aparatoes.add(new ItemAparato(52, "REGISTRADORA", 40, 0));
        aparatoes.add(new ItemAparato(53, "SECADOR DE PELO", 516, 0));
        aparatoes.add(new ItemAparato(54, "SECADOR DE ROPA", 1500, 0));
        aparatoes.add(new ItemAparato(55, "SOLDADOR", 2000, 0));
        aparatoes.add(new ItemAparato(56, "TALADRO", 150, 0));
        aparatoes.add(new ItemAparato(57, "TOSTADORA DE PAN", 750, 0));
        aparatoes.add(new ItemAparato(58, "TRITURADORA", 550, 0));
        aparatoes.add(new ItemAparato(59, "TELEVISOR GRANDE", 100, 0));
        aparatoes.add(new ItemAparato(60, "TELEVISOR PEQUEÑO", 55, 0));
        aparatoes.add(new ItemAparato(61, "TELEVISOR LCD 19pg", 100, 0));
        aparatoes.add(new ItemAparato(62, "TELEVISOR LCD 26pg", 124, 0));
        aparatoes.add(new ItemAparato(63, "TELEVISOR LCD 32pg", 155, 0));
        aparatoes.add(new ItemAparato(64, "TELEVISOR PLASMA 32pg", 190, 0));
        aparatoes.add(new ItemAparato(65, "TELEVISOR PLASMA 42pg", 330, 0));
        aparatoes.add(new ItemAparato(66, "VENTILADOR PATTON PQÑ", 160, 0));
        aparatoes.add(new ItemAparato(67, "VENTILADOR PATTON GND", 240, 0));
        aparatoes.add(new ItemAparato(68, "VITRINA CALENADORA", 100, 0));
        aparatoes.add(new ItemAparato(69, "VITRINA ENFRIADORA ", 278, 0));
        aparatoes.add(new ItemAparato(70, "VIDEO", 60, 0));
        aparatoes.add(new ItemAparato(71, "WAFLERA", 1100, 0));
        aparatoes.add(new ItemAparato(72, "ESPRIMIDOR", 125, 0));
        aparatoes.add(new ItemAparato(73, "IMPRESORA RESIDENCIAL", 180, 0));
        return aparatoes;
    }

    /**
     * Consulta las imágenes cuyo estado sea: NO ENVIADO o RUTA NULA y retorna cuántas son.
     *
     * @return int
     */
    public int getNumImgNoEnviadas() {
        // Counts pending images, meaning those still to be sent and those whose file path was
        // marked missing. The count stays 0 when the table is empty, or when opening fails during
        // the query and the failure is logged to Crashlytics.
        int num = 0;
        sqLiteDatabase = abrirEnModoLectura();
        String sentence = "SELECT COUNT(*) FROM " + DatabaseInstancesHelper.TABLE_IMAGENES + " WHERE estado = ? OR estado = ?";
        String[] args = new String[]{"no_enviada", "ruta_nula"};

        // COUNT(*) yields a single row, so the loop reads one value. try-with-resources closes the
        // cursor even if reading fails.
        try (Cursor cursor = sqLiteDatabase.rawQuery(sentence, args)) {
            if (cursor.moveToFirst()) {
                do num = cursor.getInt(0);
                while (cursor.moveToNext());
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
        return num;
    }

    /**
     * Retorna una lista con las imagenes pendientes de envío que están en la tabla de imágenes.
     * El estado queda como ruta nula si el archivo no existe, caso contrario queda como no enviada.
     *
     * @return ArrayList, Lista de imagenes.
     */
    public ArrayList<Imagen> getImagenesParaEnviar() {
        // Lists every image row marked no_enviada or ruta_nula, each wrapped in an Imagen that
        // gets its own manager built from the stored context.
        sqLiteDatabase = abrirEnModoLectura();
        String sentence = "SELECT * FROM " + DatabaseInstancesHelper.TABLE_IMAGENES + " WHERE estado = ? OR estado = ?";
        String[] args = new String[]{"no_enviada", "ruta_nula"};

        Cursor cursor = sqLiteDatabase.rawQuery(sentence, args);
        ArrayList<Imagen> imagenes = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Imagen imagen = new Imagen(new AppDatabaseManager(context),
                        cursor.getString(cursor.getColumnIndex("nombre")),
                        cursor.getString(cursor.getColumnIndex("paso")),
                        cursor.getString(cursor.getColumnIndex("ruta")),
                        cursor.getString(cursor.getColumnIndex("ruta_comprimida")),
                        cursor.getString(cursor.getColumnIndex("estado")),
                        cursor.getString(cursor.getColumnIndex("fecha_guardada")),
                        cursor.getString(cursor.getColumnIndex("fecha_borrada")),
                        cursor.getString(cursor.getColumnIndex("num_orden")));

                // The state is recomputed from the file on disk, and only the in-memory object
                // changes. For example, a row stored as ruta_nula whose file now exists comes back
                // as no_enviada, and a no_enviada row whose file was deleted comes back as
                // ruta_nula.
                imagen.setEstado(new File(imagen.getRuta()).exists() ? "no_enviada" : "ruta_nula");
                imagenes.add(imagen);
            } while (cursor.moveToNext());
        }
        // The list is empty, not null, when no image is pending.
        cursor.close();
        return imagenes;
    }

    /**
     * Retorna todas las imagenes que coinciden con los parametros de búsqueda
     *
     * @param where parametro de búsqueda
     * @param args  valores de lo parámetros de búsqueda
     * @return ArrayList<Imagen> imagenes encontradas
     */
    public ArrayList<Imagen> getImagenes(String where, String[] args) {
        // where and args go straight to SQLiteDatabase.query on the imagenes table, and null for
        // both returns every image. Unlike getImagenesParaEnviar, this also passes the row id to
        // each Imagen.
        sqLiteDatabase = abrirEnModoLectura();

        Cursor cursor = sqLiteDatabase.query("imagenes", null, where, args, null, null, null);
        ArrayList<Imagen> imagenes = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Imagen imagen = new Imagen(new AppDatabaseManager(context),
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("nombre")),
                        cursor.getString(cursor.getColumnIndex("paso")),
                        cursor.getString(cursor.getColumnIndex("ruta")),
                        cursor.getString(cursor.getColumnIndex("ruta_comprimida")),
                        cursor.getString(cursor.getColumnIndex("estado")),
                        cursor.getString(cursor.getColumnIndex("fecha_guardada")),
                        cursor.getString(cursor.getColumnIndex("fecha_borrada")),
                        cursor.getString(cursor.getColumnIndex("num_orden")));

                // Images already sent ("enviada", "enviada_y_enviada") keep their state even if the
                // local file is gone. Any other image whose file is missing becomes "ruta_nula", in
                // memory only.
                if (!imagen.getEstado().equals("enviada_y_enviada") && !imagen.getEstado().equals("enviada")) // sólo verifica que la ruta no sea nulo cuando las imagenes NO ESTÁN ENVIADAS
                    imagen.setEstado(new File(imagen.getRuta()).exists() ? imagen.getEstado() : "ruta_nula");

                imagenes.add(imagen);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return imagenes;
    }

    /**
     * Removes only the rows of images whose state is enviada_y_enviada. Image files on disk are
     * left as they are.
     */
    public void borrarRegistrosImgBorradas() {
        sqLiteDatabase = abrirEnModoEscritura();
        String sqlDelete = "DELETE FROM imagenes WHERE estado = ?";
        sqLiteDatabase.execSQL(sqlDelete, new String[]{"enviada_y_enviada"});
    }

    public void deleteSendImages() {
        sqLiteDatabase = abrirEnModoEscritura();
        String sentencia = "DELETE FROM " + DatabaseInstancesHelper.TABLE_IMAGENES + " WHERE  estado = ?";
        String[] args = new String[]{"enviada_y_enviada"};
    }


    /**
     * Retorna el estado del cuestionario inicial del usuario en la fecha actual, o -1 si no existe.
     *
     * @param usuario, Usuario al que se consultan los datos.
     * @return int
     */
    public int getEstadoCuestionarioInicial(String usuario) {
        // Looks up today's answers for the user. The date uses the yyyy-MM-dd pattern in the
        // device's default locale and must match how fecha was stored. usuario must not be null,
        // because it is trimmed before binding.
        sqLiteDatabase = abrirEnModoLectura();
        // The date is rebuilt on every call, so the lookup follows the device clock and moves to
        // the new day at midnight.
        String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String query = "SELECT estado FROM principal_respuestas_seguridad WHERE usuario=? AND fecha=? LIMIT 1";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{usuario.trim(), fecha});
        // The column index comes from the result's column list, so it is valid even when there are
        // no rows; in that case -1 is returned below.
        int indiceColum = cursor.getColumnIndex("estado");
        int estado;
        if (cursor.moveToFirst()) {
            estado = cursor.getInt(indiceColum);
            cursor.close();
            return estado;
        } else {
            cursor.close();
            return -1;
        }
    }

    /**
     * Crea el registro del acta de la orden en la tabla principal.
     *
     * @param dat,        formulario de la orden del que se toman los datos.
     * @param contexto,   del elemento sobre el cual se llama el método.
     * @param localizacion obtenida.
     */
    public void crearActa(FormVerOrdenMovil dat, Context contexto, Location localizacion) {
        // Inserts the act row in principal for the order. It stamps today's date as the coding,
        // execution and legalization date, and the current time as the legalization time.
        sqLiteDatabase = abrirEnModoEscritura();

        String hoy = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String hora = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        // verLineaAcc opens its own read handle and stores it in the shared field, replacing the
        // one opened just above, so the final insert runs on the handle that call left. It returns
        // null when tipo_os has no row for the order type, and ca_lineaac then receives null.
        String lineaAccion = verLineaAcc(dat.getTipoOs());
        // Both coordinates default to the text "NA" when no location is given.
        String lat = "NA";
        String lon = "NA";

        Integer valorCero = 0;

        if (localizacion != null) {
            lat = "" + localizacion.getLatitude();
            lon = "" + localizacion.getLongitude();

            // Coordinates longer than ten characters are cut to their first nine. For example, a
            // latitude printed as "10.963855123" (12 characters) is stored as "10.963855", while
            // "-74.7813" (8 characters) is kept whole.
            if (lat.length() > 10)
                lat = lat.substring(0, 9);
            if (lon.length() > 10)
                lon = lon.substring(0, 9);
        }

        // Columns not set below keep whatever defaults the principal table defines.
        ContentValues values = new ContentValues();
        values.put("ca_acta", dat.getActa());
        values.put("ca_nic", dat.getNic());
        values.put("ca_orden", dat.getNorden()); /** Numero de Orden*/
        values.put("ca_cod_tec", dat.getCliente()); /** Código Técnico*/
        values.put("ca_lineaac", lineaAccion);
        // The logged user comes from ManagerLogin with the context passed in, not the stored one.
        values.put("ca_usugraba", ManagerLogin.getUsuarioLogueado(contexto)); /**Usuario que graba*/
        values.put("ca_f_codifica", hoy); /** fecha de codpificación*/
        values.put("ca_f_ejecucion", hoy);
        values.put("ca_f_legalizacion", hoy);
        values.put("ca_hora_legaliza", hora);
        values.put("ca_placa", "");
        values.put("ca_tipoacc", dat.getTipoOs());
        values.put("ca_observacion", "");
        // censo and lectura start at zero for a new act, and later screens update them.
        values.put("censo", valorCero);
        values.put("lectura", valorCero);
        values.put("med_num", dat.getMed_num());
        values.put("med_tipo", "");
        values.put("med_marca",dat.getMed_marca());
        values.put("latitud", lat);
        values.put("longitud", lon);
        // The new row id is dropped; a failed insert returns -1 instead of raising.
        sqLiteDatabase.insert("principal", null, values);
    }


    /**
     * Elimina todas las preguntas de la base de datos
     */
    public void borrarPreguntasCuestionario() {
        // A null where clause makes delete remove every row of the table.
        sqLiteDatabase = abrirEnModoEscritura();
        sqLiteDatabase.delete("principal_preguntas_seguridad", null, null);
    }

    /**
     * Elimina todas las respuestas cuestionario anteriores
     */
    public void borrarRespuestasAnterioresCuestionario() {
        // Every stored answer row is removed, for all users and dates.
        sqLiteDatabase = abrirEnModoEscritura();
        sqLiteDatabase.delete("principal_respuestas_seguridad", null, null);
    }


    /**
     * Retorna la descripción correspondiente al código en la tabla Open_Códigos.
     *
     * @param cod, Código del que se consulta su descripción correspondiente
     * @return String
     */
    public String getDescripcionOpenCodigos(String cod) {
        // Returns the first matching description. It returns an empty string both when the code
        // has no row and when its DESC_COD is null.
        String descripcion;
        sqLiteDatabase = abrirEnModoLectura();
        String sql = "SELECT DESC_COD FROM open_codigos WHERE COD=?";
        Cursor curso = sqLiteDatabase.rawQuery(sql, new String[]{cod});

        if (curso.moveToFirst()) {
            descripcion = curso.getString(curso.getColumnIndex("DESC_COD"));
            if (descripcion != null) {
                curso.close();
                return descripcion;
            }
        }
        curso.close();
        return "";
    }


    /**
     * Retorna una cadena con el dato de la descripción del tipo dado.
     *
     * @param tipo, codigo de la tabla open_tipos para consultar su descripción.
     * @return String
     */
    public String getDescripcionOpenTipos(String tipo) {
        // Same contract as getDescripcionOpenCodigos against open_tipos: the first match, or ""
        // for no row or a null description.
        String descripcion;
        sqLiteDatabase = abrirEnModoLectura();
        String sql = "SELECT DESC_TIPO FROM open_tipos WHERE TIPO=?";
        Cursor curso = sqLiteDatabase.rawQuery(sql, new String[]{tipo});

        if (curso.moveToFirst()) {
            descripcion = curso.getString(curso.getColumnIndex("DESC_TIPO"));

            if (descripcion != null) {
                curso.close();
                return descripcion;
            }
        }
        curso.close();
        return "";
    }


    /**
     * Retorna un lista con todos los datos de la tabla principal_preguntas_seguridad
     *
     * @return ArrayList, Lista de datos de la tabla
     */
    public ArrayList<PrincipalPreguntasSeguridad> getPreguntasSeguridad() {
        // Rows come back in ascending id order. opcion is read as an integer here, while
        // listarPreguntasSeguridad reads the opcion of principal_preguntas as text.
        sqLiteDatabase = abrirEnModoLectura();

        ArrayList<PrincipalPreguntasSeguridad> preguntasSeguridad;
        preguntasSeguridad = new ArrayList<>();
        String query = "SELECT * FROM principal_preguntas_seguridad ORDER BY id ASC";

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst()) {

            do {
                PrincipalPreguntasSeguridad pregunta = new PrincipalPreguntasSeguridad();
                pregunta.setId(cursor.getInt(cursor.getColumnIndex("id")));
                pregunta.setPregunta(cursor.getString(cursor.getColumnIndex("pregunta")));
                pregunta.setOpcion(cursor.getInt(cursor.getColumnIndex("opcion")));
                preguntasSeguridad.add(pregunta);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return preguntasSeguridad;
    }

    /**
     * Retorna la información den principal_respuestas_seguridad de acuerdo al usuario y fecha
     *
     * @param usuario, Usuario al que se consultan los datos.
     * @return Cursor
     */
    public Cursor getRespuestasCuestionarioInicial(String usuario) {

        // Returns the open cursor, already moved to its first row when there is one, and the
        // caller reads it and must close it. usuario is bound as given, without the trimming done
        // in getEstadoCuestionarioInicial, and the date is today's in yyyy-MM-dd.
        Cursor cursor;
        sqLiteDatabase = abrirEnModoLectura();
        String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        ArrayList<PrincipalRespuestasSeguridad> respuestasSeguridad = new ArrayList<>();
        String query = "SELECT * FROM principal_respuestas_seguridad WHERE usuario=? AND fecha=? LIMIT 1";
        cursor = sqLiteDatabase.rawQuery(query, new String[]{usuario, fecha});
        // The result of moveToFirst is not checked. With no matching row the cursor has no current
        // row, so callers should check its count first.
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Updates only the row matching the object's user and date. When no such row exists nothing
     * changes and nothing is inserted.
     */
    public void actualizarRespuestasSeguridad(PrincipalRespuestasSeguridad respuestas) {
        sqLiteDatabase = abrirEnModoEscritura();
        sqLiteDatabase.update(respuestas.getNombreTabla(),
                respuestas.toContentValuesToUpdate(),
                "usuario=? AND fecha=?",
                new String[]{respuestas.getUsuario(), respuestas.getFecha()});
    }


    /**
     * Obtiene el número total de ordenes en la tabla open_ordenes.
     *
     * @return int
     */
    public int getNumeroDeOrdenes(String usuario) {
        // Counts every row of open_ordenes. COUNT(*) always returns one row, so reading column 0
        // after moveToFirst works even on an empty table.
        int numOrdenes;
        sqLiteDatabase = abrirEnModoLectura();
        Cursor total = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM open_ordenes", null);
        total.moveToFirst();
        numOrdenes = total.getInt(0);
        total.close();
        return numOrdenes;
    }

    /**
     * Obtiene una lista con las ordenes en estado 3 que no tienen imágenes pendientes por enviar.
     * La lista está conformada por objetos del tipo 'OpenOrdenes'.
     *
     * @return ArrayList
     */
    public ArrayList<OpenOrdenes> getOrdenesListasParaEnviar() {
        // Builds the orders ready to send: every order in state 3 whose images are all either sent
        // or absent. Each candidate order costs one extra COUNT query against imagenes.
        Cursor curOrden;

        sqLiteDatabase = abrirEnModoLectura();

        // ESTADO2 is compared with the text "3".
        curOrden  = sqLiteDatabase.rawQuery("SELECT NUM_OS, NUM_LOTE, NIC FROM open_ordenes WHERE ESTADO2= ?",
                new String[]{"3"});

        ArrayList<OpenOrdenes> ordenes = new ArrayList<>();


        if (curOrden.moveToFirst()) {
            do {
                String numOs = curOrden.getString(curOrden.getColumnIndex("NUM_OS"));
                String numLote = curOrden.getString(curOrden.getColumnIndex("NUM_LOTE"));
                String nic = curOrden.getString(curOrden.getColumnIndex("NIC"));

                // Runs on the same handle while the order cursor is still open, counting this
                // order's no_enviada and ruta_nula images.
                Cursor curImg = sqLiteDatabase.rawQuery(
                        "SELECT COUNT(*) FROM imagenes WHERE num_orden = ? AND (estado = ? OR estado = ?)",
                        new String[]{numOs, "no_enviada", "ruta_nula"});

                // continue inside a do-while jumps to the loop condition, so moveToNext still
                // advances. For example, an order with 2 pending images is skipped, while one with
                // 0 is added with its number, lot and NIC.
                if (curImg.moveToFirst() && curImg.getInt(0) > 0) {
                    curImg.close();
                    continue;
                }

                OpenOrdenes orden = new OpenOrdenes();
                orden.setNUM_OS(numOs);
                orden.setNUM_LOTE(numLote);
                orden.setNIC(nic);
                ordenes.add(orden);

            } while (curOrden.moveToNext());
        }

        curOrden.close();
        return ordenes;
    }


    /**
     * Obtiene una lista con las ordenes del usuario. La lista está conformada por objetos del tipo 'OpenOrdenes'.
     *
     * @param usuario, Usuario al que se consultan los datos.
     * @return ArrayList
     */
    public ArrayList<OpenOrdenes> getOrdenesMovil(String usuario) {

        // Lists the user's orders below state 12, each with a readable address and its count of
        // pending images. The list is sorted by department, municipality, locality, street type,
        // street, duplicator and door number.
        ArrayList<OpenOrdenes> listOpenOrdenes = new ArrayList<>();
        OpenOrdenes openOrdenes;

        Cursor Cursor_Ordenes;

        sqLiteDatabase = abrirEnModoLectura();

        // Orders are joined to open_datosum on both NIC and NUM_LOTE. Columns are read by position
        // below, 0 to 6 from open_ordenes and 7 to 13 from open_datosum, so the select list and
        // those indexes must change together.
        Cursor_Ordenes = sqLiteDatabase.rawQuery("SELECT DISTINCT open_ordenes.NUM_LOTE," +
                        "open_ordenes.F_GEN," +
                        "open_ordenes.NUM_OS," +
                        "open_ordenes.NIC," +
                        "open_ordenes.TIP_OS," +
                        "open_ordenes.USUARIO," +
                        "open_ordenes.ESTADO2, " +
                        "open_datosum.DEPARTAMENTO," +
                        "open_datosum.MUNICIPIO," +
                        "open_datosum.LOCALIDAD," +
                        "open_datosum.TIP_VIA,"+
                        " open_datosum.CALLE "+
                        ",open_datosum.DUPLICADOR,"+
                        " open_datosum.NUM_PUERTA FROM open_ordenes,open_datosum WHERE " +
                        " open_ordenes.USUARIO=? AND ESTADO2<12 " +
                        "AND open_ordenes.NIC=open_datosum.NIC AND " +
                        "open_ordenes.NUM_LOTE = open_datosum.NUM_LOTE ORDER BY " +
                        "open_datosum.DEPARTAMENTO," +
                        "open_datosum.MUNICIPIO ASC," +
                        "open_datosum.LOCALIDAD ASC," +
                        "open_datosum.TIP_VIA ASC,"+
                        " open_datosum.CALLE ASC"+
                        ",open_datosum.DUPLICADOR ASC,"+ " open_datosum.NUM_PUERTA ASC"
                , new String[]{usuario});


        // Returns an empty list when nothing matches. Orders with no open_datosum row for their
        // NIC and lot drop out through the join.
        if (Cursor_Ordenes.moveToFirst()) {
            do {

                // Logs one line per order read, at error level under the tag getDatos.
                Log.e("getDatos","una orden sacada");

                openOrdenes = new OpenOrdenes();

                // Positions follow the select list: lot, generation date, order, NIC, type, user
                // and state.
                openOrdenes.setNUM_LOTE(Cursor_Ordenes.getString(0));
                openOrdenes.setF_GEN(Cursor_Ordenes.getString(1));
                openOrdenes.setNUM_OS(Cursor_Ordenes.getString(2));
                openOrdenes.setNIC(Cursor_Ordenes.getString(3));
                openOrdenes.setTIP_OS(Cursor_Ordenes.getString(4));
                openOrdenes.setUSUARIO(Cursor_Ordenes.getString(5));
                openOrdenes.setESTADO2(Cursor_Ordenes.getString(6));

                // The street type is the first open_tipos row whose TIPO contains the order's
                // TIP_VIA (column 10) as a substring. A short TIP_VIA can match several types, and
                // only the first is used.
                Cursor curOpenTipos = sqLiteDatabase.rawQuery("SELECT DISTINCT TIPO,DESC_TIPO" +
                        " FROM open_tipos WHERE TIPO LIKE ?", new String[]{"%" + Cursor_Ordenes.getString(10) + "%"});


                if (curOpenTipos.moveToFirst()) {
                    String tipo = curOpenTipos.getString(1);
                    // The last two characters of DESC_TIPO are dropped, so a description shorter
                    // than two characters makes substring throw. For example, department A,
                    // municipality B, locality C, street type CL, street 10, duplicator 5 and door
                    // 20 give "A - B - C - CL 10 No. 5 - 20". With no matching type the address
                    // stays unset.
                    String tipoVia=tipo.substring(0, tipo.length() - 2);
                    openOrdenes.setDIRECCION(Cursor_Ordenes.getString(7) + " - "
                            + Cursor_Ordenes.getString(8) + " - "
                            + Cursor_Ordenes.getString(9)
                            + " - "
                            + tipoVia+
                            " "+ Cursor_Ordenes.getString(11)+" No. "+ Cursor_Ordenes.getString(12) +" - "+ Cursor_Ordenes.getString(13));
                }

                // The order is added before its pending-image count is filled in. The list holds
                // the same object, so the count set afterwards still shows.
                listOpenOrdenes.add(openOrdenes);
                openOrdenes.setCantidadImgPendientes(0);

                // Pending means no_enviada or ruta_nula, the same two states that
                // getNumImgNoEnviadas counts, here restricted to this order's number.
                Cursor curImg = sqLiteDatabase.rawQuery(
                        "SELECT COUNT(*) FROM imagenes WHERE num_orden = ? AND (estado = ? OR estado = ?)",
                        new String[]{openOrdenes.getNUM_OS(), "no_enviada", "ruta_nula"});
                if (curImg.moveToFirst()) openOrdenes.setCantidadImgPendientes(curImg.getInt(0));
                curImg.close();
                curOpenTipos.close();


            } while (Cursor_Ordenes.moveToNext());
        }

        Cursor_Ordenes.close();
        return listOpenOrdenes;
    }

    /**
     * Obtiene los datos de una orden del usuario logueado
     *
     * @param orden, numero de la orden a consultar
     * @return OpenOrdenes
     */
    public OpenOrdenes getDatosOrden(String orden) {
        // Looks up one order for the user found by getUsuarioLogueado, limited to states below 7,
        // and fills the same fields and address as getOrdenesMovil. Returns null when nothing
        // matches. If several joined rows match, the object built for the last one is returned.
        OpenOrdenes openOrdenes = null;

        Cursor Cursor_Ordenes;

        sqLiteDatabase = abrirEnModoLectura();

        // Java evaluates the receiver before the arguments. rawQuery therefore runs on the handle
        // opened above, even though getUsuarioLogueado, evaluated as an argument, stores a new
        // handle in the shared field.
        Cursor_Ordenes = sqLiteDatabase.rawQuery("SELECT DISTINCT open_ordenes.NUM_LOTE," +
                        "open_ordenes.F_GEN," +
                        "open_ordenes.NUM_OS," +
                        "open_ordenes.NIC," +
                        "open_ordenes.TIP_OS," +
                        "open_ordenes.USUARIO," +
                        "open_ordenes.ESTADO2, " +
                        " open_datosum.DEPARTAMENTO," +
                        "open_datosum.MUNICIPIO," +
                        "open_datosum.LOCALIDAD," +
                        "open_datosum.TIP_VIA,"+
                        " open_datosum.CALLE "+
                        ",open_datosum.DUPLICADOR,"+
                        " open_datosum.NUM_PUERTA " +
                        " FROM open_ordenes,open_datosum WHERE " +
                        " open_ordenes.USUARIO=? AND ESTADO2<7 "+
                        " AND open_ordenes.NIC=open_datosum.NIC AND " +
                        "open_ordenes.NUM_LOTE = open_datosum.NUM_LOTE " +
                        "AND open_ordenes.NUM_OS = ? "+
                        " ORDER BY " +
                        "open_datosum.DEPARTAMENTO," +
                        "open_datosum.MUNICIPIO ASC," +
                        "open_datosum.LOCALIDAD ASC," +
                        "open_datosum.TIP_VIA ASC,"+
                        " open_datosum.CALLE ASC" +
                        ",open_datosum.DUPLICADOR "+
                        " ASC,"+ " open_datosum.NUM_PUERTA ASC"
                , new String[]{getUsuarioLogueado(), orden});


        // Each matching row rebuilds the object from scratch, so only the last row's values
        // survive the loop.
        if (Cursor_Ordenes.moveToFirst()) {
            do {

                openOrdenes = new OpenOrdenes();

                openOrdenes.setNUM_LOTE(Cursor_Ordenes.getString(0));
                openOrdenes.setF_GEN(Cursor_Ordenes.getString(1));
                openOrdenes.setNUM_OS(Cursor_Ordenes.getString(2));
                openOrdenes.setNIC(Cursor_Ordenes.getString(3));
                openOrdenes.setTIP_OS(Cursor_Ordenes.getString(4));
                openOrdenes.setUSUARIO(Cursor_Ordenes.getString(5));
                openOrdenes.setESTADO2(Cursor_Ordenes.getString(6));

                Cursor curOpenTipos = sqLiteDatabase.rawQuery("SELECT DISTINCT TIPO,DESC_TIPO" +
                        " FROM open_tipos WHERE TIPO LIKE ?", new String[]{"%" + Cursor_Ordenes.getString(10) + "%"});


                if (curOpenTipos.moveToFirst()) {
                    String tipo = curOpenTipos.getString(1);
                    String tipoVia=tipo.substring(0, tipo.length() - 2);
                    openOrdenes.setDIRECCION(Cursor_Ordenes.getString(7) + " - "
                            + Cursor_Ordenes.getString(8) + " - "
                            + Cursor_Ordenes.getString(9)
                            + " - "
                            + tipoVia+
                            " "+ Cursor_Ordenes.getString(11)+" No. "+ Cursor_Ordenes.getString(12) +" - "+ Cursor_Ordenes.getString(13));
                }

                // The count starts at 0 and is overwritten by the COUNT result of this order's
                // pending images.
                openOrdenes.setCantidadImgPendientes(0);

                Cursor curImg = sqLiteDatabase.rawQuery(
                        "SELECT COUNT(*) FROM imagenes WHERE num_orden = ? AND (estado = ? OR estado = ?)",
                        new String[]{openOrdenes.getNUM_OS(), "no_enviada", "ruta_nula"});
                if (curImg.moveToFirst()) openOrdenes.setCantidadImgPendientes(curImg.getInt(0));
                curImg.close();
                curOpenTipos.close();

            } while (Cursor_Ordenes.moveToNext());
        }

        Cursor_Ordenes.close();
        return openOrdenes;
    }

    /**
     * Inserta en la base de datos el registro de un JSON enviado
     *
     * @param paqueteJSON, datos del paquete enviado.
     * @param fecha,       Fecha en la que fue enviado el paquete del Json.
     */
    public void insertarPaqueteEnviado(String paqueteJSON, String fecha) {
        // Records a sent JSON package with the date the caller supplies. The insert result is
        // dropped.
        sqLiteDatabase = abrirEnModoEscritura();
        ContentValues valores = new ContentValues();
        valores.put("fecha", fecha);
        valores.put("datos", paqueteJSON);
        sqLiteDatabase.insert("paquetesjson_enviados", null, valores);

    }

    /**
     * Obtiene, por cada referencia de artículo con series, un texto con su descripción y sus series.
     *
     * @return CharSequence[]
     */
    public CharSequence[] getSeries() {

        // Builds one line per article reference that has series, in the form "reference -
        // description - Series: s1, s2.". The first pass collects references and descriptions, and
        // the second collects each reference's series.
        String[] referencias, descripciones;

        Cursor curRef;

        sqLiteDatabase = abrirEnModoLectura();

        // Joining series to articulos and grouping by reference gives one row per reference that
        // owns at least one series. Every reference found here therefore returns series in the
        // second pass.
        String ord_ref = "SELECT articulos.referencia, " +
                "articulos.descripcion FROM series, articulos WHERE " +
                 "series.codarticulo=articulos.codarticulo GROUP BY articulos.referencia";

        curRef = sqLiteDatabase.rawQuery(ord_ref, null);

        // The arrays are sized from the row count before reading, so index i stays within bounds
        // in the loop below.
        referencias = new String[curRef.getCount()];
        descripciones = new String[curRef.getCount()];

        if (curRef.moveToFirst()) {
            for (int i = 0; i < curRef.getCount(); i++) {
                referencias[i] = curRef.getString(curRef.getColumnIndex("referencia"));
                descripciones[i] = curRef.getString(curRef.getColumnIndex("descripcion"));
                curRef.moveToNext();
            }
        }
        curRef.close();

        // series and itemSeries share the index of referencias, so entry j of each belongs to
        // referencias[j].
        String[] series = new String[referencias.length];
        CharSequence[] itemSeries = new CharSequence[referencias.length];

        //MIRA CUANTAS SERIES HAY PARA UNA REFERENCIA
        String sql = "SELECT series.serie FROM series, " +
                     "articulos WHERE series.codarticulo=" +
                     "articulos.codarticulo AND articulos.referencia=?";


        for (int j = 0; j < referencias.length; j++) {

            Cursor curSeries = sqLiteDatabase.rawQuery(sql, new String[]{referencias[j]});

            if (curSeries.moveToFirst()) {
                String serie = "";
                // Series are joined with ", " and the trailing separator is replaced by a period.
                // For example, series A1 and B2 give "A1, B2.", and the line reads "REF1 - DESC1 -
                // Series: A1, B2.".
                for (int index = 0; index < curSeries.getCount(); index++) {
                    serie += curSeries.getString(curSeries.getColumnIndex("serie")) + ", ";
                    curSeries.moveToNext();
                }
                serie = serie.substring(0, serie.length() - 2);
                serie = serie + ".";
                series[j] = serie;
            }
            curSeries.close();
        }

        for (int items = 0; items < referencias.length; items++) {
            itemSeries[items] = referencias[items]
                    + " - " + descripciones[items] +
                    " - Series: " + series[items];
        }
        return itemSeries;
    }


    /**
     * Se obtiene la información para mostrar en pantalla de la orden consultada.
     *
     * @param NumOrden, cadena del número de orden.
     * @param usuario,  Usuario logeado.
     * @return FormVerOrdenMovil
     */
    public FormVerOrdenMovil getVerOrdenMovil(String NumOrden, String usuario) {

        // Assembles the order screen for one order and user. It starts from open_ordenes joined
        // with open_datosum, then adds receipts, tariff, type descriptions, meter data, appliance
        // data and the act number. Missing pieces leave the form's defaults, except that meter and
        // appliance fields become empty strings and the act becomes "N.A." when there is no act
        // row.
        FormVerOrdenMovil ordenMovil = new FormVerOrdenMovil();

        Cursor curDesc_Tar = null;
        Cursor curTipoOrden = null;
        Cursor curTipoVia = null;
        Cursor curDeuda, curMarca = null;
        Cursor  curOrden, curApaconen, curTotal;
        Cursor curCaActa = null;


        sqLiteDatabase = abrirEnModoLectura();
            String sqlOrden = "SELECT open_ordenes.F_GEN,open_ordenes.NUM_OS,open_ordenes.TIP_OS," +
                "open_ordenes.F_ESTM_REST, open_ordenes.HORA_CITA,open_ordenes.COMENT_OS," +
                "open_ordenes.COD_EMP_ASIG," +
                "open_ordenes.NUM_LOTE,open_ordenes.NIS_RAD, open_ordenes.USUARIO, open_datosum.REF_DIR, " +
                "open_ordenes.ESTADO2, open_datosum.COD_TAR, open_datosum.MUNICIPIO, open_datosum.LOCALIDAD," +
                "open_datosum.DEPARTAMENTO, open_datosum.TIP_VIA,"+
                " open_datosum.CALLE "+
                ",open_datosum.DUPLICADOR,"+
                " open_datosum.NUM_PUERTA, open_datosum.DIRECCION, open_datosum.APE1_CLI, " +
                "open_datosum.APE2_CLI, open_datosum.NOM_CLI,open_datosum.NIC, " +
                "open_datosum.TFNO_CLI, open_datosum.POT " +
                " FROM open_ordenes,open_datosum WHERE open_ordenes.NUM_OS = ? " +
                "AND open_ordenes.USUARIO = ? " +
                "AND open_ordenes.NIC=open_datosum.NIC AND open_ordenes.NUM_LOTE=open_datosum.NUM_LOTE " +
                "LIMIT 1";


        // Result columns are read by position further down: 0 F_GEN, 1 NUM_OS, 2 TIP_OS, 7
        // NUM_LOTE, 10 REF_DIR, 12 COD_TAR, 13 MUNICIPIO, 16 TIP_VIA, 20 DIRECCION and 26 POT. The
        // select list and those indexes must stay in step.
        curOrden = sqLiteDatabase.rawQuery(sqlOrden, new String[]{NumOrden, usuario});

        // 21= ape1, 22= ape2, 23= nombre, 24= nic, 25=tel

        String sql = "SELECT SUM(IMP_TOT_REC - IMP_CTA) as deuda FROM open_recibos WHERE NUM_OS = ?";
        // The debt is the sum, over the order's receipts, of the total minus the amount paid.
        curDeuda = sqLiteDatabase.rawQuery(sql, new String[]{NumOrden});

        // Counts receipts with a positive balance. For example, receipts of (100 total, 40 paid)
        // and (50, 50) give a debt of 60 and a count of 1.
        sql = "SELECT COUNT(*) AS ven FROM open_recibos WHERE NUM_OS = ? AND (IMP_TOT_REC - IMP_CTA) > 0";
        Cursor curVencidas = sqLiteDatabase.rawQuery(sql, new String[]{NumOrden});

        if (curVencidas.moveToFirst()) {
            // The count is stored in the form as text.
            ordenMovil.setCant_fact("" + curVencidas.getInt(curVencidas.getColumnIndex("ven")));
        }
        curVencidas.close();


        // 12= Cod_Tar
        if (curOrden.moveToFirst()) {

            // The tariff, order type and street type lookups run only when the order row exists.
            // Otherwise their cursors stay null, and the null checks below skip them.
            String codTar = curOrden.getString(12);

            String sql2 = "SELECT DESC_TAR FROM open_tarifas WHERE COD_TAR =?";
            curDesc_Tar = sqLiteDatabase.rawQuery(sql2, new String[]{String.valueOf(codTar)});

            String sql3 = "SELECT DESC_TIPO FROM open_tipos WHERE TIPO=?";
            // The order type description comes from open_tipos using TIP_OS, which is column 2.
            curTipoOrden = sqLiteDatabase.rawQuery(sql3, new String[]{String.valueOf(curOrden.getString(2))});
            String sqlVia="SELECT DESC_TIPO FROM open_tipos WHERE TIPO=?";
            curTipoVia= sqLiteDatabase.rawQuery(sqlVia, new String[]{String.valueOf(curOrden.getString(16))});
        }

        // Meter data comes only from the first open_apaconen row for the order. Its CO_MARCA later
        // selects the brand description from open_codigos.
        curApaconen= sqLiteDatabase.rawQuery("SELECT NUM_APA," +
                "CO_MARCA,TIP_CSMO,NUM_RUE,LECT, F_LECT " +
                "FROM open_apaconen WHERE NUM_OS =? LIMIT 1", new String[]{NumOrden});


        // The first appliance row for the order supplies the appliance and phase type.
        Cursor curAparatos = sqLiteDatabase.rawQuery("SELECT TIP_APA,TIP_FASE FROM open_aparatos WHERE " +
                "NUM_OS =? LIMIT 1", new String[]{NumOrden});



        // Counts the order's principal rows to decide between reading ca_acta and setting the
        // "N.A." marker.
        String sql1 = "SELECT COUNT(*) as total FROM principal  WHERE ca_orden=?";
        curTotal = sqLiteDatabase.rawQuery(sql1, new String[]{NumOrden});


        if (curApaconen.moveToFirst()) {
            ordenMovil.setNUM_APA(curApaconen.getString(curApaconen.getColumnIndex("NUM_APA")));
            ordenMovil.setCO_MARCA(curApaconen.getString(curApaconen.getColumnIndex("CO_MARCA")));
            ordenMovil.setTIP_CSMO(curApaconen.getString(curApaconen.getColumnIndex("TIP_CSMO")));
            ordenMovil.setLECT(curApaconen.getString(curApaconen.getColumnIndex("LECT")));
            ordenMovil.setF_LECT(curApaconen.getString(curApaconen.getColumnIndex("F_LECT")));

            // CO_MARCA is column 1 of the meter select list.
            curMarca = sqLiteDatabase.rawQuery("SELECT DESC_COD FROM open_codigos WHERE " +
                    "COD =?", new String[]{String.valueOf(curApaconen.getString(1))});

        }

        if (curTotal.moveToFirst() && curTotal.getInt(0) > 0) {
            String sql3 = "SELECT ca_acta FROM principal WHERE ca_orden=?";
            curCaActa = sqLiteDatabase.rawQuery(sql3, new String[]{NumOrden});

            // With several act rows, the first one's ca_acta is used.
            if (curCaActa.moveToFirst()) {
                String caActa = curCaActa.getString(curCaActa.getColumnIndex("ca_acta"));
                ordenMovil.setActa(caActa);
            }
        } else {
            // "N.A." marks that no act exists yet for the order.
            ordenMovil.setActa("N.A.");
        }

        // The cursor is moved to its first row again, because above it was only read for lookup
        // keys.
        if (curOrden.moveToFirst()) {

            ordenMovil.setNorden(curOrden.getString(1));
            ordenMovil.setTipoOs(curOrden.getString(2));
            ordenMovil.setNic(curOrden.getString(24));
            // The client name is the given name followed by both surnames. For example, name N
            // with surnames S1 and S2 gives "N S1 S2".
            ordenMovil.setCliente(curOrden.getString(23) + " " + curOrden.getString(21)
                    + " " + curOrden.getString(22));
            ordenMovil.setMunicipio(curOrden.getString(13));
            ordenMovil.setDireccion(curOrden.getString(20));
            ordenMovil.setDir_ref(curOrden.getString(curOrden.getColumnIndex("REF_DIR")));
            ordenMovil.setComentario(curOrden.getString(curOrden.getColumnIndex("COMENT_OS")));
            ordenMovil.setEstado(curOrden.getInt(curOrden.getColumnIndex("ESTADO2")));
            ordenMovil.setTelefono((curOrden.getString(25)));
            // Sets the REF_DIR value again, this time read by position from column 10.
            ordenMovil.setDir_ref(curOrden.getString(10));
            ordenMovil.setNumLote(curOrden.getString(7));
            ordenMovil.setNIS_RAD(curOrden.getString(curOrden.getColumnIndex("NIS_RAD")));
            ordenMovil.setF_ESTM_REST(curOrden.getString(curOrden.getColumnIndex("F_ESTM_REST")));
            ordenMovil.setCOD_EMP_ASIG(curOrden.getString(curOrden.getColumnIndex("COD_EMP_ASIG")));
            ordenMovil.setLOCALIDAD(curOrden.getString(curOrden.getColumnIndex("LOCALIDAD")));
            ordenMovil.setPOT(curOrden.getString(curOrden.getColumnIndex("POT")));
        }

        // The receipt sum is read as a double from the aggregate's single row.
        if (curDeuda.moveToFirst()) {
            ordenMovil.setDeuda(curDeuda.getDouble(0));
        }

        // The meter number shown is NUM_APA again, or "" when the order has no open_apaconen row.
        if (curApaconen.moveToFirst()) {
            ordenMovil.setMedidor(curApaconen.getString(curApaconen.getColumnIndex("NUM_APA")));
        } else {
            ordenMovil.setMedidor("");
        }

        if (curTipoOrden != null && curTipoOrden.moveToFirst()) {
            ordenMovil.setDescripcion(curTipoOrden.getString(curTipoOrden.getColumnIndex("DESC_TIPO")));
        }

        if (curMarca != null && curMarca.moveToFirst()) {
            ordenMovil.setMarca(curMarca.getString(0));
        }

        if (curDesc_Tar != null && curDesc_Tar.moveToFirst()) {
            ordenMovil.setTarifa(curDesc_Tar.getString(0));
        }

        // Without an appliance row, both fields become "" rather than staying unset.
        if (curAparatos.moveToFirst()) {
            ordenMovil.setTIP_APA(curAparatos.getString(curAparatos.getColumnIndex("TIP_APA")));
            ordenMovil.setTIP_FASE(curAparatos.getString(curAparatos.getColumnIndex("TIP_FASE")));
        } else {
            ordenMovil.setTIP_FASE("");
            ordenMovil.setTIP_APA("");

        }

        // Closes every cursor opened above, null-checking the ones that were created only
        // conditionally.
        curOrden.close();
        curDeuda.close();

        if (curDesc_Tar != null) {
            curDesc_Tar.close();
        }
        if (curTipoOrden != null) {
            curTipoOrden.close();
        }
        if(curTipoVia!=null){
            curTipoVia.close();
        }

        curApaconen.close();
        curAparatos.close();
        curTotal.close();
        if (curMarca != null) {
            curMarca.close();
        }
        if (curCaActa != null) {
            curCaActa.close();
        }
        return ordenMovil;
    }


    /**
     * Retorna el número de ordenes totales en estado: 2 y 4.
     *
     * @param usuario, Usuario al que se consultan los datos.
     * @return int
     */
    public int consultarOrdenesProceso(String usuario) {
        // Counts the user's orders whose ESTADO2 text is '2' or '4', binding usuario as a string.
        int c = 0;
        Cursor contador;

        sqLiteDatabase = abrirEnModoLectura();

        String sql = "SELECT COUNT(*) as total FROM open_ordenes " +
                " WHERE  open_ordenes.usuario=? AND (ESTADO2='2' OR ESTADO2='4')";

        contador   = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(usuario)});

        if (contador.moveToFirst()) {
            c = contador.getInt(contador.getColumnIndex("total"));
        }
        contador.close();
        return c;
    }


    /**
     * Actualiza el estado de la orden.
     *
     * @param orden           Orden a actualizar.
     * @param estadoModificar Nuevo estado al que debe cambiar.
     */
    public void cambiaEstadoOrden(String orden, int estadoModificar) {

        String hoy = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        sqLiteDatabase = abrirEnModoEscritura();

        ContentValues content = new ContentValues();
        content.put("ESTADO2", estadoModificar);

        // Updates every row with this order number. For example, cambiaEstadoOrden("123", 3)
        // stores 3 as ESTADO2 for order 123.
        sqLiteDatabase.update("open_ordenes", content, "NUM_OS =?", new String[]{String.valueOf(orden)});

    }

    /**
     * Cambia el estado de todas las ordenes a un estado en especifico
     *
     * @param estadoModificar nuevo estado para todas las ordenes
     */
    public void cambiarEstadoATodasLasOrdenes(int estadoModificar) {
        // A null where clause updates every row, so all orders take the same state.
        sqLiteDatabase = abrirEnModoEscritura();
        ContentValues values = new ContentValues();
        values.put("ESTADO2", estadoModificar);
        sqLiteDatabase.update("open_ordenes", values, null, null);
    }

    /**
     * Retorna el estado de la orden consultada
     *
     * @param numOrden, cadena de la orden a consultar
     * @return String
     */
    public String getEstadoOrden(String numOrden) {
        // Returns the state of the first row for the order, or "" when the order is unknown.
        sqLiteDatabase = abrirEnModoLectura();
        String sqlEstado = "SELECT ESTADO2 FROM open_ordenes WHERE NUM_OS=?";
        Cursor cEstado = sqLiteDatabase.rawQuery(sqlEstado, new String[]{numOrden});
        String estado = "";

        if (cEstado.moveToFirst()) {
            estado = cEstado.getString(cEstado.getColumnIndex("ESTADO2"));
        }

        cEstado.close();
        return estado;
    }


    /**
     * Elimina todos los registros en las tablas relacionadas con las ordenes en estado 5 o 6
     */
    public void eliminarOrdenesEstado5y6() {
        // For each order in state 5 or 6, deletes its rows across the order-related tables. The
        // orders are read first. The shared field then switches to the writable handle for the
        // deletes while the read cursor stays open.
        sqLiteDatabase = abrirEnModoLectura();
        Cursor ordenesEnviar = sqLiteDatabase.rawQuery("SELECT NUM_OS, NIC, NUM_LOTE FROM open_ordenes " +
                "WHERE ESTADO2='5' OR ESTADO2='6'", null);

        sqLiteDatabase = abrirEnModoEscritura();

        // moveToFirst already returns false on an empty result, and getCount repeats that test.
        if (ordenesEnviar.moveToFirst() && ordenesEnviar.getCount() > 0) {

            do {
                String norden = ordenesEnviar.getString(ordenesEnviar.getColumnIndex("NUM_OS"));
                String nic = ordenesEnviar.getString(ordenesEnviar.getColumnIndex("NIC"));
                String lote = ordenesEnviar.getString(ordenesEnviar.getColumnIndex("NUM_LOTE"));

                // Address data is matched by the order's NIC and lot together, so another lot of
                // the same NIC keeps its address.
                sqLiteDatabase.execSQL("DELETE FROM open_datosum WHERE NIC=? AND NUM_LOTE = ?",
                        new Object[]{nic, lote});

                // Each entry is "table:where" and is split at ':' below, so neither part may
                // contain a colon. Every clause binds the order number to its single '?', and
                // openr_pasos loses only its IND_AV='1' rows.
                ArrayList<String> tablasBorrar = new ArrayList<>();
                tablasBorrar.add("series" + ":" + "orden=?");
                tablasBorrar.add("openr_pasos" + ":" + "IND_AV='1' AND NUM_OS=?");
                tablasBorrar.add("open_ordenes" + ":" + "NUM_OS=?");
                tablasBorrar.add("dato_manoobra" + ":" + "do_orden=?");
                tablasBorrar.add("dato_material" + ":" + "dm_orden=?");
                tablasBorrar.add("dato_material_ret" + ":" + "orden=?");
                tablasBorrar.add("openr_anomalia" + ":" + "NUM_OS=?");
                tablasBorrar.add("openr_conapanu" + ":" + "NUM_OS=?");
                tablasBorrar.add("openr_lectuapa" + ":" + "NUM_OS=?");
                tablasBorrar.add("openr_nuevoapa" + ":" + "NUM_OS=?");
                tablasBorrar.add("openr_nuevoflujopasos" + ":" + "NUM_OS=?");
                tablasBorrar.add("openr_observa" + ":" + "NUM_OS=?");
                tablasBorrar.add("openr_precirel" + ":" + "NUM_OS=?");
                tablasBorrar.add("openr_resulord" + ":" + "NUM_OS=?");
                tablasBorrar.add("openr_sconstr" + ":" + "NUM_OS=?");
                tablasBorrar.add("openr_tipopago" + ":" + "NUM_OS=?");
                tablasBorrar.add("openr_visita" + ":" + "NUM_OS=?");
                tablasBorrar.add("principal" + ":" + "ca_orden=?");
                tablasBorrar.add("principal_2" + ":" + "ca_orden=?");
                tablasBorrar.add("principal_censo_datos" + ":" + "ca_orden=?");
                tablasBorrar.add("principal_control" + ":" + "ca_orden=?");
                tablasBorrar.add("principal_encuesta" + ":" + "ca_orden=?");
                tablasBorrar.add("principal_normal" + ":" + "ca_orden=?");
                tablasBorrar.add("principal_nuevo_medidor" + ":" + "ca_orden=?");
                tablasBorrar.add("principal_pruebas_alta" + ":" + "ca_orden=?");
                tablasBorrar.add("principal_pruebas_baja" + ":" + "ca_orden=?");
                tablasBorrar.add("principal_sellos" + ":" + "ca_orden=?");
                tablasBorrar.add("clave_orden" + ":" + "num_orden=?");
                tablasBorrar.add("persona_atiende" + ":" + "num_orden=?");

                for (String s : tablasBorrar) {
                    String tablaCruda = s;
                    String[] tabla = tablaCruda.split(":");
                    String ntabla = tabla[0];   // Nombre de la tabla a realizar el borrado
                    String where = tabla[1]; // Where usado para realizar el borrado

                    String sqlDelete = "DELETE FROM " + ntabla + " WHERE " + where;
                    // Statements run one by one. A failure stops the loop, and the tables already
                    // processed for this order stay emptied.
                    sqLiteDatabase.execSQL(sqlDelete, new Object[]{norden});

                }
            } while (ordenesEnviar.moveToNext());
        }
        // Closed only after all deletes, because the loop reads the order numbers from it.
        ordenesEnviar.close();

    }

    /*
     * Elimina todos los registros en las tablas ya enviadas de la base de datos
     */
    public void limpiarTodaLaBaseDeDatos() {
        // Empties 24 work tables completely: the labour and material tables, the openr tables and
        // the principal tables. open_ordenes, open_datosum, series, openr_pasos and imagenes are
        // not in the list and keep their rows.
        sqLiteDatabase = abrirEnModoEscritura();
        ArrayList<String> tablasBorrar = new ArrayList<>();
        tablasBorrar.add("dato_manoobra");
        tablasBorrar.add("dato_material");
        tablasBorrar.add("dato_material_ret");
        tablasBorrar.add("openr_anomalia");
        tablasBorrar.add("openr_conapanu");
        tablasBorrar.add("openr_lectuapa");
        tablasBorrar.add("openr_nuevoapa");
        tablasBorrar.add("openr_nuevoflujopasos");
        tablasBorrar.add("openr_observa");
        tablasBorrar.add("openr_precirel");
        tablasBorrar.add("openr_resulord");
        tablasBorrar.add("openr_sconstr");
        tablasBorrar.add("openr_tipopago");
        tablasBorrar.add("openr_visita");
        tablasBorrar.add("principal");
        tablasBorrar.add("principal_2");
        tablasBorrar.add("principal_censo_datos");
        tablasBorrar.add("principal_control");
        tablasBorrar.add("principal_encuesta");
        tablasBorrar.add("principal_normal");
        tablasBorrar.add("principal_nuevo_medidor");
        tablasBorrar.add("principal_pruebas_alta");
        tablasBorrar.add("principal_pruebas_baja");
        tablasBorrar.add("principal_sellos");

        // A DELETE without WHERE empties each table. The list order does not matter, since no
        // statement depends on another table.
        for (String tabla : tablasBorrar) {
            String sqlDelete = "DELETE FROM " + tabla;
            sqLiteDatabase.execSQL(sqlDelete);
        }
    }

    /**
     * Elimina todos los registros en las tablas relacionadas con una orden determinada
     *
     * @param norden,cadena del número de orden, tomada por referencia para eliminar las tablas que se relacionen.
     */
    public void eliminarTablasSegunOrden(String norden) {
        // Deletes everything tied to one order. Compared with eliminarOrdenesEstado5y6, it also
        // clears ordenes, matches open_datosum by NIC only, and leaves clave_orden and
        // persona_atiende as they are.
        sqLiteDatabase = abrirEnModoEscritura();

        // The first group is "table:where" entries whose clauses have a '?', bound to the order
        // number, so only this order's rows go: openr_pasos loses its IND_AV=1 rows, and
        // articuloscliente, the technician's stock with no order column, is left as it is.
        ArrayList<String> tablasUpdate = new ArrayList<>();
        tablasUpdate.add("ordenes"                                  + ":" + "orden=?");
        tablasUpdate.add("series"                                   + ":" + "orden=?");
        tablasUpdate.add("openr_pasos"                              + ":" + "IND_AV=1 AND NUM_OS=?");

        for (String contenido : tablasUpdate) {
            String crudo = contenido;
            String[] tabla = crudo.split(":");
            String ntabla = tabla[0];
            String where = tabla[1];

            String sqlDelete = "DELETE FROM " + ntabla + " WHERE " + where;
            // Every current entry has a '?', so the order number is always bound. An entry without
            // one would run with no arguments.
            Object[] argsDelete = where.contains("?") ? new Object[]{norden} : new Object[0];
            sqLiteDatabase.execSQL(sqlDelete, argsDelete);
        }

        // The NIC must be read before open_ordenes loses the order's row in the next loop. Moving
        // this after that loop would find no row and leave open_datosum untouched.
        String sql = "SELECT NIC FROM open_ordenes WHERE NUM_OS=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{norden});
        ArrayList<String> tablasInsert = new ArrayList<>();
        if (cursor.moveToFirst()) {
            String nic = cursor.getString(cursor.getColumnIndex("NIC"));
            // Removes the address rows of that NIC for every lot, not just the order's lot.
            sqLiteDatabase.execSQL("DELETE FROM open_datosum WHERE NIC=?", new Object[]{nic});
        }
        cursor.close();
        tablasInsert.add("open_ordenes"                            + ":" + "NUM_OS=?");
        tablasInsert.add("dato_manoobra"                           + ":" + "do_orden=?");
        tablasInsert.add("dato_material"                           + ":" + "dm_orden=?");
        tablasInsert.add("dato_material_ret"                       + ":" + "orden=?");
        tablasInsert.add("openr_anomalia"                          + ":" + "NUM_OS=?");
        tablasInsert.add("openr_conapanu"                          + ":" + "NUM_OS=?");
        tablasInsert.add("openr_lectuapa"                          + ":" + "NUM_OS=?");
        tablasInsert.add("openr_nuevoapa"                          + ":" + "NUM_OS=?");
        tablasInsert.add("openr_nuevoflujopasos"                   + ":" + "NUM_OS=?");
        tablasInsert.add("openr_observa"                           + ":" + "NUM_OS=?");
        tablasInsert.add("openr_precirel"                          + ":" + "NUM_OS=?");
        tablasInsert.add("openr_resulord"                          + ":" + "NUM_OS=?");
        tablasInsert.add("openr_sconstr"                           + ":" + "NUM_OS=?");
        tablasInsert.add("openr_tipopago"                          + ":" + "NUM_OS=?");
        tablasInsert.add("openr_visita"                            + ":" + "NUM_OS=?");
        tablasInsert.add("principal"                               + ":" + "ca_orden=?");
        tablasInsert.add("principal_2"                             + ":" + "ca_orden=?");
        tablasInsert.add("principal_censo_datos"                   + ":" + "ca_orden=?");
        tablasInsert.add("principal_control"                       + ":" + "ca_orden=?");
        tablasInsert.add("principal_encuesta"                      + ":" + "ca_orden=?");
        tablasInsert.add("principal_normal"                        + ":" + "ca_orden=?");
        tablasInsert.add("principal_nuevo_medidor"                 + ":" + "ca_orden=?");
        tablasInsert.add("principal_pruebas_alta"                  + ":" + "ca_orden=?");
        tablasInsert.add("principal_pruebas_baja"                  + ":" + "ca_orden=?");
        tablasInsert.add("principal_sellos"                        + ":" + "ca_orden=?");

        // Same "table:where" split as above, with each clause binding the order number once.
        for (String contenido : tablasInsert) {
            String crudo = contenido;
            String[] tabla = crudo.split(":");
            String ntabla = tabla[0];   // Nombre de la tabla a realizar el borrado
            String where = tabla[1]; // Where usado para realizar el borrado

            String sqlDelete = "DELETE FROM " + ntabla + " WHERE " + where;
            sqLiteDatabase.execSQL(sqlDelete, new Object[]{norden});
        }
    }

    /**
     * Inserta en la tabla posición de la base de datos, los parámetros que recibe
     *
     * @param lat     cadenas latitud obtenida.
     * @param lon     cadenas longitud obtenida.
     * @param fec     cadenas fecha obtenida.
     * @param hor     cadenas hora obtenida.
     * @param usu     cadenas usuario obtenido.
     * @param dispo   cadenas dispositivo.
     * @param version cadenas versión.
     */
    public void insertarPosiciones(String lat, String lon, String fec, String hor, String usu, String dispo, String version) {

        // Coordinates longer than ten characters keep their first nine, point included. For
        // example, "10.9638551" (10 characters) is stored whole, while "10.96385512" (11) becomes
        // "10.963855".
        int nDec = 10;


        if (lat.length() > nDec) {
            lat = lat.substring(0, nDec - 1); //teniendo en cuenta que tambien se cuenta el punto.
        }
         if (lon.length() > nDec) {
            lon = lon.substring(0, nDec - 1);
        }

        sqLiteDatabase = abrirEnModoEscritura();
        ContentValues Posiciones = new ContentValues();
        Posiciones.put("latitud", lat);
        Posiciones.put("longitud", lon);
        Posiciones.put("fecha", fec);
        Posiciones.put("hora", hor);
        Posiciones.put("usuario", usu);
        // The device identifier goes into imei and the version string into bd.
        Posiciones.put("imei", dispo);
        Posiciones.put("bd", version);
        sqLiteDatabase.insert("posiciones", null, Posiciones);
    }

    /**
     * Inserta en la tabla excepciones de la base de datos, los parámetros que recibe
     *
     * @param usuario usuario de la app
     * @param empresa empresa a la que pertenece
     * @param fecha   fecha actual del equipo
     * @param hora    hora actual del equipo
     * @param clase   clase de la excepción
     * @param mensaje mensaje concreto de la excepción
     * @param observacion informe de la excepción
     * @param datosAdicionales datos adicionales si se necesitan
     */
    public void insertarExcepcion(String usuario, String empresa, String fecha, String hora,
                                  String clase, String mensaje, String observacion,
                                  String datosAdicionales) {
        // All eight values are stored as given, and the insert result is dropped.
        ContentValues values = new ContentValues();
        values.put("usuario", usuario);
        values.put("empresa", empresa);
        values.put("fecha", fecha);
        values.put("hora", hora);
        values.put("clase", clase);
        values.put("mensaje", mensaje);
        values.put("observacion", observacion);
        values.put("datos_adicionales", datosAdicionales);

        sqLiteDatabase = abrirEnModoEscritura();
        sqLiteDatabase.insert("excepciones", null, values);
    }

    /**
     * Retorna las excepciones registradas en una cadena; los campos se separan con "," y cada registro con "#"
     *
     * @return String
     */
    public String getCadenaExcepciones() {
        // Builds one record per exception, with its eight fields joined by "," and records joined
        // by "#". For example, two rows give "u1,e1,f1,h1,c1,m1,o1,d1#u2,e2,f2,h2,c2,m2,o2,d2". A
        // null column becomes the text "null", and commas inside a field are copied unchanged.
        // Returns "" for an empty table.
        String cadena = "";
        sqLiteDatabase = abrirEnModoLectura();

        Cursor resp = sqLiteDatabase.rawQuery("SELECT * FROM excepciones", null);
        if (resp.moveToFirst()) {
            do {
                String usuario  = resp.getString(resp.getColumnIndex("usuario"));
                String empresa  = resp.getString(resp.getColumnIndex("empresa"));
                String fecha    = resp.getString(resp.getColumnIndex("fecha"));
                String hora     = resp.getString(resp.getColumnIndex("hora"));
                String clase    = resp.getString(resp.getColumnIndex("clase"));
                String mensaje  = resp.getString(resp.getColumnIndex("mensaje"));
                String observ   = resp.getString(resp.getColumnIndex("observacion"));
                String dada     = resp.getString(resp.getColumnIndex("datos_adicionales"));

                cadena=cadena + usuario + "," + empresa + "," + fecha + "," + hora + ","
                        + clase + "," + mensaje + "," + observ + "," + dada + "#";
            } while (resp.moveToNext());
            // Removes the trailing '#' left by the last record.
            cadena = cadena.substring(0, cadena.length() - 1);
        }
        resp.close();
        return cadena;
    }

    /**
     * Método que borra todos los datos de la tabla excepciones
     */
    public void borrarExcepciones() {
        sqLiteDatabase = abrirEnModoEscritura();
        sqLiteDatabase.delete("excepciones", null, null);
    }

    /**
     * Obtiene una cadena de texts con los registros de las posiciones obtenidas:<p></p>
     * Contiene en orden: Latitud, Longitud, Fecha, Hora, Usuario, Imei, Bd.<p></p>
     * El separador de cada campo es " , " (sin las comillas) y cada registro se separa con un caracter " # " (sin las comillas)
     *
     * @return String
     */
    public String getCadenaPosiciones() {
        // Uses the same format as getCadenaExcepciones with seven fields: latitude, longitude,
        // date, time, user, imei and bd. The code joins fields with "," and records with "#", with
        // no spaces added. Returns "" when there are no rows.
        sqLiteDatabase = abrirEnModoLectura();

        String cadena = "";

        Cursor resp =    sqLiteDatabase.rawQuery("SELECT * FROM posiciones", null);
        if (resp.moveToFirst()) {
            do {
                String lat      = resp.getString(resp.getColumnIndex("latitud"));
                String lon      = resp.getString(resp.getColumnIndex("longitud"));
                String fecha    = resp.getString(resp.getColumnIndex("fecha"));
                String hora     = resp.getString(resp.getColumnIndex("hora"));
                String usuario  = resp.getString(resp.getColumnIndex("usuario"));
                String imei     = resp.getString(resp.getColumnIndex("imei"));
                String version  = resp.getString(resp.getColumnIndex("bd"));

                cadena = cadena + lat + "," + lon + "," + fecha + "," + hora + ","
                        + usuario +  "," + imei + "," + version + "#";
            } while (resp.moveToNext());
            // Removes the trailing '#' left by the last record.
            cadena = cadena.substring(0, cadena.length() - 1);
        }
        resp.close();
        return cadena;
    }

    /**
     * Método que borra todos los datos de la tabla posiciones
     */
    public void borrarPosiciones() {
        sqLiteDatabase = abrirEnModoEscritura();
        sqLiteDatabase.delete("posiciones", null, null);
    }

    /**
     * Se obtiene un FormVerOrdenMovil con los datos de la orden buscada.
     *
     * @param orden, cadena del número de orden para realizar la búsqueda.
     * @return FormVerOrdenMovil
     */
    public FormVerOrdenMovil datosOrden(String orden) {

        // Fills only the order's own fields from open_ordenes. Returns an empty form, not null,
        // when the order is missing.
        Cursor curOrdenes;
        FormVerOrdenMovil fVerOrdenMovil = new FormVerOrdenMovil();

        sqLiteDatabase = abrirEnModoLectura();
        curOrdenes = sqLiteDatabase.rawQuery("SELECT NUM_OS,NIC,ESTADO2,TIP_OS,COD_EMP_ASIG,NUM_LOTE,F_GEN " +
                "FROM open_ordenes WHERE NUM_OS=?", new String[]{String.valueOf(orden)});

        if (curOrdenes.moveToFirst()) {
            fVerOrdenMovil.setNorden(curOrdenes.getString(curOrdenes.getColumnIndex("NUM_OS")));
            fVerOrdenMovil.setNic(curOrdenes.getString(curOrdenes.getColumnIndex("NIC")));
            fVerOrdenMovil.setEstado(curOrdenes.getInt(curOrdenes.getColumnIndex("ESTADO2")));
            fVerOrdenMovil.setTipoOs(curOrdenes.getString(curOrdenes.getColumnIndex("TIP_OS")));
            fVerOrdenMovil.setCOD_EMP_ASIG(curOrdenes.getString(curOrdenes.getColumnIndex("COD_EMP_ASIG")));
            fVerOrdenMovil.setNumLote(curOrdenes.getString(curOrdenes.getColumnIndex("NUM_LOTE")));
            fVerOrdenMovil.setF_GEN(curOrdenes.getString(curOrdenes.getColumnIndex("F_GEN")));
        }
        curOrdenes.close();
        return fVerOrdenMovil;
    }

    /**
     * Método para llenar la encuesta de una orden hecho por un técnico.
     * Guarda la hora de inicio en principal_2 y las respuestas 1 a 11 en principal_encuesta.
     *
     * @param orden, cadena relacionada con la orden de trabajo.
     * @param obs,   observación de la encuesta.
     */
    public void llenaEncuestaOrden(String orden, int respuesta1, int respuesta2,
                                   int respuesta3, int respuesta4, int respuesta5, int respuesta6,
                                   int respuesta7, int respuesta8, int respuesta9, int respuesta10, int respuesta11,
                                   String obs) {

        // Writes two rows. principal_2 gets the order and the current time as start time, and
        // principal_encuesta gets answers pre1 to pre11 and the observation. Neither table is
        // checked for an existing row first.
        sqLiteDatabase = abrirEnModoEscritura();

        String hora = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());

        ContentValues content = new ContentValues();
        content.put("ca_orden", orden);
        content.put("hora_inicio", hora);
        // The principal_2 row starts with only the order and start time; its other columns take
        // their table defaults.
        Long id = sqLiteDatabase.insert("principal_2", null, content);

        ContentValues contentValues = new ContentValues();
        contentValues.put("ca_orden", orden);
        contentValues.put("pre1", respuesta1);
        contentValues.put("pre2", respuesta2);
        contentValues.put("pre3", respuesta3);
        contentValues.put("pre4", respuesta4);
        contentValues.put("pre5", respuesta5);
        contentValues.put("pre6", respuesta6);
        contentValues.put("pre7", respuesta7);
        contentValues.put("pre8", respuesta8);
        contentValues.put("pre9", respuesta9);
        contentValues.put("pre10", respuesta10);
        contentValues.put("pre11", respuesta11);
        contentValues.put("observacion", obs);

        id = sqLiteDatabase.insert("principal_encuesta", null, contentValues);

    }


    /**
     * Retorna un ArrayList con los datos de la tabla principal_preguntas ordenados por id.
     *
     * @return ArrayList
     */
    public ArrayList<PrincipalPreguntas> listarPreguntasSeguridad() {

        // Reads the act checklist questions that llenarTablaCuestionarioCrearActa seeds. opcion is
        // kept as text, such as '0|0|1'.
        ArrayList<PrincipalPreguntas> preguntasSeguridad;
        preguntasSeguridad = new ArrayList<>();

        Cursor cursor;
        sqLiteDatabase = abrirEnModoLectura();

        String query = "SELECT * FROM principal_preguntas" + " ORDER BY id ASC";

        cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                PrincipalPreguntas pregunta = new PrincipalPreguntas();
                pregunta.setId(cursor.getInt(cursor.getColumnIndex("id")));
                pregunta.setPregunta(cursor.getString(cursor.getColumnIndex("pregunta")));
                pregunta.setOpcion(cursor.getString(cursor.getColumnIndex("opcion")));

                preguntasSeguridad.add(pregunta);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return preguntasSeguridad;
    }


    /**
     * Obtiene el código de cliente y de supervisor del cliente con el nif dado que no esté borrado.
     *
     * @return Cursor
     */
    public Cursor verClienteMovil(String nif) {
        // The caller owns the returned cursor and must close it. In SQL, NULL != '1' is not true,
        // so clients whose borrado is NULL are left out along with those marked '1'.
        sqLiteDatabase = abrirEnModoLectura();
        String sql = "SELECT codcliente, codsupervisor FROM clientes WHERE nif=? AND borrado!='1'";
        Cursor cClientes = sqLiteDatabase.rawQuery(sql, new String[]{nif});
        return cClientes;
    }

    /**
     * Función que se llama cuando hay limpieza de la bd, para en caso de no tener información
     * de la tabla censo, realice el insert a la tabla censo.
     */
    public void llenarTablaCenso() {

        /** Se consulta si ya está aplicado el censo en la base de datos.*/
        sqLiteDatabase = abrirEnModoLectura();
        // Seeds censo only when it is empty. If the check itself raises an SQLiteException, it is
        // logged and the insert is still attempted.
        try {
            Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM censo", null);

            if(c.moveToFirst()){
                if (c.getCount()>0) {
                    return;
                }
            }
            c.close();

        } catch (SQLiteException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }

        // One multi-row INSERT writes all 73 appliances, so as a single statement they are added
        // together or not at all.
        String INSERTAR_DATOS_TABLA_CENSO = "INSERT INTO `censo` (`codigo`, `equipo`, `watunidad`) VALUES " +
                "(1, 'ABANICO DE TECHO', 167), " +
                "(2, 'ABANICO DE MESA', 57), " +
                "(3, 'AIRE ACOND 3/4 HP', 710), " +
                "(4, 'AIRE ACOND 1 HP', 1700), " +
                "(5, 'AIRE ACOND 1.5 HP', 2251), " +
                "(6, 'AIRE ACOND 2 HP', 2654), " +
                "(7, 'ASADOR', 1500), " +
                "(8, 'ASPIRADORA ', 435), " +
                "(9, 'BATIDORA', 151), " +
                "(10, 'BRILLADORA', 150), " +
                "(11, 'BOTELLERO GDE 19 PIES', 493), " +
                "(12, 'BOTELLERO MED 10 PIES', 464), " +
                "(13, 'BOTELLERO PQÑ 7 PIES', 303), " +
                "(14, 'CAFETERA', 625), " +
                "(15, 'CALENTADOR', 1755), " +
                "(16, 'COMPUTADOR', 100), " +
                "(17, 'CONGELADOR GRANDE', 417), " +
                "(18, 'CONGELADOR PQÑ', 250), " +
                "(19, 'EQUIPO DE SONIDO', 60), " +
                "(20, 'ESTUFA 1 HORNILLA', 1085), " +
                "(21, 'ESTUFA 2 HORNILLA', 2170), " +
                "(22, 'ESTUFA 3 HORNILLA', 3255), " +
                "(23, 'ESTUFA 4 HORNILLA', 4340), " +
                "(24, 'ENFRIADOR 2 CUERPOS (COOLER BANK)', 987), " +
                "(25, 'ENFRIADOR 3 CUERPOS (COOLER BANK)', 2831), " +
                "(26, 'FOCO (BONBILLO) 60W', 60), " +
                "(27, 'FOCO (BONBILLO) 100W', 100), " +
                "(28, 'FOTOCOPIADORA PEQUEÑA', 700), " +
                "(29, 'FOTOCOPIADORA GRANDE', 1102), " +
                "(30, 'GRABADORA', 22), " +
                "(31, 'HORNO ELECTRICO', 2400), " +
                "(32, 'HORNO MICROONDAS', 770), " +
                "(33, 'LAMPARA FLUORES 20 W', 20), " +
                "(34, 'LAMPARA FLUORES 40 W', 40), " +
                "(35, 'LAMPARA FLUORES 96 W', 75), " +
                "(36, 'LAVADORA DE ROPA PQÑ', 330), " +
                "(37, 'LAVADORA DE ROPA GDE', 450), " +
                "(38, 'LAVADOR PLATOS AUT.', 450), " +
                "(39, 'LICUADORA', 100), " +
                "(40, 'MAQUINA DE COSER', 110), " +
                "(41, 'ELECTROBOMBA 1 HP', 746), " +
                "(42, 'ELECTROBOMBA 1.5 HP', 1200), " +
                "(43, 'ELECTROBOMBA 2 HP', 1500), " +
                "(44, 'NEVERA MOSTRADOR DOBLE', 776), " +
                "(45, 'NEVERA MOSTRADOR SENCILLA', 426), " +
                "(46, 'NEVERA GRANDE', 227), " +
                "(47, 'NEVERA MEDIANA', 189), " +
                "(48, 'NEVERA PEQUEÑA', 140), " +
                "(49, 'PLANCHA', 1100), " +
                "(50, 'RADIO', 22), " +
                "(51, 'REPRODUCTOR DE DVD', 25), " +
                "(52, 'REGISTRADORA', 40), " +
                "(53, 'SECADOR DE PELO', 516), " +
                "(54, 'SECADOR DE ROPA', 1500), " +
                "(55, 'SOLDADOR', 2000), " +
                "(56, 'TALADRO', 150), " +
                "(57, 'TOSTADORA DE PAN', 750), " +
                "(58, 'TRITURADORA', 550), " +
                "(59, 'TELEVISOR GRANDE', 100), " +
                "(60, 'TELEVISOR PEQUEÑO', 55), " +
                "(61, 'TELEVISOR LCD 19pg', 100), " +
                "(62, 'TELEVISOR LCD 26pg', 124), " +
                "(63, 'TELEVISOR LCD 32pg', 155), " +
                "(64, 'TELEVISOR PLASMA 32pg', 190), " +
                "(65, 'TELEVISOR PLASMA 42pg', 330), " +
                "(66, 'VENTILADOR PATTON PQÑ', 160), " +
                "(67, 'VENTILADOR PATTON GND', 240), " +
                "(68, 'VITRINA CALENADORA', 100), " +
                "(69, 'VITRINA ENFRIADORA ', 278), " +
                "(70, 'VIDEO', 60), " +
                "(71, 'WAFLERA', 1100), " +
                "(72, 'ESPRIMIDOR', 125), " +
                "(73, 'IMPRESORA RESIDENCIAL', 180);";


        sqLiteDatabase = abrirEnModoEscritura();
        // Runs on the writable handle just opened, after the emptiness check on the read handle.
        sqLiteDatabase.execSQL(INSERTAR_DATOS_TABLA_CENSO);

    }

    /**
     * Función que se llama cuando hay limpieza de la bd, para en caso de no tener información
     * de la tabla principal preguntas, realice el insert a esta.
     */
    public void llenarTablaCuestionarioCrearActa() {
        // Same seeding rule for principal_preguntas: return early when any row exists, otherwise
        // insert the 11 questions in one statement.
        Cursor c;
        sqLiteDatabase = abrirEnModoLectura();
        c = sqLiteDatabase.rawQuery("SELECT * FROM principal_preguntas", null);

        if(c.moveToFirst()){
            if (c.getCount()>0) {
                return;
            }
        }
        c.close();

        // Each question's opcion holds three digits separated by '|'.
        String LLENAR_TABLA_PRINCIPAL_PREGUNTAS = "INSERT INTO `principal_preguntas` (`id`, `pregunta`, `opcion`) VALUES " +
                "(1, '¿Es posible el acceso al lugar de trabajo?', '0|0|1'),"+
                "(2, 'En trabajos a la interperie, ¿Las condiciones climáticas permiten la ejecución con seguridad?', '0|0|0'),"+
                "(3, '¿Existe trabajo en altura? ¿Existe riesgo de trabajo en altura?', '0|0|1'),"+
                "(4, '¿Se encuentra la instalación en correcto estado antes de iniciar los trabajos?', '0|0|1'),"+
                "(5, '¿Es necesaria la supervisión (Auxiliar de brigada) de un recurso preventivo?', '0|0|1'),"+
                "(6, '¿Es necesaria la delimitación y/o señalización de la zona de trabajo? ¿El tráfico de vehículos puede incidir en la seguridad a la hora de realizar los trabajos?', '0|0|0'),"+
                "(7, '¿Se ha realizado el corte de tensión previo a la realización de los trabajos?', '0|0|0'),"+
                "(8, '¿Se ha verificado ausencia de tensión?', '0|0|0'),"+
                "(9, '¿Se han tomado medidas para evitar una retroalimentación accidental de la tensión?', '0|0|0'),"+
                "(10, 'En trabajos en tensión, ¿se han protegido las partes activas de la instalación? (Entramados, armarios de chapa, ...)', '0|0|0'),"+
                "(11, 'En trabajos en tensión, ¿se dispone y porta los equipos de protección individual?', '0|0|0');";

        sqLiteDatabase = abrirEnModoEscritura();
        sqLiteDatabase.execSQL(LLENAR_TABLA_PRINCIPAL_PREGUNTAS);

    }

    /**
     * Inserta en openr_resulord la información de cierre de la orden.
     *
     * @param ordenMovil formulario de la orden en pantalla.
     */
    public void llenarResolurod(FormVerOrdenMovil ordenMovil) {

        // Writes the closing record for the order into openr_resulord, with the current time as
        // HORA_CITA and the form's estimated date as F_ESTM_REST.
        sqLiteDatabase = abrirEnModoEscritura();

        String horaCita = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());

        // Drops the first two characters of the assigned employee code and puts "11" in front. For
        // example, "AB123" becomes "11123". The code must have at least two characters, or
        // substring throws.
        String ncod_emp = ordenMovil.getCOD_EMP_ASIG().substring(2);
        ncod_emp = 11 + "" + ncod_emp;

        ContentValues content = new ContentValues();

        content.put("NUM_LOTE", ordenMovil.getNumLote());
        content.put("NUM_OS", ordenMovil.getNorden());
        content.put("NIS_RAD", ordenMovil.getNIS_RAD());
        content.put("NIC", ordenMovil.getNic());
        content.put("F_ESTM_REST", ordenMovil.getF_ESTM_REST());
        content.put("HORA_CITA", horaCita);
        content.put("COD_EMP_ASIG", ncod_emp);
        // The insert result is dropped.
        sqLiteDatabase.insert("openr_resulord", null, content);
    }

    /**
     * Retorna la descripción del tipo de linea de acción correspondiente al tipo de orden dado.
     *
     * @param tipoOs, código del tipo la orden a consultar.
     * @return String
     */
    public String verLineaAcc(String tipoOs) {
        // Returns to_programa from the first tipo_os row for the order type, or null when there is
        // none.
        String lineaAc;
        sqLiteDatabase = abrirEnModoLectura();
        String consulta = "SELECT to_programa FROM tipo_os WHERE to_codigo=?";
        Cursor tiposos = sqLiteDatabase.rawQuery(consulta, new String[]{tipoOs});

        if (tiposos.moveToFirst()) {  /* Tiene información */
            lineaAc = tiposos.getString(tiposos.getColumnIndex("to_programa"));
            tiposos.close();
            return lineaAc;
        }
        tiposos.close();
        return null;
    }

    /**
     * Obtiene iformación del acta de la orden y linea_accion obtenida desde la tabla to_programa
     *
     * @param orden,    cadena con el código del número de la orden.
     * @param tipoOs,   cadena con el código del número de línea acción
     * @return Principal
     */
    public Principal verActaOrden(String orden, String tipoOs) {

        // Returns a Principal holding the order's first act row and the action line for tipoOs.
        // Either part keeps its defaults when its row is missing, so the result is never null.
        Principal principal;
        principal = new Principal();

        Cursor c,d;
        sqLiteDatabase = abrirEnModoLectura();
        String sqlC = "SELECT * FROM principal" + " WHERE ca_orden=? LIMIT 1";
        c = sqLiteDatabase.rawQuery(sqlC, new String[]{String.valueOf(orden)});

        String sqlD = "SELECT to_programa FROM tipo_os WHERE to_codigo=?";
        // tipoOs is trimmed before matching to_codigo, unlike verLineaAcc, which binds it as
        // given.
        d = sqLiteDatabase.rawQuery(sqlD, new String[]{tipoOs.trim()});

        if (d.moveToFirst()) {
            principal.setCa_lineaac(d.getString(d.getColumnIndex("to_programa")));
        }

        int caccCodTec, caccCodSup;
        int caccCodIrreg, caccEnviArc, caccLectura;
        String caccActa, caccOrden, caccNic, caccU_Creada, caccCodIng, caccCambioUso, caccCenso;
        String caccU_Modificada, caccF_Creada, caccF_Ejecucion, caccF_Modif, caccF_Resolucion;
        String caccF_Legali, caccHora_Legali, caccTipoAc, caccCampAc, caccPlacaDigi;
        String obser, med_tipo, med_num, med_marca;
        int id;

        // Each act column is read by name and copied into the matching setter. Integer columns use
        // getInt and the rest getString.
        if (c.moveToFirst()) {
            id = c.getInt(c.getColumnIndex("id"));
            caccActa = c.getString(c.getColumnIndex("ca_acta"));
            caccOrden = c.getString(c.getColumnIndex("ca_orden"));
            caccNic = c.getString(c.getColumnIndex("ca_nic"));
            caccCodTec = c.getInt(c.getColumnIndex("ca_cod_tec"));
            caccCodSup = c.getInt(c.getColumnIndex("ca_codsup"));
            caccU_Creada = c.getString(c.getColumnIndex("ca_usugraba"));
            caccU_Modificada = c.getString(c.getColumnIndex("ca_usumodifica"));
            caccF_Creada = c.getString(c.getColumnIndex("ca_f_codifica"));
            caccF_Ejecucion = c.getString(c.getColumnIndex("ca_f_ejecucion"));
            caccF_Legali = c.getString(c.getColumnIndex("ca_f_legalizacion"));
            caccCodIng = c.getString(c.getColumnIndex("ca_codingeniero"));
            caccHora_Legali = c.getString(c.getColumnIndex("ca_hora_legaliza"));
            caccF_Modif = c.getString(c.getColumnIndex("ca_f_modif"));
            caccF_Resolucion = c.getString(c.getColumnIndex("ca_f_resolucion"));
            caccTipoAc = c.getString(c.getColumnIndex("ca_tipoacc"));
            caccCampAc = c.getString(c.getColumnIndex("ca_campa"));
            caccPlacaDigi = c.getString(c.getColumnIndex("ca_placa"));
            caccCambioUso = c.getString(c.getColumnIndex("ca_cambiouso"));
            caccEnviArc = c.getInt(c.getColumnIndex("ca_envioacta"));
            caccCodIrreg = c.getInt(c.getColumnIndex("ca_codirregularidad"));
            obser = c.getString(c.getColumnIndex("ca_observacion"));
            caccLectura = c.getInt(c.getColumnIndex("lectura"));
            caccCenso = c.getString(c.getColumnIndex("censo"));
            med_num = c.getString(c.getColumnIndex("med_num"));
            med_tipo = c.getString(c.getColumnIndex("med_tipo"));
            med_marca = c.getString(c.getColumnIndex("med_marca"));

            principal.setId(id);
            principal.setCa_acta(caccActa);
            principal.setCa_nic(caccNic);
            principal.setCa_orden(caccOrden);
            principal.setCa_cod_tec(caccCodTec);
            principal.setCa_codsup(caccCodSup);
            principal.setCa_usugraba(caccU_Creada);
            principal.setCa_usumodifica(caccU_Modificada);
            principal.setCa_f_codifica(caccF_Creada);
            principal.setCa_f_ejecucion(caccF_Ejecucion);
            principal.setCa_f_legalizacion(caccF_Legali);
            principal.setCa_codingeniero(caccCodIng);
            principal.setCa_hora_legaliza(caccHora_Legali);
            principal.setCa_f_modif(caccF_Modif);
            principal.setCa_f_resolucion(caccF_Resolucion);
            principal.setCa_tipoacc(caccTipoAc);
            principal.setCa_campa(caccCampAc);
            principal.setCa_placa(caccPlacaDigi);
            principal.setCa_cambiouso(caccCambioUso);
            principal.setCa_envioacta(caccEnviArc);
            principal.setCa_codirregularidad(caccCodIrreg);
            principal.setCa_observacion(obser);
            principal.setLectura(caccLectura);
            principal.setCenso(caccCenso);
            principal.setMed_num(med_num);
            principal.setMed_tipo(med_tipo);
            principal.setMed_marca(med_marca);
        }

        c.close();
        d.close();
        return principal;
    }


    /**
     * Obtiene los datos de la tabla principal_2 de acuerdo al número de orden buscado.
     *
     * @param orden, cadena del número de orden.
     * @return Principal2
     */
    public Principal2 verPrincipal2(String orden) {

        // Copies every column of the order's first principal_2 row into a Principal2. Returns an
        // empty object when the order has none.
        Principal2 principal2;
        principal2 = new Principal2();
        sqLiteDatabase = abrirEnModoLectura();

        String sql = "SELECT * FROM principal_2 WHERE ca_orden=? LIMIT 1";

        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(orden)});

        int id, alarma, medDigitos, carga, es_predio;
        int solicita_asesoria, es_servicio;

        String cca_orden, cliente, tarifa, ciudad, direccion, barrio, horaIn, horaFi;
        String obs_irreg;
        String constanteKh, constanteKd, corriente, numFases;
        String select1, select2, select3, select4, obsSellos;
        String usuario, cc_usuario, tecnico, cc_tecnico, testigo, cc_testigo;
        String ct, mt, sellos4, sellos5;


        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
            cca_orden = cursor.getString(cursor.getColumnIndex("ca_orden"));
            cliente = cursor.getString(cursor.getColumnIndex("cliente"));
            tarifa = cursor.getString(cursor.getColumnIndex("tarifa"));
            ciudad = cursor.getString(cursor.getColumnIndex("ciudad"));
            direccion = cursor.getString(cursor.getColumnIndex("direccion"));
            barrio = cursor.getString(cursor.getColumnIndex("barrio"));
            horaIn = cursor.getString(cursor.getColumnIndex("hora_inicio"));
            horaFi = cursor.getString(cursor.getColumnIndex("hora_final"));
            obs_irreg = cursor.getString(cursor.getColumnIndex("obser_irreg"));
            solicita_asesoria = cursor.getInt(cursor.getColumnIndex("solicita_asesoria"));
            alarma = cursor.getInt(cursor.getColumnIndex("alarma"));
            medDigitos = cursor.getInt(cursor.getColumnIndex("med_digitos"));
            constanteKh = cursor.getString(cursor.getColumnIndex("med_kh"));
            constanteKd = cursor.getString(cursor.getColumnIndex("med_kd"));
            corriente = cursor.getString(cursor.getColumnIndex("med_corriente"));
            numFases = cursor.getString(cursor.getColumnIndex("med_fases"));
            select1 = cursor.getString(cursor.getColumnIndex("sello_tapa"));
            select2 = cursor.getString(cursor.getColumnIndex("sello_bornera"));
            select3 = cursor.getString(cursor.getColumnIndex("sello_caja"));
            select4 = cursor.getString(cursor.getColumnIndex("sello_custodia"));
            obsSellos = cursor.getString(cursor.getColumnIndex("obser_sellos"));
            carga = cursor.getInt(cursor.getColumnIndex("carga_kva"));
            es_predio = cursor.getInt(cursor.getColumnIndex("es_predio"));
            es_servicio = cursor.getInt(cursor.getColumnIndex("es_servicio"));
            usuario = cursor.getString(cursor.getColumnIndex("usuario"));
            cc_usuario = cursor.getString(cursor.getColumnIndex("cc_usuario"));
            tecnico = cursor.getString(cursor.getColumnIndex("tecnico"));
            cc_tecnico = cursor.getString(cursor.getColumnIndex("cc_tecnico"));
            testigo = cursor.getString(cursor.getColumnIndex("testigo"));
            cc_testigo = cursor.getString(cursor.getColumnIndex("cc_testigo"));
            ct = cursor.getString(cursor.getColumnIndex("ct"));
            mt = cursor.getString(cursor.getColumnIndex("mt"));
            sellos4 = cursor.getString(cursor.getColumnIndex("sello_4"));
            sellos5 = cursor.getString(cursor.getColumnIndex("sello_5"));


            principal2.setId(id);
            principal2.setCa_orden(cca_orden);
            principal2.setCliente(cliente);
            principal2.setTarifa(tarifa);
            principal2.setCiudad(ciudad);
            principal2.setDireccion(direccion);
            principal2.setBarrio(barrio);
            principal2.setHora_inicio(horaIn);
            principal2.setHora_fina(horaFi);
            principal2.setObser_irreg(obs_irreg);
            principal2.setSolicita_acesoria(solicita_asesoria);
            principal2.setAlarma(alarma);
            principal2.setMed_digitos(medDigitos);
            principal2.setMed_kh(constanteKh);
            principal2.setMed_kd(constanteKd);
            principal2.setMed_corriente(corriente);
            principal2.setMed_fases(numFases);
            principal2.setSello_tapa(select1);
            principal2.setSello_bornera(select2);
            principal2.setSello_caja(select3);
            principal2.setSello_custodia(select4);
            principal2.setObser_sellos(obsSellos);
            principal2.setCarga_kva(carga);
            principal2.setEs_predio(es_predio);
            principal2.setEs_servicio(es_servicio);
            principal2.setUsuario(usuario);
            principal2.setCc_usuario(cc_usuario);
            principal2.setTecnico(tecnico);
            principal2.setCc_tenico(cc_tecnico);
            principal2.setTestigo(testigo);
            principal2.setCc_testigo(cc_testigo);
            principal2.setCt(ct);
            principal2.setMt(mt);
            principal2.setSello_4(sellos4);
            principal2.setSello_5(sellos5);
        }

        cursor.close();

        return principal2;
    }


    /**
     * Obtiene los numeros de ordenes disponibles en un String, separados por comas( , ).
     *
     * @return String
     */
    public String getNumOrdenesEnCadena() {
        // Joins the numbers of orders whose ESTADO2 is not '6' with commas; for example, orders
        // 101 and 102 give "101,102". Returns "" when there are no rows, or when opening fails
        // during the query and the failure is logged to Crashlytics.
        sqLiteDatabase = abrirEnModoLectura();

        String numOrden;
        Cursor ordenes = null;

        String ordenesCadena = "";

        try {
            ordenes = sqLiteDatabase.rawQuery("SELECT NUM_OS FROM open_ordenes WHERE ESTADO2<>'6'", null);

            if (ordenes.moveToFirst()) {
                do {
                    numOrden = ordenes.getString(ordenes.getColumnIndex("NUM_OS"));
                    ordenesCadena = ordenesCadena + numOrden + ",";
                } while (ordenes.moveToNext());
                // Drops the trailing comma.
                ordenesCadena = ordenesCadena.substring(0, ordenesCadena.length() - 1);
            }

        } catch (SQLiteCantOpenDatabaseException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
        } finally {
            if (ordenes != null) ordenes.close();
        }
        return ordenesCadena;
    }


    /**
     * Retorna el String correspondiente a todos los números de órdenes con su respectivo estado
     *
     * @return String
     */
    public String getNumOrdenesConEstadoEnCadena() {
        // Same as getNumOrdenesEnCadena, but each entry is number:state; for example,
        // "101:3,102:2".
        sqLiteDatabase = abrirEnModoLectura();

        String numOrden;
        Cursor ordenes = null;

        String ordenesCadena = "";

        try {
            ordenes = sqLiteDatabase.rawQuery("SELECT NUM_OS, ESTADO2 FROM open_ordenes WHERE ESTADO2<>'6'", null);

            if (ordenes.moveToFirst()) {
                do {
                    numOrden = ordenes.getString(ordenes.getColumnIndex("NUM_OS"));
                    String estado = ordenes.getString(ordenes.getColumnIndex("ESTADO2"));
                    ordenesCadena = ordenesCadena + numOrden + ":" + estado + ",";
                } while (ordenes.moveToNext());
                ordenesCadena = ordenesCadena.substring(0, ordenesCadena.length() - 1);
            }

        } catch (SQLiteCantOpenDatabaseException e) {
            Log.e("getNumOrdenesCadena", "No se pudo abrir la base de datos");
            FirebaseCrashlytics.getInstance().log(e.toString());

        } finally {
            if (ordenes != null) ordenes.close();
        }
        return ordenesCadena;
    }


    /**
     * Obtiene la información correspondeinte a un transformador, donde relaciona
     * el código CT con el código MT. Si no encuentra nada para esa búsqueda los retorna nulo.
     *
     * @param ct, cadena del código alfanumérico relacionado al Centro de transformación.
     * @param mt, cadena del código alfanumérico relacionado a la matrícula del transformador.
     */

    public ItemTransfo getTrafo(String ct, String mt) {
        // Looks up a transformer by both codes, binding mt before ct to match the WHERE clause.
        // Returns null when no row matches.
        sqLiteDatabase = abrirEnModoEscritura();

        ItemTransfo transfo = new ItemTransfo();
        String sentencia = "SELECT * FROM trafos WHERE matricula_trafo = ? AND matricula_ct = ?";
        Cursor cursorValidar = sqLiteDatabase.rawQuery(sentencia, new String[]{mt, ct});

        if (cursorValidar.moveToFirst()) {
            transfo.setCt(cursorValidar.getString(cursorValidar.getColumnIndex("matricula_ct")));
            transfo.setMt(cursorValidar.getString(cursorValidar.getColumnIndex("matricula_trafo")));
            transfo.setDireccion(cursorValidar.getString(cursorValidar.getColumnIndex("localizacion")));
            transfo.setLongitud(cursorValidar.getString(cursorValidar.getColumnIndex("longitud")));
            transfo.setLatitud(cursorValidar.getString(cursorValidar.getColumnIndex("latitud")));
        } else {
            transfo = null;
        }
        return transfo;
    }

    /**
     * Cuenta los pasos de una orden en openr_pasos.
     *
     * @param num_os,   número de la orden
     * @param num_lote, lote de la orden
     * @return int
     */
    public int contarNumPasos(String num_os, String num_lote) {
        // Counts the order's steps in openr_pasos for the given lot. Returns 0 when there are
        // none.
        int cant = 0;
        sqLiteDatabase = abrirEnModoLectura();
        // Both values are trimmed.
        String sentencia = "SELECT COUNT(*) as numpasos FROM openr_pasos WHERE NUM_OS = ? AND NUM_LOTE = ?";

        Cursor cursorValidar = sqLiteDatabase.rawQuery(sentencia,
                new String[]{num_os.trim(), num_lote.trim()});

        if (cursorValidar.moveToFirst()) {
            cant = cursorValidar.getInt(cursorValidar.getColumnIndex("numpasos"));
        }
        cursorValidar.close();
        return cant;
    }


    /**
     * Obtiene el tipo de flujo relacionado con una orden determinada, y  su tipo de trabajo.
     *
     * @param orden,  cadena del número de la orden.
     * @param tip_os, tipo de trabajo.
     * @return String
     */
    public String tipoFlujoMovil(String orden, String tip_os) {
        // Two-step lookup: first the action code COD_AV recorded at step 2 of the order, then the
        // flow type in open_osflujo for the order type and that action. Returns "0" when either
        // lookup finds nothing. For example, step 2 with COD_AV X and an open_osflujo row (tip_os,
        // X, flow 7) give "7".
        String tipoFlujo = "0";

        Cursor curComClien, curFlujo;

        sqLiteDatabase = abrirEnModoLectura();

        String sqlComClien = "SELECT COD_AV FROM openr_pasos WHERE NUM_OS=?" +
                " AND NO_PASO='2'";

        curComClien = sqLiteDatabase.rawQuery(sqlComClien, new String[]{String.valueOf(orden)});


        // Without a step 2 row the flow stays "0".
        if (curComClien.moveToFirst()) {
            String sqlFlujo = "SELECT TIP_FLUJO FROM open_osflujo WHERE TIP_OS=?"
                    + " AND CO_ACCEJE=?";

            curFlujo = sqLiteDatabase.rawQuery(sqlFlujo, new String[]{String.valueOf(tip_os),
                    String.valueOf(curComClien.getString(curComClien.getColumnIndex("COD_AV")))});

            // If several flow rows match, only the first is used.
            if (curFlujo.moveToFirst()) {
                tipoFlujo = curFlujo.getString(curFlujo.getColumnIndex("TIP_FLUJO"));
            }
            curFlujo.close();
        }
        curComClien.close();
        return tipoFlujo;
    }


    /**
     * Borra todo de las tablas open_mater_i, open_mater_r, open_desc_mi, open_desc_mr y open_pasosFlujo.<p></p>
     * SQLite permite realizar DELETE de una tabla los DataTypes porque no maneja funciones DROP o TRUNCATE.
     */
    public void borrarTablasReenviadas() {
        // Empties these five tables. The row counts that delete returns are ignored.
        sqLiteDatabase = abrirEnModoLectura();

        sqLiteDatabase.delete("open_mater_i", null, null);
        sqLiteDatabase.delete("open_mater_r", null, null);
        sqLiteDatabase.delete("open_desc_mi", null, null);
        sqLiteDatabase.delete("open_desc_mr", null, null);
        sqLiteDatabase.delete("open_pasosFlujo", null, null);

    }


    /**
     * Cuenta los pasos para un tipo de flujo dado en open_pasosflujo
     *
     * @param num_os, no se usa en la consulta
     * @param tip_fl  Tipo de flujo
     * @return int
     */
    public int contarNumPasosFlujo(String num_os, String tip_fl) {

        // Returns 0 when the flow type has no steps.
        Cursor curFlujo;
        int cant = 0;

        sqLiteDatabase = abrirEnModoLectura();

        String sqlFlujo = "SELECT COUNT(*) as numpasos FROM open_pasosflujo " +
                "WHERE TIP_FLUJO=? ";

        curFlujo = sqLiteDatabase.rawQuery(sqlFlujo, new String[]{String.valueOf(tip_fl)});

        if (curFlujo.moveToFirst()) {
            cant = curFlujo.getInt(0);
        }
        curFlujo.close();
        return cant;
    }

    /**
     * Retorna las acciones (CO_ACCEJE, IND_LIQUIDABLE) de open_osaccionflujo para un tipo de orden.
     *
     * @param tip_os, tipo de orden.
     * @param num_lote, no se usa en la consulta.
     * @return ArrayList
     */
    public ArrayList<OpenOsaccionFlujo> listarAvPaso2(String tip_os, String num_lote) {

        // Rows come in ascending CO_ACCEJE order, one OpenOsaccionFlujo per row. contarAvPaso2
        // counts these same rows.
        ArrayList<OpenOsaccionFlujo> lista = new ArrayList<>();

        Cursor curFlujo;

        sqLiteDatabase = abrirEnModoLectura();

        String sqlFlujo = "SELECT CO_ACCEJE,IND_LIQUIDABLE FROM open_osaccionflujo" +
                " WHERE TIP_OS=? ORDER BY CO_ACCEJE ASC";

        curFlujo = sqLiteDatabase.rawQuery(sqlFlujo, new String[]{String.valueOf(tip_os)});

        if (curFlujo.moveToFirst()) {
            do {
                OpenOsaccionFlujo openOsaccionFlujo = new OpenOsaccionFlujo();
                openOsaccionFlujo.setCO_ACCEJE(curFlujo.getString(curFlujo.getColumnIndex("CO_ACCEJE")));
                openOsaccionFlujo.setIND_LIQUIDABLE(curFlujo.getString(curFlujo.getColumnIndex("IND_LIQUIDABLE")));
                lista.add(openOsaccionFlujo);
            } while (curFlujo.moveToNext());
        }
        curFlujo.close();
        return lista;
    }

    /**
     * Cuenta las acciones de open_osaccionflujo para un tipo de orden.
     *
     * @param tip_os, tipo de orden.
     * @param num_lote, no se usa en la consulta.
     * @return int
     */
    public int contarAvPaso2(String tip_os,String num_lote) {
        Cursor curFlujo;
        int cant = 0;
        sqLiteDatabase = abrirEnModoLectura();
        String sqlFlujo = "SELECT count(*) as numpasos FROM open_osaccionflujo " +
                "WHERE TIP_OS=?";

        curFlujo = sqLiteDatabase.rawQuery(sqlFlujo, new String[]{String.valueOf(tip_os)});

        if (curFlujo.moveToFirst()) {
            cant = curFlujo.getInt(0);
        }
        curFlujo.close();
        return cant;
    }

    /**
     * Retorna información acerca de un paso en específico de un tipo de flujo.
     *
     * @param num_os    no se usa en la consulta
     * @param tipoFlujo tipo de flujo
     * @param num_paso  número del paso
     * @return OpenPasosFlujo
     */
    public OpenPasosFlujo verPasoOrdenNuevoFlujo(String num_os, String tipoFlujo, int num_paso) {

        // Fetches the first step with the given flow type and number, binding the number as its
        // decimal text. Returns an object with default fields, not null, when nothing matches.
        OpenPasosFlujo openPasosFlujo = new OpenPasosFlujo();
        Cursor curPasosNuevoFlujo;

        sqLiteDatabase = abrirEnModoLectura();

        String sqlPasosNuevoFlujo = "SELECT * FROM open_pasosflujo WHERE TIP_FLUJO=?"
                + " AND NUM_PASO=?";

        curPasosNuevoFlujo= sqLiteDatabase.rawQuery(sqlPasosNuevoFlujo,
                new String[]{String.valueOf(tipoFlujo), "" + num_paso});

        if (curPasosNuevoFlujo.moveToFirst()) {
            openPasosFlujo.setNUM_LOTE(curPasosNuevoFlujo.getString(curPasosNuevoFlujo.getColumnIndex("NUM_LOTE")));
            openPasosFlujo.setTIP_FLUJO(curPasosNuevoFlujo.getString(curPasosNuevoFlujo.getColumnIndex("TIP_FLUJO")));
            openPasosFlujo.setNUM_PASO(curPasosNuevoFlujo.getInt(curPasosNuevoFlujo.getColumnIndex("NUM_PASO")));
            openPasosFlujo.setOPCOND(curPasosNuevoFlujo.getInt(curPasosNuevoFlujo.getColumnIndex("OPCOND")));
            openPasosFlujo.setDESCRIPCION(curPasosNuevoFlujo.getString(curPasosNuevoFlujo.getColumnIndex("DESCRIPCION")));
            openPasosFlujo.setCONDICION(curPasosNuevoFlujo.getInt(curPasosNuevoFlujo.getColumnIndex("CONDICION")));
            openPasosFlujo.setELSEACCION(curPasosNuevoFlujo.getInt(curPasosNuevoFlujo.getColumnIndex("ELSEACCION")));
            openPasosFlujo.setCO_ACCEJE(curPasosNuevoFlujo.getString(curPasosNuevoFlujo.getColumnIndex("CO_ACCEJE")));
        }
        curPasosNuevoFlujo.close();
        return openPasosFlujo;
    }


    /**
     * Obtiene información sobre un paso de una orden.
     *
     * @param num_os        cadena con el numero de orden.
     * @param positionPaso, lugar donde se ubica el paso en la opción.
     * @return OpenRPasos
     */
    public OpenRPasos verPasoOrden(String num_os, int positionPaso) {

        // Reads the first openr_pasos row for the order and step position, or returns an empty
        // OpenRPasos when there is none. Here OPCOND and CONDICION are read as text, while
        // verPasoOrdenNuevoFlujo reads them as integers.
        OpenRPasos openRPasos = new OpenRPasos();
        Cursor curRPasos;

        sqLiteDatabase = abrirEnModoLectura();
        String sqlRPasos = "SELECT * FROM openr_pasos  WHERE  NUM_OS=?"
                + " AND NO_PASO=?";

        curRPasos = sqLiteDatabase.rawQuery(sqlRPasos, new String[]{String.valueOf(num_os), "" + positionPaso});

        if (curRPasos.moveToFirst()) {
            openRPasos.setNUM_LOTE(curRPasos.getString(curRPasos.getColumnIndex("NUM_LOTE")));
            openRPasos.setNUM_OS(curRPasos.getString(curRPasos.getColumnIndex("NUM_OS")));
            openRPasos.setNO_PASO(curRPasos.getInt(curRPasos.getColumnIndex("NO_PASO")));
            openRPasos.setOPCOND(curRPasos.getString(curRPasos.getColumnIndex("OPCOND")));
            openRPasos.setPASO(curRPasos.getString(curRPasos.getColumnIndex("PASO")));
            openRPasos.setCONDICION(curRPasos.getString(curRPasos.getColumnIndex("CONDICION")));
            openRPasos.setCUMPLIDO(curRPasos.getString(curRPasos.getColumnIndex("CUMPLIDO")));
            openRPasos.setIND_AV(curRPasos.getString(curRPasos.getColumnIndex("IND_AV")));
            openRPasos.setCOD_AV(curRPasos.getString(curRPasos.getColumnIndex("COD_AV")));
        }
        curRPasos.close();
        return openRPasos;
    }

    /**
     * Obtiene las irregularidades
     *
     * @return ArrayList
     */
    public ArrayList<FormIrregularidades> listarIrregularidades() {
        // Reads columns by position, 0 as the id and 1 as the irregularity text, so it depends on
        // the column order of irregularidades.
        ArrayList<FormIrregularidades> lista;
        lista = new ArrayList<>();

        sqLiteDatabase = abrirEnModoLectura();
        String sql = "SELECT * FROM irregularidades" + " ORDER BY id ASC";
        Cursor cirre = sqLiteDatabase.rawQuery(sql, null);

        if (cirre.moveToFirst()) {
            do {
                FormIrregularidades irregu = new FormIrregularidades();
                irregu.setId(cirre.getInt(0));
                irregu.setIrregularidad(cirre.getString(1));
                lista.add(irregu);
            } while (cirre.moveToNext());
        }
        cirre.close();
        return lista;
    }

    /**
     * Función donde se realizan la funcion borrar en las diferentes tablas
     *
     * @param tabla, cadena con el nombre de la tabla, de la cual se realiza el borrado de los datos.
     * @param orden, cadena con el numero de la orden.
     * @param where, contiene una sentencia booleana para verificar un campo determinado.
     */
    public int realizarDelete(String tabla, String where, String orden) {
        // Deletes the whole table only when both where and orden are null. Otherwise orden is
        // bound to the clause, which must then hold exactly one '?'. Returns the number of rows
        // removed.
        int del;
        sqLiteDatabase = abrirEnModoEscritura();
        // With exactly one of the two null, the else branch runs. For example, realizarDelete("t",
        // "orden=?", "5") removes rows whose orden is 5.
        if (where == null && orden == null) {
            del = sqLiteDatabase.delete(tabla, null, null);
        } else {
            del = sqLiteDatabase.delete(tabla, where, new String[]{orden});
        }
        return del;
    }

    /**
     * Función para realizar los Update de las distintas tablas
     *
     * @param tabla , Tabla donde se hace la modificación de datos
     * @param content, datos a modificar
     * @param where, condición
     * @param argumentos, argumentos relacionados con la condición
     * @return int
     */
    public int realizarUpdate(String tabla, ContentValues content, String where, String[] argumentos) {
        // Returns the number of rows changed. A null where updates every row.
        int cu;
        sqLiteDatabase = abrirEnModoEscritura();
        cu = sqLiteDatabase.update(tabla, content, where, argumentos);
        return cu;
    }

    /**
     * Función que realiza la consulta una tabla de la base de datos.
     *
     * @param sql      , consulta a realizarse
     * @param parametros, argumentos relacionados con la consulta a realizar
     * @return Cursor
     */
    public Cursor realizarQuery(String sql, String[] parametros) {
        // The caller owns the returned cursor and must close it. getUsuarioLogueado and
        // getEmpresaDeUsuario use this and close theirs.
        Cursor c;
        sqLiteDatabase = abrirEnModoLectura();
        c = sqLiteDatabase.rawQuery(sql, parametros);
        return c;
    }

    /**
     * Obtiene la cantidad de ordenes totales que se encuentran en estado 3.
     *
     * @return int
     */
    public int getCantidadOrdenesEstado3() {
        // Counts orders whose ESTADO2 text is '3'. Stays 0 if opening fails during the query.
        int cantidad = 0;
        sqLiteDatabase = abrirEnModoLectura();
        Cursor contador = null;
        try {
            contador = sqLiteDatabase.rawQuery("SELECT COUNT(*) as total FROM open_ordenes WHERE ESTADO2='3'", null);

            if (contador.moveToFirst()) {
                cantidad = contador.getInt(contador.getColumnIndex("total"));
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
        } finally {
            if (contador != null) contador.close();
        }
        return cantidad;
    }


    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long ejecutarInsert(String tabla, ContentValues contValues) {
        sqLiteDatabase = abrirEnModoEscritura();
        return sqLiteDatabase.insert(tabla, null, contValues);
    }


    /**
     * A null or empty statement is ignored. With null args the statement runs unbound; otherwise
     * each '?' takes the next array element in order. Constraint violations reach the caller.
     */
    public void ejecutarSQL(String sql, String[] args) throws SQLiteConstraintException {
        if (sql == null || sql.isEmpty()) {
            return;
        }
        sqLiteDatabase = abrirEnModoEscritura();
        if (args == null) {
            sqLiteDatabase.execSQL(sql);
        } else {
            sqLiteDatabase.execSQL(sql, args);
        }
    }

    /**
     * Removes every row of the table and returns how many were removed.
     */
    public long ejecutarDelete(String tabla) {
        sqLiteDatabase = abrirEnModoEscritura();
        return sqLiteDatabase.delete(tabla, null, null);
    }

    /**
     * Retorna el usuario identificado para la conexión
     *
     * @return String Nombre del usuario que se realizó la conexión.
     */
    private String getUsuarioLogueado() {
        // Uses the same latest-login rule as getDatosLogin, reading usuario as text; realizarQuery
        // replaces the shared handle. Returns "" when there is no login row or opening fails.
        String usuario = "";
        Cursor login = null;

        try {
            login = realizarQuery("SELECT usuario FROM login WHERE accion=?  ORDER BY contador DESC LIMIT 1",
                    new String[]{"login"});

            // Only the first row, the newest login, is read.
            if (login.moveToFirst()) {
                usuario = login.getString(login.getColumnIndex("usuario"));
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
        } finally {
            if (login != null) login.close();
        }

        return usuario;
    }


    /**
     * Returns the company of the latest login, or "" when there is none.
     */
    public String getEmpresaDeUsuario() {
        Cursor cursor = realizarQuery("SELECT empresa FROM login WHERE accion=? ORDER BY contador DESC LIMIT 1",
                new String[]{"login"});
        String empresa = "";

        if (cursor.moveToFirst()) {
            empresa = cursor.getString(cursor.getColumnIndex("empresa"));
        }

        cursor.close();
        return empresa;
    }

    /**
     * Función que hace el insert de los datos de las distintas tablas.
     *
     * @param tabla,   tabla de la base de datos la cual se desea guardar datos.
     * @param content, datos a guardar.
     * @return Long
     */
    public Long realizarInsert(String tabla, ContentValues content) {

        // Returns the boxed row id, or -1 when the insert fails.
        Long id;
        sqLiteDatabase = abrirEnModoEscritura();
        id = sqLiteDatabase.insert(tabla, null, content);
        return id;
    }


    /**
     * Borra los registros de una tabla que cumplan la condición dada.
     *
     * @param tabla     tabla de la que se borra
     * @param where     condición del borrado
     * @param whereArgs valores de la condición
     * @return número de registros borrados
     */
    public int ejecutarDelete(String tabla, String where, String[]whereArgs) {
        // Deletes the rows that match the clause and returns how many.
        sqLiteDatabase = abrirEnModoLectura();
        return sqLiteDatabase.delete(tabla, where, whereArgs);
    }


    /**
     * Retorna el nombre registrado en clientes para el nif dado, o una cadena vacía si no existe.
     *
     * @return String
     */
    public String getNombreTecnico(String cc) {
        // Looks the name up in clientes by nif. Returns "" when there is no match.
        sqLiteDatabase = abrirEnModoLectura();
        String sql = "SELECT nombre FROM clientes WHERE nif=?";
        Cursor c = sqLiteDatabase.rawQuery(sql, new String[]{cc});

        if (c.moveToFirst()) {
            String nombre = c.getString(c.getColumnIndex("nombre"));
            c.close();
            return nombre;
        } else {
            c.close();
        }

        return "";
    }


    /**
     * Retorna un ArrayList de ItemMensaje con los datos de la tabla mensajes_siprem.
     *
     * @return ArrayList
     */
    public ArrayList<ItemMensaje> getMensajesSiprem() {
        // Builds one ItemMensaje per stored message in the table's natural order. The message body
        // is not loaded here; getContenidoMensaje reads it.
        sqLiteDatabase = abrirEnModoLectura();
        ArrayList<ItemMensaje> mensajesSiprem = new ArrayList<>();
        String sqlMensajes = "SELECT * FROM mensajes_siprem";
        Cursor cursorMensajes = sqLiteDatabase.rawQuery(sqlMensajes, null);
        if (cursorMensajes.moveToFirst()) {
            do {
                ItemMensaje mensaje = new ItemMensaje();
                mensaje.setId(cursorMensajes.getInt(cursorMensajes.getColumnIndex("id")));
                mensaje.setTitulo(cursorMensajes.getString(cursorMensajes.getColumnIndex("titulo")));
                mensaje.setSubtitulo(cursorMensajes.getString(cursorMensajes.getColumnIndex("subtitulo")));
                mensaje.setFecha(cursorMensajes.getString(cursorMensajes.getColumnIndex("fecha")));
                mensaje.setHora(cursorMensajes.getString(cursorMensajes.getColumnIndex("hora")));
                mensajesSiprem.add(mensaje);
            } while (cursorMensajes.moveToNext());
        }
        cursorMensajes.close();
        return mensajesSiprem;
    }

    /**
     * Retorna una cadena con todos los IDs de la Tabla mensajes_siprem Los cuales estaran separados por una coma ","
     *
     * @return String
     */
    public String getMensajesEnCadena() {
        // Joins the ids with commas, for example "3,5,9", and returns "" when the table is empty.
        sqLiteDatabase = abrirEnModoLectura();
        String cadena = "";
        String sqlMensajes = "SELECT id FROM mensajes_siprem";
        Cursor cursorMensajeCadena = sqLiteDatabase.rawQuery(sqlMensajes, null);
        if (cursorMensajeCadena.moveToFirst()) {
            do {
                cadena = cadena + cursorMensajeCadena.getString(0) + ",";
            } while (cursorMensajeCadena.moveToNext());
            // Drops the trailing comma.
            cadena = cadena.substring(0, cadena.length() - 1);
        }
        return cadena;
    }

    /**
     * Inserta en la base de datos cada uno de los mensajes dados.
     *
     * @param mensajes, Lista de mensajes que se debe almacenar en la base de datos.
     */
    public void insertarListaMensajes(List<MensajeTecnico> mensajes) {
        // SQLiteDatabase.insert returns -1 instead of throwing on a conflict, so one duplicate
        // message does not stop the loop.
        sqLiteDatabase = abrirEnModoEscritura();

        for (MensajeTecnico mensaje : mensajes) {
            sqLiteDatabase.insert(mensaje.getNombreTabla(), null, mensaje.toContentValues());
        }
    }

    /**
     * Inserts one message; a rejected insert leaves the table unchanged and returns nothing to the
     * caller.
     */
    public void insertarMensaje(MensajeTecnico mensajeTecnico) {
        sqLiteDatabase = abrirEnModoEscritura();
        try{
            sqLiteDatabase.insert(mensajeTecnico.getNombreTabla(), null, mensajeTecnico.toContentValues());
        }catch (SQLiteConstraintException e){}
    }


    /**
     * Retorna el mensaje relacionado con la clave primaria consultada.
     *
     * @param idMensaje, Id del registro en la tabla.
     * @return String
     */
    public String getContenidoMensaje(int idMensaje) {
        // Returns the content of the message with this id, or "" when there is none.
        sqLiteDatabase = abrirEnModoLectura();
        String contenido = "";
        String sqlContenido = "SELECT contenido FROM mensajes_siprem WHERE id=?";
        // The integer id is bound as its decimal text.
        Cursor cursorContenido = sqLiteDatabase.rawQuery(sqlContenido, new String[]{"" + idMensaje});

        if (cursorContenido.moveToFirst()) {
            contenido = cursorContenido.getString(0);
        }

        cursorContenido.close();
        return contenido;
    }


    /**
     * Like getDescripcionOpenCodigos, except that a stored NULL description comes back as null
     * rather than "".
     */
    public String buscarCodigoOpen(String codigo) {
        String desc = "";

        Cursor buscarCodigo;
        sqLiteDatabase = abrirEnModoLectura();
        String sql = "SELECT DESC_COD FROM open_codigos WHERE COD=?"
                + " LIMIT 1";
        buscarCodigo = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(codigo)});

        if (buscarCodigo.moveToFirst()) {
            desc = buscarCodigo.getString(buscarCodigo.getColumnIndex("DESC_COD"));
        }
        buscarCodigo.close();

        return desc;
    }


    /**
     * Same as buscarCodigoOpen, against open_tipos by TIPO.
     */
    public String buscarTipoOpen(String tipo) {
        String desc = "";

        Cursor buscarTipo;

        sqLiteDatabase = abrirEnModoLectura();
        String sql = "SELECT DESC_TIPO FROM open_tipos WHERE TIPO=?"
                + " LIMIT 1";
        buscarTipo = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(tipo)});

        if (buscarTipo.moveToFirst()) {
            desc = buscarTipo.getString(buscarTipo.getColumnIndex("DESC_TIPO"));
        }
        buscarTipo.close();

        return desc;
    }

    /**
     * Retorna una lista de OpenCodigos con los datos de la tabla open_codigos en relación al dato buscado en el EditText.
     *
     * @param likeCod, Codigo de búsqueda del código Open
     * @return ArrayList
     */
    public ArrayList<OpenCodigos> listarOpenCodigos(String likeCod) {
        // Substring search on COD. SQLite LIKE ignores case for ASCII letters, and a '%' or '_'
        // typed by the user also acts as a wildcard. For example, "12" matches "A123" and "120".
        // Results are sorted by description.
        ArrayList<OpenCodigos> lista;

        Cursor cursor;
        sqLiteDatabase = abrirEnModoLectura();

        lista = new ArrayList<>();

        String sql = "SELECT DISTINCT * FROM open_codigos WHERE COD like ?"
                + " ORDER BY DESC_COD ASC";

        cursor = sqLiteDatabase.rawQuery(sql, new String[]{"%" + likeCod + "%"});

        if (cursor.moveToFirst()) {
            do {
                OpenCodigos openCodigos = new OpenCodigos();
                openCodigos.setCOD(cursor.getString(cursor.getColumnIndex("COD")));
                openCodigos.setDESC_COD(cursor.getString(cursor.getColumnIndex("DESC_COD")));
                lista.add(openCodigos);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return lista;
    }

    /**
     * Same search against open_tipos by TIPO, sorted by description.
     */
    public ArrayList<OpenTipos> listarOpenTipos(String likeTipo) {
        ArrayList<OpenTipos> lista;
        Cursor cursor;

        sqLiteDatabase = abrirEnModoLectura();
        lista = new ArrayList<>();

        String sql = "SELECT DISTINCT * FROM open_tipos WHERE TIPO like ?"
                + " ORDER BY DESC_TIPO ASC";
        cursor = sqLiteDatabase.rawQuery(sql, new String[]{"%" + likeTipo + "%"});

        if (cursor.moveToFirst()) {
            do {
                OpenTipos openTipos = new OpenTipos();
                openTipos.setTIPO(cursor.getString(cursor.getColumnIndex("TIPO")));
                openTipos.setDESC_TIPO(cursor.getString(cursor.getColumnIndex("DESC_TIPO")));
                lista.add(openTipos);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return lista;
    }

    /**
     * Returns the observation of the act with this act number and order. Returns "" when there is
     * no row or the query fails, and logs the failure.
     */
    public String getObservacionPrincipal(String actaVisita, String orden) {
        sqLiteDatabase = abrirEnModoLectura();
        String observacion = "";
        String sql;
        sql = "SELECT ca_observacion FROM principal WHERE ca_acta=? AND ca_orden=?";

        Cursor c = null;
        try {
            c = sqLiteDatabase.rawQuery(sql, new String[]{actaVisita, orden});

            if (c.moveToFirst()) {
                observacion = c.getString(c.getColumnIndex("ca_observacion"));
            }
        } catch (SQLiteException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
        } finally {
            if (c != null) c.close();
        }

        return observacion;
    }


    /**
     * Obtiene una cadena con la ruta y el estado de cada imagen de la tabla imagenes;
     * ruta y estado se separan con ", " y cada imagen con "#".
     *
     * @return String
     */
    public String getCadenaListaImagenes() {
        // Joins every image as "ruta, estado" with "#", for example "a.jpg, enviada#b.jpg,
        // no_enviada". Returns "" when there are no rows.
        sqLiteDatabase = abrirEnModoLectura();

        String listaImagenes = "";

        String sqlImgs = "SELECT * FROM imagenes";
        Cursor cursorImgs = sqLiteDatabase.rawQuery(sqlImgs, null);
        if (cursorImgs.moveToFirst()) {
            do {
                String ruta = cursorImgs.getString(cursorImgs.getColumnIndex("ruta"));
                String estado = cursorImgs.getString(cursorImgs.getColumnIndex("estado"));
                listaImagenes = listaImagenes + ruta + ", " + estado + "#";
            } while (cursorImgs.moveToNext());
            // Drops the trailing '#'.
            listaImagenes = listaImagenes.substring(0, listaImagenes.length() - 1);
        }
        cursorImgs.close();
        return listaImagenes;
    }
    /**
     * Retorna un ArrayList de ItemImagen con las imágenes que no están enviadas ni borradas.
     *
     * @return ArrayList
     */
    public ArrayList<ItemImagen> getImagenesRecycler() {
        // Lists images whose state is neither enviada nor borrada, so enviada_y_enviada rows
        // appear too. Rows with a NULL state drop out, since NULL <> x is not true. Results are
        // sorted alphabetically by state.
        sqLiteDatabase = abrirEnModoLectura();
        ArrayList<ItemImagen> imagens = new ArrayList<>();
        String sqlMensajes = "SELECT * FROM imagenes  WHERE estado <> 'enviada' AND estado <> 'borrada' ORDER BY estado";
        Cursor cursorImgs = sqLiteDatabase.rawQuery(sqlMensajes, null);
        if (cursorImgs.moveToFirst()) {
            do {

                String ruta = cursorImgs.getString(cursorImgs.getColumnIndex("ruta"));
                String estado = cursorImgs.getString(cursorImgs.getColumnIndex("estado"));
                // The first two ItemImagen arguments are passed empty; only the path and state
                // come from the row.
                ItemImagen imagen = new ItemImagen("", "", ruta, estado);
                imagens.add(imagen);
            } while (cursorImgs.moveToNext());
        }
        cursorImgs.close();
        return imagens;
    }

    /**
     * Retorna un ArrayList de ItemImagen con las imágenes en estado no_enviada.
     *
     * @return ArrayList
     */
    public ArrayList<ItemImagen> getImagenesNoEnviadas() {
        // Lists only no_enviada rows. Unlike getImagenesParaEnviar, ruta_nula rows are left out.
        sqLiteDatabase = abrirEnModoLectura();
        ArrayList<ItemImagen> imagens = new ArrayList<>();
        String sqlMensajes = "SELECT * FROM imagenes  WHERE estado = ?";
        Cursor cursorImgs = sqLiteDatabase.rawQuery(sqlMensajes, new String[]{"no_enviada"});
        if (cursorImgs.moveToFirst()) {
            do {
                String ruta = cursorImgs.getString(cursorImgs.getColumnIndex("ruta"));
                String estado = cursorImgs.getString(cursorImgs.getColumnIndex("estado"));
                ItemImagen imagen = new ItemImagen("", "", ruta, estado);
                imagens.add(imagen);
            } while (cursorImgs.moveToNext());
        }
        cursorImgs.close();
        return imagens;
    }

    /**
     * Retorna un objeto DatosImprimir con los datos requeridos para imprimir el acta de visita
     *
     * @param nOrden, número de la orden del acta
     * @return DatosImprimir
     */

    public DatosImprimir getDatosImprimir(String nOrden) {
        // Gathers the printable act for an order. Its sources are open_ordenes, principal_2,
        // principal, labour, control answers, clientes, low and high voltage tests, the new meter,
        // installed materials and the order key. Each section is filled only when its rows exist.
        sqLiteDatabase = abrirEnModoLectura();
        DatosImprimir datosImprimir = new DatosImprimir();
        String sqlOrden = "SELECT * FROM open_ordenes WHERE NUM_OS=?";
        Cursor curOrden = sqLiteDatabase.rawQuery(sqlOrden, new String[]{nOrden});

        if (curOrden.moveToFirst()) {
            datosImprimir.setNumOrden(curOrden.getString(curOrden.getColumnIndex("NUM_OS")));
            datosImprimir.setCodigo(curOrden.getString(curOrden.getColumnIndex("TIP_OS")));
            // DESC_TIPO_ORDEN is read from open_ordenes itself rather than looked up in
            // open_tipos.
            datosImprimir.setTipo(curOrden.getString(curOrden.getColumnIndex("DESC_TIPO_ORDEN")));
            datosImprimir.setNic(curOrden.getString(curOrden.getColumnIndex("NIC")));
        }
        curOrden.close();

        String sqlPrincipal2 = "SELECT * FROM  principal_2 WHERE ca_orden=?";
        Cursor curPrincipal2 = sqLiteDatabase.rawQuery(sqlPrincipal2, new String[]{nOrden});
        String tipoCliente;
        if (curPrincipal2.moveToFirst()) {
            tipoCliente = curPrincipal2.getString(curPrincipal2.getColumnIndex("tarifa"));
            // The tariff loses its last two characters; for example, "ABCD" becomes "AB". A value
            // of two characters or fewer, or null, gives "".
            if (tipoCliente != null && tipoCliente.length() > 2) {
                tipoCliente = tipoCliente.substring(0, tipoCliente.length() - 2);
            } else tipoCliente = "";
            datosImprimir.setTipoCliente(tipoCliente);
            datosImprimir.setUsuario(curPrincipal2.getString(curPrincipal2.getColumnIndex("usuario")));
            datosImprimir.setCcUsuario(curPrincipal2.getString(curPrincipal2.getColumnIndex("cc_usuario")));
            datosImprimir.setUsuarioCliente(curPrincipal2.getString(curPrincipal2.getColumnIndex("cliente")));
            datosImprimir.setDireccion(curPrincipal2.getString(curPrincipal2.getColumnIndex("direccion")));
            datosImprimir.setBarrio(curPrincipal2.getString(curPrincipal2.getColumnIndex("barrio")));
            datosImprimir.setMt(curPrincipal2.getString(curPrincipal2.getColumnIndex("mt")));
            datosImprimir.setCt(curPrincipal2.getString(curPrincipal2.getColumnIndex("ct")));
            datosImprimir.setCarga(curPrincipal2.getString(curPrincipal2.getColumnIndex("carga_kva")));
            datosImprimir.setTecnico(curPrincipal2.getString(curPrincipal2.getColumnIndex("tecnico")));
            datosImprimir.setHoraInicio(curPrincipal2.getString(curPrincipal2.getColumnIndex("hora_inicio")));
            datosImprimir.setHoraFin(curPrincipal2.getString(curPrincipal2.getColumnIndex("hora_final")));
            datosImprimir.setCiudad(curPrincipal2.getString(curPrincipal2.getColumnIndex("ciudad")));
            int solictaAseso = curPrincipal2.getInt(curPrincipal2.getColumnIndex("solicita_asesoria"));
            // A stored 0 prints "SI", and any other value prints "NO".
            datosImprimir.setSolicitaAsesoria(solictaAseso == 0 ? "SI" : "NO");
        }
        curPrincipal2.close();

        String sqlPrincipal = "SELECT * FROM principal WHERE ca_orden=?";
        Cursor curPrincipal = sqLiteDatabase.rawQuery(sqlPrincipal, new String[]{nOrden});
        if (curPrincipal.moveToFirst()) {
            datosImprimir.setFecha(curPrincipal.getString(curPrincipal.getColumnIndex("ca_f_ejecucion")));
            datosImprimir.setNumeroMedidor(curPrincipal.getString(curPrincipal.getColumnIndex("med_num")));
            datosImprimir.setLecturaMedidor(curPrincipal.getString(curPrincipal.getColumnIndex("lectura")));
            datosImprimir.setGeolocalizacion(curPrincipal.getString(curPrincipal.getColumnIndex("latitud")) + ", " + curPrincipal.getString(curPrincipal.getColumnIndex("longitud")));
            datosImprimir.setObservacion(curPrincipal.getString(curPrincipal.getColumnIndex("ca_observacion")));
            datosImprimir.setActa(curPrincipal.getString(curPrincipal.getColumnIndex("ca_acta")));
            datosImprimir.setLineaAccion(curPrincipal.getString(curPrincipal.getColumnIndex("ca_lineaac")));
            datosImprimir.setCenso(curPrincipal.getString(curPrincipal.getColumnIndex("censo")));
        }
        curPrincipal.close();

        ArrayList<ManoObra> manoObras = new ArrayList<>();

        // Labour items join dato_manoobra with mano_obras and skip items whose value text is
        // '0.00'.
        String sqlManoObras = "SELECT mano_obras.mo_tipo, mano_obras.mo_descrip FROM dato_manoobra, mano_obras WHERE mano_obras.mo_codigo = dato_manoobra.do_codigo " +
                "AND dato_manoobra.do_orden=? AND mano_obras.mo_valor != '0.00'";
        Cursor curManoObras = sqLiteDatabase.rawQuery(sqlManoObras, new String[]{nOrden});
        if (curManoObras.moveToFirst()) {
            int i = 1;
            do {
                String cod = curManoObras.getString(curManoObras.getColumnIndex("mo_tipo"));
                String descripcion = curManoObras.getString(curManoObras.getColumnIndex("mo_descrip"));
                // i++ numbers items 1, 2, 3 and so on, in cursor order.
                manoObras.add(new ManoObra(i++, cod, descripcion));
            } while (curManoObras.moveToNext());
        }
        curManoObras.close();

        String sqlPrincipalControl = "SELECT * FROM principal_control WHERE ca_orden=?";
        Cursor curResp = sqLiteDatabase.rawQuery(sqlPrincipalControl, new String[]{nOrden});

        if (curResp.moveToFirst()) {
            datosImprimir.setRespControlOperacional1(curResp.getString(curResp.getColumnIndex("con1")));
            datosImprimir.setRespControlOperacional2(curResp.getString(curResp.getColumnIndex("con2")));
            datosImprimir.setRespControlOperacional3(curResp.getString(curResp.getColumnIndex("con3")));
            datosImprimir.setRespControlOperacional4(curResp.getString(curResp.getColumnIndex("con4")));
        }
        curResp.close();
        datosImprimir.setManoObras(manoObras);

        // The contract comes from the first clientes row, with no filter by order or user.
        String sqlEmpresa = "SELECT contrato FROM clientes";
        Cursor curCliente = sqLiteDatabase.rawQuery(sqlEmpresa, null);
        if (curCliente.moveToFirst()) {
            datosImprimir.setEmpresa(curCliente.getString(curCliente.getColumnIndex("contrato")));
        }
        curCliente.close();

        String sqlPruebasAlta = "SELECT * FROM principal_pruebas_alta WHERE ca_orden=? LIMIT 1";
        Cursor curPruebasAlta = sqLiteDatabase.rawQuery(sqlPruebasAlta, new String[]{nOrden});
        if (curPruebasAlta.moveToFirst()) {
            datosImprimir.setFactorR(curPruebasAlta.getString(curPruebasAlta.getColumnIndex("factor_r")));
            datosImprimir.setFactorS(curPruebasAlta.getString(curPruebasAlta.getColumnIndex("factor_s")));
            datosImprimir.setFactorT(curPruebasAlta.getString(curPruebasAlta.getColumnIndex("factor_t")));
        }
        curPruebasAlta.close();

        String sqlPruebasBaja = "SELECT * FROM principal_pruebas_baja WHERE ca_orden=? LIMIT 1";
        Cursor curPruebasBaja = sqLiteDatabase.rawQuery(sqlPruebasBaja, new String[]{nOrden});
        if (curPruebasBaja.moveToFirst()) {
            // Stored codes index these label pairs. A code of 0 leaves the field empty and 1
            // selects the second label, so conexiones 1 prints "NO CONFORME". A code above 1 would
            // fall outside these two-element arrays.
            String[] conf  = {"CONFORME", "NO CONFORME"};
            String[] reg   = {"REGISTRA", "NO REGISTRA"};
            String[] sino  = {"SI", "NO"};

            int conexiones = curPruebasBaja.getInt(curPruebasBaja.getColumnIndex("conexiones"));
            int puentes = curPruebasBaja.getInt(curPruebasBaja.getColumnIndex("puentes"));
            int continuidad = curPruebasBaja.getInt(curPruebasBaja.getColumnIndex("continuidad"));
            int display = curPruebasBaja.getInt(curPruebasBaja.getColumnIndex("display"));
            int integrador = curPruebasBaja.getInt(curPruebasBaja.getColumnIndex("integrador"));
            int revisionLab = curPruebasBaja.getInt(curPruebasBaja.getColumnIndex("revision_lab"));

            datosImprimir.setConexiones(conexiones > 0 ? conf[conexiones]: "");
            datosImprimir.setPuentes(puentes > 0 ? conf[puentes]: "");
            datosImprimir.setContinuidad(continuidad > 0 ? conf[continuidad]: "");
            datosImprimir.setDisplay(display > 0 ? conf[display]: "");
            // integrador uses the REGISTRA pair and revision_lab the SI/NO pair, under the same
            // 0/1 rule.
            datosImprimir.setIntegrador(integrador > 0 ? reg[integrador]: "");
            datosImprimir.setRevisionLab(revisionLab > 0 ? sino[revisionLab]: "");
            datosImprimir.setFactor(curPruebasBaja.getString(curPruebasBaja.getColumnIndex("factor")));
        }
        curPruebasBaja.close();

        String sqlNuevoMed = "SELECT * FROM principal_nuevo_medidor  WHERE  ca_orden = ? LIMIT 1";
        Cursor curNuevoMed = sqLiteDatabase.rawQuery(sqlNuevoMed, new String[]{nOrden});
        if (curNuevoMed.moveToFirst()) {
            datosImprimir.setIdNuevoMedidor(curNuevoMed.getInt(curNuevoMed.getColumnIndex("id")));
            datosImprimir.setLecturaNuevoMedidor(curNuevoMed.getInt(curNuevoMed.getColumnIndex("lectura")));
            datosImprimir.setDigitosNuevoMedidor(curNuevoMed.getInt(curNuevoMed.getColumnIndex("digitos")));
            datosImprimir.setNumeroNuevoMedidor(curNuevoMed.getString(curNuevoMed.getColumnIndex("numero")));
            datosImprimir.setMarcaNuevoMedidor(curNuevoMed.getString(curNuevoMed.getColumnIndex("marca")));
            datosImprimir.setLabNuevoMedidor(curNuevoMed.getString(curNuevoMed.getColumnIndex("laboratorio")));
            datosImprimir.setProtocoloNuevoMedidor(curNuevoMed.getString(curNuevoMed.getColumnIndex("protocolo")));
            datosImprimir.setTipoNuevoMedidor(curNuevoMed.getString(curNuevoMed.getColumnIndex("tipo")));
            datosImprimir.setRangoNuevoMedidor(curNuevoMed.getString(curNuevoMed.getColumnIndex("rango")));
            datosImprimir.setFasesNuevoMedidor(curNuevoMed.getString(curNuevoMed.getColumnIndex("fases")));
        }
        curNuevoMed.close();

        // The material queries bind the act read from principal above, so this section must stay
        // after that one. Materials are listed only when the count is positive, and DISTINCT
        // merges identical description and quantity pairs.
        String sqlContarMaterial = "SELECT COUNT(*) as total FROM dato_material WHERE dm_acta = ? AND dm_orden = ?";
        Cursor curContarMaterial = sqLiteDatabase.rawQuery(sqlContarMaterial, new String[]{datosImprimir.getActa(), nOrden});
        if (curContarMaterial.moveToFirst()) {
            datosImprimir.setCountMaterialInstalado(curContarMaterial.getInt(0));
            if (datosImprimir.getCountMaterialInstalado() > 0) {
                ArrayList<MaterialInstalado> materialesInstalados = new ArrayList<>();
                String sqlMatInst = "SELECT DISTINCT articulos.descripcion, dato_material.dm_cantmat  as cantidad " +
                        " FROM dato_material,articulos " +
                        " WHERE dato_material.dm_acta= ? AND dato_material.dm_orden= ? " +
                        " AND dato_material.dm_codigo=articulos.codarticulo";
                Cursor curMaterialInst = sqLiteDatabase.rawQuery(
                        sqlMatInst
                        , new String[]{datosImprimir.getActa(), nOrden});
                if (curMaterialInst.moveToFirst()) {
                    do {
                        MaterialInstalado materialInstalado = new MaterialInstalado();
                        materialInstalado.setCantidad(curMaterialInst.getInt(curMaterialInst.getColumnIndex("cantidad")));
                        materialInstalado.setDescripcion(curMaterialInst.getString(curMaterialInst.getColumnIndex("descripcion")));
                        materialesInstalados.add(materialInstalado);
                    } while (curMaterialInst.moveToNext());
                    datosImprimir.setMaterialesInstalados(materialesInstalados);
                }
                curMaterialInst.close();
            }
        }
        curContarMaterial.close();

        // Sets the order's key when one is stored.
        String sqlClave = "SELECT clave FROM clave_orden WHERE num_orden = ?";
        Cursor cClave = sqLiteDatabase.rawQuery(sqlClave, new String[]{nOrden});
        if(cClave.moveToFirst()){
            datosImprimir.setClave(cClave.getString(cClave.getColumnIndex("clave")));
        }
        cClave.close();
        return datosImprimir;
    }

    /**
     * Retorna un String con la ruta de la firma correspondiente a la orden recibida
     * @param numOrden, número de la orden
     * @return String
     */
    public String getRutaFirmaTectino(String numOrden){
        // Searches images not marked ruta_nula or enviada_y_enviada whose path contains an 'f'.
        // The file name is the text between the last '/' and the last '.'. It matches when it
        // starts with 'f', ends with '2', and the eight characters after its last '-' equal
        // numOrden. Returns the first matching path, or null.
        String ruta;

        sqLiteDatabase = abrirEnModoLectura();
        String sqlFirmas = "SELECT ruta FROM imagenes WHERE estado != 'ruta_nula' AND estado != 'enviada_y_enviada' AND ruta LIKE '%f%'";

        Cursor cursorFirma = sqLiteDatabase.rawQuery(sqlFirmas, null);
        if(cursorFirma.moveToFirst()){
            do{
                ruta = cursorFirma.getString(cursorFirma.getColumnIndex("ruta"));
                String nombreImg = ruta.substring(ruta.lastIndexOf('/') + 1, ruta.lastIndexOf('.'));
                // For example, ".../f-12345678_2.jpg" gives the name "f-12345678_2" and matches
                // order "12345678". A name with fewer than eight characters after its last '-'
                // makes substring throw.
                if(nombreImg.substring(nombreImg.lastIndexOf('-') + 1, nombreImg.lastIndexOf('-') + 9).equals(numOrden)
                        && nombreImg.charAt(0)=='f' && nombreImg.charAt(nombreImg.length() - 1) == '2'){
                    cursorFirma.close();
                    return ruta;
                }
            }while(cursorFirma.moveToNext());
        }
        cursorFirma.close();
        return null;
    }


    /**
     * Returns true when any order number appears on more than one open_ordenes row.
     */
    public boolean hayOrdenesRepetidas(){
        sqLiteDatabase = abrirEnModoLectura();
        // GROUP BY with HAVING COUNT(*) > 1 returns one row per repeated number, so any row at all
        // means a repeat.
        String sqlNumOrdenRepetidas = "SELECT NUM_OS FROM open_ordenes GROUP BY NUM_OS HAVING COUNT(*) > 1 ";
        Cursor curRepetidas = sqLiteDatabase.rawQuery(sqlNumOrdenRepetidas, null);
        if(curRepetidas.moveToFirst()){
            boolean hayRepetidas = curRepetidas.getCount() > 0;
            curRepetidas.close();
            return hayRepetidas;
        }
        curRepetidas.close();
        return false;
    }

    /**
     * Lists meter brands: open_codigos rows whose code starts with MC, in table order. LIKE also
     * matches lowercase mc.
     */
    public ArrayList<Medidor> getMedidores() {
        sqLiteDatabase = abrirEnModoLectura();
        ArrayList<Medidor> medidores = new ArrayList<>();
        String query = "SELECT * FROM open_codigos WHERE cod LIKE 'MC%' ";
        Cursor cur = sqLiteDatabase.rawQuery(query, null);
        if (cur.moveToFirst()) {
            do {
                Medidor medidor = new Medidor(cur.getString(cur.getColumnIndex("COD")),
                        cur.getString(cur.getColumnIndex("DESC_COD")));
                medidores.add(medidor);
            } while (cur.moveToNext());
        }
        return medidores;
    }

    /**
     * Returns the supply's active alarms as of its newest alarm date. The subquery takes the
     * latest fecha among all of the NIC's rows, whatever their state, and only rows on that date
     * with estado 0 are kept. For example, alarm 3 active on an earlier date plus alarms 5 (estado
     * 0) and 7 (estado 1) on the newest date give only alarm 5.
     */
    public ArrayList<Alarma> getUltimasAlarmas(String NIC) {
        sqLiteDatabase = abrirEnModoLectura();

        ArrayList<Alarma> alarmas = new ArrayList<>();
        String query = "SELECT DISTINCT alarmas.*, alarmas_suministros.estado " +
                " FROM  alarmas, alarmas_suministros " +
                " WHERE alarmas.id = alarmas_suministros.id_alarma " +
                " AND fecha = (SELECT fecha FROM alarmas_suministros WHERE NIC = ? ORDER BY fecha DESC LIMIT 1) " +
                " AND alarmas_suministros.NIC = ? " +
                " AND alarmas_suministros.estado = ? ";

        // NIC is bound twice, once for the date subquery and once for the outer filter, and "0"
        // selects active rows. ORDER BY fecha sorts the stored values, so their format must sort
        // in date order.
        Cursor cur = sqLiteDatabase.rawQuery(query, new String[]{NIC, NIC, "0"});
        if (cur.moveToFirst()) {
            do {
                Alarma alarma = new Alarma(cur.getInt(cur.getColumnIndex("id")),
                        cur.getString(cur.getColumnIndex("descripcion")),
                        cur.getInt(cur.getColumnIndex("estado")));

                alarmas.add(alarma);
            } while (cur.moveToNext());
        }
        cur.close();
        return alarmas;
    }

    /**
     * Every alarm in the catalogue, with its id and description.
     */
    public ArrayList<Alarma> getAlarmas() {
        sqLiteDatabase = abrirEnModoLectura();

        ArrayList<Alarma> alarmas = new ArrayList<>();
        String query = "SELECT * FROM alarmas";

        Cursor cur = sqLiteDatabase.rawQuery(query, null);
        if (cur.moveToFirst()) {
            do {
                Alarma alarma = new Alarma(cur.getInt(cur.getColumnIndex("id")),
                        cur.getString(cur.getColumnIndex("descripcion")));
                alarmas.add(alarma);
            } while (cur.moveToNext());
        }
        cur.close();
        return alarmas;
    }

    /**
     * For each alarm, an existing row for the same alarm, NIC and order is set back to estado 0
     * with its date unchanged. Otherwise a new row is inserted with estado 0 and the given date.
     */
    public void insertarAlarmas(ArrayList<Alarma> alarmas, String nic, String orden, String fecha) {
        sqLiteDatabase = abrirEnModoEscritura();
        for (Alarma alarma : alarmas) {
            String queryValidar = "SELECT * FROM alarmas_suministros " +
                    " WHERE id_alarma = ? AND NIC = ? AND orden = ?";
            // The alarm id is bound as text.
            Cursor c = sqLiteDatabase.rawQuery(queryValidar, new String[]{alarma.getId()+"", nic, orden});
            if (c.moveToFirst()) {
                // si ya existe
                String queryActualizar = "UPDATE alarmas_suministros SET estado = 0 " +
                        " WHERE id_alarma = ? AND NIC = ? AND orden = ?";
                sqLiteDatabase.execSQL(queryActualizar, new String[]{alarma.getId()+"", nic, orden});
            }else{
                // si no existe
                String query = "INSERT INTO alarmas_suministros VALUES (null, ?, ?, ?, 0, ?)";
                // Positional insert: the values fill the columns in table order, with null for the
                // first column, then NIC, alarm id, order, state 0 and date.
                sqLiteDatabase.execSQL(query, new String[]{nic, alarma.getId()+"", orden, fecha});
            }
            c.close();
        }
    }

    /**
     * Always inserts a new row with estado 1 instead of updating the existing one, so the alarm's
     * earlier rows remain.
     */
    public void marcarAlarmaComoBorrara(int idAlarma, String NIC, String orden, String fecha) {
        sqLiteDatabase = abrirEnModoEscritura();
        String query = "INSERT INTO alarmas_suministros VALUES (null, ?, ?, ?, 1, ?)";
        sqLiteDatabase.execSQL(query, new String[]{NIC, idAlarma+"", orden, fecha});
    }

    /**
     * Returns the possible materials that the order's flow allows, checking each candidate with
     * one or two extra queries. numOs is used only for that check.
     */
    public ArrayList<Aporte> getPosiblesMateriales(String numOs) {
        sqLiteDatabase = abrirEnModoLectura();

        ArrayList<Aporte> aportes = new ArrayList<>();
        String query = "SELECT * FROM posibles_materiales";
        Cursor c = sqLiteDatabase.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                Aporte aporte = new Aporte(
                        c.getString(c.getColumnIndex("codarticulo")),
                        c.getString(c.getColumnIndex("referencia")),
                        c.getString(c.getColumnIndex("descripcion")),
                        c.getString(c.getColumnIndex("codigoucc")),
                        c.getString(c.getColumnIndex("codmarca")),
                        c.getString(c.getColumnIndex("marca")));

                // Candidates are kept in table order; a rejected one is simply skipped.
                if (esElMaterialPermitidoPorElFlujo(aporte.getCodigoucc(), numOs))
                    aportes.add(aporte);

            } while (c.moveToNext());
        }
        c.close();
        return aportes;
    }

    /**
     * A material is allowed when its code appears in open_mater_i under an action code COD_AV from
     * the order's openr_nuevoflujopasos rows. If none matches, the action codes of openr_pasos are
     * tried. Both checks also require a matching description in open_desc_mi.
     */
    private boolean esElMaterialPermitidoPorElFlujo(String codigoucc, String numOrden) {
        sqLiteDatabase = abrirEnModoLectura();
        boolean esPermitido = false;
        String sqlFila = "SELECT  DISTINCT open_mater_i.CO_ELEMENTO AS coducc, " +
                "open_desc_mi.DESC_ELEMENTO AS descripcion " +
                "FROM open_mater_i, openr_nuevoflujopasos, open_desc_mi  " +
                "WHERE openr_nuevoflujopasos.NUM_OS=?  " +
                "AND open_mater_i.CO_ACCEJE=openr_nuevoflujopasos.COD_AV   " +
                "AND open_mater_i.CO_ELEMENTO=open_desc_mi.CO_ELEMENTO   " +
                "AND open_mater_i.CO_ELEMENTO= ?";

        Cursor curFila = sqLiteDatabase.rawQuery(sqlFila, new String[]{numOrden, codigoucc});

        if (curFila.moveToFirst()) {
            esPermitido = true;
        } else {
            // Fallback when the new flow has no matching action for this material.
            sqlFila = "SELECT  DISTINCT open_mater_i.CO_ELEMENTO AS coducc, " +
                    "open_desc_mi.DESC_ELEMENTO AS descripcion " +
                    "FROM  open_mater_i, openr_pasos, open_desc_mi   " +
                    "WHERE openr_pasos.NUM_OS=?   " +
                    "AND open_mater_i.CO_ACCEJE=openr_pasos.COD_AV    " +
                    "AND open_mater_i.CO_ELEMENTO=open_desc_mi.CO_ELEMENTO  " +
                    "AND open_mater_i.CO_ELEMENTO=?";

            curFila = sqLiteDatabase.rawQuery(sqlFila, new String[]{numOrden, codigoucc});
            if (curFila.moveToFirst()) {
                esPermitido = true;
            }
        }
        curFila.close();
        return esPermitido;
    }

    /**
     * Returns the position stored for the order, or null when there is none.
     */
    public PosOrden getPosicion(String numOrden) {
        sqLiteDatabase = abrirEnModoLectura();
        String sqlPos = "SELECT * FROM posicion_orden WHERE num_orden = ?";
        Cursor c = sqLiteDatabase.rawQuery(sqlPos, new String[]{numOrden});
        PosOrden pos = null;
        if (c.moveToFirst()) {
            pos = new PosOrden(c.getString(c.getColumnIndex("num_orden")),
                    c.getDouble(c.getColumnIndex("latitud")),
                    c.getDouble(c.getColumnIndex("longitud")));
        }
        c.close();
        return pos;
    }

    /**
     * Every stored order position, read as doubles.
     */
    public ArrayList<PosOrden> getPosicionesOrden() {
        sqLiteDatabase = abrirEnModoLectura();
        String sqlPos = "SELECT * FROM posicion_orden";
        Cursor c = sqLiteDatabase.rawQuery(sqlPos, null);
        ArrayList<PosOrden> posiciones = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                PosOrden pos = new PosOrden(c.getString(c.getColumnIndex("num_orden")),
                        c.getDouble(c.getColumnIndex("latitud")),
                        c.getDouble(c.getColumnIndex("longitud")));

                posiciones.add(pos);
            } while (c.moveToNext());
        }

        c.close();
        return posiciones;
    }

    /**
     * Returns the first irregularity that matches the clause, or null.
     */
    public Irregularidad consultarUnaIrregularidad(String where, String[] args) {
        ArrayList<Irregularidad> irregularidades = consultarIrregularidades(where, args);
        return irregularidades.isEmpty()? null: irregularidades.get(0);
    }

    /**
     * Null clause and args return every irregularity.
     */
    public ArrayList<Irregularidad> consultarIrregularidades() {
        return consultarIrregularidades(null, null);
    }

    /**
     * Retorna un ArrayList con todas las irregularidades que coincidan con los parámetros de búsqueda.
     *
     * @param where parámetros de búsqueda.
     * @param args valores de los parámetros de búsqueda
     * @return ArrayList<Irregularidad> irregularidades.
     */
    public ArrayList<Irregularidad> consultarIrregularidades(String where, String[] args) {
        sqLiteDatabase = abrirEnModoEscritura();
        // where and args go straight to SQLiteDatabase.query; null for both reads every row.
        Cursor c = sqLiteDatabase.query("irregularidades",
                null, where, args, null, null, null);

        ArrayList<Irregularidad> irregularidades = new ArrayList<>();

        if (c.moveToFirst()) {
            do {
                Irregularidad pos = Irregularidad.cursorToIrregularidad(c);
                irregularidades.add(pos);
            } while (c.moveToNext());
        }
        c.close();
        return irregularidades;
    }


    /**
     * Retorna una Lista NIC
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> consultarNics() {
        // Returns one NIC per open_ordenes row in table order, so a NIC shared by several orders
        // appears several times.
        String query = "SELECT * FROM open_ordenes";
        sqLiteDatabase = abrirEnModoLectura();
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        ArrayList<String> arrayList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            // isAfterLast ends the loop once the last row has been read.
            while (!cursor.isAfterLast()) {
                String nic = cursor.getString(cursor.getColumnIndex("NIC"));
                arrayList.add(nic);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return arrayList;
    }


    /**
     * Obtiene un tipo de irregularidad en específico.
     *
     * @param idTipoIrreg id del tipo de irregularidad
     * @return tipoIrregularidad
     */
    public TipoIrregularidad consultarUnTipoIrregularidad(int idTipoIrreg) {
        // Returns the irregularity type with this id, or null.
        sqLiteDatabase = abrirEnModoEscritura();

        String sqlIrregTipo = "SELECT * FROM "
                + " irregularidades_tipo it "
                + " WHERE it.id = ? ";
        Cursor c = sqLiteDatabase.rawQuery(sqlIrregTipo, new String[]{idTipoIrreg + ""});

        TipoIrregularidad irregTipo = null;

        if (c.moveToFirst()) {
            irregTipo = TipoIrregularidad.cursorToTipoIrregularidad(c);
        }

        c.close();
        return irregTipo;
    }

    /**
     * Retorna el ArrayList con todos los tipos de irregularidad de una irregularidad
     *
     * @param idIrregularidad id de la irregularidad
     * @return ArrayList de tipos de irregularidad
     */
    public ArrayList<TipoIrregularidad> consultarTipoIrregularidadesDeUnaOrden(int idIrregularidad) {
        // Returns the types of one irregularity through the join on cod_irreg, or an empty list
        // when it has none.
        sqLiteDatabase = abrirEnModoEscritura();

        String sqlIrregTipo = "SELECT * FROM " +
                "irregularidades i, " +
                "irregularidades_tipo it " +
                " WHERE i.id = it.cod_irreg " +
                " AND i.id = ? ";
        Cursor c = sqLiteDatabase.rawQuery(sqlIrregTipo, new String[]{idIrregularidad + ""});

        ArrayList<TipoIrregularidad> tipoIrreg = new ArrayList<>();

        if (c.moveToFirst()) {
            do {
                TipoIrregularidad pos = TipoIrregularidad.cursorToTipoIrregularidad(c);
                tipoIrreg.add(pos);
            } while (c.moveToNext());
        }

        c.close();
        return tipoIrreg;
    }

    /**
     * Retorna los datos de principal_3 de la orden dada, o un Principal3 vacío si no existen.
     *
     * @return Principal3
     */
    public Principal3 consultarPrincipal3(String numOrden) {
        // Returns an empty Principal3 instead of null when the order has no row. With several
        // rows, the first is converted.
        Cursor c;
        Principal3 principal3;
        sqLiteDatabase = abrirEnModoLectura();
        c = sqLiteDatabase.query(
                "principal_3",
                null,
                "ca_orden = ?",
                new String[]{numOrden},
                null, null, null
        );
        principal3 = new Principal3();
        if (c.moveToFirst()) {
            principal3 = Principal3.cursorToPrincipal3(c);
        }
        c.close();
        return principal3;
    }

    /**
     * consulta todos los sellos encontrados de una orden.
     *
     * @return retorna un Array de sellos.
     */
    public ArrayList<Sello> consultarSellosEncontrados(String orden) {
        // Returns only the seals stored with aparato 0.
        sqLiteDatabase = abrirEnModoLectura();
        String sql = "SELECT * FROM principal_sellos2 "
                + " WHERE ca_orden = ? "
                + " AND aparato = ? ";
        Cursor c = sqLiteDatabase.rawQuery(sql, new String[]{orden, "0"});

        ArrayList<Sello> sellos = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                Sello sello = Sello.cursorToSello(c);
                sellos.add(sello);
            } while (c.moveToNext());
        }

        c.close();
        return sellos;
    }

    /**
     * Borrar todos los sellos en cuestión
     *
     * @param orden numero de orden de donde se quiere eliminar esos sellos
     */
    public void limpiarSellosEncontrados(String orden) {
        // Deletes all of the order's seals whatever their aparato value, whereas
        // consultarSellosEncontrados reads only aparato 0.
        sqLiteDatabase = abrirEnModoEscritura();
        sqLiteDatabase.delete("principal_sellos2",
                "ca_orden = ?",
                new String[]{orden});
    }

    /**
     * inserta un Sello en la BD
     *
     * @param sello a almacenar en la BD
     * @param tipo  valor guardado en la columna aparato
     */
    public long insertarSelloDiligenciado(Sello sello, int tipo) {
        // Passing tipo 0 makes the seal visible to consultarSellosEncontrados. Returns the row id,
        // or -1.
        sqLiteDatabase = abrirEnModoEscritura();

        ContentValues values = sello.toContentValues();
        // This aparato value replaces any that toContentValues put there.
        values.put("aparato", tipo);

        return sqLiteDatabase.insert("principal_sellos2", null, values);
    }

    /**
     * insert datos de principal de 3 en la BD
     *
     * @param datos datos a almacenar en la BD
     */
    public long insertarPrincipal3(Principal3 datos) {
        // Returns the new row id, or -1.
        sqLiteDatabase = abrirEnModoEscritura();
        return sqLiteDatabase.insert("principal_3",
                null, datos.toContentValues());
    }

    /**
     * Actualiza los datos de principal_3 de la orden; si no se actualiza ningún registro, los inserta.
     *
     * @param principal3 datos a actualizar.
     * @param numOrden   orden para identificar el registro
     */
    public long actualizarPrincipal3(Principal3 principal3, String numOrden) {
        // Tries an update first and inserts when no row matched. The return value is the count of
        // updated rows or, after an insert, the new row id (-1 on failure). For example, an
        // existing order gives 1, and a new one gives its row id.
        sqLiteDatabase = abrirEnModoEscritura();
        long update = sqLiteDatabase.update(
                "principal_3",
                principal3.toContentValues(),
                "ca_orden = ?",
                new String[]{numOrden}
        );
        // update returns the number of changed rows, so 0 means the order has no row.
        if (update <= 0) {
            update = sqLiteDatabase.insert("principal_3",
                    null,
                    principal3.toContentValues()
            );
        }
        return update;
    }

    /**
     * alterar todos los datos en cuestión de la BD
     *
     * @param contentValues datos a actualizar.
     * @param numOrden      orden para identificar el registro
     */
    public long actualizarPrincipal3(ContentValues contentValues, String numOrden) {
        // Update only: returns 0 when the order has no row, and nothing is inserted.
        sqLiteDatabase = abrirEnModoEscritura();
        return sqLiteDatabase.update(
                "principal_3",
                contentValues,
                "ca_orden = ?",
                new String[]{numOrden}
        );
    }

    /**
     * Consulta los datos de principal_pruebasmec de una orden.
     *
     * @param orden número de orden
     * @return datos de las pruebas, o null si no existen.
     */
    public PrincipalPruebasMec consultarPrincipalPruebasMec(String orden) {
        // Converts the order's first row, or returns null when there is none.
        PrincipalPruebasMec principal;
        Cursor c;
        sqLiteDatabase = abrirEnModoLectura();
        c = sqLiteDatabase.query(
                "principal_pruebasmec",
                null, "ca_orden = ?",
                new String[]{orden},
                null, null, null);

        principal = null;
        if (c.moveToFirst()) {
            principal = PrincipalPruebasMec.cursoToPrincipalPruebasMec(c);
        }

        c.close();
        return principal;
    }

    /**
     * Limpia las pruebas de principal_pruebasmec de una orden.
     */
    public void limpiarPruebasMec(String orden) {
        // Removes every mechanical test row of the order.
        sqLiteDatabase = abrirEnModoEscritura();
        sqLiteDatabase.delete("principal_pruebasmec",
                "ca_orden = ?",
                new String[]{orden}
        );
    }

    /**
     * Almacena en principal_pruebasmec las pruebas realizadas.
     *
     * @param pruebasmec Pruebas realizadas a almacenar
     * @param orden      Número de orden
     */
    public void insertarPruebasMec(PrincipalPruebasMec pruebasmec, String orden) {

        // Rows are only added. Earlier rows of the order remain unless limpiarPruebasMec runs
        // first.
        sqLiteDatabase = abrirEnModoEscritura();
        ContentValues values = new ContentValues();

        values.put("ca_orden", orden);
        values.put("cn", pruebasmec.getCn());
        values.put("cfn", pruebasmec.getCfn());
        values.put("vnt", pruebasmec.getVnt());
        values.put("vrs", pruebasmec.getVrs());
        values.put("vst", pruebasmec.getVst());
        values.put("vrt", pruebasmec.getVrt());

        sqLiteDatabase.insert("principal_pruebasmec", null, values);
    }

    /**
     * Removes every test row of the order from principal_pruebas.
     */
    public void limpiarPruebas(String orden) {
        sqLiteDatabase = abrirEnModoEscritura();
        sqLiteDatabase.delete("principal_pruebas",
                "ca_orden = ?",
                new String[]{orden}
        );
    }

    /**
     * Fetches the order's tests whose ids are in this fixed list. The list is pasted into the SQL,
     * so only the order is bound. The three methods below follow the same pattern, each with its
     * own id list.
     */
    public ArrayList<PruebasRST> consultarPruebasPorAlta(String orden) {
        sqLiteDatabase = abrirEnModoLectura();
        String idsPruebasAltas = "(4,6,11,26)";
        return consultarPruebas(idsPruebasAltas, orden);
    }

    public ArrayList<PruebasRST> consultarPruebasCargas(String orden) {
        sqLiteDatabase = abrirEnModoLectura();
        String idsPruebasAltas = "(1,2,3)";
        return consultarPruebas(idsPruebasAltas, orden);
    }

    public ArrayList<PruebasRST> consultarPruebasBaja(String orden) {
        sqLiteDatabase = abrirEnModoLectura();
        String idsPruebasAltas = "(13,14,28)";
        return consultarPruebas(idsPruebasAltas, orden);
    }

    public ArrayList<PruebasRST> consultarPruebasDosificacion(String orden) {
        sqLiteDatabase = abrirEnModoLectura();
        String idsPruebasAltas = "(19,20,21,22,24)";
        return consultarPruebas(idsPruebasAltas, orden);
    }

    /**
     * Passes a String[], so the public where-clause overload runs; the id is bound as text.
     */
    public PruebasRST consultarPruebaPorId(int id) {
        return consultarUnaPrueba("id_prueba = ?", new String[]{id+""});
    }

    /**
     * Returns the first match, or null.
     */
    public PruebasRST consultarUnaPrueba(String where, String[] args) {
        ArrayList<PruebasRST> pruebas = consultarPruebas(where, args);
        return pruebas.isEmpty()? null: pruebas.get(0);
    }

    /**
     * Overload with a String[] second argument, whose where and args go to SQLiteDatabase.query.
     * Passing a String instead selects the private id-list version below.
     */
    public ArrayList<PruebasRST> consultarPruebas(String where, String[] args) {
        sqLiteDatabase = abrirEnModoLectura();
        Cursor c = sqLiteDatabase.query("principal_pruebas",
                null, where, args, null, null, null);

        ArrayList<PruebasRST> pruebas = cursorToPruebasRTS(c);
        c.close();
        return pruebas;
    }

    /**
     * idsPruebas is pasted into the SQL as written, so it must be a parenthesized list such as
     * "(1,2,3)". Only the order number is bound.
     */
    private ArrayList<PruebasRST> consultarPruebas(String idsPruebas, String orden) {
        sqLiteDatabase = abrirEnModoLectura();

        String sql = "SELECT * FROM principal_pruebas " +
                " WHERE id_prueba IN " + idsPruebas +
                " AND ca_orden = ? ";

        Cursor c = sqLiteDatabase.rawQuery(sql, new String[]{orden});

        ArrayList<PruebasRST> pruebas = cursorToPruebasRTS(c);
        c.close();
        return pruebas;
    }

    /**
     * Consulta tabla OpenOsaccionFlujo
     */
    public ArrayList<OpenOsaccionFlujo> consultarOpenOsaccionsFlujo(String where, String[] args) {
        // Reads DISTINCT combinations of the three columns, sorted by DESC_COD descending. Rows
        // whose CO_ACCEJE is AV161 are left out.
        sqLiteDatabase = abrirEnModoLectura();

        // The first argument, true, asks query for DISTINCT rows.
        Cursor c = sqLiteDatabase.query(true, "open_osaccionflujo",
                new String[]{"CO_ACCEJE", "IND_LIQUIDABLE", "DESC_COD"},
                where, args,
                null, null, "DESC_COD DESC", null);

        ArrayList<OpenOsaccionFlujo> openOsaccions = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                OpenOsaccionFlujo openOsaccion = OpenOsaccionFlujo.cursorToOpenOsaccionFlujo(c);
                // The exclusion is an exact, case-sensitive Java comparison made after the SQL
                // ran.
                if (!openOsaccion.getCO_ACCEJE().equals("AV161"))
                    openOsaccions.add(openOsaccion);
            } while (c.moveToNext());
        }
        c.close();
        return openOsaccions;
    }


    /**
     * Consultar tablas OpenOsaccion
     *
     * */
    public ArrayList<OpenOsaccion> consultarOpenOsaccions(String where, String [] args){
        // Same query against open_osaccion, with no action excluded.
        sqLiteDatabase = abrirEnModoLectura();

        Cursor c = sqLiteDatabase.query(true, "open_osaccion",
                new String[]{"CO_ACCEJE", "IND_LIQUIDABLE",
                        "DESC_COD"},
                where, args,
                null, null, "DESC_COD DESC", null);

        ArrayList<OpenOsaccion> openOsaccions = new ArrayList<>();
        if (c.moveToFirst()){
            do{
                OpenOsaccion openOsaccion = OpenOsaccion.cursorToOpenOsaccion(c);
                openOsaccions.add(openOsaccion);
            } while (c.moveToNext());
        }
        c.close();
        return openOsaccions;
    }

    /**
     * Retorna lo que hay en la base de datos de PrincipalPruebasBaja por numero de orden.
     * @param numOrden número de orden
     * @return datos de principal_pruebas_baja, o null si no existen
     */
    public PrincipalPruebasBaja consultarPrincipalPruebasBaja(String numOrden) {
        // Converts the order's first row, or returns null when there is none.
        sqLiteDatabase = abrirEnModoLectura();
        Cursor c = sqLiteDatabase.query("principal_pruebas_baja",
                null,
                "ca_orden = ?",
                new String[]{numOrden},
                null, null, null
        );
        PrincipalPruebasBaja principal = null;
        if (c.moveToFirst()) {
            principal = PrincipalPruebasBaja.cursorToPrincipalPruebasBaja(c);
        }
        c.close();
        return principal;
    }

    /**
     * Turns rows into tests with their r, s and t values. Ids 11, 19, 20, 24 and 25 get four
     * phases and ask only for R, and 21 and 22 do the same but cap R at 9 characters. Every other
     * id keeps the defaults of PruebasRST. The cursor is moved but not closed, so callers close
     * it.
     */
    private ArrayList<PruebasRST> cursorToPruebasRTS(Cursor c) {
        ArrayList<PruebasRST> pruebas = new ArrayList<>();

        if (c.moveToFirst()) {
            do {
                PruebasRST prueba = new PruebasRST();
                prueba.setId(c.getInt(c.getColumnIndex("id_prueba")));
                prueba.setValorEdtR(c.getString(c.getColumnIndex("r")));
                prueba.setValorEdtS(c.getString(c.getColumnIndex("s")));
                prueba.setValorEdtT(c.getString(c.getColumnIndex("t")));

                // Ids not listed in the cases pass through unchanged.
                switch (prueba.getId()){
                    case 11: case 19: case 20:
                    case 24: case 25:
                        prueba.setFases(4);
                        prueba.setPedirR(true);
                        prueba.setPedirS(false);
                        prueba.setPedirT(false);
                        break;

                    case 21: case 22:
                        prueba.setFases(4);
                        prueba.setPedirR(true);
                        prueba.setPedirS(false);
                        prueba.setPedirT(false);
                        prueba.setMaxLengthR(9);
                        break;
                }
                pruebas.add(prueba);

            } while (c.moveToNext());
        }
        return pruebas;
    }

    /**
     * Inserts one row per test for the order. fases 0 keeps all three values, 1 keeps R, 2 keeps R
     * and S, and 3 keeps all three. A value of 4 or more keeps R and S, and a negative value keeps
     * none. A value of "0" is stored as "".
     */
    public void insertarPruebas(ArrayList<PruebasRST> pruebas, String orden, int fases) {

        sqLiteDatabase = abrirEnModoEscritura();

        for (PruebasRST prueba : pruebas) {

            ContentValues values = new ContentValues();
            values.put("id_prueba", prueba.getId());
            values.put("ca_orden", orden);

            // This is true for every non-negative fases, so R is blank only when fases is
            // negative.
            if(fases == 0 || fases >= 1) {
                values.put("r", prueba.getValorEdtR().equals("0") ? "" : prueba.getValorEdtR());
            } else {
                values.put("r", "");
            }

            if(fases == 0 || fases >= 2) {
                values.put("s", prueba.getValorEdtS().equals("0") ? "" : prueba.getValorEdtS());
            } else {
                values.put("s", "");
            }

            // T uses == 3, so four or more phases leave T blank. For example, fases 2 with R "5",
            // S "0" and T "7" stores r "5", s "" and t "".
            if(fases == 0 || fases == 3) {
                values.put("t", prueba.getValorEdtT().equals("0") ? "" : prueba.getValorEdtT());
            } else {
                values.put("t", "");
            }

            sqLiteDatabase.insert("principal_pruebas", null, values);
        }

    }

    /**
     * Retorna los tipos de irregularidad asociados a una petición, con su observación.
     *
     * @param idPeticion id de la petición
     * @return lista de tipos de irregularidades
     */
    public ArrayList<TipoIrregularidad> consultarTipoIrregularidadesDePeticion(int idPeticion) {
        // Returns the types attached to a request, each with the observation stored on the link
        // row.
        String sql = "SELECT it.*, poi.observacion " +
                "  FROM irregularidades_tipo it, " +
                "peticion_orden_irregularidad poi " +
                " WHERE it.id = poi.id_tipo_irregularidad" +
                "  AND poi.id_peticion = ?";

        sqLiteDatabase = abrirEnModoLectura();
        Cursor c = sqLiteDatabase.rawQuery(sql,
                new String[]{idPeticion + ""});

        ArrayList<TipoIrregularidad> irregularidades = new ArrayList<>();

        if (c.moveToFirst()) {
            do {
                TipoIrregularidad irregularidad = TipoIrregularidad.cursorToTipoIrregularidad(c);
                irregularidad.setObservacion(c.getString(c.getColumnIndex("observacion")));
                irregularidades.add(irregularidad);
            } while (c.moveToNext());
        }
        c.close();
        return irregularidades;
    }

    /**
     * Retorna los tipos de irregularidad registrados en principal_irregularidades para una orden, con su observación.
     *
     * @param numOrden número de la orden
     * @return lista de tipos de irregularidades
     */
    public ArrayList<TipoIrregularidad> consultarTipoIrregularidadesDeUnaOrden(String numOrden) {
        // Overload by parameter type: this String version reads an order's irregularities from
        // principal_irregularidades, while the int version reads the types of one irregularity.
        String sql = "SELECT it.*, pi.observacion " +
                "  FROM irregularidades_tipo it, " +
                "principal_irregularidades pi " +
                " WHERE it.id = pi.codigo_irreg" +
                "  AND pi.numorden = ?";

        sqLiteDatabase = abrirEnModoLectura();
        Cursor c = sqLiteDatabase.rawQuery(sql,
                new String[]{numOrden});

        ArrayList<TipoIrregularidad> irregularidades = new ArrayList<>();

        if (c.moveToFirst()) {
            do {
                TipoIrregularidad irregularidad = TipoIrregularidad.cursorToTipoIrregularidad(c);
                irregularidad.setObservacion(c.getString(c.getColumnIndex("observacion")));
                irregularidades.add(irregularidad);
            } while (c.moveToNext());
        }
        c.close();
        return irregularidades;
    }


    /**
     * Metodo para almacenar una petición
     *
     * @param peticion petición a almacenar
     */
    public long insertarPeticionOrden(PeticionOrden peticion) {
        // Inserts the request, then one link row per irregularity type carrying the new request
        // id. If the request insert fails, that id is -1 and the link rows are still written with
        // -1.
        sqLiteDatabase = abrirEnModoEscritura();

        long id_peticion =
                sqLiteDatabase.insert("peticiones_ordenes",
                        null, peticion.toContentValues()
                );

        for (TipoIrregularidad irregularidad : peticion
                .getTipoIrregularidades()) {
            // The cast keeps only the low 32 bits of the long row id.
            irregularidad.setIdPeticion((int) id_peticion);
            sqLiteDatabase.insert(
                    "peticion_orden_irregularidad",
                    null, irregularidad.toContentValues()
            );
        }

        return id_peticion;
    }

    /**
     * Returns the first match, or null.
     */
    public PeticionOrden consultarUnaPeticionesDeOrden(String where, String[] args) {
        ArrayList<PeticionOrden> peticiones = consultarPeticionesDeOrden(where, args);
        return peticiones.isEmpty()? null: peticiones.get(0);
    }

    /**
     * Consulta todas las peticiones de ordenes.
     *
     * @return ArrayList de PeticionOrden
     */
    public ArrayList<PeticionOrden> consultarPeticionesDeOrden() {
        // Returns every stored request.
        return consultarPeticionesDeOrden(null, null);
    }

    /**
     * Consulta las peticiones que coincidan con los parámetros de búsqueda; si son nulos,
     * las consulta todas
     *
     * @param where parámetros de búsqueda.
     * @param args valores de los parámetros de búsqueda
     * @return ArrayList de PeticionOrden
     */
    public ArrayList<PeticionOrden> consultarPeticionesDeOrden(String where, String[] args) {
        // where and args go straight to SQLiteDatabase.query; null for both returns all requests.
        sqLiteDatabase = abrirEnModoLectura();

        Cursor c =
                sqLiteDatabase.query(
                        "peticiones_ordenes",
                        null, where, args,
                        null, null, null
                );

        ArrayList<PeticionOrden> peticiones = new ArrayList<>();
        if (c.moveToFirst()){
            do {
                // cursorToPeticionOrden converts the row the cursor is on.
                PeticionOrden peticion = PeticionOrden.cursorToPeticionOrden(c);
                peticiones.add(peticion);
            }while (c.moveToNext());
        }
        c.close();
        return peticiones;
    }

    /**
     * Método para actualizar el estado de multiples peticiones.
     *
     * @param peticiones peticiones a actualizar.
     */
    public void actualizarEstadoPeticiones(ArrayList<PeticionOrden> peticiones) {
        // Calls actualizarEstadoPeticion for each request, and that method reopens the handle each
        // time.
        sqLiteDatabase = abrirEnModoEscritura();
        for (PeticionOrden peticion : peticiones) {
            actualizarEstadoPeticion(peticion.getIdServer(),
                    peticion.getEstado(),
                    peticion.getOrden(),
                    peticion.getObservacionDeAnalista());
        }
    }

    /**
     * Método para actualizar el estado de una petición, dado el ID de la petición y el nuevo estado
     *
     * @param idServerPeticion  id asignado por el servidor a la petición, id requerido
     * @param estado            nuevo estado para fijar en la base de datos local.
     * @param orden             número de orden de la petición
     * @param observacion       de analista
     */
    public void actualizarEstadoPeticion(int idServerPeticion, int estado, String orden,  String observacion) {
        // Matches the request by its server id and overwrites the order, state and analyst
        // observation.
        sqLiteDatabase = abrirEnModoEscritura();
        ContentValues values = new ContentValues();
        values.put("orden", orden);
        values.put("estado", estado);
        values.put("observacion_de_analista", observacion);
        sqLiteDatabase.update("peticiones_ordenes",
                values,
                "id_server = ?",
                new String[]{idServerPeticion + ""}
        );
    }

    /**
     * Método para obtener las peticiones con su respectivo estado mediante una cadena
     * Ejemplo: [ID_PETICION, ESTADO]
     *          "30002:2,30001:2,4000:1"
     *
     * @return String con las características descritas
     */
    public String getPeticionesConEstadoEnCadena() {
        // Returns "" when there are no requests. Otherwise the trailing comma is cut.
        sqLiteDatabase = abrirEnModoLectura();
        Cursor c = sqLiteDatabase.query(
                "peticiones_ordenes",
                new String[]{
                        "id_server",
                        "estado"
                },
                null, null,
                null, null, null
        );
        StringBuilder stringBuilder = new StringBuilder("");
        if (c.moveToFirst()){
            do {
                stringBuilder
                        .append(c.getInt(c.getColumnIndex("id_server")))
                        .append(":")
                        .append(c.getInt(c.getColumnIndex("estado")))
                        .append(",");
            }while (c.moveToNext());
        }
        String cadena = stringBuilder.toString();
        if (cadena.length() > 0)
            cadena = cadena.substring(0, cadena.length() - 1);

        c.close();
        return cadena;
    }


    /**
     * Builds one Material per article that has a row in articuloscliente, using the first such
     * row's quantity. Articles with no stock row are left out, and referencia is read as an int.
     */
    public ArrayList<Material> queryMaterials() {
        sqLiteDatabase = abrirEnModoEscritura();
        ArrayList<Material> materials = new ArrayList<>();

        Cursor cursor = sqLiteDatabase.query("articulos", null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                // Looks up stock by article code and takes only one row.
                Cursor cursorCantidad = sqLiteDatabase.rawQuery("SELECT cantidad_material as c " +
                                "FROM articuloscliente WHERE codigo_material = ? LIMIT 1",
                        new String[] {cursor.getString(cursor.getColumnIndex("codarticulo"))});

                if (cursorCantidad.moveToFirst()) {
                    materials.add(new Material(
                            cursor.getString(cursor.getColumnIndex("descripcion")),
                            cursor.getInt(cursor.getColumnIndex("referencia")),
                            cursorCantidad.getInt(cursorCantidad.getColumnIndex("c"))));
                }
                cursorCantidad.close();

            }while (cursor.moveToNext());
        }
        cursor.close();
        return materials;
    }

    /**
     * Inserta un log de registro.<p></p>
     *
     * @param clase    Nombre de la clase que genera el registro.
     * @param funcion  Nombre del método que genera el registro.
     * @param log      Texto del registro.
     */
    public void insertarLog(String clase, String funcion, String log) {
        // Date and time are formatted in the default locale, each from its own Date object.
        sqLiteDatabase = abrirEnModoEscritura();
        ContentValues contentValues = new ContentValues();

        String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String hora = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());

        contentValues.put("fecha", fecha);
        contentValues.put("hora", hora);
        contentValues.put("clase", clase);
        contentValues.put("funcion", funcion);
        contentValues.put("log", log);

        sqLiteDatabase.insert("logger", null, contentValues);
    }

}
