package sas.sipremcol.co.mar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import sas.sipremcol.co.mar.helpers.DatabaseCreateTablesHelper;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;

import timber.log.Timber;

/**
 * This is the single owner of the app's SQLite schema. It creates every table on first open and
 * migrates older files when DATABASE_VERSION grows.
 */
public class AppDbOpenHelper extends SQLiteOpenHelper{

    /**
     * This is the Timber tag used by both lifecycle log lines.
     */
    private String TAG = "DBHelper";
    /**
     * This holds the lazily built shared instance. It is written only inside getInstance.
     */
    private static AppDbOpenHelper instancia;

    /**
     * The constructor is private so that getInstance is the only way to obtain a helper. The name
     * and version come from DatabaseInstancesHelper, and raising DATABASE_VERSION is what triggers
     * onUpgrade.
     */
    private AppDbOpenHelper(Context context) {
        // A null cursor factory selects the default cursor type.
        super(context, DatabaseInstancesHelper.DATABASE_NAME, null, DatabaseInstancesHelper.DATABASE_VERSION);
    }

    /**
     * Con este metodo se retorna una instancia de la clase, la cual esta inicializada para ser usada sin problemas.
     *
     * @param context contexto.
     * @return Una instancia de la clase
     * */
    static synchronized AppDbOpenHelper getInstance(Context context){
        // The check and the assignment happen under the class lock taken by synchronized, so
        // concurrent callers always share one helper and one connection pool. Any Context passed
        // after the first call is ignored.
        if(instancia == null){
            // The application context is kept instead of the caller's, so a static field does not
            // hold on to an Activity.
            instancia = new AppDbOpenHelper(context.getApplicationContext());
        }
        // After the first call this returns the same object every time.
        return instancia;
    }

    /**
     * Cuando este metodo sea llamado se creara todas las tablas que necesita el
     * aplicativo, usando los objetos que en este momento han sido definidos.
     * */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs once, when no database file exists yet. The framework wraps this call and
        // onUpgrade in a single transaction, so if any statement throws, every table created so
        // far is rolled back and the version stays unset. The next open then retries the whole
        // creation.
        Timber.tag(TAG).v("onCreate version %s", db.getVersion());

