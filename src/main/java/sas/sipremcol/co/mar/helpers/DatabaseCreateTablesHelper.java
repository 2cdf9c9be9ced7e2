/*
 * Holds the local SQLite schema and its seed data as string constants. Each CREATE_TABLE_* value
 * is a complete CREATE TABLE statement, and the INSERTAR_* and LLENAR_* values are multi-row
 * INSERT statements that fill lookup tables. Table names and many column names come from constants
 * statically imported from DatabaseInstancesHelper and are joined into the strings when the class
 * initializes. No SQL runs here, so a caller must execute a table's CREATE before the INSERT that
 * fills it. No statement uses IF NOT EXISTS or OR IGNORE, so a CREATE on an existing table fails,
 * and so does a seed INSERT on a table whose key column already holds those ids.
 */
package sas.sipremcol.co.mar.helpers;

import static sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper.*;

/**
 * Carries only static final strings and has no state or methods. A changed CREATE string only
 * affects databases whose table is created after the change, because existing tables keep the
 * layout they were built with.
 */
public class DatabaseCreateTablesHelper {

    /**
     * Inserts 73 rows, codigo 1 to 73, into a table named literally censo rather than through
     * TABLE_CENSO, so it reaches the table from CREATE_TABLE_CENSO only while that constant's
     * value is censo. Because codigo is an INTEGER PRIMARY KEY, a second run stops at the first
     * repeated code, and SQLite's default ABORT rolls back every row the statement added. Values
     * differ from LLENAR_TABLA_PRINCIPAL_CENSO: code 3 is 710 here and 1300 there, and codes 72
     * and 73 exist only here. Some equipo texts end in a space, e.g. 'ASPIRADORA ', so exact text
     * matches must include it.
     */
    public static final String INSERTAR_DATOS_TABLA_CENSO =
            "INSERT INTO `censo` (`codigo`, `equipo`, `watunidad`) VALUES " +
            "(1, 'ABANICO DE TECHO', 167), (2, 'ABANICO DE MESA', 57), (3, 'AIRE ACOND 3/4 HP', 710), (4, 'AIRE ACOND 1 HP', 1700), (5, 'AIRE ACOND 1.5 HP', 2251), (6, 'AIRE ACOND 2 HP', 2654), " +
            "(7, 'ASADOR', 1500), (8, 'ASPIRADORA ', 435), (9, 'BATIDORA', 151), (10, 'BRILLADORA', 150), (11, 'BOTELLERO GDE 19 PIES', 493), " +
            "(12, 'BOTELLERO MED 10 PIES', 464), (13, 'BOTELLERO PQÑ 7 PIES', 303), (14, 'CAFETERA', 625), (15, 'CALENTADOR', 1755), (16, 'COMPUTADOR', 100), " +
            "(17, 'CONGELADOR GRANDE', 417), (18, 'CONGELADOR PQÑ', 250), (19, 'EQUIPO DE SONIDO', 60), (20, 'ESTUFA 1 HORNILLA', 1085), (21, 'ESTUFA 2 HORNILLA', 2170), " +
            "(22, 'ESTUFA 3 HORNILLA', 3255), (23, 'ESTUFA 4 HORNILLA', 4340), (24, 'ENFRIADOR 2 CUERPOS (COOLER BANK)', 987), (25, 'ENFRIADOR 3 CUERPOS (COOLER BANK)', 2831), (26, 'FOCO (BONBILLO) 60W', 60), " +
            "(27, 'FOCO (BONBILLO) 100W', 100), (28, 'FOTOCOPIADORA PEQUEÑA', 700), (29, 'FOTOCOPIADORA GRANDE', 1102), " +
            "(30, 'GRABADORA', 22), (31, 'HORNO ELECTRICO', 2400), (32, 'HORNO MICROONDAS', 770), (33, 'LAMPARA FLUORES 20 W', 20), (34, 'LAMPARA FLUORES 40 W', 40), " +
            "(35, 'LAMPARA FLUORES 96 W', 75), (36, 'LAVADORA DE ROPA PQÑ', 330), (37, 'LAVADORA DE ROPA GDE', 450), (38, 'LAVADOR PLATOS AUT.', 450), " +
            "(39, 'LICUADORA', 100), (40, 'MAQUINA DE COSER', 110), (41, 'ELECTROBOMBA 1 HP', 746), (42, 'ELECTROBOMBA 1.5 HP', 1200), " +
            "(43, 'ELECTROBOMBA 2 HP', 1500), (44, 'NEVERA MOSTRADOR DOBLE', 776), (45, 'NEVERA MOSTRADOR SENCILLA', 426), (46, 'NEVERA GRANDE', 227), (47, 'NEVERA MEDIANA', 189), " +
            "(48, 'NEVERA PEQUEÑA', 140), (49, 'PLANCHA', 1100), (50, 'RADIO', 22), (51, 'REPRODUCTOR DE DVD', 25), " +
            "(52, 'REGISTRADORA', 40), (53, 'SECADOR DE PELO', 516), (54, 'SECADOR DE ROPA', 1500), (55, 'SOLDADOR', 2000), (56, 'TALADRO', 150), (57, 'TOSTADORA DE PAN', 750), " +
            "(58, 'TRITURADORA', 550), (59, 'TELEVISOR GRANDE', 100), (60, 'TELEVISOR PEQUEÑO', 55), (61, 'TELEVISOR LCD 19pg', 100), (62, 'TELEVISOR LCD 26pg', 124), " +
            "(63, 'TELEVISOR LCD 32pg', 155), (64, 'TELEVISOR PLASMA 32pg', 190), (65, 'TELEVISOR PLASMA 42pg', 330), " +
            "(66, 'VENTILADOR PATTON PQÑ', 160), (67, 'VENTILADOR PATTON GND', 240), (68, 'VITRINA CALENADORA', 100), (69, 'VITRINA ENFRIADORA ', 278), " +
            "(70, 'VIDEO', 60), (71, 'WAFLERA', 1100), (72, 'ESPRIMIDOR', 125), (73, 'IMPRESORA RESIDENCIAL', 180);";

    /**
     * Neither column is a key or unique, so the same id can be stored more than once, and a lookup
     * by id may return several rows.
     */
    public static final String CREATE_TABLE_ALARMAS =
            "CREATE TABLE "+TABLE_ALARMAS+" (id INTEGER,descripcion TEXT);";

    /**
     * The id is a nullable TEXT column that is not a key, so rows have no generated identity. The
     * U_NIC name is spliced in unquoted, so that constant must be a valid bare SQL identifier, or
     * the whole CREATE fails.
     */
    public static final String CREATE_TABLE_ALARMAS_SUMINISTROS =
            "CREATE TABLE "+TABLE_ALARMAS_SUMINISTROS+" (id TEXT DEFAULT NULL,"+U_NIC+" TEXT,id_alarma INTEGER," +
                    "orden TEXT,estado INTEGER,fecha TEXT);";

    /**
     * With AUTOINCREMENT, SQLite records the highest id ever used in sqlite_sequence and never
     * hands it out again. For example, after rows 1 to 5 are inserted and row 5 is deleted, the
     * next insert gets 6. The code column is separate from id and is not unique.
     */
    public static final String CREATE_TABLE_AND_DEPARTAMENTOS =
            "CREATE TABLE "+TABLE_AND_DEPARTAMENTOS+" (id INTEGER PRIMARY KEY AUTOINCREMENT,id_country INTEGER,name TEXT,code INTEGER);";

    /**
     * The department_id column ties a municipality to a department only by value. There is no
     * foreign key, so nothing stops a row from pointing at a department id that does not exist.
     */
    public static final String CREATE_TABLE_AND_MUNICIPIOS =
            "CREATE TABLE "+ TABLE_AND_MUNICIPIOS +" (id INTEGER PRIMARY KEY AUTOINCREMENT,department_id INTEGER,name TEXT,code INTEGER);";

    /**
     * codarticulo is an INTEGER PRIMARY KEY and therefore the rowid: an insert that omits it gets
     * one more than the current largest value. The NOT NULL DEFAULT columns reject an explicit
     * NULL, but they take their default when the column is left out. By NUMERIC affinity,
     * codproveedor1's default '1' is stored as the integer 1, while the TEXT defaults such as
     * aviso_minimo stay the text '0'.
     */
    public static final String  CREATE_TABLE_ARTICULOS =
            "CREATE TABLE "+ TABLE_ARTICULOS +" (codarticulo INTEGER PRIMARY KEY,codfamilia INTEGER,referencia TEXT,descripcion TEXT,impuesto NUMERIC," +
                    "codproveedor1 NUMERIC NOT NULL DEFAULT '1',codproveedor2 NUMERIC,descripcion_corta TEXT,codubicacion INTEGER," +
                    "stock INTEGER,stock_minimo INTEGER,aviso_minimo TEXT NOT NULL DEFAULT '0',datos_producto TEXT," +
                    "fecha_alta TEXT NOT NULL DEFAULT '0000-00-00',codembalaje INTEGER,unidades_caja INTEGER,precio_ticket TEXT NOT NULL DEFAULT '0'," +
                    "modificar_ticket TEXT NOT NULL DEFAULT '0',observaciones TEXT,precio_compra NUMERIC DEFAULT NULL,precio_almacen NUMERIC DEFAULT NULL," +
                    "precio_tienda NUMERIC DEFAULT NULL,precio_pvp NUMERIC DEFAULT NULL,precio_iva NUMERIC DEFAULT NULL,iva NUMERIC," +
                    "imagen TEXT,borrado TEXT NOT NULL DEFAULT '0',serie INTEGER,codigoucc TEXT);";


    /**
     * Each row pairs a technician code with a material code and a quantity, all as plain integers.
     * There are no foreign keys, so neither code is checked against another table.
     */
    public static final String CREATE_TABLE_ARTICULOSCLIENTE =
            "CREATE TABLE "+ TABLE_ARTICULOSCLIENTE +" (id INTEGER PRIMARY KEY AUTOINCREMENT,codigo_tecnico INTEGER,codigo_material INTEGER,cantidad_material INTEGER);";


    /**
     * Has the same three columns and types as CREATE_TABLE_PRINCIPAL_CENSO. Each table is filled
     * by a different seed statement, so the same codigo can carry a different equipo or watunidad
     * depending on which table is read.
     */
    public static final String CREATE_TABLE_CENSO =
            "CREATE TABLE "+ TABLE_CENSO +" (codigo INTEGER PRIMARY KEY,equipo TEXT,watunidad INTEGER);";

    /**
     * There is no key, so one num_orden can appear in several rows. An UPDATE or DELETE filtered
     * by num_orden changes every matching row.
     */
    public static final String CREATE_TABLE_CLAVE_ORDEN =
            "CREATE TABLE "+TABLE_CLAVE_ORDEN+" (num_orden TEXT,clave TEXT);";