        /*
        * se ejecuta la sentencia sql para crear la tabla excepcion.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_EXCEPCIONES);

        /*
        * se ejecuta la sentencia sql para crear la tabla censo.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_CENSO);
        // This seeds the censo table with 73 fixed rows, codes 1 through 73, each giving an
        // appliance name and its watunidad value. For example, code 23 is 'ESTUFA 4 HORNILLA' at
        // 4340, which is four times the 1085 of code 20. The rows only exist on a fresh install
        // because no upgrade block inserts them. It must run after CREATE_TABLE_CENSO and before
        // anything that reads censo. Running it a second time would collide on codigo if that
        // column is a key.
        db.execSQL("INSERT INTO `censo` (`codigo`, `equipo`, `watunidad`) VALUES (1, 'ABANICO DE TECHO', 167), (2, 'ABANICO DE MESA', 57), (3, 'AIRE ACOND 3/4 HP', 710), (4, 'AIRE ACOND 1 HP', 1700), (5, 'AIRE ACOND 1.5 HP', 2251), (6, 'AIRE ACOND 2 HP', 2654), (7, 'ASADOR', 1500), (8, 'ASPIRADORA ', 435), (9, 'BATIDORA', 151), (10, 'BRILLADORA', 150), (11, 'BOTELLERO GDE 19 PIES', 493), (12, 'BOTELLERO MED 10 PIES', 464), (13, 'BOTELLERO PQÑ 7 PIES', 303), (14, 'CAFETERA', 625), (15, 'CALENTADOR', 1755), (16, 'COMPUTADOR', 100), (17, 'CONGELADOR GRANDE', 417), (18, 'CONGELADOR PQÑ', 250), (19, 'EQUIPO DE SONIDO', 60), (20, 'ESTUFA 1 HORNILLA', 1085), (21, 'ESTUFA 2 HORNILLA', 2170), (22, 'ESTUFA 3 HORNILLA', 3255), (23, 'ESTUFA 4 HORNILLA', 4340), (24, 'ENFRIADOR 2 CUERPOS (COOLER BANK)', 987), (25, 'ENFRIADOR 3 CUERPOS (COOLER BANK)', 2831), (26, 'FOCO (BONBILLO) 60W', 60), (27, 'FOCO (BONBILLO) 100W', 100), (28, 'FOTOCOPIADORA PEQUEÑA', 700), (29, 'FOTOCOPIADORA GRANDE', 1102), (30, 'GRABADORA', 22), (31, 'HORNO ELECTRICO', 2400), (32, 'HORNO MICROONDAS', 770), (33, 'LAMPARA FLUORES 20 W', 20), (34, 'LAMPARA FLUORES 40 W', 40), (35, 'LAMPARA FLUORES 96 W', 75), (36, 'LAVADORA DE ROPA PQÑ', 330), (37, 'LAVADORA DE ROPA GDE', 450), (38, 'LAVADOR PLATOS AUT.', 450), (39, 'LICUADORA', 100), (40, 'MAQUINA DE COSER', 110), (41, 'ELECTROBOMBA 1 HP', 746), (42, 'ELECTROBOMBA 1.5 HP', 1200), (43, 'ELECTROBOMBA 2 HP', 1500), (44, 'NEVERA MOSTRADOR DOBLE', 776), (45, 'NEVERA MOSTRADOR SENCILLA', 426), (46, 'NEVERA GRANDE', 227), (47, 'NEVERA MEDIANA', 189), (48, 'NEVERA PEQUEÑA', 140), (49, 'PLANCHA', 1100), (50, 'RADIO', 22), (51, 'REPRODUCTOR DE DVD', 25), (52, 'REGISTRADORA', 40), (53, 'SECADOR DE PELO', 516), (54, 'SECADOR DE ROPA', 1500), (55, 'SOLDADOR', 2000), (56, 'TALADRO', 150), (57, 'TOSTADORA DE PAN', 750), (58, 'TRITURADORA', 550), (59, 'TELEVISOR GRANDE', 100), (60, 'TELEVISOR PEQUEÑO', 55), (61, 'TELEVISOR LCD 19pg', 100), (62, 'TELEVISOR LCD 26pg', 124), (63, 'TELEVISOR LCD 32pg', 155), (64, 'TELEVISOR PLASMA 32pg', 190), (65, 'TELEVISOR PLASMA 42pg', 330), (66, 'VENTILADOR PATTON PQÑ', 160), (67, 'VENTILADOR PATTON GND', 240), (68, 'VITRINA CALENADORA', 100), (69, 'VITRINA ENFRIADORA ', 278), (70, 'VIDEO', 60), (71, 'WAFLERA', 1100), (72, 'ESPRIMIDOR', 125), (73, 'IMPRESORA RESIDENCIAL', 180);");

        /*
         * se ejecuta la sentencia sql para crear la tabla tipos de ordenes.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_TIPO_OS);
        // The fill statement depends on the tipo OS table created just above, so the two lines
        // have to stay in this order.
        db.execSQL(DatabaseCreateTablesHelper.LLENAR_TABLA_TIPO_OS);

        /*
        * se ejecuta la sentencia sql para crear la tabla imagenes.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_IMAGENES);

        /*
        * se ejecuta la sentencia sql para crear la tabla posiciones.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_POSICIONES);

        /*
        * se ejecuta la sentencia sql para crear la tabla de irregularidades.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_IRREGULARIDADES);


        /*
        * se ejecuta la sentencia sql para crear la tabla de tipos de irregularidades.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_IRREGULARIDADES_TIPO);


        /*
        * se ejecuta la sentencia sql para crear la tabla principal_irregularidades
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_IRREGULARIDADES);

        /*
        * se ejecuta la sentencia sql para crear la tabla principal_medAnimalia
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_MEDANIMALIA);

        /*
        * se ejecuta la sentencia sql para crear la tabla principal_sellos_2
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_SELLOS_2);

        /*
        * se ejecuta la sentencia sql para crear la tabla principal_3
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_3);

        /*
        * se ejecuta la sentencia sql para crear la tabla principal_pruebas
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_PRUEBAS);

        /*
        * se ejecuta la sentencia sql para crear la tabla principal_pruebasmec
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_PRUEBASMEC);

        /*
        * se ejecuta la sentencia sql para crear la tabla articulos.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ARTICULOS);

        /*
        * se ejecuta la sentencia sql para crear la tabla articulosCliente.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ARTICULOSCLIENTE);

        /*
        * se ejecuta la sentencia sql para crear la tabla clientes.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_CLIENTES);

        /*
        * se ejecuta la sentencia sql para crear la tabla familias.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_FAMILIAS);

        /*
        * se ejecuta la sentencia sql para crear la tabla marcas.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_MARCAS);

        /*
        * se ejecuta la sentencia sql para crear la tabla series.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_SERIES);

        /*
        * se ejecuta la sentencia sql para crear la tabla materRetirado.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_MATERIAL_RETIRADO);

        /*
        * se ejecuta la sentencia sql para crear la tabla ordenes.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDENES);

        /*
        * se ejecuta la sentencia sql para crear la tabla mensajesSIPREM.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_MENSAJES_SIPREM);

        /*
        * se ejecuta la sentencia sql para crear la tabla paquetesJSON_ENVIADOS.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PAQUETESJSON_ENVIADOS);

        /*
         * OPENSOACES OPENSOACES OPENSOACES OPENSOACES
         */

        /*
        * se ejecuta la sentencia sql para crear la tabla openr_anomalia.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPENR_ANOMALIA);

        /*
        * se ejecuta la sentencia sql para crear la tabla openr_conapanu.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPENR_CONAPANU);

        /*
        * se ejecuta la sentencia sql para crear la tabla openr_lectuapa.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPENR_LECTUAPA);

        /*
        * se ejecuta la sentencia sql para crear la tabla openr_nuevoapa.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPENR_NUEVOAPA);

        /*
        * se ejecuta la sentencia sql para crear la tabla openr_nuevoflujopasos.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPENR_NUEVOFLUJOPASOS);

        /*
         * se ejecuta la sentencia sql para crear la tabla openr_observa.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPENR_OBSERVA);

        /*
         * se ejecuta la sentencia sql para crear la tabla openr_pasos.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPENR_PASOS);

        /*
         * se ejecuta la sentencia sql para crear la tabla openr_precirel.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPENR_PRECIREL);

        /*
         * se ejecuta la sentencia sql para crear la tabla openr_resulord.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPENR_RESULORD);

        /*
         * se ejecuta la sentencia sql para crear la tabla openr_sconstr.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPENR_SCONSTR);

        /*
         * se ejecuta la sentencia sql para crear la tabla openr_tipopago.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPENR_TIPOPAGO);

        /*
         * se ejecuta la sentencia sql para crear la tabla openr_visita.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPENR_VISITA);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_acta.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_ACTA);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_anom.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_ANOM);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_anom_r.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_ANOM_R);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_apaconen.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_APACONEN);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_aparatos.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_APARATOS);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_clases_i.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_CLASES_I);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_clases_r.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_CLASES_R);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_codigos.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_CODIGOS);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_consuapa.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_CONSUAPA);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_datosum.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_DATOSUM);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_desc_mi.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_DESC_MI);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_desc_mr.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_DESC_MR);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_estados.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_ESTADOS);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_etiqueta.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_ETIQUETA);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_lotes.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_LOTES);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_mater_i.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_MATER_I);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_mater_r.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_MATER_R);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_ordenes.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_ORDENES);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_osaccion.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_OSACCION);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_osaccionflujo.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_OSACCIONFLUJO);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_osflujo.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_OSFLUJO);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_pasos.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_PASOS);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_pasosflujo.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_PASOSFLUJO);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_precin.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_PRECIN);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_recibos.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_RECIBOS);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_tarifas.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_TARIFAS);

        /*
         * se ejecuta la sentencia sql para crear la tabla open_tipos.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_TIPOS);

        /*
         * OPENSOACES OPENSOACES OPENSOACES OPENSOACES
         */