    /**
     * The integer columns with DEFAULT '0' store the integer 0 when omitted, through INTEGER
     * affinity. borrado is INTEGER here but TEXT in the articulos and familias tables, so the
     * stored value is 0 in one and '0' in the others.
     */
    public static final String CREATE_TABLE_CLIENTES=
            "CREATE TABLE "+TABLE_CLIENTES+" (codcliente INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "nombre TEXT,nif TEXT,direccion TEXT,codarea INTEGER DEFAULT '0'," +
                    "localidad TEXT,codprovincia INTEGER DEFAULT '0',codentidad INTEGER DEFAULT '0',cuentabancaria TEXT," +
                    "codpostal TEXT,telefono TEXT,movil TEXT,email TEXT," +
                    "web TEXT,borrado INTEGER DEFAULT '0',codsupervisor INTEGER,tpo TEXT,fecha_ingreso TEXT," +
                    "brigada TEXT,operador_ingresa TEXT,operador_modifica TEXT," +
                    "rh TEXT,nic TEXT,caja_compensacion TEXT,tarjeta_profesional TEXT," +
                    "fecha_nacimiento TEXT,sexo TEXT,sueldo NUMERIC,contrato TEXT,fecha_contrato TEXT," +
                    "fecha_retiro TEXT,estado_civil TEXT,hijos INTEGER,codprofesion INTEGER," +
                    "codeps INTEGER,codfondo INTEGER,codarl INTEGER,talla_camisa TEXT,talla_pantalon TEXT," +
                    "talla_zapato TEXT,codcargo INTEGER,vehiculo TEXT,anexo1 TEXT,anexo2 TEXT);";

    /**
     * Every column except id is nullable with a NULL default, so a row can be inserted with any
     * subset of the acta, codigo, orden and technician fields.
     */
    public static final String CREATE_TABLE_DATO_MANOOBRA =
            "CREATE TABLE "+TABLE_DATO_MANOOBRA+
                    " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "do_acta TEXT DEFAULT NULL," +
                    "do_codigo INTEGER DEFAULT NULL," +
                    "do_orden TEXT DEFAULT NULL," +
                    "do_codtec INTEGER DEFAULT NULL);";

    /**
     * dm_cobrable is NOT NULL with no default, so any insert that leaves it out fails with a NOT
     * NULL constraint error. dm_cantmat has NUMERIC affinity: 2.5 stays a real, while the text '3'
     * is stored as the integer 3.
     */
    public static final String CREATE_TABLE_DATO_MATERIAL =
            "CREATE TABLE "+TABLE_DATO_MATERIAL+
                    " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "dm_acta TEXT DEFAULT NULL,dm_codigo INTEGER DEFAULT NULL," +
                    "dm_cantmat NUMERIC DEFAULT NULL," +
                    "dm_orden TEXT DEFAULT NULL," +
                    "dm_codtec INTEGER DEFAULT NULL," +
                    "dm_cobrable INTEGER NOT NULL);";

    /**
     * id_mr holds a value of material_retirado.id_mr, but no foreign key enforces it. cantidad is
     * INTEGER here, while the material quantity in the dato_material table is NUMERIC.
     */
    public static final String CREATE_TABLE_DATO_MATERIAL_RET =
            "CREATE TABLE "+TABLE_DATO_MATERIAL_RET+" (id INTEGER PRIMARY KEY AUTOINCREMENT,acta TEXT DEFAULT NULL," +
                    "id_mr INTEGER DEFAULT NULL," +
                    "cantidad INTEGER DEFAULT NULL," +
                    "orden TEXT DEFAULT NULL," +
                    "codtecnico INTEGER DEFAULT NULL);";

    /**
     * Date and time are kept in separate TEXT columns. Ordering rows by moment needs both, and
     * plain text ordering is chronological only if every value uses the same fixed-width format.
     */
    public static final String CREATE_TABLE_EXCEPCIONES =
            "CREATE TABLE "+ TABLE_EXCEPCIONES +" (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "usuario TEXT,empresa TEXT,fecha TEXT," +
                    "hora TEXT,clase TEXT,mensaje TEXT," +
                    "observacion TEXT,datos_adicionales TEXT);";

    /**
     * codfamilia uses AUTOINCREMENT, so deleted family codes are never reissued. borrado is TEXT
     * and defaults to the text '0'.
     */
    public static final String CREATE_TABLE_FAMILIAS =
            "CREATE TABLE "+ TABLE_FAMILIAS +" (codfamilia INTEGER PRIMARY KEY AUTOINCREMENT,nombre TEXT DEFAULT NULL," +
                    "borrado TEXT DEFAULT '0');";

    /**
     * Images link to an order only by the text in num_orden. The path, compressed path and
     * saved/deleted dates are all free TEXT with no constraints.
     */
    public static final String CREATE_TABLE_IMAGENES =
            "CREATE TABLE "+TABLE_IMAGENES+" (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "nombre TEXT, paso TEXT, ruta TEXT, ruta_comprimida TEXT, estado TEXT, fecha_guardada TEXT, fecha_borrada TEXT" +
                    ", num_orden TEXT);";

    /**
     * The id is a rowid alias that callers set explicitly. mostrar_form becomes 0 when an insert
     * leaves it out.
     */
    public static final String CREATE_TABLE_IRREGULARIDADES =
            "CREATE TABLE "+TABLE_IRREGULARIDADES+" (id INTEGER PRIMARY KEY,irregularidad TEXT,mostrar_form INTEGER DEFAULT 0);";

    /**
     * The id is TEXT and carries no key or uniqueness constraint. This is the column that
     * CREATE_TABLE_PETICION_ORDEN_IRREGULARIDAD_TIPO names as a foreign-key target.
     */
    public static final String CREATE_TABLE_IRREGULARIDADES_TIPO =
            "CREATE TABLE "+TABLE_IRREGULARIDADES_TIPO+" (id TEXT DEFAULT '', cod_irreg INTEGER, descripcion TEXT, codhgi TEXT);";

    /**
     * Rows get an increasing _id from AUTOINCREMENT, so ordering by _id gives insertion order even
     * when fecha and hora texts tie.
     */
    public static final String CREATE_TABLE_LOGGER = "CREATE TABLE "+TABLE_LOGGER+
            " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "fecha TEXT, " +
            "hora TEXT, " +
            "clase TEXT, " +
            "funcion TEXT, " +
            "log TEXT);";

    /**
     * contador is the AUTOINCREMENT key, so each recorded login event gets a new, never-reused
     * number. actualizado is an INTEGER column with no default, so it is NULL unless the insert
     * sets it.
     */
    public static final String CREATE_TABLE_LOGIN =
            "CREATE TABLE "+ TABLE_LOGIN +" (contador INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " usuario TEXT, pass TEXT, fecha TEXT, hora TEXT, empresa TEXT, imei TEXT, os_version TEXT, api_level TEXT," +
                    " device TEXT, model TEXT, product TEXT, accion TEXT, actualizado INTEGER);";

    /**
     * mo_codigo is a TEXT primary key, so it is unique but not a rowid alias. In SQLite a
     * non-integer primary key does not imply NOT NULL, so a row with a NULL mo_codigo is accepted.
     * mo_valor is TEXT, so ORDER BY mo_valor puts '100' before '20'.
     */
    public static final String CREATE_TABLE_MANO_OBRAS =
            "CREATE TABLE "+TABLE_MANO_OBRAS+" (mo_codigo TEXT PRIMARY KEY, mo_coducc TEXT DEFAULT NULL," +
            " mo_codigo_ TEXT DEFAULT NULL, mo_tipo TEXT DEFAULT NULL, mo_descrip TEXT, mo_valor TEXT DEFAULT NULL);";

    /**
     * The U_COD name is spliced in unquoted, so that constant must be a valid bare identifier.
     * borrado is INTEGER here.
     */
    public static final String CREATE_TABLE_MARCAS =
            "CREATE TABLE "+ TABLE_MARCAS +" (id INTEGER PRIMARY KEY AUTOINCREMENT, descripcion TEXT, "+U_COD+" TEXT, borrado INTEGER);";