        /*
         * se ejecuta la sentencia sql para crear la tabla DATO_MANOOBRA
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_DATO_MANOOBRA);

        /*
         * se ejecuta la sentencia sql para crear la tabla MANO_OBRA
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_MANO_OBRAS);

        /*
         * se ejecuta la sentencia sql para crear la tabla DATO_MATERIAL
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_DATO_MATERIAL);

        /*
         * se ejecuta la sentencia sql para crear la tabla DATO_MATERIAL_RET
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_DATO_MATERIAL_RET);

        /*
        * se ejecuta la sentencia sql para crear la tabla principal
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL);

        /*
        * se ejecuta la sentencia sql para crear la tabla principal_2
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_2);

        /*
         * se ejecuta la sentencia sql para crear la tabla PRINCIPAL_ALARMAS
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_ALARMAS);

        /*
        * se ejecuta la sentencia sql para crear la tabla principal_censo
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_CENSO);

        /*
        * se ejecuta la sentencia sql para crear la tabla principal_censo_datos
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_CENSO_DATOS);

        /*
         * se ejecuta la sentencia sql para crear la tabla de controles.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_CONTROL);

        /*
         * se ejecuta la sentencia sql para crear la tabla de preguntas de los controles.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_CONTROL_PREGUNTAS);

        /*
        * se ejecuta la sentencia sql para crear la tabla de encuestas.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_ENCUENTAS);

        /*
        * se ejecuta la sentencia sql para crear la tabla para los normalizadores.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_NORMAL);

        /*
        * se ejecuta la sentencia sql para crear la tabla para el nuevo medidor.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_NUEVO_MEDIDOR);


        /*
        * se ejecuta la sentencia sql para crear la tabla preguntas.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_PREGUNTAS);

        /*
         * se ejecuta la sentencia sql para crear la tabla CAJAPRINCIPALPRUEBASALTA
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_PRUEBAS_ALTA);

        /*
         * se ejecuta la sentencia sql para crear la tabla principalpruebasbaja
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_PRUEBAS_BAJA);

        /*
        * se ejecuta la sentencia sql para crear la tabla para los sellos
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_SELLOS);

        // These two security question tables are created only on a fresh install; no upgrade block
        // adds them.
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_PREGUNTAS_SEGURIDAD);

        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_RESPUESTAS_SEGURIDAD);

        // Both fill statements rely on their tables already existing, so they must stay below the
        // CREATE statements for principal preguntas and principal censo.
        db.execSQL(DatabaseCreateTablesHelper.LLENAR_TABLA_PRINCIPAL_PREGUNTAS);

        db.execSQL(DatabaseCreateTablesHelper.LLENAR_TABLA_PRINCIPAL_CENSO);

        /*
        * se ejecuta la sentencia sql para crear la tabla de login.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_LOGIN);

        /*
        * se ejecuta la sentencia sql para crear la tabla para los posibles materiales.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_POSIBLES_MATERIALES);

        /*
        * se ejecuta la sentencia sql para crear la tabla para las alarmas.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ALARMAS);

        /*
        * se ejecuta la sentencia sql para crear la tabla para las alarmas al suministro.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ALARMAS_SUMINISTROS);

        /*
        * se ejecuta la sentencia sql para crear la tabla para la posicion de la orden.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_POSICION_ORDEN);

        /*
         * se ejecuta la sentencia sql para crear la tabla para los orden aportes.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDEN_APORTES);

        /*
         * se ejecuta la sentencia sql para crear la tabla para las claves de la orden.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_CLAVE_ORDEN);

        /*
         * se ejecuta la sentencia sql para crear la tabla de las personas a las que atiende la orden.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PERSONA_ATIENDE);

        /*
         * se ejecuta la sentencia sql para crear la tabla de las peticiones de ordenes.
         * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PETICIONES_ORDENES);

        /*
        * se ejecuta la sentencia sql para crear la tabla de la peticion de orden irregularidad tipo.
        * */
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PETICION_ORDEN_IRREGULARIDAD_TIPO);

        // The logger table is created only here and is not added by any upgrade block.
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_LOGGER);

        // Upgrades add this table only from versions 1 to 4 and 6.
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_CENSO_OTROS_DATOS);

        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS);

        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS_FORCED_TEMP);

        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDENES_REPROGRAMADAS);

        // Upgrades create principal_gps_transfo from every stored version up to 11. An install at
        // an earlier version receives this table in that same last block.
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_GPS_TRANSFO);

        // Trafos is created only on a fresh install; no upgrade block creates it.
        db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_TRAFOS);

    }


    /**
     * This is called when the stored version is lower than DATABASE_VERSION. The branches below
     * are keyed on the stored version, oldVersion, and newVersion is used only in the log line.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // String concatenation builds the message even when verbose logging is filtered out.
        Timber.tag(TAG).v("onUpgrade version vieja: " + oldVersion + ", version nueva: " + newVersion);

        // Each block below, except the last two, tests oldVersion for equality, so exactly one of
        // those blocks runs for a given upgrade and none of them falls through into the next; the
        // last two blocks also run for every older version. Every block therefore lists, on
        // its own, all of the statements that a database at that version needs in order to reach
        // the current schema, and many statements repeat across blocks for that reason. An
        // oldVersion with no equality block only receives the last two blocks, and any downgrade
        // leaves the schema as it is. When a
        // new version is added, its new statements have to go into every existing block as well as
        // into a new block for the version being replaced.
        if (oldVersion == 1){
            /*
             * se ejecuta la sentencia sql para crear la tabla mensajesSIPREM.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_MENSAJES_SIPREM);

            /*
             * se ejecuta la sentencia sql para crear la tabla paquetesJSON_ENVIADOS.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PAQUETESJSON_ENVIADOS);

            /*
            * se ejecuta la sentencia sql para actualizar la tabla de imagenes.
            * */
            db.execSQL("DROP TABLE imagenes");
            // Dropping and recreating discards every row stored in imagenes. The DROP must come
            // first because the create statement would otherwise hit the table that already
            // exists. DROP TABLE without IF EXISTS throws if the table is missing, and that aborts
            // the whole upgrade.
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_IMAGENES);

            /*
             * se ejecuta la sentencia sql para crear la tabla para los posibles materiales.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_POSIBLES_MATERIALES);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las alarmas.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ALARMAS);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las alarmas al suministro.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ALARMAS_SUMINISTROS);

            /*
             * se ejecuta la sentencia sql para crear la tabla para la posicion de la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_POSICION_ORDEN);

            /*
             * se ejecuta la sentencia sql para crear la tabla para los orden aportes.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDEN_APORTES);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las claves de la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_CLAVE_ORDEN);

            /*
             * se ejecuta la sentencia sql para crear la tabla de las personas a las que atiende la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PERSONA_ATIENDE);

            /*
             * se agrega la columna mostrar_form a la tabla irregularidades.
             * */
            db.execSQL("ALTER TABLE irregularidades ADD COLUMN mostrar_form INTEGER DEFAULT 0");


            /*
             * se ejecuta la sentencia sql para crear la tabla de tipos de irregularidades.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_IRREGULARIDADES_TIPO);

            /*
            * se ejecuta la sentencia sql para crear la tabla para las irregularidades de la orden.
            * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_IRREGULARIDADES);

            /*
            * se ejecuta la sentencia sql para crear la tabla para principal_medAnimalia.
            * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_MEDANIMALIA);

            /*
            * se ejecuta la sentencia sql para crear la tabla para principal_sellos_2.
            * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_SELLOS_2);

            /*
            * se ejecuta la sentencia sql para crear la tabla para principal_3.
            * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_3);

            /*
            * se ejecuta la sentencia sql para crear la tabla principal_pruebas
            * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_PRUEBAS);
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_CENSO_OTROS_DATOS);
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS);
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS_FORCED_TEMP);
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDENES_REPROGRAMADAS);
        }

        // This block is the version 1 block without the mensajesSIPREM and paquetesJSON tables,
        // which a version 2 database already has.
        if (oldVersion == 2){

            /*
             * se ejecuta la sentencia sql para actualizar la tabla de imagenes.
             * */
            db.execSQL("DROP TABLE imagenes");
            // Same drop and recreate as in the version 1 block, so rows in imagenes are lost here
            // as well. The order matters for the same reason: the old table has to be gone before
            // the new one is created.
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_IMAGENES);

            /*
             * se ejecuta la sentencia sql para crear la tabla para los posibles materiales.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_POSIBLES_MATERIALES);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las alarmas.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ALARMAS);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las alarmas al suministro.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ALARMAS_SUMINISTROS);

            /*
             * se ejecuta la sentencia sql para crear la tabla para la posicion de la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_POSICION_ORDEN);

            /*
             * se ejecuta la sentencia sql para crear la tabla para los orden aportes.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDEN_APORTES);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las claves de la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_CLAVE_ORDEN);

            /*
             * se ejecuta la sentencia sql para crear la tabla de las personas a las que atiende la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PERSONA_ATIENDE);

            /*
             * se agrega la columna mostrar_form a la tabla irregularidades.
             * */
            db.execSQL("ALTER TABLE irregularidades ADD COLUMN mostrar_form INTEGER DEFAULT 0");


            /*
             * se ejecuta la sentencia sql para crear la tabla de tipos de irregularidades.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_IRREGULARIDADES_TIPO);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las irregularidades de la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_IRREGULARIDADES);

            /*
             * se ejecuta la sentencia sql para crear la tabla para principal_medAnimalia.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_MEDANIMALIA);

            /*
             * se ejecuta la sentencia sql para crear la tabla para principal_sellos_2.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_SELLOS_2);

            /*
             * se ejecuta la sentencia sql para crear la tabla para principal_3.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_3);

            /*
            * se ejecuta la sentencia sql para crear la tabla principal_pruebas
            * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_PRUEBAS);
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_CENSO_OTROS_DATOS);
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS);
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS_FORCED_TEMP);
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDENES_REPROGRAMADAS);
        }

        // This block is the version 2 block without the imagenes rebuild.
        if (oldVersion == 3){


            /*
             * se ejecuta la sentencia sql para crear la tabla para los posibles materiales.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_POSIBLES_MATERIALES);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las alarmas.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ALARMAS);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las alarmas al suministro.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ALARMAS_SUMINISTROS);

            /*
             * se ejecuta la sentencia sql para crear la tabla para la posicion de la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_POSICION_ORDEN);

            /*
             * se ejecuta la sentencia sql para crear la tabla para los orden aportes.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDEN_APORTES);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las claves de la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_CLAVE_ORDEN);

            /*
             * se ejecuta la sentencia sql para crear la tabla de las personas a las que atiende la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PERSONA_ATIENDE);

            /*
             * se agrega la columna mostrar_form a la tabla irregularidades.
             * */
            db.execSQL("ALTER TABLE irregularidades ADD COLUMN mostrar_form INTEGER DEFAULT 0");


            /*
             * se ejecuta la sentencia sql para crear la tabla de tipos de irregularidades.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_IRREGULARIDADES_TIPO);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las irregularidades de la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_IRREGULARIDADES);

            /*
             * se ejecuta la sentencia sql para crear la tabla para principal_medAnimalia.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_MEDANIMALIA);

            /*
             * se ejecuta la sentencia sql para crear la tabla para principal_sellos_2.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_SELLOS_2);

            /*
             * se ejecuta la sentencia sql para crear la tabla para principal_3.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_3);

            /*
            * se ejecuta la sentencia sql para crear la tabla principal_pruebas
            * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_PRUEBAS);
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_CENSO_OTROS_DATOS);
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS);
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS_FORCED_TEMP);
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDENES_REPROGRAMADAS);
        }

        // The version 4 block adds irregularidades.mostrar_form. ALTER TABLE ADD COLUMN fails if
        // the column already exists, so this can only run against a table that lacks it.
        if (oldVersion == 4){


            /*
             * se ejecuta la sentencia sql para crear la tabla de las personas a las que atiende la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PERSONA_ATIENDE);

            /*
             * se agrega la columna mostrar_form a la tabla irregularidades.
             * */
            db.execSQL("ALTER TABLE irregularidades ADD COLUMN mostrar_form INTEGER DEFAULT 0");


            /*
             * se ejecuta la sentencia sql para crear la tabla de tipos de irregularidades.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_IRREGULARIDADES_TIPO);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las irregularidades de la orden.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_IRREGULARIDADES);

            /*
             * se ejecuta la sentencia sql para crear la tabla para principal_medAnimalia.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_MEDANIMALIA);

            /*
             * se ejecuta la sentencia sql para crear la tabla para principal_sellos_2.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_SELLOS_2);

            /*
             * se ejecuta la sentencia sql para crear la tabla para principal_3.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_3);

            /*
             * se ejecuta la sentencia sql para crear la tabla principal_pruebas
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_PRUEBAS);

            /*
             * se ejecuta la sentencia sql para crear la tabla PRINCIPAL_CENSO_OTROS_DATOS
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_CENSO_OTROS_DATOS);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las notificaciones.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las notificaciones forzadas temporalmente.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS_FORCED_TEMP);

            /*
             * se ejecuta la sentencia sql para actualizar la tabla de login.
             * */
            db.execSQL("DROP TABLE " + DatabaseInstancesHelper.TABLE_LOGIN);
            // The login table is rebuilt rather than altered, so every stored row is lost. Users
            // coming from this version will need to log in again. The DROP depends on TABLE_LOGIN
            // naming the same table that CREATE_TABLE_LOGIN builds.
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_LOGIN);

            /*
             * se ejecuta la sentencia sql para las ordenes reprogramadas.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDENES_REPROGRAMADAS);

        }

        // The version 6 block repeats the tail of the version 4 block, starting from
        // PRINCIPAL_CENSO_OTROS_DATOS.
        if (oldVersion == 6){

            /*
             * se ejecuta la sentencia sql para crear la tabla PRINCIPAL_CENSO_OTROS_DATOS
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_CENSO_OTROS_DATOS);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las notificaciones.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las notificaciones forzadas temporalmente.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS_FORCED_TEMP);

            /*
            * se ejecuta la sentencia sql para actualizar la tabla de login.
            * */
            db.execSQL("DROP TABLE " + DatabaseInstancesHelper.TABLE_LOGIN);
            // Same login rebuild as in the version 4 block. Any stored session rows are discarded,
            // and the DROP must run before the create.
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_LOGIN);

            /*
             * se ejecuta la sentencia sql para las ordenes reprogramadas.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDENES_REPROGRAMADAS);
        }

        // The version 7 block starts at the notifications tables.
        if (oldVersion == 7){
            /*
             * se ejecuta la sentencia sql para crear la tabla para las notificaciones.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS);

            /*
             * se ejecuta la sentencia sql para crear la tabla para las notificaciones forzadas temporalmente.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_NOTIFICATIONS_FORCED_TEMP);

            /*
             * se ejecuta la sentencia sql para actualizar la tabla de login.
             * */
            db.execSQL("DROP TABLE " + DatabaseInstancesHelper.TABLE_LOGIN);
            // Same login rebuild as in the version 4 block. Stored login rows do not survive it.
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_LOGIN);

            /*
             * se ejecuta la sentencia sql para las ordenes reprogramadas.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDENES_REPROGRAMADAS);
        }

        // The version 8 block only rebuilds login and adds the reprogrammed orders table.
        if (oldVersion == 8){
            /*
             * se ejecuta la sentencia sql para actualizar la tabla de login.
             * */
            db.execSQL("DROP TABLE " + DatabaseInstancesHelper.TABLE_LOGIN);
            // Same login rebuild as in the version 4 block, with the same loss of stored login
            // rows.
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_LOGIN);

            /*
             * se ejecuta la sentencia sql para las ordenes reprogramadas.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDENES_REPROGRAMADAS);
        }

        // A version 9 database only lacks the reprogrammed orders table.
        if (oldVersion == 9){
            /*
             * se ejecuta la sentencia sql para las ordenes reprogramadas.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_ORDENES_REPROGRAMADAS);
        }

        // A database at version 10 or lower lacks open_anom_r.
        if (oldVersion <= 10){
            /*
             * se ejecuta la sentencia sql para crear la tabla open_anom_r.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_OPEN_ANOM_R);

        }

        // A database at version 11 or lower lacks principal_gps_transfo.
        if (oldVersion <= 11){
            /*
             * se ejecuta la sentencia sql para crear la tabla principal_gps_transfo.
             * */
            db.execSQL(DatabaseCreateTablesHelper.CREATE_TABLE_PRINCIPAL_GPS_TRANSFO);

        }

    }

}