    /**
     * id_mr is AUTOINCREMENT and is the value that dato_material_ret.id_mr refers to, without a
     * foreign key.
     */
    public static final String CREATE_TABLE_MATERIAL_RETIRADO = "CREATE TABLE "+ TABLE_MATERIAL_RETIRADO +
            " (id_mr INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "codigoucc TEXT, descripcion TEXT);";

    /**
     * The id is a plain INTEGER PRIMARY KEY, so a message inserted with an id that already exists
     * fails on the uniqueness check.
     */
    public static final String CREATE_TABLE_MENSAJES_SIPREM =
            "CREATE TABLE "+TABLE_MENSAJES_SIPREM+" (id INTEGER PRIMARY KEY, titulo TEXT, subtitulo TEXT, " +
                    "contenido TEXT, fecha TEXT, hora TEXT);";

    public static final String CREATE_TABLE_NOTIFICATIONS =
            "CREATE TABLE "+TABLE_NOTIFICACIONES+" (id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,state INTEGER," +
                    "content TEXT,time TEXT,date TEXT,read INTEGER);";

    /**
     * Has the same columns as CREATE_TABLE_NOTIFICATIONS except type and read, so rows cannot move
     * between the two tables with a bare SELECT *.
     */
    public static final String CREATE_TABLE_NOTIFICATIONS_FORCED_TEMP =
            "CREATE TABLE "+TABLE_NOTIFICACIONES_FORZADAS_TEMP+" (id INTEGER PRIMARY KEY AUTOINCREMENT,state INTEGER,content TEXT,time TEXT,date TEXT);";

    /**
     * Each column name comes from a constant wrapped in single quotes, which SQLite accepts as an
     * identifier in CREATE TABLE. A constant containing a single quote would therefore break the
     * statement. Every column except the key is NOT NULL with no default, so an insert must supply
     * all five.
     */
    public static final String CREATE_TABLE_OPEN_ACTA =
            "CREATE TABLE "+TABLE_OPEN_ACTA+" ('"+U_ID+"' INTEGER PRIMARY KEY, '"+U_FECHA+"' TEXT NOT NULL, '"+U_HORA+"' TEXT NOT NULL, '"+U_ACTA+"' TEXT NOT NULL," +
                    " '"+U_ORDEN+"' TEXT NOT NULL, '"+U_TECNICO+"' TEXT NOT NULL);" ;

    /**
     * NUM_LOTE is NOT NULL here, unlike CREATE_TABLE_OPEN_ANOM_R, which accepts rows with no lote.
     * Otherwise the two tables match column for column.
     */
    public static final String CREATE_TABLE_OPEN_ANOM =
            "CREATE TABLE "+TABLE_OPEN_ANOM+" ('"+U_NUM_LOTE+"' TEXT NOT NULL, '"+U_COD+"' TEXT DEFAULT NULL, 'DESC_COD' TEXT DEFAULT NULL);";

    /**
     * Differs from CREATE_TABLE_OPEN_ANOM only in that NUM_LOTE is nullable with a NULL default.
     */
    public static final String CREATE_TABLE_OPEN_ANOM_R =
            "CREATE TABLE "+TABLE_OPEN_ANOM_REPROGRAMADA+" ('"+U_NUM_LOTE+"' TEXT DEFAULT NULL, '"+U_COD+"' TEXT DEFAULT NULL, 'DESC_COD' TEXT DEFAULT NULL);";

    /**
     * CTE has REAL affinity, so the text '12' is stored as 12.0. NUM_RUE is INTEGER, while LECT
     * and CSMO stay TEXT and keep leading zeros.
     */
    public static final String CREATE_TABLE_OPEN_APACONEN =
            "CREATE TABLE "+TABLE_OPEN_APACONEN+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT DEFAULT NULL," +
                    "'CO_MARCA' TEXT DEFAULT NULL," +
                    "'NUM_APA' TEXT DEFAULT NULL," +
                    "'TIP_CSMO' TEXT DEFAULT NULL," +
                    "'NUM_RUE' INTEGER  DEFAULT NULL," +
                    "'CTE' REAL DEFAULT NULL," +
                    "'LECT' TEXT DEFAULT NULL," +
                    "'F_LECT' TEXT DEFAULT NULL," +
                    "'CSMO' TEXT DEFAULT NULL," +
                    "'NIS_RAD' TEXT DEFAULT NULL" +
                    ");";

    /**
     * Apart from the NOT NULL lote, every column is nullable TEXT, including the F_INST and
     * F_FABRIC dates. Date comparisons therefore work as text comparisons.
     */
    public static final String CREATE_TABLE_OPEN_APARATOS =
            "CREATE TABLE "+TABLE_OPEN_APARATOS+" ('"+U_NUM_LOTE+"' TEXT NOT NULL, " +
                    "'NUM_OS' TEXT DEFAULT NULL, " +
                    "'NIS_RAD' TEXT DEFAULT NULL, " +
                    "'NUM_APA' TEXT DEFAULT NULL, " +
                    "'CO_MARCA' TEXT DEFAULT NULL, " +
                    "'TIP_APA' TEXT DEFAULT NULL, " +
                    "'EST_APA' TEXT DEFAULT NULL, " +
                    "'AOL_APA' TEXT DEFAULT NULL, " +
                    "'TIP_INTENSIDAD' TEXT DEFAULT NULL, " +
                    "'TIP_FASE' TEXT DEFAULT NULL, " +
                    "'TIP_TENSION' TEXT DEFAULT NULL, " +
                    "'F_INST' TEXT DEFAULT NULL, " +
                    "'F_FABRIC' TEXT DEFAULT NULL, " +
                    "'CSMO_PROM' TEXT DEFAULT NULL" +
                    ");";

    /**
     * NUM_PASO and NUEVO_FLUJO are INTEGER, so step numbers sort numerically: 2 comes before 10.
     */
    public static final String CREATE_TABLE_OPEN_CLASES_I =
            "CREATE TABLE "+TABLE_OPEN_CLASES_I+" ('"+U_NUM_LOTE+"' TEXT NOT NULL, " +
                    "'NUM_PASO' INTEGER  DEFAULT NULL, " +
                    "'CO_ACCEJE' TEXT DEFAULT NULL, " +
                    "'COD_CLASE' TEXT DEFAULT NULL, " +
                    "'DESC_CLASE' TEXT DEFAULT NULL, " +
                    "'NUEVO_FLUJO' INTEGER DEFAULT NULL" +
                    ");";

    /**
     * Same six columns, in the same order and with the same types, as CREATE_TABLE_OPEN_CLASES_I.
     * Rows can therefore be copied between the two tables with INSERT ... SELECT *.
     */
    public static final String CREATE_TABLE_OPEN_CLASES_R =
            "CREATE TABLE "+TABLE_OPEN_CLASES_R+" ('"+U_NUM_LOTE+"' TEXT NOT NULL, " +
                    "'NUM_PASO' INTEGER DEFAULT NULL, " +
                    "'CO_ACCEJE' TEXT DEFAULT NULL, " +
                    "'COD_CLASE' TEXT DEFAULT NULL, " +
                    "'DESC_CLASE' TEXT DEFAULT NULL, " +
                    "'NUEVO_FLUJO' INTEGER DEFAULT NULL);";

    /**
     * Holds COD and DESC_COD pairs with no lote column. CREATE_TABLE_OPEN_ANOM stores the same
     * pair alongside a lote.
     */
    public static final String CREATE_TABLE_OPEN_CODIGOS =
            "CREATE TABLE "+TABLE_OPEN_CODIGOS+" ('"+U_COD+"' TEXT DEFAULT NULL," +
                    " 'DESC_COD' TEXT DEFAULT NULL);";

    public static final String CREATE_TABLE_OPEN_CONSUAPA =
            "CREATE TABLE "+TABLE_OPEN_CONSUAPA+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    " 'TIP_CSMO' TEXT DEFAULT NULL," +
                    " 'TIP_APA' TEXT DEFAULT NULL," +
                    " 'IND_BAJA_TEN' TEXT DEFAULT NULL);";

    /**
     * Mixes literal column names with ones from U_NIC, U_DEPARTAMENTO and U_DIRECCION. Changing
     * one of those constants renames the column here and in every other statement that uses it,
     * and tables created before the change keep the old name. Every column except the lote is
     * nullable TEXT.
     */
    public static final String CREATE_TABLE_OPEN_DATOSUM =
            "CREATE TABLE "+TABLE_OPEN_DATOSUM+ " ('"+U_NUM_LOTE+"' TEXT NOT NULL,"+
                    " 'NIS_RAD' TEXT DEFAULT NULL,"+
                    " 'SEC_NIS' TEXT DEFAULT NULL,"+
                    " '"+U_NIC+"' TEXT DEFAULT NULL,"+
                    " 'TIP_SERV' TEXT DEFAULT NULL,"+
                    " 'TIP_SUMINISTRO;' TEXT DEFAULT NULL,"+
                    " 'COD_TAR' TEXT DEFAULT NULL,"+
                    " 'TIP_CONEXION' TEXT DEFAULT NULL,"+
                    " 'TIP_TENSION' TEXT DEFAULT NULL,"+
                    " 'POT' TEXT DEFAULT NULL,"+
                    " 'NUM_EXP' TEXT DEFAULT NULL,"+
                    " 'NUM_RE' TEXT DEFAULT NULL,"+
                    " 'RUTA' TEXT DEFAULT NULL,"+
                    " 'NUM_ITIN' TEXT DEFAULT NULL,"+
                    " 'MUNICIPIO' TEXT DEFAULT NULL,"+
                    " 'LOCALIDAD' TEXT DEFAULT NULL,"+
                    " '"+U_DEPARTAMENTO+"' TEXT DEFAULT NULL,"+
                    " 'TIP_VIA' TEXT DEFAULT NULL,"+
                    " 'CALLE' TEXT DEFAULT NULL,"+
                    " 'NUM_PUERTA' TEXT DEFAULT NULL,"+
                    " 'DUPLICADOR' TEXT DEFAULT NULL,"+
                    " 'CGV_SUM' TEXT DEFAULT NULL,"+
                    " 'NOM_FINCA' TEXT DEFAULT NULL,"+
                    " 'REF_DIR' TEXT DEFAULT NULL,"+
                    " 'ACC_FINCA' TEXT DEFAULT NULL,"+
                    " 'APART_POSTAL' TEXT DEFAULT NULL,"+
                    " 'APE1_CLI' TEXT DEFAULT NULL,"+
                    " 'APE2_CLI' TEXT DEFAULT NULL,"+
                    " 'NOM_CLI' TEXT DEFAULT NULL,"+
                    " 'TFNO_CLI' TEXT DEFAULT NULL,"+
                    " 'TIP_CLI' TEXT DEFAULT NULL,"+
                    " '"+U_DIRECCION+"' TEXT DEFAULT NULL,"+
                    " 'TIP_CONEXION_SGD' TEXT DEFAULT NULL,"+
                    " 'MATRICULA_SGD' TEXT DEFAULT NULL"+
                    ");";

    /**
     * Its columns match CREATE_TABLE_OPEN_DESC_MR exactly. NUEVO_FLUJO is the only INTEGER column.
     */
    public static final String CREATE_TABLE_OPEN_DESC_MI =
            "CREATE TABLE "+ TABLE_OPEN_DESC_MI +" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    " 'CO_ELEMENTO' TEXT DEFAULT NULL," +
                    " 'DESC_ELEMENTO' TEXT DEFAULT NULL," +
                    " 'NUEVO_FLUJO' INTEGER DEFAULT NULL" +
                    ");";

    /**
     * Identical in layout to CREATE_TABLE_OPEN_DESC_MI, so code that reads one table's rows can
     * read the other's.
     */
    public static final String CREATE_TABLE_OPEN_DESC_MR =
            "CREATE TABLE "+TABLE_OPEN_DESC_MR+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    " 'CO_ELEMENTO' TEXT DEFAULT NULL," +
                    " 'DESC_ELEMENTO' TEXT DEFAULT NULL," +
                    " 'NUEVO_FLUJO' INTEGER DEFAULT NULL" +
                    ");";

    /**
     * The U_ESTADO column here is TEXT. In CREATE_TABLE_OPEN_ORDENES the same constant names a
     * TEXT column that sits beside the INTEGER ESTADO2.
     */
    public static final String CREATE_TABLE_OPEN_ESTADOS =
            "CREATE TABLE "+TABLE_OPEN_ESTADOS+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    " '"+U_ESTADO+"' TEXT DEFAULT NULL," +
                    " 'DESC_EST' TEXT DEFAULT NULL" +
                    ");";

    public static final String CREATE_TABLE_OPEN_ETIQUETA =
            "CREATE TABLE "+TABLE_OPEN_ETIQUETA+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    " 'DESC_ETIQ' TEXT DEFAULT NULL" +
                    ");";

    /**
     * Every column is NOT NULL with no default, so an insert that leaves out any of fecha,
     * num_lote, observa, estado or usuario fails. The id is the rowid and is chosen automatically
     * when omitted.
     */
    public static final String CREATE_TABLE_OPEN_LOTES =
            "CREATE TABLE "+TABLE_OPEN_LOTES+" (id INTEGER PRIMARY KEY," +
                    " fecha TEXT NOT NULL," +
                    " num_lote TEXT NOT NULL," +
                    " observa TEXT NOT NULL," +
                    " estado INTEGER NOT NULL," +
                    " usuario TEXT NOT NULL);";

    /**
     * Same eight columns, in the same order, as CREATE_TABLE_OPEN_MATER_R. NUEVO_FLUJO is the only
     * integer among them.
     */
    public static final String CREATE_TABLE_OPEN_MATER_I =
            "CREATE TABLE " + TABLE_OPEN_MATER_I + " ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    " 'COD_CLASE' TEXT DEFAULT NULL," +
                    " 'CO_ACCEJE' TEXT DEFAULT NULL," +
                    " 'CO_ELEMENTO' TEXT DEFAULT NULL," +
                    " 'TIP_ELEMENTO' TEXT DEFAULT NULL," +
                    " 'PREF_ELEMENTO' TEXT DEFAULT NULL," +
                    " 'IND_FORMATO' TEXT DEFAULT NULL," +
                    " 'NUEVO_FLUJO' INTEGER DEFAULT NULL" +
                    ");" ;

    public static final String CREATE_TABLE_OPEN_MATER_R =
            "CREATE TABLE "+TABLE_OPEN_MATER_R+ " ('"+U_NUM_LOTE+"' TEXT NOT NULL,"+
                    " 'COD_CLASE' TEXT DEFAULT NULL,"+
                    " 'CO_ACCEJE' TEXT DEFAULT NULL,"+
                    " 'CO_ELEMENTO' TEXT DEFAULT NULL,"+
                    " 'TIP_ELEMENTO' TEXT DEFAULT NULL,"+
                    " 'PREF_ELEMENTO' TEXT DEFAULT NULL,"+
                    " 'IND_FORMATO' TEXT DEFAULT NULL,"+
                    " 'NUEVO_FLUJO' INTEGER DEFAULT NULL"+
                    ");";

    /**
     * NUM_OS is nullable and not a key, so the same order number can be stored more than once.
     * Only U_USUARIO and ESTADO2 are NOT NULL, and neither has a default, so every insert must set
     * both. The U_ESTADO column is TEXT while ESTADO2 is INTEGER.
     */
    public static final String CREATE_TABLE_OPEN_ORDENES =
            "CREATE TABLE "+TABLE_OPEN_ORDENES+" ('NUM_OS' TEXT DEFAULT NULL," +
                    "'TIP_OS' TEXT DEFAULT NULL," +
                    "'TIP_SERV' TEXT DEFAULT NULL," +
                    "'F_GEN' TEXT DEFAULT NULL," +
                    "'F_ESTM_REST' TEXT DEFAULT NULL," +
                    "'HORA_CITA' TEXT DEFAULT NULL," +
                    "'CO_PRIOR_ORD' TEXT DEFAULT NULL," +
                    "'NIS_RAD' TEXT DEFAULT NULL," +
                    "'"+U_NIC+"' TEXT DEFAULT NULL," +
                    "'SEC_NIS' TEXT DEFAULT NULL," +
                    "'"+U_NUM_LOTE+"' TEXT DEFAULT NULL," +
                    "'COD_EMP_ASIG' TEXT DEFAULT NULL," +
                    "'NUM_CAMP' TEXT DEFAULT NULL," +
                    "'IND_MAT_UUCC' TEXT DEFAULT NULL," +
                    "'IND_ACTA' TEXT DEFAULT NULL," +
                    "'COMENT_OS' TEXT DEFAULT NULL," +
                    "'COMENT_OS2' TEXT DEFAULT NULL," +
                    "'DESC_TIPO_ORDEN' TEXT DEFAULT NULL," +
                    "'DESC_COD_PRIORIDAD' TEXT DEFAULT NULL," +
                    "'"+U_DIRECCION+"' TEXT DEFAULT NULL," +
                    "'RUTAITIN' TEXT DEFAULT NULL," +
                    "'"+U_ESTADO+"' TEXT DEFAULT NULL," +
                    "'"+ U_USUARIO+"' TEXT NOT NULL," +
                    "'ESTADO2' INTEGER NOT NULL" +
                    ");";

    /**
     * NUM_PASO is INTEGER, so step order follows numeric value rather than text order.
     */
    public static final String CREATE_TABLE_OPEN_OSACCION = "CREATE TABLE "+ TABLE_OPEN_OSACCION +" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
            "'TIP_OS' TEXT DEFAULT NULL," +
            "'NUM_PASO' INTEGER  DEFAULT NULL," +
            "'CO_ACCEJE' TEXT DEFAULT NULL," +
            "'IND_LIQUIDABLE' TEXT DEFAULT NULL," +
            "'DESC_COD' TEXT DEFAULT NULL" +
            ");";

    /**
     * Matches CREATE_TABLE_OPEN_OSACCION column for column and adds TIP_FLUJO at the end, so a row
     * from that table needs a value or NULL appended to fit here.
     */
    public static final String CREATE_TABLE_OPEN_OSACCIONFLUJO = "CREATE TABLE "+TABLE_OPEN_OSACCIONFLUJO+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
            "'TIP_OS' TEXT DEFAULT NULL," +
            "'NUM_PASO' INTEGER  DEFAULT NULL," +
            "'CO_ACCEJE' TEXT DEFAULT NULL," +
            "'IND_LIQUIDABLE' TEXT DEFAULT NULL," +
            "'DESC_COD' TEXT DEFAULT NULL," +
            "'TIP_FLUJO' TEXT DEFAULT NULL" +
            ");";

    public static final String CREATE_TABLE_OPEN_OSFLUJO =
            "CREATE TABLE "+TABLE_OPEN_OSFLUJO+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'TIP_FLUJO' TEXT DEFAULT NULL," +
                    "'TIP_OS' TEXT DEFAULT NULL," +
                    "'CO_ACCEJE' TEXT DEFAULT NULL" +
                    ");";

    /**
     * Steps here are grouped by NUM_OS and carry CUMPLIDO and IND_DECISOR.
     * CREATE_TABLE_OPEN_PASOSFLUJO keeps the same step fields grouped by TIP_FLUJO and has neither
     * of those two columns. The condition columns are INTEGER.
     */
    public static final String CREATE_TABLE_OPEN_PASOS =
            "CREATE TABLE "+TABLE_OPEN_PASOS+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT DEFAULT NULL," +
                    "'NUM_PASO' INTEGER  DEFAULT NULL," +
                    "'OPCOND' INTEGER  DEFAULT NULL," +
                    "'"+U_DESCRIPCION+"' TEXT DEFAULT NULL," +
                    "'CONDICION' INTEGER  DEFAULT NULL," +
                    "'ELSEACCION' INTEGER  DEFAULT NULL," +
                    "'CUMPLIDO' INTEGER  DEFAULT NULL," +
                    "'CO_ACCEJE' TEXT DEFAULT NULL," +
                    "'IND_DECISOR' INTEGER  DEFAULT NULL" +
                    ");";

    /**
     * Has the step layout of CREATE_TABLE_OPEN_PASOS without NUM_OS, CUMPLIDO and IND_DECISOR, and
     * groups rows by TIP_FLUJO instead.
     */
    public static final String CREATE_TABLE_OPEN_PASOSFLUJO =
            "CREATE TABLE "+ TABLE_OPEN_PASOSFLUJO +" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'TIP_FLUJO' TEXT DEFAULT NULL," +
                    "'NUM_PASO' INTEGER  DEFAULT NULL," +
                    "'OPCOND' INTEGER  DEFAULT NULL," +
                    "'"+U_DESCRIPCION+"' TEXT DEFAULT NULL," +
                    "'CONDICION' INTEGER  DEFAULT NULL," +
                    "'ELSEACCION' INTEGER  DEFAULT NULL," +
                    "'CO_ACCEJE' TEXT DEFAULT NULL" +
                    ");";

    public static final String CREATE_TABLE_OPEN_PRECIN =
            "CREATE TABLE "+ TABLE_OPEN_PRECIN +" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT DEFAULT NULL," +
                    "'NUM_APA' TEXT DEFAULT NULL," +
                    "'CO_MARCA' TEXT DEFAULT NULL," +
                    "'NUM_PRECIN' TEXT DEFAULT NULL" +
                    ");";

    /**
     * IMP_TOT_REC and IMP_CTA have NUMERIC affinity, so '1500' is stored as the integer 1500 and
     * '1500.50' as a real. The F_ date columns stay TEXT.
     */
    public static final String CREATE_TABLE_OPEN_RECIBOS =
            "CREATE TABLE "+ TABLE_OPEN_RECIBOS+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT DEFAULT NULL," +
                    "'NIS_RAD' TEXT DEFAULT NULL," +
                    "'SEC_REC' TEXT DEFAULT NULL," +
                    "'SEC_NIS' TEXT DEFAULT NULL," +
                    "'F_FACT' TEXT DEFAULT NULL," +
                    "'SIMBOLO_VAR' TEXT DEFAULT NULL," +
                    "'F_VCTO_FACT' TEXT DEFAULT NULL," +
                    "'IMP_TOT_REC' NUMERIC DEFAULT NULL," +
                    "'IMP_CTA' NUMERIC DEFAULT NULL" +
                    ");";

    public static final String CREATE_TABLE_OPEN_TARIFAS =
            "CREATE TABLE "+TABLE_OPEN_TARIFAS+" ('COD_TAR' TEXT DEFAULT NULL," +
                    "'DESC_TAR' TEXT DEFAULT NULL" +
                    ");";

    /**
     * The U_TIPO name is wrapped in single quotes, so the constant's value must not contain a
     * quote character.
     */
    public static final String CREATE_TABLE_OPEN_TIPOS =
            "CREATE TABLE "+TABLE_OPEN_TIPOS+ " ('"+U_TIPO+"' TEXT DEFAULT NULL,'DESC_TIPO' TEXT DEFAULT NULL);";

    /**
     * Only U_COD may be NULL. NUM_OS, the date, the time and the observation are required with no
     * defaults, so a missing value rejects the insert.
     */
    public static final String CREATE_TABLE_OPENR_ANOMALIA =
            "CREATE TABLE "+TABLE_OPENR_ANOMALIA+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT NOT NULL," +
                    "'"+U_COD+"' TEXT DEFAULT NULL," +
                    "'"+U_FECHA+"' TEXT NOT NULL," +
                    "'"+U_HORA+"' TEXT NOT NULL," +
                    "'"+U_OBSERVACION+"' TEXT NOT NULL);";

    /**
     * No column is NOT NULL, so partial rows are accepted. NUM_RUEDAS is INTEGER, while
     * COEF_PERDIDAS and CONSTANTE are NUMERIC, so '0.5' is stored as the number 0.5.
     */
    public static final String CREATE_TABLE_OPENR_CONAPANU =
            "CREATE TABLE "+TABLE_OPENR_CONAPANU+" ('"+U_NUM_LOTE+"' TEXT," +
                    "'NUM_OS' TEXT," +
                    "'"+U_NIC+"' TEXT," +
                    "'NUM_APA' TEXT," +
                    "'CO_MARCA' TEXT," +
                    "'TIP_CSMO' TEXT," +
                    "'NUM_RUEDAS' INTEGER," +
                    "'COEF_PERDIDAS' NUMERIC," +
                    "'CONSTANTE' NUMERIC," +
                    "'LECTURA' TEXT);";

    /**
     * Every column is NOT NULL with no default, so every insert must supply all ten. NUM_RUEDAS
     * and CONSTANTE are TEXT here, unlike CREATE_TABLE_OPENR_CONAPANU, so '2.0' stays the text
     * '2.0' and does not become the number 2.0.
     */
    public static final String CREATE_TABLE_OPENR_LECTUAPA =
            "CREATE TABLE "+ TABLE_OPENR_LECTUAPA +" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                        "'NUM_OS' TEXT NOT NULL," +
                        "'"+U_NIC+"' TEXT NOT NULL," +
                        "'NUM_APA' TEXT NOT NULL," +
                        "'"+U_MARCA+"' TEXT NOT NULL," +
                        "'TIP_CSMO' TEXT NOT NULL," +
                        "'TIP_APA' TEXT NOT NULL," +
                        "'NUM_RUEDAS' TEXT NOT NULL," +
                        "'CONSTANTE' TEXT NOT NULL," +
                        "'LECTURA' TEXT NOT NULL);";

    /**
     * All columns accept NULL. CONS_APARAT, LONGITUD_CONEXION and DIAMETRO have NUMERIC affinity,
     * while every date column is TEXT.
     */
    public static final String CREATE_TABLE_OPENR_NUEVOAPA =
            "CREATE TABLE "+TABLE_OPENR_NUEVOAPA+" ('"+U_NUM_LOTE+"' TEXT," +
                    "'NUM_OS' TEXT," +
                    "'"+U_NIC+"' TEXT," +
                    "'NUM_APA' TEXT," +
                    "'CO_MARCA' TEXT," +
                    "'TIP_APA' TEXT," +
                    "'PROP_APA' TEXT," +
                    "'AOL_APA' TEXT," +
                    "'TIP_FASE' TEXT," +
                    "'TIP_TENSION' TEXT," +
                    "'FECHA_INSTA' TEXT," +
                    "'TIP_INTENSIDAD' TEXT," +
                    "'CONS_APARAT' NUMERIC," +
                    "'FECHA_FABR' TEXT," +
                    "'FECHA_ULT_REVISI' TEXT," +
                    "'TIPO_REGULADOR' TEXT," +
                    "'LONGITUD_CONEXION' NUMERIC," +
                    "'FECHA_PROXIMA_CALIBRAC' TEXT," +
                    "'FECHA_PROX_VERIFICAC' TEXT," +
                    "'TIPO_MATERIAL' TEXT," +
                    "'TIPO_NATURALEZA' TEXT," +
                    "'DIAMETRO' NUMERIC);";

    /**
     * Has the same columns as CREATE_TABLE_OPENR_PASOS, but NO_PASO is TEXT here. Ordering by
     * NO_PASO therefore puts '10' before '9', whereas the INTEGER column in the other table puts 9
     * first.
     */
    public static final String CREATE_TABLE_OPENR_NUEVOFLUJOPASOS =
            "CREATE TABLE "+TABLE_OPENR_NUEVOFLUJOPASOS+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT NOT NULL," +
                    "'NO_PASO' TEXT NOT NULL," +
                    "'OPCOND' TEXT NOT NULL," +
                    "'"+U_PASO+"' TEXT NOT NULL," +
                    "'CONDICION' TEXT NOT NULL," +
                    "'CUMPLIDO' TEXT NOT NULL," +
                    "'IND_AV' TEXT NOT NULL," +
                    "'COD_AV' TEXT NOT NULL);";

    /**
     * Every column is required, so an observation row cannot be saved without a step number and a
     * step value.
     */
    public static final String CREATE_TABLE_OPENR_OBSERVA =
            "CREATE TABLE "+TABLE_OPENR_OBSERVA+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT NOT NULL," +
                    "'NO_PASO' TEXT NOT NULL," +
                    "'"+U_OBSERVACION+"' TEXT NOT NULL," +
                    "'"+U_PASO+"' TEXT NOT NULL);";

    /**
     * NO_PASO is INTEGER NOT NULL, so the text '3' is stored as the integer 3 and sorts
     * numerically. All nine columns have to be supplied on insert.
     */
    public static final String CREATE_TABLE_OPENR_PASOS =
            "CREATE TABLE "+ TABLE_OPENR_PASOS +" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT NOT NULL," +
                    "'NO_PASO' INTEGER NOT NULL," +
                    "'OPCOND' TEXT NOT NULL," +
                    "'"+U_PASO+"' TEXT NOT NULL," +
                    "'CONDICION' TEXT NOT NULL," +
                    "'CUMPLIDO' TEXT NOT NULL," +
                    "'IND_AV' TEXT NOT NULL," +
                    "'COD_AV' TEXT NOT NULL);";

    /**
     * NUMAPA is the only nullable column, so a seal can be recorded without a meter number but not
     * without a brand, seal or date.
     */
    public static final String CREATE_TABLE_OPENR_PRECIREL =
            "CREATE TABLE "+ TABLE_OPENR_PRECIREL +" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT NOT NULL," +
                    "'NUMAPA' TEXT," +
                    "'"+U_MARCA+"' TEXT NOT NULL," +
                    "'SELLO' TEXT NOT NULL," +
                    "'"+U_FECHA+"' TEXT NOT NULL);";

    /**
     * All seven columns are NOT NULL with no defaults, so a result row needs every order field
     * present before the insert succeeds.
     */
    public static final String CREATE_TABLE_OPENR_RESULORD =
            "CREATE TABLE "+TABLE_OPENR_RESULORD+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT NOT NULL," +
                    "'NIS_RAD' TEXT NOT NULL," +
                    "'"+U_NIC+"' TEXT NOT NULL," +
                    "'F_ESTM_REST' TEXT NOT NULL," +
                    "'HORA_CITA' TEXT NOT NULL," +
                    "'COD_EMP_ASIG' TEXT NOT NULL);";

    /**
     * The U_CANTIDAD quantity column and COBRABLE are both TEXT here. In the dato_material table
     * the corresponding fields are NUMERIC and INTEGER, so values copied across keep a different
     * stored form.
     */
    public static final String CREATE_TABLE_OPENR_SCONSTR =
            "CREATE TABLE "+ TABLE_OPENR_SCONSTR +" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT NOT NULL," +
                    "'CO_ACCEJE' TEXT NOT NULL," +
                    "'CO_ELEMENTO' TEXT NOT NULL," +
                    "'"+U_CANTIDAD+"' TEXT NOT NULL," +
                    "'COBRABLE' TEXT NOT NULL);";

    /**
     * NUM_CUOTAS is INTEGER NOT NULL, so the text '3' is stored as 3, and an insert without it
     * fails.
     */
    public static final String CREATE_TABLE_OPENR_TIPOPAGO =
            "CREATE TABLE "+TABLE_OPENR_TIPOPAGO+" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT NOT NULL," +
                    "'"+U_TIPO+"' TEXT NOT NULL," +
                    "'NUM_CUOTAS' INTEGER NOT NULL);";

    /**
     * Start and end times are separate required TEXT columns, alongside a required date and
     * IRREG_MEDIDOR.
     */
    public static final String CREATE_TABLE_OPENR_VISITA =
            "CREATE TABLE "+ TABLE_OPENR_VISITA +" ('"+U_NUM_LOTE+"' TEXT NOT NULL," +
                    "'NUM_OS' TEXT NOT NULL," +
                    "'"+U_FECHA+"' TEXT NOT NULL," +
                    "'"+U_PASO+"' TEXT NOT NULL," +
                    "'HORA_INICIO' TEXT NOT NULL," +
                    "'HORA_FIN' TEXT NOT NULL," +
                    "'COD_EMP_ASIG' TEXT NOT NULL," +
                    "'IRREG_MEDIDOR' TEXT NOT NULL);";

    /**
     * Has no key, so one order can be linked to the same article code more than once.
     */
    public static final String CREATE_TABLE_ORDEN_APORTES =
            "CREATE TABLE "+TABLE_ORDEN_APORTE+" (num_orden TEXT,cod_articulo TEXT);";

    /**
     * The id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse an id. For example,
     * if 7 is the largest id and that row is deleted, the next automatic insert gets 7 again.
     */
    public static final String CREATE_TABLE_ORDENES =
            "CREATE TABLE "+ TABLE_ORDENES +" (id INTEGER PRIMARY KEY,orden TEXT,tipo_os TEXT,lote TEXT," +
                    "fecha_ingreso TEXT,fecha_proceso TEXT,tecnico TEXT DEFAULT NULL,estado INTEGER);";

    /**
     * num_orden is the only required column. estado becomes the integer 0 when omitted, since
     * INTEGER affinity converts the default '0'.
     */
    public static final String CREATE_TABLE_ORDENES_REPROGRAMADAS =
            "CREATE TABLE "+TABLE_ORDENES_REPROGRAMADAS+" (id INTEGER PRIMARY KEY AUTOINCREMENT, num_orden TEXT NOT NULL, " +
                    "acta TEXT DEFAULT NULL," +
                    "tipo_os TEXT DEFAULT NULL, lote TEXT DEFAULT NULL, fecha_reprogramacion TEXT DEFAULT NULL, tecnico TEXT DEFAULT NULL, " +
                    "cod TEXT DEFAULT NULL," +
                    " desc_cod TEXT DEFAULT NULL, observaciones TEXT DEFAULT NULL,estado INTEGER DEFAULT '0');";

    /**
     * Stores each sent package as one TEXT blob with its date text, keyed by an AUTOINCREMENT id.
     */
    public static final String CREATE_TABLE_PAQUETESJSON_ENVIADOS =
            "CREATE TABLE "+ TABLE_PAQUETESJSON_ENVIADOS+"(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "fecha TEXT," +
                    "datos TEXT );";

    /**
     * The id is a nullable TEXT column that is not a key, so rows for one order are told apart
     * only by their other columns.
     */
    public static final String CREATE_TABLE_PERSONA_ATIENDE =
            "CREATE TABLE "+ TABLE_PERSONA_ATIENDE +" (id TEXT DEFAULT NULL,cedula TEXT," +
                    "nombre TEXT,telefono TEXT,num_orden TEXT);";

    /**
     * Links an order request to an irregularity type through two foreign keys. SQLite checks them
     * only while foreign-key enforcement is switched on for the connection, and with it off any
     * values are accepted. The table has no primary key, so the same pair can be stored twice.
     */
    public static final String CREATE_TABLE_PETICION_ORDEN_IRREGULARIDAD_TIPO =
            "CREATE TABLE "+ TABLE_PETICIONES_ORDEN_IRREGULARIDAD +" (id_peticion INTEGER, id_tipo_irregularidad TEXT, observacion TEXT, " +
                    " FOREIGN KEY (id_peticion) REFERENCES "+ TABLE_PETICIONES_ORDENES +" (id), " +
                    " FOREIGN KEY (id_tipo_irregularidad) REFERENCES "+TABLE_IRREGULARIDADES_TIPO+" (id) );";

    /**
     * id is the local AUTOINCREMENT key, while id_server is a separate, unconstrained integer. The
     * two numbering schemes stay independent.
     */
    public static final String CREATE_TABLE_PETICIONES_ORDENES =
            "CREATE TABLE "+TABLE_PETICIONES_ORDENES+" (id INTEGER PRIMARY KEY AUTOINCREMENT,id_server INTEGER,orden TEXT," +
                    "numero_medidor_marca TEXT,nic TEXT,nic_referencia TEXT,direccion TEXT," +
                    "direccion_referencia TEXT,fecha TEXT,hora TEXT,latitud TEXT,longitud TEXT," +
                    "estado INTEGER,observacion_de_analista TEXT);";

    /**
     * Latitude and longitude are TEXT, so numeric range checks need a CAST; as text, '10.5' sorts
     * before '9.1'.
     */
    public static final String CREATE_TABLE_PRINCIPAL_GPS_TRANSFO =
            "CREATE TABLE "+TABLE_PRINCIPAL_GPS_TRANSFO+" (id INTEGER PRIMARY KEY AUTOINCREMENT, num_lote TEXT, num_orden TEXT, " +
                    "nic TEXT, tipo_os TEXT, tipo TEXT, latitud TEXT, longitud TEXT,direccion TEXT,ct TEXT,mt TEXT);";

    /**
     * The id is set explicitly as the rowid, and all location and rating fields are TEXT.
     */
    public static final String CREATE_TABLE_TRAFOS =
            "CREATE TABLE "+ TABLE_TRAFOS +" (id INTEGER PRIMARY KEY,localizacion TEXT," +
                    "potencia_nominal TEXT,matricula_trafo TEXT," +
                    "matricula_ct TEXT,longitud TEXT,latitud TEXT);";

    /**
     * codarticulo is TEXT here but INTEGER in the articulos table. When the two columns are
     * compared, SQLite applies numeric affinity to the text side, so '12' matches 12.
     */
    public static final String CREATE_TABLE_POSIBLES_MATERIALES =
            "CREATE TABLE "+ TABLE_POSIBLES_MATERIALES +" (codarticulo TEXT,referencia TEXT,descripcion TEXT," +
                    "codigoucc TEXT,codmarca TEXT,marca TEXT);";

    /**
     * Has no key, so an order can have several stored positions, and a lookup by num_orden may
     * return more than one row.
     */
    public static final String CREATE_TABLE_POSICION_ORDEN =
            "CREATE TABLE "+ TABLE_POSICION_ORDEN +" (num_orden TEXT,latitud TEXT,longitud TEXT);";

    /**
     * latitud is NOT NULL while longitud may be NULL, so an insert must provide at least the
     * latitude.
     */
    public static final String CREATE_TABLE_POSICIONES =
            "CREATE TABLE "+ TABLE_POSICIONES +" (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "latitud TEXT NOT NULL,longitud TEXT DEFAULT NULL,fecha TEXT DEFAULT NULL,hora TEXT,usuario TEXT," +
                    "imei TEXT,bd TEXT);";

    /**
     * Holds one row per record with prefixed ca_ fields, nearly all of them nullable with NULL
     * defaults. lectura is INTEGER, so a reading such as '00123' is stored as 123, and latitud and
     * longitud stay TEXT.
     */
    public static final String CREATE_TABLE_PRINCIPAL =
            "CREATE TABLE "+ TABLE_PRINCIPAL +" (id INTEGER PRIMARY KEY AUTOINCREMENT,ca_acta TEXT DEFAULT NULL," +
                    "ca_nic TEXT DEFAULT NULL," +
                    "ca_orden TEXT DEFAULT NULL," +
                    "ca_cod_tec INTEGER DEFAULT NULL," +
                    "ca_codsup INTEGER DEFAULT NULL," +
                    "ca_lineaac TEXT DEFAULT NULL," +
                    "ca_usugraba TEXT DEFAULT NULL," +
                    "ca_usumodifica TEXT DEFAULT NULL," +
                    "ca_f_codifica TEXT DEFAULT NULL," +
                    "ca_f_ejecucion TEXT DEFAULT NULL," +
                    "ca_f_legalizacion TEXT DEFAULT NULL," +
                    "ca_codingeniero TEXT DEFAULT NULL," +
                    "ca_hora_legaliza TEXT DEFAULT NULL," +
                    "ca_f_modif TEXT DEFAULT NULL," +
                    "ca_f_resolucion TEXT DEFAULT NULL," +
                    "ca_tipoacc TEXT DEFAULT NULL," +
                    "ca_campa TEXT DEFAULT NULL," +
                    "ca_placa TEXT DEFAULT NULL," +
                    "ca_cambiouso TEXT DEFAULT NULL," +
                    "ca_envioacta INTEGER DEFAULT NULL," +
                    "ca_codirregularidad INTEGER DEFAULT NULL," +
                    "ca_observacion TEXT," +
                    "lectura INTEGER," +
                    "censo TEXT DEFAULT NULL," +
                    "med_num TEXT," +
                    "med_tipo TEXT," +
                    "med_marca TEXT," +
                    "latitud TEXT,longitud TEXT" +
                    ");";

    /**
     * The INT columns get INTEGER affinity, the same as INTEGER. alarma and med_digitos are NOT
     * NULL with a default of 0, so they read 0 when omitted and reject an explicit NULL.
     */
    public static final String CREATE_TABLE_PRINCIPAL_2 = "CREATE TABLE "+TABLE_PRINCIPAL_2+ " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "ca_orden TEXT," + "cliente TEXT," + "tarifa TEXT DEFAULT NULL," + "ciudad TEXT," + "direccion TEXT," + "barrio TEXT," +
            "hora_inicio TEXT DEFAULT NULL," + "hora_final TEXT DEFAULT NULL," + "obser_irreg TEXT," +
            "solicita_asesoria INT DEFAULT NULL," + "alarma INT NOT NULL DEFAULT '0'," + "med_digitos INT NOT NULL DEFAULT '0'," +
            "med_kh TEXT DEFAULT NULL," + "med_kd TEXT DEFAULT NULL," + "med_corriente TEXT DEFAULT NULL," +
            "med_fases TEXT DEFAULT NULL," + "sello_tapa TEXT DEFAULT NULL," + "sello_bornera TEXT DEFAULT NULL," +
            "sello_caja TEXT DEFAULT NULL," + "sello_custodia TEXT DEFAULT NULL," + "obser_sellos TEXT," + "carga_kva INT DEFAULT NULL," +
            "es_predio INT DEFAULT NULL," + "es_servicio INT DEFAULT NULL," + "usuario TEXT," + "cc_usuario TEXT," +
            "tecnico TEXT," + "cc_tecnico TEXT," + "testigo TEXT," + "cc_testigo TEXT," + "ct TEXT DEFAULT NULL," + "mt TEXT DEFAULT NULL,"
            + "sello_4 TEXT," + "sello_5 TEXT);";

    /**
     * The id is TEXT with no key, so it is not generated and may repeat. Most coded fields are
     * INTEGER, while valor_kdkh and decimales are TEXT.
     */
    public static final String CREATE_TABLE_PRINCIPAL_3 =
            "CREATE TABLE "+TABLE_PRINCIPAL_3+" (id TEXT DEFAULT '', ca_orden TEXT, relacion_persona INTEGER, nom_tecnico TEXT, " +
                    "ape1_tecnico TEXT, ape2_tecnico TEXT, cedula_tecnico TEXT, comte_tecnico TEXT, tipo_rev INTEGER, " +
                    "num_fases INTEGER, tecnologia INTEGER, propiedad INTEGER, cert_calibracion TEXT, laboratorio TEXT, " +
                    "protocolo TEXT, resol_acreditacion TEXT, kdkh INTEGER, valor_kdkh TEXT, c_max INTEGER, c_min INTEGER, " +
                    "retiro_medidor INTEGER, dest_medidor INTEGER, tipo_pago INTEGER, num_cuotas INTEGER, tipo_censo INTEGER," +
                    " decimales TEXT, voltaje_nominal INTEGER " +
                    ")";

    /**
     * id_alarma is AUTOINCREMENT, so alarm ids keep growing even after rows are deleted.
     */
    public static final String CREATE_TABLE_PRINCIPAL_ALARMAS =
            "CREATE TABLE "+TABLE_PRINCIPAL_ALARMAS+" (id_alarma INTEGER PRIMARY KEY AUTOINCREMENT,alarma TEXT);";

    public static final String CREATE_TABLE_PRINCIPAL_CENSO =
            "CREATE TABLE "+TABLE_PRINCIPAL_CENSO+" (codigo INTEGER PRIMARY KEY,equipo TEXT,watunidad INTEGER);";

    /**
     * cod_equipo, cantidad and vatios are NOT NULL with a default of 0, so a row inserted with
     * only ca_orden reads 0 in all three.
     */
    public static final String CREATE_TABLE_PRINCIPAL_CENSO_DATOS =
            "CREATE TABLE "+TABLE_PRINCIPAL_CENSO_DATOS+" (id INTEGER PRIMARY KEY AUTOINCREMENT,ca_orden TEXT," +
                    "cod_equipo INTEGER NOT NULL DEFAULT '0'," + "cantidad INTEGER NOT NULL DEFAULT '0'," + "vatios INTEGER NOT NULL DEFAULT '0');";

    /**
     * Unlike CREATE_TABLE_PRINCIPAL_CENSO_DATOS, it stores a free-text description instead of a
     * code. cantidad and vatios are nullable with no default.
     */
    public static final String CREATE_TABLE_PRINCIPAL_CENSO_OTROS_DATOS =
            "CREATE TABLE " + TABLE_PRINCIPAL_CENSO_OTROS_DATOS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ca_orden TEXT, descripcion TEXT, cantidad INTEGER, vatios INTEGER);";

    /**
     * con1 to con4 are NOT NULL with a default of 0, so an order row starts with all four at 0
     * until they are updated.
     */
    public static final String CREATE_TABLE_PRINCIPAL_CONTROL =
            "CREATE TABLE "+ TABLE_PRINCIPAL_CONTROL +" (id INTEGER PRIMARY KEY AUTOINCREMENT, ca_orden TEXT, con1 INTEGER NOT NULL DEFAULT '0'," +
                    " con2 INTEGER NOT NULL DEFAULT '0', con3 INTEGER NOT NULL DEFAULT '0', con4 INTEGER NOT NULL DEFAULT '0');";

    public static final String CREATE_TABLE_PRINCIPAL_CONTROL_PREGUNTAS =
            "CREATE TABLE "+ TABLE_PRINCIPAL_CONTROL_PREGUNTAS +" (id INTEGER PRIMARY KEY,pregunta TEXT NOT NULL);";

    /**
     * pre1 to pre11 are NOT NULL with a default of 0, so inserting just ca_orden creates a
     * complete row of zero answers. observacion is left NULL.
     */
    public static final String CREATE_TABLE_PRINCIPAL_ENCUENTAS =
            "CREATE TABLE "+TABLE_PRINCIPAL_ENCUESTA+" (id INTEGER PRIMARY KEY AUTOINCREMENT,ca_orden TEXT," +
                    "pre1 INTEGER NOT NULL DEFAULT '0',pre2 INTEGER NOT NULL DEFAULT '0',pre3 INTEGER NOT NULL DEFAULT '0'" +
                    ",pre4 INTEGER NOT NULL DEFAULT '0'," +
                    "pre5 INTEGER NOT NULL DEFAULT '0',pre6 INTEGER NOT NULL DEFAULT '0',pre7 INTEGER NOT NULL DEFAULT '0'" +
                    ",pre8 INTEGER NOT NULL DEFAULT '0'," +
                    "pre9 INTEGER NOT NULL DEFAULT '0',pre10 INTEGER NOT NULL DEFAULT '0',pre11 INTEGER NOT NULL DEFAULT '0'," +
                    "observacion TEXT);";

    /**
     * numorden is INTEGER, unlike the TEXT ca_orden used elsewhere, so an order text such as
     * '000123' is stored as 123 and loses its leading zeros.
     */
    public static final String CREATE_TABLE_PRINCIPAL_IRREGULARIDADES =
            "CREATE TABLE "+TABLE_PRINCIPAL_IRREGULARIDADES+" (id TEXT DEFAULT '', numorden INTEGER, codigo_irreg INTEGER, observacion TEXT )";

    /**
     * numorden is INTEGER, while the v1–v3 and i1–i3 values are TEXT, so these six keep exactly
     * the text they were given.
     */
    public static final String CREATE_TABLE_PRINCIPAL_MEDANIMALIA =
            "CREATE TABLE "+
                    TABLE_PRINCIPAL_MEDANOMALIA+" (id TEXT DEFAULT '', numorden INTEGER, v1 TEXT, v2 TEXT, v3 TEXT, i1 TEXT, i2 " +
                    "TEXT, i3 TEXT, med_anomalia INTEGER )";

    /**
     * cam1 to cam10 are NOT NULL with a default of 0, so omitted fields read 0 and an explicit
     * NULL is rejected.
     */
    public static final String CREATE_TABLE_PRINCIPAL_NORMAL =
            "CREATE TABLE "+TABLE_PRINCIPAL_NORMAL+" (id INTEGER PRIMARY KEY AUTOINCREMENT,ca_orden TEXT," +
                    "cam1 INTEGER NOT NULL DEFAULT '0',cam2 INTEGER NOT NULL DEFAULT '0',cam3 INTEGER NOT NULL DEFAULT '0',cam4 INTEGER NOT NULL DEFAULT '0'," +
                    "cam5 INTEGER NOT NULL DEFAULT '0',cam6 INTEGER NOT NULL DEFAULT '0',cam7 INTEGER NOT NULL DEFAULT '0',cam8 INTEGER NOT NULL DEFAULT '0'," +
                    "cam9 INTEGER NOT NULL DEFAULT '0',cam10 INTEGER NOT NULL DEFAULT '0');";

    /**
     * lectura and digitos are NOT NULL with a default of 0, while the descriptive meter fields
     * default to NULL.
     */
    public static final String CREATE_TABLE_PRINCIPAL_NUEVO_MEDIDOR =
            "CREATE TABLE "+TABLE_PRINCIPAL_NUEVO_MEDIDOR+" (id INTEGER PRIMARY KEY AUTOINCREMENT,ca_orden TEXT," +
                    "numero TEXT DEFAULT NULL,marca TEXT DEFAULT NULL,laboratorio TEXT DEFAULT NULL,protocolo TEXT DEFAULT NULL," +
                    "tipo TEXT DEFAULT NULL,lectura INTEGER NOT NULL DEFAULT '0',digitos INTEGER NOT NULL DEFAULT '0',fases TEXT DEFAULT NULL,rango TEXT DEFAULT NULL);";

    /**
     * opcion is TEXT, so a value such as '0|0|1' is stored as it is, without being split.
     */
    public static final String CREATE_TABLE_PRINCIPAL_PREGUNTAS =
            "CREATE TABLE "+TABLE_PRINCIPAL_PREGUNTAS+" (id INTEGER PRIMARY KEY,pregunta TEXT,opcion TEXT);";

    /**
     * opcion is INTEGER here, while the same column in CREATE_TABLE_PRINCIPAL_PREGUNTAS is TEXT.
     */
    public static final String CREATE_TABLE_PRINCIPAL_PREGUNTAS_SEGURIDAD =
            "CREATE TABLE "+ TABLE_PRINCIPAL_PREGUNTAS_SEGURIDAD +" (id INTEGER PRIMARY KEY AUTOINCREMENT,pregunta TEXT,opcion INTEGER);";

    public static final String CREATE_TABLE_PRINCIPAL_PRUEBAS =
            "CREATE TABLE "+TABLE_PRINCIPAL_PRUEBAS+" (id TEXT DEFAULT '', id_prueba INTEGER, ca_orden TEXT, r TEXT, " +
                    "s TEXT, t TEXT )";

    /**
     * Has three groups of eight columns with the suffixes _r, _s and _t, then three total columns.
     * voltaje_nt_r lacks the DEFAULT NULL that its siblings carry, which changes nothing, since an
     * omitted column without a default is already NULL.
     */
    public static final String CREATE_TABLE_PRINCIPAL_PRUEBAS_ALTA =
            "CREATE TABLE "+TABLE_PRINCIPAL_PRUEBAS_ALTA+" (id INTEGER PRIMARY KEY AUTOINCREMENT,ca_orden TEXT," +
                    "voltaje_fn_r INTEGER DEFAULT NULL,voltaje_ff_r INTEGER DEFAULT NULL,voltaje_nt_r TEXT,cte_fase_r TEXT DEFAULT NULL," +
                    "cte_fn_r INTEGER DEFAULT NULL,tiempo_r INTEGER DEFAULT NULL,vueltas_r INTEGER DEFAULT NULL,factor_r TEXT DEFAULT NULL," +
                    "voltaje_fn_s INTEGER DEFAULT NULL,voltaje_ff_s INTEGER DEFAULT NULL,voltaje_nt_s TEXT DEFAULT NULL," +
                    "cte_fase_s TEXT DEFAULT NULL,cte_fn_s INTEGER DEFAULT NULL,tiempo_s INTEGER DEFAULT NULL," +
                    "vueltas_s INTEGER DEFAULT NULL,factor_s TEXT DEFAULT NULL,voltaje_fn_t INTEGER DEFAULT NULL," +
                    "voltaje_ff_t INTEGER DEFAULT NULL,voltaje_nt_t TEXT DEFAULT NULL,cte_fase_t TEXT DEFAULT NULL," +
                    "cte_fn_t INTEGER DEFAULT NULL,tiempo_t INTEGER DEFAULT NULL,vueltas_t INTEGER DEFAULT NULL,factor_t TEXT DEFAULT NULL," +
                    "total_fn TEXT DEFAULT NULL," +
                    "total_ff TEXT DEFAULT NULL," +
                    "total_nt TEXT DEFAULT NULL);";

    /**
     * continuidad is NOT NULL with a default of 0. conexiones, puentes, display, integrador and
     * revision_lab default to 0 but still accept an explicit NULL.
     */
    public static final String CREATE_TABLE_PRINCIPAL_PRUEBAS_BAJA =
            "CREATE TABLE "+TABLE_PRINCIPAL_PRUEBAS_BAJA+" (id INTEGER PRIMARY KEY AUTOINCREMENT,ca_orden TEXT,voltaje INTEGER DEFAULT NULL," +
                    "corriente TEXT DEFAULT NULL,tiempo INTEGER DEFAULT NULL,vueltas INTEGER DEFAULT NULL,giro INTEGER DEFAULT NULL,rozamiento INTEGER DEFAULT NULL," +
                    "freno INTEGER DEFAULT NULL,conexiones INTEGER DEFAULT '0',continuidad INTEGER NOT NULL DEFAULT '0',puentes INTEGER DEFAULT '0'," +
                    "display INTEGER DEFAULT '0',integrador INTEGER DEFAULT '0',revision_lab INTEGER DEFAULT '0',factor TEXT);";

    public static final String CREATE_TABLE_PRINCIPAL_PRUEBASMEC =
            "CREATE TABLE "+TABLE_PRINCIPAL_PRUEBASMEC+" (id TEXT DEFAULT '', ca_orden TEXT, cn TEXT, cfn TEXT, vnt TEXT, " +
                    "vrs TEXT, vst TEXT, vrt TEXT )";

    /**
     * p1 to p20 default to NULL, so unanswered items stay NULL and do not read as 0. estado starts
     * at the integer 0.
     */
    public static final String CREATE_TABLE_RESPUESTAS_SEGURIDAD =
            "CREATE TABLE "+TABLE_PRINCIPAL_RESPUESTAS_SEGURIDAD+" (id INTEGER PRIMARY KEY AUTOINCREMENT,usuario TEXT,fecha TEXT," +
                    "p1 INTEGER DEFAULT NULL,p2 INTEGER DEFAULT NULL,p3 INTEGER DEFAULT NULL,p4 INTEGER DEFAULT NULL,p5 INTEGER DEFAULT NULL," +
                    "p6 INTEGER DEFAULT NULL,p7 INTEGER DEFAULT NULL,p8 INTEGER DEFAULT NULL,p9 INTEGER DEFAULT NULL,p10 INTEGER DEFAULT NULL," +
                    "p11 INTEGER DEFAULT NULL,p12 INTEGER DEFAULT NULL,p13 INTEGER DEFAULT NULL,p14 INTEGER DEFAULT NULL,p15 INTEGER DEFAULT NULL," +
                    "p16 INTEGER DEFAULT NULL,p17 INTEGER DEFAULT NULL,p18 INTEGER DEFAULT NULL,p19 INTEGER DEFAULT NULL,p20 INTEGER DEFAULT NULL," +
                    "estado INTEGER DEFAULT '0',observacion TEXT);";

    public static final String CREATE_TABLE_PRINCIPAL_SELLOS =
            "CREATE TABLE "+TABLE_PRINCIPAL_SELLOS+" (id INTEGER PRIMARY KEY AUTOINCREMENT,ca_orden TEXT,sello TEXT DEFAULT NULL," +
                    "tipo TEXT DEFAULT NULL,observacion TEXT);";

    /**
     * The id is TEXT with no key. estado, posicion, tipo, color and aparato are INTEGER codes, and
     * serial is TEXT.
     */
    public static final String CREATE_TABLE_PRINCIPAL_SELLOS_2 =
            "CREATE TABLE "+TABLE_PRINCIPAL_SELLOS2+" ( id TEXT DEFAULT '', ca_orden TEXT, serial TEXT, estado INTEGER, posicion " +
            "INTEGER, tipo INTEGER, color INTEGER, aparato INTEGER )";

    /**
     * Articles, suppliers, technicians and delivery notes are linked only by integer values,
     * without foreign keys.
     */
    public static final String CREATE_TABLE_SERIES =
            "CREATE TABLE "+ TABLE_SERIES +" (id INTEGER PRIMARY KEY AUTOINCREMENT,codarticulo INTEGER,serie TEXT,codmarca TEXT," +
                    "codproveedor INTEGER,codalbaranalta INTEGER,id_linea_albaranalta INTEGER,codtecnico INTEGER," +
                    "codmovinterno INTEGER,actalega TEXT,orden TEXT,usuariolega TEXT,codalbaranbaja INTEGER);";

    /**
     * The id is an explicit rowid, and its values come from LLENAR_TABLA_TIPO_OS.
     */
    public static final String CREATE_TABLE_TIPO_OS =
            "CREATE TABLE "+TABLE_TIPO_OS+" (id INTEGER PRIMARY KEY,to_codigo TEXT DEFAULT NULL," +
                    "to_descripcion TEXT DEFAULT NULL," + "to_programa TEXT DEFAULT NULL);";

    /**
     * Inserts 58 rows with ids 1 to 51 and 53 to 59, with no id 52, so code must not assume ids
     * are contiguous. Each to_programa is PQR, SCR, CAMPAÑA or ESCRITORIO. A new description
     * containing an apostrophe must write it as two single quotes, or the literal ends early and
     * the whole INSERT fails.
     */
    public static final String LLENAR_TABLA_TIPO_OS =
            "INSERT INTO "+ TABLE_TIPO_OS +" (`id`, `to_codigo`, `to_descripcion`, `to_programa`) VALUES" +
                    " (1, 'TO103', 'SEGUIMIENTO Y REVICION DE LA INSTALACION', 'PQR')," +
                    "(2, 'TO111', 'RETIRO DE ACOMETIDA', 'SCR')," +
                    "(3, 'TO154', 'INSPECCION NORMALIZACION', 'PQR')," +
                    "(4, 'TO155', 'MODIFICACION POTENCIA', 'PQR')," +
                    "(5, 'TO250', 'NORMALIZACION REVICION', 'CAMPAÑA')," +
                    "(6, 'TO252', 'NOMALIZACION LECTURAS', 'CAMPAÑA')," +
                    "(7, 'TO253', 'REVICION SUMINISTRO/MEDIDOR MD (CAMPAÑA)', 'CAMPAÑA')," +
                    "(8, 'TO254', 'ADECUACION DE ACOMETIDA', 'CAMPAÑA')," +
                    "(9, 'TO256', 'INSPECCION MD CAMPAÑA)', 'CAMPAÑA')," +
                    "(10, 'TO279', 'REVICION CON AVM (CAMPAÑA)', 'CAMPAÑA')," +
                    "(11, 'TO281', 'INSTALACION/CAMBIO DE MEDIDOR MD', 'ESCRITORIO')," +
                    "(12, 'TO283', 'INSTALACION/CAMBIO DE MEDIDOR MD (CAMPAÑ', 'CAMPAÑA')," +
                    "(13, 'TO309', 'VERIFICACION TARIFA', 'CAMPAÑA')," +
                    "(14, 'TO311', 'INSPECCION MD (FACT)', 'PQR')," +
                    "(15, 'TO416', 'REUBICACION DE MDDOR MD (LECT)', 'CAMPAÑA')," +
                    "(16, 'TO417', 'MEDIDOR DAÑADO (LEC)', 'CAMPAÑA')," +
                    "(17, 'TO429', 'REVISION POR POSIBLE IRREGULARIDAD', 'CAMPAÑA')," +
                    "(18, 'TO500', 'SUSPENSION TECNICA MANUAL', 'SCR')," +
                    "(19, 'TO501', 'SUSPENSIÓN DEL SERVICIO MD', 'SCR')," +
                    "(20, 'TO502', 'RECONEXION SERVICIO MD', 'SCR')," +
                    "(21, 'TO503', 'REVISION DE SUSPENSION MD', 'SCR')," +
                    "(22, 'TO504', 'SUSPENSIÓN DEL SERVICIO MI/MS', 'SCR')," +
                    "(23, 'TO505', 'RECONEXION MI/MS', 'SCR')," +
                    "(24, 'TO506', 'REVISION DE SUSPENSION', 'SCR')," +
                    "(25, 'TO507', 'REVERSION DE LA SUSPENSION', 'SCR')," +
                    "(26, 'TO508', 'SEGUIMIENTO DE LA SUSPENSION MD', 'SCR')," +
                    "(27, 'TO510', 'LEVANTAMIENTO DE MEDIDOR/EQUIPODE MEDIDA', 'ESCRITORIO')," +
                    "(28, 'TO511', 'INSTALACION DE MEDIDOR MD', 'CAMPAÑA')," +
                    "(29, 'TO520', 'INSTALACION DE ACOMETIDA', 'PQR')," +
                    "(30, 'TO527', 'CONEX. SUM. TEMPORAL MD SIN MEDIDOR', 'PQR')," +
                    "(31, 'TO528', 'BAJA.SUM. TEMPORAL MD SIN MEDIDOR', 'PQR')," +
                    "(32, 'TO543', 'CORTE BAJA OTRAS CAUSAS', 'PQR')," +
                    "(33, 'TO549', 'CAMBIO DE MEDIDOR MD', 'CAMPAÑA')," +
                    "(34, 'TO550', 'VERIFICACION FUNCIONAMIENTO DE MED', 'CAMPAÑA')," +
                    "(35, 'TO581', 'SUSPENSION DEL SERVICIO DIRIGIDA MD', 'SCR')," +
                    "(36, 'TO583', 'RECONEXION DIRIGIDA MANUAL MD', 'SCR')," +
                    "(37, 'TO584', 'SUSPENSION DEL SERVICIO DIRIGIDA MI/MS', 'SCR')," +
                    "(38, 'TO586', 'RECONEXION DIRIGIDA MANUAL MI/MS', 'SCR')," +
                    "(39, 'TO600', 'REVICION DIRIGIDA DE LA SUSPENSIÓN MD', 'SCR')," +
                    "(40, 'TO801', 'REVICION SUMINISTRO/MEDIDOR MD (PQR)', 'PQR')," +
                    "(41, 'TO802', 'REV SUM C/MED POR RECLAMO MI/MS', 'CAMPAÑA')," +
                    "(42, 'TO804', 'INSPECCION MD (PQR)', 'PQR')," +
                    "(43, 'TO806', 'INSTALACION DE MEDIDOOR Y/O ACOMETIDA BT', 'PQR')," +
                    "(44, 'TO811', 'DAÑO MEDIDOR Y/O ACOMETIDA', 'PQR')," +
                    "(45, 'TO816', 'CAMBIO DE MEDIDOR MD (PETICION)', 'CAMPAÑA')," +
                    "(46, 'TO818', 'REUBICACION DE MDDOR MD (PQR)', 'PQR')," +
                    "(47, 'TO821', 'RECLAMACION POR TARIFA', 'PQR')," +
                    "(48, 'TO823', 'FACTURACION INVERTIDA', 'CAMPAÑA')," +
                    "(49, 'TO824', 'INSTALACION DE MEDIDOR MD', 'CAMPAÑA')," +
                    "(50, 'TO827', 'DIAGNOSTICO ENERGETICO', 'CAMPAÑA')," +
                    "(51, 'TO833', 'INSTALACION/CAMBIO DE MEDIDOR MD (PQR)', 'PQR')," +
                    "(53, 'TO418', 'Adecuacion caja portamedidor', 'PQR')," +
                    "(54, 'TO313', 'Revision Suministro/medidor MD (FACT)', 'PQR')," +
                    "(55, 'TO812', 'Reclamacion de daños por siniestros', 'PQR')," +
                    "(56, 'TO419', 'Medidor no identificado - No encontrado (', 'PQR')," +
                    "(57, 'TO162', 'VIGILANTE PCI', 'CAMPAÑA')," +
                    "(58, 'TO591', 'REVISION OP COBRO', 'SCR')," +
                    "(59, 'TO590', 'SUSPENSION OP COBROS', 'SCR');";

    /**
     * Inserts 71 rows, codigo 1 to 71, in a single statement, so one repeated codigo aborts all of
     * them. Some values differ from INSERTAR_DATOS_TABLA_CENSO for the same code: for example,
     * code 39 is 300 here and 100 there, and code 41 is named differently.
     */
    public static final String LLENAR_TABLA_PRINCIPAL_CENSO=
            "INSERT INTO "+ TABLE_PRINCIPAL_CENSO +" (`codigo`, `equipo`, `watunidad`) VALUES " +
            "(1, 'ABANICO DE TECHO', 167),(2, 'ABANICO DE MESA', 57),(3, 'AIRE ACOND 3/4 HP', 1300),(4, 'AIRE ACOND 1 HP', 1700),(5, 'AIRE ACOND 1.5 HP', 2534),(6, 'AIRE ACOND 2 HP', 3400)," +
            "(7, 'ASADOR', 1400),(8, 'ASPIRADORA ', 615),(9, 'BATIDORA', 138),(10, 'BRILLADORA', 330),(11, 'BOTELLERO GDE 19 PIES', 493)," +
            "(12, 'BOTELLERO MED 10 PIES', 464),(13, 'BOTELLERO PQÑ 7 PIES', 303),(14, 'CAFETERA', 625),(15, 'CALENTADOR', 1755),(16, 'COMPUTADOR', 100)," +
            "(17, 'CONGELADOR GRANDE', 417),(18, 'CONGELADOR PQÑ', 250),(19, 'EQUIPO DE SONIDO', 60),(20, 'ESTUFA 1 HORNILLA', 1085),(21, 'ESTUFA 2 HORNILLA', 2170)," +
            "(22, 'ESTUFA 3 HORNILLA', 3255),(23, 'ESTUFA 4 HORNILLA', 4340),(24, 'ENFRIADOR 2 CUERPOS (COOLER BANK)', 987),(25, 'ENFRIADOR 3 CUERPOS (COOLER BANK)', 2831),(26, 'FOCO (BONBILLO) 60W', 60)," +
            "(27, 'FOCO (BONBILLO) 100W', 100),(28, 'FOTOCOPIADORA PEQUEÑA', 700),(29, 'FOTOCOPIADORA GRANDE', 1102)," +
            "(30, 'GRABADORA', 22),(31, 'HORNO ELECTRICO', 2400),(32, 'HORNO MICROONDAS', 770),(33, 'LAMPARA FLUORES 20 W', 20),(34, 'LAMPARA FLUORES 40 W', 40)," +
            "(35, 'LAMPARA FLUORES 96 W', 75),(36, 'LAVADORA DE ROPA PQÑ', 330),(37, 'LAVADORA DE ROPA GDE', 450),(38, 'LAVADOR PLATOS AUT.', 450)," +
            "(39, 'LICUADORA', 300),(40, 'MAQUINA DE COSER', 110),(41, 'MOTOBOMBA 1 HP', 820),(42, 'MOTOBOMBA 1.5 HP', 1231)," +
            "(43, 'MOTOBOMBA 2 HP', 1641),(44, 'NEVERA MOSTRADOR DOBLE', 1035),(45, 'NEVERA MOSTRADOR SENCILLA', 345),(46, 'NEVERA GRANDE', 250),(47, 'NEVERA MEDIANA', 194)," +
            "(48, 'NEVERA PEQUEÑA', 156),(49, 'PLANCHA', 1100),(50, 'RADIO', 22),(51, 'REPRODUCTOR DE DVD', 25)," +
            "(52, 'REGISTRADORA', 40),(53, 'SECADOR DE PELO', 800),(54, 'SECADOR DE ROPA', 1760),(55, 'SOLDADOR', 2000),(56, 'TALADRO', 374),(57, 'TOSTADORA DE PAN', 900)," +
            "(58, 'TRITURADORA', 550),(59, 'TELEVISOR GRANDE', 100),(60, 'TELEVISOR PEQUEÑO', 55),(61, 'TELEVISOR LCD 19pg', 100),(62, 'TELEVISOR LCD 25pg', 124)," +
            "(63, 'TELEVISOR LCD 32pg', 190),(64, 'TELEVISOR PLASMA 32pg', 190),(65, 'TELEVISOR PLASMA 42pg', 330)," +
            "(66, 'VENTILADOR PATTON PQÑ', 160),(67, 'VENTILADOR PATTON GND', 240),(68, 'VITRINA CALENADORA', 100),(69, 'VITRINA ENFRIADORA ', 278)," +
            "(70, 'VIDEO', 60),(71, 'WAFLERA', 1100);";

    /**
     * Inserts 11 questions with ids 1 to 11. Each opcion is three digits joined by | and stored as
     * one TEXT value. The question texts contain commas and parentheses, which are safe inside
     * quotes, but an apostrophe would have to be doubled.
     */
    public static final String LLENAR_TABLA_PRINCIPAL_PREGUNTAS =
            "INSERT INTO " + TABLE_PRINCIPAL_PREGUNTAS + " (`id`, `pregunta`, `opcion`) VALUES" +
                    " (1, '¿Es posible el acceso al lugar de trabajo?', '0|0|1')," +
                    "(2, 'En trabajos a la interperie, ¿Las condiciones climáticas permiten la ejecución con seguridad?', '0|0|0')," +
                    "(3, '¿Existe trabajo en altura? ¿Existe riesgo de trabajo en altura?', '0|0|1')," +
                    "(4, '¿Se encuentra la instalación en correcto estado antes de iniciar los trabajos?', '0|0|1')," +
                    "(5, '¿Es necesaria la supervisión (Auxiliar de brigada) de un recurso preventivo?', '0|0|1')," +
                    "(6, '¿Es necesaria la delimitación y/o señalización de la zona de trabajo? ¿El tráfico de vehículos puede incidir en la seguridad a la hora de realizar los trabajos?', '0|0|0')," +
                    "(7, '¿Se ha realizado el corte de tensión previo a la realización de los trabajos?', '0|0|0')," +
                    "(8, '¿Se ha verificado ausencia de tensión?', '0|0|0')," +
                    "(9, '¿Se han tomado medidas para evitar una retroalimentación accidental de la tensión?', '0|0|0')," +
                    "(10, 'En trabajos en tensión, ¿se han protegido las partes activas de la instalación? (Entramados, armarios de chapa, ...)', '0|0|0')," +
                    "(11, 'En trabajos en tensión, ¿se dispone y porta los equipos de protección individual?', '0|0|0');";
}
