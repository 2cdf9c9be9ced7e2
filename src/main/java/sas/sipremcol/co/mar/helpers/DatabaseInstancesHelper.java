/*
 * Holds the names used for a local database as static fields of one class: a file name and a
 * version number, a block of table names, and a long block of column names. There are no methods
 * and no instance state, so each value is read straight from the class and nothing has to be
 * called or set up first. The table names and the two database values are static but not final.
 * The column names are final. Lowercase column names sit beside uppercase "U_" names; some of the
 * uppercase ones are typed out and others are computed from their lowercase twin when the class is
 * initialised.
 */
package sas.sipremcol.co.mar.helpers;

/**
 * Only static fields are declared. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would add nothing because no field belongs to an instance.
 */
public class DatabaseInstancesHelper {

    /**
     * The file name ends in ".sqlite". The field is static but not final, so it is read at run
     * time rather than fixed where it is referenced. Any assignment to it changes the value for
     * every later reader in the same process.
     */
    public static String DATABASE_NAME = "dbsiprem.sqlite";
    /**
     * Starts at 13 when the class is initialised. Like the file name it is a non-final static int,
     * so readers see whatever value was last assigned, not necessarily 13.
     */
    public static int DATABASE_VERSION = 13;
    /**
     * The table-name fields start here. Each holds a lowercase table name, usually the part of the
     * field name after "TABLE_" in lowercase; for example TABLE_NOTIFICACIONES holds
     * "notificaciones". None is final, so each behaves at run time like the database name above.
     */
    public static String TABLE_NOTIFICACIONES_FORZADAS_TEMP = "notificaciones_forzadas_temp";
    public static String TABLE_NOTIFICACIONES = "notificaciones";
    public static String TABLE_MANO_OBRAS = "mano_obras";
    public static String TABLE_DATO_MATERIAL_RET = "dato_material_ret";
    public static String TABLE_MATERIAL_RETIRADO = "material_retirado";
    public static String TABLE_SERIES = "series";
    public static String TABLE_POSIBLES_MATERIALES = "posibles_materiales";
    public static String TABLE_DATO_MATERIAL = "dato_material";
    public static String TABLE_DATO_MANOOBRA = "dato_manoobra";
    /**
     * The "and_" prefix is part of the stored name, here and in TABLE_AND_MUNICIPIOS. A query has
     * to use the full string, "and_departamentos", not the bare word.
     */
    public static String TABLE_AND_DEPARTAMENTOS = "and_departamentos";
    /**
     * Tables whose names begin with "principal" are split between this block and a later one
     * starting at TABLE_PRINCIPAL_3. TABLE_PRINCIPAL holds the bare "principal". Every other one
     * adds an underscore and a suffix, as in "principal_pruebas_baja", so a prefix match on
     * "principal" would catch all of them.
     */
    public static String TABLE_PRINCIPAL_PRUEBAS_BAJA = "principal_pruebas_baja";
    public static String TABLE_PRINCIPAL_PRUEBAS_ALTA = "principal_pruebas_alta";
    public static String TABLE_PRINCIPAL_NORMAL = "principal_normal";
    public static String TABLE_PRINCIPAL_NUEVO_MEDIDOR = "principal_nuevo_medidor";
    public static String TABLE_PRINCIPAL_PRUEBAS = "principal_pruebas";
    /**
     * "principal_sellos2" has no underscore before its digit. It is a different string from
     * "principal_sellos" in TABLE_PRINCIPAL_SELLOS further down, so the two fields name separate
     * tables.
     */
    public static String TABLE_PRINCIPAL_SELLOS2 = "principal_sellos2";
    public static String TABLE_PRINCIPAL_CENSO_DATOS = "principal_censo_datos";
    public static String TABLE_PRINCIPAL_CENSO_OTROS_DATOS = "principal_censo_otros_datos";
    public static String TABLE_PRINCIPAL_CENSO = "principal_censo";
    public static String TABLE_PRINCIPAL_IRREGULARIDADES = "principal_irregularidades";
    public static String TABLE_PRINCIPAL_PREGUNTAS_SEGURIDAD = "principal_preguntas_seguridad";
    public static String TABLE_PRINCIPAL_CONTROL_PREGUNTAS = "principal_control_preguntas";
    public static String TABLE_PRINCIPAL_ALARMAS = "principal_alarmas";
    public static String TABLE_PRINCIPAL_MEDANOMALIA = "principal_medanomalia";
    public static String TABLE_PRINCIPAL_PREGUNTAS = "principal_preguntas";
    public static String TABLE_PRINCIPAL_CONTROL = "principal_control";
    public static String TABLE_PRINCIPAL_RESPUESTAS_SEGURIDAD = "principal_respuestas_seguridad";
    /**
     * "logger" carries no prefix, unlike most of the names around it.
     */
    public static String TABLE_LOGGER = "logger";

    /**
     * The second block of table names differs only in spacing and grouping. Its fields are static,
     * not final, and hold lowercase values, the same as the first block.
     */
    public static String TABLE_AND_MUNICIPIOS="and_municipios";
    public static String TABLE_ARTICULOS = "articulos";
    public static String TABLE_FAMILIAS = "familias";
    public static String TABLE_MARCAS = "marcas";
    public static String TABLE_CLIENTES = "clientes";
    public static String TABLE_ARTICULOSCLIENTE = "articuloscliente";
    public static String TABLE_ALARMAS = "alarmas";
    public static String TABLE_ALARMAS_SUMINISTROS = "alarmas_suministros";
    /**
     * Names in this group begin with "openr_". They differ by one letter from the "open_" group
     * further down; "openr_pasos" and "open_pasos" are different strings. Picking the wrong field
     * therefore points at a different table.
     */
    public static String TABLE_OPENR_TIPOPAGO = "openr_tipopago";
    public static String TABLE_OPENR_CONAPANU = "openr_conapanu";
    public static String TABLE_OPENR_SCONSTR="openr_sconstr";
    public static String TABLE_OPENR_NUEVOAPA="openr_nuevoapa";
    public static String TABLE_OPENR_LECTUAPA="openr_lectuapa";
    public static String TABLE_OPENR_OBSERVA="openr_observa";
    public static String TABLE_OPENR_ANOMALIA="openr_anomalia";
    public static String TABLE_OPENR_PRECIREL="openr_precirel";
    public static String TABLE_OPENR_PASOS="openr_pasos";
    public static String TABLE_OPENR_RESULORD="openr_resulord";
    public static String TABLE_OPENR_VISITA="openr_visita";
    public static String TABLE_OPENR_NUEVOFLUJOPASOS="openr_nuevoflujopasos";
    /**
     * "principal_3" and "principal_2" in TABLE_PRINCIPAL_2 put an underscore before the digit.
     * "principal_sellos2" does not, so digit suffixes are not written the same way across these
     * names.
     */
    public static String TABLE_PRINCIPAL_3 = "principal_3";
    public static String TABLE_PRINCIPAL_PRUEBASMEC="principal_pruebasmec";
    public static String TABLE_PRINCIPAL_SELLOS="principal_sellos";
    public static String TABLE_PRINCIPAL_ENCUESTA="principal_encuesta";
    public static String TABLE_PRINCIPAL = "principal";
    public static String TABLE_PRINCIPAL_2 = "principal_2";
    public static String TABLE_PRINCIPAL_GPS_TRANSFO ="principal_gps_transfo";
    public static String TABLE_LOGIN = "login";
    /**
     * TABLE_CENSO holds "censo", the same text as the final column constant CENSO declared later.
     * They are separate fields, so assigning a new value to TABLE_CENSO leaves CENSO unchanged.
     */
    public static String TABLE_CENSO = "censo";

    public static String TABLE_POSICIONES = "posiciones";
    public static String TABLE_ORDENES = "ordenes";
    public static String TABLE_ORDEN_APORTE = "orden_aporte";
    public static String TABLE_ORDENES_REPROGRAMADAS="ordenes_reprogramadas";
    public static String TABLE_IMAGENES = "imagenes";
    public static String TABLE_TRAFOS = "trafos";
    /**
     * "tipo_os" here equals the column constant TIPO_OS. Likewise TABLE_IRREGULARIDADES holds the
     * same "irregularidades" as the column constant IRREGULARIDADES. Equal strings in two fields
     * do not tie the fields together.
     */
    public static String TABLE_TIPO_OS = "tipo_os";

    public static String TABLE_IRREGULARIDADES = "irregularidades";
    public static String TABLE_IRREGULARIDADES_TIPO = "irregularidades_tipo";


    public static String TABLE_PETICIONES_ORDENES = "peticiones_ordenes";
    /**
     * The stored string begins with the singular "peticion_", while TABLE_PETICIONES_ORDENES uses
     * "peticiones_". A name built by following the field-name pattern would not match this table,
     * so the string must be used as stored.
     */
    public static String TABLE_PETICIONES_ORDEN_IRREGULARIDAD = "peticion_orden_irregularidad";


    public static String TABLE_POSICION_ORDEN = "posicion_orden";



    public static String TABLE_MENSAJES_SIPREM = "mensajes_siprem";




    public static String TABLE_PERSONA_ATIENDE = "persona_atiende";



    public static String TABLE_CLAVE_ORDEN = "clave_orden";
    /**
     * "paquetesjson_enviados" joins "paquetes" and "json" with no separator and puts an underscore
     * only before "enviados". The exact spelling matters when the name is compared or queried.
     */
    public static String TABLE_PAQUETESJSON_ENVIADOS = "paquetesjson_enviados";

    /**
     * The "open_" group runs from here to TABLE_OPEN_TIPOS. Several names come in pairs that end
     * in "_i"/"_r" or "_mi"/"_mr", such as "open_clases_i" and "open_clases_r". Each suffix is
     * part of the table name, so each pair names two distinct tables.
     */
    public static String TABLE_OPEN_ACTA    = "open_acta";
    public static String TABLE_OPEN_ANOM    = "open_anom";
    /**
     * "open_anom_reprogramada" begins with the whole of "open_anom". A prefix or LIKE match on
     * "open_anom" would therefore match both tables, not one.
     */
    public static String TABLE_OPEN_ANOM_REPROGRAMADA = "open_anom_reprogramada";
    public static String TABLE_OPEN_APACONEN    = "open_apaconen";
    public static String TABLE_OPEN_APARATOS    = "open_aparatos";
    public static String TABLE_OPEN_CLASES_I= "open_clases_i";
    public static String TABLE_OPEN_CLASES_R    = "open_clases_r";
    public static String TABLE_OPEN_CODIGOS = "open_codigos";
    public static String TABLE_OPEN_CONSUAPA= "open_consuapa";
    public static String TABLE_OPEN_DATOSUM= "open_datosum";
    public static String TABLE_OPEN_DESC_MI= "open_desc_mi";
    public static String TABLE_OPEN_DESC_MR= "open_desc_mr";
    public static String TABLE_OPEN_ESTADOS= "open_estados";
    public static String TABLE_OPEN_ETIQUETA= "open_etiqueta";
    public static String TABLE_OPEN_LOTES= "open_lotes";
    public static String TABLE_OPEN_MATER_I= "open_mater_i";
    public static String TABLE_OPEN_MATER_R= "open_mater_r";
    public static String TABLE_OPEN_ORDENES= "open_ordenes";
    public static String TABLE_OPEN_OSACCION= "open_osaccion";
    /**
     * "open_osaccionflujo", "open_osflujo" and "open_pasosflujo" add "flujo" straight onto other
     * names in this group with no separator. They are distinct strings from "open_osaccion" and
     * "open_pasos".
     */
    public static String TABLE_OPEN_OSACCIONFLUJO= "open_osaccionflujo";
    public static String TABLE_OPEN_OSFLUJO= "open_osflujo";
    public static String TABLE_OPEN_PASOS= "open_pasos";
    public static String TABLE_OPEN_PASOSFLUJO= "open_pasosflujo";
    public static String TABLE_OPEN_PRECIN= "open_precin";
    public static String TABLE_OPEN_RECIBOS= "open_recibos";
    public static String TABLE_OPEN_TARIFAS= "open_tarifas";
    public static String TABLE_OPEN_TIPOS= "open_tipos";
    /**
     * "excepciones" closes the table-name block and, like "logger", has no prefix.
     */
    public static String TABLE_EXCEPCIONES= "excepciones";



    //Constantes adicionales:


    public static final String ID = "id";
    /**
     * From ID just above, the column-name constants are static final and set from string literals,
     * which makes them compile-time constants. A class that uses one takes its value when that
     * class is compiled, so changing a value here means rebuilding the classes that use it.
     */
    public static final String ACTA = "acta";
    public static final String FECHA = "fecha";
    public static final String HORA = "hora";
    public static final String TIPO = "tipo";
    public static final String CODIGO = "codigo";
    public static final String NIC = "nic";
    public static final String DESCRIPCION = "descripcion";
    public static final String CUENTABANCARIA = "cuentabancaria";
    public static final String OPCION = "opcion";
    public static final String PASO = "paso";
    public static final String ACCION = "accion";
    public static final String CANTIDAD = "cantidad";
    public static final String CODEPS = "codeps";
    public static final String DEPARTAMENTO = "departamento";
    public static final String CIUDAD = "ciudad";
    public static final String MARCA = "marca";
    public static final String USUARIO = "usuario";
    public static final String CLAVE = "clave";
    public static final String IMEI = "imei";
    /**
     * "_id" keeps its leading underscore and is a different column name from ID's "id".
     */
    public static final String _ID = "_id";
    public static final String NAME = "name";
    public static final String TELEFONO = "telefono";
    public static final String MOVIL = "movil";
    public static final String DIRECCION = "direccion";
    public static final String CODMARCA="codmarca";
    public static final String ANEXO1="anexo1";
    public static final String ANEXO2="anexo2";
    public static final String NIF="nif";
    public static final String APE1_TECNICO="ape1_tecnico";
    public static final String APE2_TECNICO="ape2_tecnico";
    public static final String CODIGO_TECNICO="codigo_tecnico";
    public static final String NOM_TECNICO="nom_tecnico";
    public static final String COMTE_TECNICO="comte_tecnico";
    public static final String CC_TECNICO="cc_tecnico";
    public static final String CC_TESTIGO="cc_testigo";
    public static final String MODIFICAR_TICKET="modificar_ticket";
    public static final String PRECIO_TICKET="precio_ticket";
    public static final String CONTRATO="contrato";
    public static final String NUMERO="numero";
    public static final String SELLO="sello";
    public static final String LECTURA="lectura";
    public static final String REFERENCIA="referencia";
    public static final String NIC_REFERENCIA="nic_referencia";
    public static final String EQUIPO="equipo";
    public static final String CEDULA="cedula";
    public static final String VALOR="valor";
    public static final String CODIGOUCC="codigoucc";
    public static final String LATITUD ="latitud";
    public static final String LONGITUD ="longitud";
    /**
     * The PRE fields are declared out of numeric order: pre4 to pre9, then pre3, pre2, pre1, then
     * pre10 and pre11. Declaration order has no effect; only each field's own string matters.
     */
    public static final String PRE4 = "pre4";
    public static final String PRE5 = "pre5";
    public static final String PRE6 = "pre6";
    public static final String PRE7 = "pre7";
    public static final String PRE8 = "pre8";
    public static final String PRE9 = "pre9";
    public static final String PRE3 = "pre3";
    public static final String PRE2 = "pre2";
    public static final String PRE1 = "pre1";
    public static final String PRE10 = "pre10";
    public static final String PRE11 = "pre11";
    /**
     * P1 to P9 are here and P10 to P20 come later. The numbers are not zero-padded, so "p1" is a
     * prefix of "p10" through "p19", and a prefix search on "p1" would match eleven of these
     * names.
     */
    public static final String P1 = "p1";
    public static final String P2 = "p2";
    public static final String P3 = "p3";
    public static final String P4 = "p4";
    public static final String P5 = "p5";
    public static final String P6 = "p6";
    public static final String P7 = "p7";
    public static final String P8 = "p8";
    public static final String P9 = "p9";
    public static final String CEDULA_TECNICO="cedula_tecnico";
    public static final String LOTE="lote";
    public static final String CODARTICULO="codarticulo";
    public static final String OBSERVACION="observacion";
    public static final String OBSERVACIONES="observaciones";
    public static final String TESTIGO="testigo";
    public static final String CODIGO_IRREG="codigo_irreg";
    public static final String CODCARGO="codcargo";
    public static final String CODPROVEEDOR="codproveedor";
    public static final String NUMORDEN="numorden";
    public static final String REVISION_LAB="revision_lab";
    public static final String STATE="state";
    /**
     * P16 to P20 are declared before P10 to P15. As with the PRE fields, order carries no meaning.
     */
    public static final String P16="p16";
    public static final String P17="p17";
    public static final String P18="p18";
    public static final String P19="p19";
    public static final String P20="p20";
    public static final String P10 = "p10";
    public static final String P11="p11";
    public static final String P12="p12";
    public static final String P13="p13";
    public static final String P14="p14";
    public static final String P15="p15";
    /**
     * The MED_ fields all follow one rule: the value is the field name in lowercase, for example
     * MED_DIGITOS holds "med_digitos".
     */
    public static final String MED_NUM = "med_num";
    public static final String MED_MARCA = "med_marca";
    public static final String MED_TIPO = "med_tipo";
    public static final String MED_DIGITOS = "med_digitos";
    public static final String MED_FASES = "med_fases";
    public static final String MED_ANOMALIA = "med_anomalia";
    public static final String C_MIN = "c_min";
    public static final String C_MAX = "c_max";
    public static final String MED_KD = "med_kd";
    public static final String MED_KH = "med_kh";
    public static final String MED_CORRIENTE = "med_corriente";
    public static final String APARATO="aparato";
    public static final String RETIRO_MEDIDOR = "retiro_medidor";
    public static final String SELLO_TAPA = "sello_tapa";
    public static final String SELLO_BORNERA = "sello_bornera";
    public static final String DEST_MEDIDOR = "dest_medidor";
    public static final String CODMOVINTERNO = "codmovinterno";
    public static final String CODALBARANALTA = "codalbaranalta";
    public static final String CODALBARANBAJA = "codalbaranbaja";
    public static final String KDKH="kdkh";
    public static final String ALARMA="alarma";
    public static final String OBSER_IRREG="obser_irreg";
    public static final String AVISO_MINIMO="aviso_minimo";
    public static final String TIEMPO_R = "tiempo_r";
    public static final String TIEMPO_S = "tiempo_s";
    public static final String TIEMPO_T = "tiempo_t";
    public static final String CODPROVEEDOR1 = "codproveedor1";
    public static final String CODPROVEEDOR2 = "codproveedor2";
    public static final String OBSER_SELLOS="obser_sellos";
    public static final String SOLICITA_ASESORIA = "solicita_asesoria";
    public static final String TITULO="titulo";
    public static final String SUBTITULO="subtitulo";
    public static final String PREGUNTA="pregunta";
    public static final String TIPO_CENSO="tipo_censo";
    /**
     * "mo_codigo_" has a trailing underscore and is a separate string from MO_CODIGO's "mo_codigo"
     * declared later. Dropping the final character would silently point at the other name.
     */
    public static final String MO_CODIGO_="mo_codigo_";
    public static final String VRS="vrs";
    public static final String VRT="vrt";
    public static final String VST="vst";
    public static final String ACCION_MATERIAL="accion_material";
    public static final String MATERIAL_CANT="material_cant";
    public static final String MO_DESCRIP="mo_descrip";
    public static final String SERIE="serie";
    /**
     * SERIE ("serie") and SERIAL ("serial") are distinct strings and can't be used for one
     * another.
     */
    public static final String SERIAL="serial";
    public static final String LOCALIZACION="localizacion";
    public static final String LOG="log";
    public static final String COD_IRREG="cod_irreg";
    public static final String BORRADO="borrado";
    public static final String CODUBICACION="codubicacion";
    public static final String DESC_COD="desc_cod";
    /**
     * From here, several families come in threes ending in "_r", "_s" and "_t": VOLTAJE_FF_,
     * CTE_FN_, VOLTAJE_FN_ and CTE_FASE_, and later FACTOR_, VOLTAJE_NT_ and VUELTAS_. TIEMPO_R,
     * TIEMPO_S and TIEMPO_T above follow the same pattern. Members of a family differ only in that
     * last letter, the same letters R, S and T hold on their own.
     */
    public static final String VOLTAJE_FF_R="voltaje_ff_r";
    public static final String VOLTAJE_FF_S="voltaje_ff_s";
    public static final String VOLTAJE_FF_T="voltaje_ff_t";
    public static final String CTE_FN_R="cte_fn_r";
    public static final String CTE_FN_S="cte_fn_s";
    public static final String CTE_FN_T="cte_fn_t";
    public static final String VOLTAJE_FN_R="voltaje_fn_r";
    public static final String VOLTAJE_FN_S="voltaje_fn_s";
    public static final String VOLTAJE_FN_T="voltaje_fn_t";
    public static final String CTE_FASE_R="cte_fase_r";
    public static final String CTE_FASE_S="cte_fase_s";
    public static final String CTE_FASE_T="cte_fase_t";
    public static final String TPO="tpo";
    public static final String PUENTES="puentes";
    public static final String IVA="iva";
    public static final String MO_VALOR="mo_valor";
    public static final String ES_PREDIO="es_predio";
    public static final String ES_SERVICIO="es_servicio";
    public static final String RH="rh";
    public static final String CLASE="clase";
    public static final String CORRIENTE="corriente";
    public static final String OS_VERSION="os_version";
    /**
     * From ACTALEGA down to WEB the fields run roughly in alphabetical order of their names. A new
     * lowercase column placed by that order is easier to find.
     */
    public static final String ACTALEGA="actalega";
    public static final String ACTUALIZADO="actualizado";
    public static final String ADVERTENCIA="advertencia";
    public static final String API_LEVEL="api_level";
    public static final String BARRIO="barrio";
    public static final String BD="bd";
    public static final String BRIGADA="brigada";
    /**
     * The field name is spelled with "CONPENSACION", but the value is "caja_compensacion" with an
     * "m". Searching the code for the value's spelling won't turn up this field name.
     */
    public static final String CAJA_CONPENSACION="caja_compensacion";
    /**
     * CAM1 to CAM10 are unpadded like the P fields, so "cam1" is a prefix of "cam10".
     */
    public static final String CAM1="cam1";
    public static final String CAM2="cam2";
    public static final String CAM3="cam3";
    public static final String CAM4="cam4";
    public static final String CAM5="cam5";
    public static final String CAM6="cam6";
    public static final String CAM7="cam7";
    public static final String CAM8="cam8";
    public static final String CAM9="cam9";
    public static final String CAM10="cam10";
    public static final String CANTIDAD_MATERIAL="cantidad_material";
    public static final String CANT_LIMIT="cant_limit";
    public static final String CARGA_KVA="carga_kva";
    /**
     * Each CA_ field holds its own name in lowercase; CA_F_EJECUCION, for example, holds
     * "ca_f_ejecucion". The CA_F_ ones carry an extra "f_" segment, so "ca_f_modif" and a name
     * without the "f_" would be different columns.
     */
    public static final String CA_ACTA="ca_acta";
    public static final String CA_CAMBIOUSO="ca_cambiouso";
    public static final String CA_CAMPA="ca_campa";
    public static final String CA_CODINGENIERO="ca_codingeniero";
    public static final String CA_CODIRREGULARIDAD="ca_codirregularidad";
    public static final String CA_CODSUP="ca_codsup";
    public static final String CA_COD_TEC="ca_cod_tec";
    public static final String CA_ENVIOACTA="ca_envioacta";
    public static final String CA_F_CODIFICA="ca_f_codifica";
    public static final String CA_F_EJECUCION="ca_f_ejecucion";
    public static final String CA_F_LEGALIZACION="ca_f_legalizacion";
    public static final String CA_F_MODIF="ca_f_modif";
    public static final String CA_F_RESOLUCION="ca_f_resolucion";
    public static final String CA_HORA_LEGALIZA="ca_hora_legaliza";
    public static final String CA_LINEAAC="ca_lineaac";
    public static final String CA_NIC="ca_nic";
    public static final String CA_OBSERVACION="ca_observacion";
    public static final String CA_ORDEN="ca_orden";
    public static final String CA_PLACA="ca_placa";
    public static final String CA_TIPOACC="ca_tipoacc";
    public static final String CA_USUGRABA="ca_usugraba";
    public static final String CA_USUMODIFICA="ca_usumodifica";
    public static final String CC_USUARIO="cc_usuario";
    public static final String CENSO="censo";
    public static final String CERT_CALIBRACION="cert_calibracion";
    public static final String CFN="cfn";
    public static final String CLIENTE="cliente";
    public static final String CN="cn";
    public static final String COD="cod";
    public static final String CODAREA="codarea";
    public static final String CODARL="codarl";
    public static final String CODCLIENTE="codcliente";
    public static final String CODE="code";
    public static final String CODEMBALAJE="codembalaje";
    public static final String CODENTIDAD="codentidad";
    public static final String CODFAMILIA="codfamilia";
    public static final String CODFONDO="codfondo";
    public static final String CODHGI="codhgi";
    public static final String CODIGO_MATERIAL="codigo_material";
    public static final String CODPOSTAL="codpostal";
    public static final String CODPROFESION="codprofesion";
    public static final String CODPROVINCIA="codprovincia";
    public static final String CODSUPERVISOR="codsupervisor";
    public static final String CODTECNICO="codtecnico";
    public static final String COD_ARTICULO="cod_articulo";
    public static final String COD_EQUIPO="cod_equipo";
    public static final String COLOR="color";
    public static final String CON1="con1";
    public static final String CON2="con2";
    public static final String CON3="con3";
    public static final String CON4="con4";
    public static final String CONEXIONES="conexiones";
    public static final String CONTADOR="contador";
    public static final String CONTENIDO="contenido";
    public static final String CONTENT="content";
    public static final String CONTINUIDAD="continuidad";
    public static final String CT="ct";
    public static final String DATE="date";
    public static final String DATOS="datos";
    public static final String DATOS_ADICIONALES="datos_adicionales";
    public static final String DATOS_PRODUCTO="datos_producto";
    public static final String DECIMALES="decimales";
    public static final String DEPARTMENT_ID="department_id";
    public static final String DESCRIPCION_CORTA="descripcion_corta";
    public static final String DEVICE="device";
    public static final String DIGITOS="digitos";
    public static final String DIRECCION_REFERENCIA="direccion_referencia";
    public static final String DISPLAY="display";
    /**
     * The DM_ and DO_ groups share the suffixes acta, codigo, codtec and orden. DM_ also has
     * cantmat and cobrable. "dm_acta" and "do_acta" are separate names, so the prefix letter
     * decides the column.
     */
    public static final String DM_ACTA="dm_acta";
    public static final String DM_CANTMAT="dm_cantmat";
    public static final String DM_COBRABLE="dm_cobrable";
    public static final String DM_CODIGO="dm_codigo";
    public static final String DM_CODTEC="dm_codtec";
    public static final String DM_ORDEN="dm_orden";
    public static final String DO_ACTA="do_acta";
    public static final String DO_CODIGO="do_codigo";
    public static final String DO_CODTEC="do_codtec";
    public static final String DO_ORDEN="do_orden";
    public static final String EMAIL="email";
    public static final String EMPRESA="empresa";
    public static final String ESTADO="estado";
    public static final String ESTADO_CIVIL="estado_civil";
    public static final String FACTOR="factor";
    public static final String FACTOR_R="factor_r";
    public static final String FACTOR_S="factor_s";
    public static final String FACTOR_T="factor_t";
    public static final String FASES="fases";
    public static final String FECHA_ALTA="fecha_alta";
    public static final String FECHA_BORRADA="fecha_borrada";
    public static final String FECHA_CONTRATO="fecha_contrato";
    public static final String FECHA_FIN="fecha_fin";
    public static final String FECHA_GUARDADA="fecha_guardada";
    public static final String FECHA_INGRESO="fecha_ingreso";
    public static final String FECHA_INICIO="fecha_inicio";
    public static final String FECHA_NACIMIENTO="fecha_nacimiento";
    public static final String FECHA_PROCESO="fecha_proceso";
    public static final String FECHA_REPROGRAMACION="fecha_reprogramacion";
    public static final String FECHA_RETIRO="fecha_retiro";
    public static final String FRENO="freno";
    public static final String FUNCION="funcion";
    public static final String GIRO="giro";
    public static final String HIJOS="hijos";
    public static final String HORA_FINAL="hora_final";
    public static final String HORA_INICIO="hora_inicio";
    public static final String I1="i1";
    public static final String I2="i2";
    public static final String I3="i3";
    public static final String ID_ALARMA="id_alarma";
    public static final String ID_COUNTRY="id_country";
    public static final String ID_LINEA_ALBARANALTA="id_linea_albaranalta";
    public static final String ID_MR="id_mr";
    public static final String ID_PETICION="id_peticion";
    public static final String ID_PRUEBA="id_prueba";
    public static final String ID_SERVER="id_server";
    public static final String ID_TIPO_IRREGULARIDAD="id_tipo_irregularidad";
    public static final String IMAGEN="imagen";
    public static final String IMPUESTO="impuesto";
    public static final String INTEGRADOR="integrador";
    public static final String IRREGULARIDAD="irregularidad";
    public static final String IRREGULARIDADES="irregularidades";
    public static final String IRREGULARIDADES_ID="irregularidades_id";
    public static final String LABORATORIO="laboratorio";
    public static final String LOCALIDAD="localidad";
    public static final String MANO_OBRA_ID="mano_obra_id";
    public static final String MATERIAL_CODFAMILIA="material_codfamilia";
    public static final String MATERIAL_CODUCC="material_coducc";
    public static final String MATRICULA_CT="matricula_ct";
    public static final String MATRICULA_TRAFO="matricula_trafo";
    public static final String MENSAJE="mensaje";
    public static final String MODEL="model";
    public static final String MOSTRAR_FORM="mostrar_form";
    public static final String MO_CODIGO="mo_codigo";
    public static final String MO_CODUCC="mo_coducc";
    public static final String MO_TIPO="mo_tipo";
    public static final String MT="mt";
    public static final String NOMBRE="nombre";
    public static final String NUMERO_MEDIDOR_MARCA="numero_medidor_marca";
    public static final String NUM_CUOTAS="num_cuotas";
    public static final String NUM_FASES="num_fases";
    public static final String NUM_LOTE="num_lote";
    public static final String NUM_ORDEN="num_orden";
    public static final String OBSERVA="observa";
    public static final String OBSERVACION_DE_ANALISTA="observacion_de_analista";
    public static final String OPERADOR_INGRESA="operador_ingresa";
    public static final String OPERADOR_MODIFICA="operador_modifica";
    public static final String ORDEN="orden";
    public static final String PASS="pass";
    public static final String POSICION="posicion";
    public static final String POTENCIA_NOMINAL="potencia_nominal";
    public static final String PRECIO_ALMACEN="precio_almacen";
    public static final String PRECIO_COMPRA="precio_compra";
    public static final String PRECIO_IVA="precio_iva";
    public static final String PRECIO_PVP="precio_pvp";
    public static final String PRECIO_TIENDA="precio_tienda";
    public static final String PRODUCT="product";
    public static final String PROPIEDAD="propiedad";
    public static final String PROTOCOLO="protocolo";
    /**
     * R, S and T hold only the single lowercase letters "r", "s" and "t".
     */
    public static final String R="r";
    public static final String RANGO="rango";
    public static final String READ="read";
    public static final String RELACION_PERSONA="relacion_persona";
    public static final String RESOL_ACREDITACION="resol_acreditacion";
    public static final String ROZAMIENTO="rozamiento";
    public static final String RUTA="ruta";
    public static final String RUTA_COMPRIMIDA="ruta_comprimida";
    public static final String S="s";
    public static final String SELLO_4="sello_4";
    public static final String SELLO_5="sello_5";
    public static final String SELLO_CAJA="sello_caja";
    public static final String SELLO_CUSTODIA="sello_custodia";
    public static final String SEXO="sexo";
    public static final String STOCK="stock";
    public static final String STOCK_MINIMO="stock_minimo";
    public static final String SUELDO="sueldo";
    public static final String T="t";
    public static final String TALLA_CAMISA="talla_camisa";
    public static final String TALLA_PANTALON="talla_pantalon";
    public static final String TALLA_ZAPATO="talla_zapato";
    public static final String TARIFA="tarifa";
    public static final String TARJETA_PROFESIONAL="tarjeta_profesional";
    public static final String TECNICO="tecnico";
    public static final String TECNOLOGIA="tecnologia";
    public static final String TIEMPO="tiempo";
    public static final String TIME="time";
    public static final String TIPO_OS="tipo_os";
    public static final String TIPO_PAGO="tipo_pago";
    public static final String TIPO_REV="tipo_rev";
    public static final String TOTAL_FF="total_ff";
    public static final String TOTAL_FN="total_fn";
    public static final String TOTAL_NT="total_nt";
    public static final String TO_CODIGO="to_codigo";
    public static final String TO_DESCRIPCION="to_descripcion";
    public static final String TO_PROGRAMA="to_programa";
    public static final String TYPE="type";
    public static final String UNIDADES_CAJA="unidades_caja";
    public static final String USUARIOLEGA="usuariolega";
    public static final String V1="v1";
    public static final String V2="v2";
    public static final String V3="v3";
    public static final String VALOR_KDKH="valor_kdkh";
    public static final String VATIOS="vatios";
    public static final String VEHICULO="vehiculo";
    public static final String VNT="vnt";
    public static final String VOLTAJE="voltaje";
    public static final String VOLTAJE_NOMINAL="voltaje_nominal";
    public static final String VOLTAJE_NT_R="voltaje_nt_r";
    public static final String VOLTAJE_NT_S="voltaje_nt_s";
    public static final String VOLTAJE_NT_T="voltaje_nt_t";
    public static final String VUELTAS="vueltas";
    public static final String VUELTAS_R="vueltas_r";
    public static final String VUELTAS_S="vueltas_s";
    public static final String VUELTAS_T="vueltas_t";
    public static final String WATUNIDAD="watunidad";
    public static final String WEB="web";
    /**
     * From here the "U_" fields hold uppercase names. Java String equality is case-sensitive, so
     * U_NIC.equals(NIC) is false ("NIC" against "nic"). An uppercase field and its lowercase
     * counterpart work as two different keys wherever exact text matters.
     */
    public static final String U_DESC_EST="DESC_EST";
    /**
     * "COMENT_OS" and "COMENT_OS2", declared later, are distinct strings, so the trailing digit
     * selects a different field.
     */
    public static final String U_COMENT_OS="COMENT_OS";
    public static final String U_NUEVO_FLUJO="NUEVO_FLUJO";
    public static final String U_DESC_TIPO="DESC_TIPO";
    public static final String U_TIP_TENSION="TIP_TENSION";
    public static final String U_MATRICULA_SGD="MATRICULA_SGD";
    public static final String U_COBRABLE="COBRABLE";
    public static final String U_IND_LIQUIDABLE="IND_LIQUIDABLE";
    public static final String U_IMP_CTA="IMP_CTA";
    public static final String U_CO_PRIOR_ORD="CO_PRIOR_ORD";
    public static final String U_DESC_COD_PRIORIDAD="DESC_COD_PRIORIDAD";
    public static final String U_CUMPLIDO = "CUMPLIDO";
    public static final String U_COEF_PERDIDAS = "COEF_PERDIDAS";
    public static final String U_DESC_CLASE = "DESC_CLASE";
    public static final String U_F_FACT = "F_FACT";
    public static final String U_DESC_ETIQ = "DESC_ETIQ";
    public static final String U_F_VCTO_FACT = "F_VCTO_FACT";
    public static final String U_NUM_RE= "NUM_RE";
    public static final String U_IMP_TOT_REC = "IMP_TOT_REC";
    /**
     * "NUMAPA" has no underscore and is a different string from "NUM_APA" held by U_NUM_APA near
     * the end.
     */
    public static final String U_NUMAPA = "NUMAPA";
    public static final String U_OPCOND = "OPCOND";
    public static final String U_ESTADO2 = "ESTADO2";
    public static final String U_TIP_CLI = "TIP_CLI";
    public static final String U_DESC_TIPO_ORDEN = "DESC_TIPO_ORDEN";
    /**
     * This value comes from a method call, so unlike the literals it is not a compile-time
     * constant. It is computed once when the class is initialised, from ID's "id", giving "ID" in
     * the usual case. No locale is passed, so the result follows the default locale's casing rules
     * in effect at that moment. ID is a constant, so it is available here whatever the declaration
     * order.
     */
    public static final String U_ID = ID.toUpperCase();
    public static final String U_FECHA = FECHA.toUpperCase();
    public static final String U_HORA = HORA.toUpperCase();
    public static final String U_OBSERVACION = OBSERVACION.toUpperCase();
    public static final String U_ORDEN = ORDEN.toUpperCase();
    public static final String U_ACTA = ACTA.toUpperCase();
    public static final String U_TECNICO = TECNICO.toUpperCase();
    public static final String U_MARCA = MARCA.toUpperCase();
    /**
     * "NOM_CLI" is typed directly because no lowercase nom_cli field exists to derive it from. It
     * sits among the derived fields but is a compile-time constant like the other literals.
     */
    public static final String U_NOM_CLI = "NOM_CLI";
    public static final String U_TIPO = TIPO.toUpperCase();
    public static final String U_NIC = NIC.toUpperCase();
    public static final String U_COD = COD.toUpperCase();
    public static final String U_ESTADO = ESTADO.toUpperCase();
    public static final String U_DIRECCION = DIRECCION.toUpperCase();
    public static final String U_CANTIDAD = CANTIDAD.toUpperCase();
    public static final String U_DEPARTAMENTO = DEPARTAMENTO.toUpperCase();
    public static final String U_DESCRIPCION = DESCRIPCION.toUpperCase();
    /**
     * toUpperCase changes only letters, so NUM_LOTE's "num_lote" becomes "NUM_LOTE" with the
     * underscore kept.
     */
    public static final String U_NUM_LOTE = NUM_LOTE.toUpperCase();
    public static final String U_PASO = PASO.toUpperCase();
    /**
     * "LECT" and "LECTURA" (U_LECTURA below) are different strings, and neither is derived by
     * code.
     */
    public static final String U_LECT = "LECT";
    public static final String U_COD_TAR = "COD_TAR";
    public static final String U_COD_CLASE = "COD_CLASE";
    public static final String U_COD_EMP_ASIG = "COD_EMP_ASIG";
    public static final String U_NUM_CAMP = "NUM_CAMP";
    public static final String U_NUM_PASO = "NUM_PASO";
    public static final String U_CONS_APARAT = "CONS_APARAT";
    public static final String U_IND_AV = "IND_AV";
    /**
     * "LECTURA" is typed out even though LECTURA ("lectura") exists, so this field does not depend
     * on locale at initialisation. U_NUM_CUOTAS, U_LOCALIDAD, U_SELLO and U_DESC_COD are written
     * the same way. Each matches its lowercase twin uppercased in the usual case.
     */
    public static final String U_LECTURA = "LECTURA";
    /**
     * U_USUARIO ("usuario" to "USUARIO") is the last field computed with toUpperCase; every U_
     * field after it is a literal.
     */
    public static final String U_USUARIO = USUARIO.toUpperCase();
    public static final String U_IND_MAT_UUCC = "IND_MAT_UUCC";
    public static final String U_IND_DECISOR = "IND_DECISOR";
    public static final String U_CO_ACCEJE = "CO_ACCEJE";
    public static final String U_REF_DIR = "REF_DIR";
    public static final String U_DESC_TAR = "DESC_TAR";
    public static final String U_NUM_CUOTAS = "NUM_CUOTAS";
    public static final String U_CSMO = "CSMO";
    public static final String U_LOCALIDAD = "LOCALIDAD";
    public static final String U_CO_MARCA = "CO_MARCA";
    public static final String U_SELLO = "SELLO";
    public static final String U_APE1_CLI="APE1_CLI";
    public static final String U_APE2_CLI="APE2_CLI";
    public static final String U_TFNO_CLI="TFNO_CLI";
    /**
     * "RUTA" is a prefix of "RUTAITIN" in U_RUTAITIN. A starts-with test on "RUTA" would accept
     * both.
     */
    public static final String U_RUTA="RUTA";
    public static final String U_COD_AV= "COD_AV";
    public static final String U_NUM_OS= "NUM_OS";
    public static final String U_NUM_ITIN= "NUM_ITIN";
    public static final String U_RUTAITIN= "RUTAITIN";
    public static final String U_SEC_NIS= "SEC_NIS";
    public static final String U_TIP_FLUJO = "TIP_FLUJO";
    public static final String U_ACC_FINCA = "ACC_FINCA";
    public static final String U_AOL_APA = "AOL_APA";
    public static final String U_APART_POSTAL = "APART_POSTAL";
    public static final String U_CALLE = "CALLE";
    public static final String U_CGV_SUM = "CGV_SUM";
    public static final String U_COMENT_OS2 = "COMENT_OS2";
    public static final String U_CONSTANTE = "CONSTANTE";
    public static final String U_DUPLICADOR = "DUPLICADOR";
    public static final String U_ELSEACCION = "ELSEACCION";
    public static final String U_EST_APA = "EST_APA";
    public static final String U_F_ESTM_REST = "F_ESTM_REST";
    public static final String U_HORA_CITA = "HORA_CITA";
    public static final String U_NIS_RAD = "NIS_RAD";
    public static final String U_NOM_FINCA = "NOM_FINCA";
    /**
     * "NO_PASO", "NUM_PASO" and "PASO" are three separate strings. U_PASO is computed from PASO,
     * but the other two are literals.
     */
    public static final String U_NO_PASO = "NO_PASO";
    public static final String U_NUM_PRECIN = "NUM_PRECIN";
    public static final String U_NUM_EXP = "NUM_EXP";
    /**
     * "NUM_RUE" is a prefix of "NUM_RUEDAS" in the next field, so only an exact comparison tells
     * them apart.
     */
    public static final String U_NUM_RUE = "NUM_RUE";
    public static final String U_NUM_RUEDAS= "NUM_RUEDAS";
    public static final String U_POT = "POT";
    public static final String U_PROP_APA = "PROP_APA";
    public static final String U_SEC_REC= "SEC_REC";
    public static final String U_TIP_APA = "TIP_APA";
    public static final String U_TIP_OS = "TIP_OS";
    public static final String U_TIP_SERV = "TIP_SERV";
    public static final String U_TIP_SUMINISTRO = "TIP_SUMINISTRO;";
    /**
     * The "F_" names, such as F_LECT, F_GEN, F_FABRIC and F_INST, differ from the "FECHA_" names
     * below. "F_FABRIC" and "FECHA_FABR", or "F_INST" and "FECHA_INSTA", are distinct strings and
     * can't be swapped.
     */
    public static final String U_F_LECT = "F_LECT";
    public static final String U_F_GEN = "F_GEN";
    public static final String U_MUNICIPIO = "MUNICIPIO";
    public static final String U_PREF_ELEMENTO = "PREF_ELEMENTO";
    public static final String U_DESC_ELEMENTO = "DESC_ELEMENTO";
    public static final String U_TIP_ELEMENTO = "TIP_ELEMENTO";
    public static final String U_CO_ELEMENTO = "CO_ELEMENTO";
    public static final String U_DESC_COD = "DESC_COD";
    public static final String U_TIPO_NATURALEZA = "TIPO_NATURALEZA";
    public static final String U_TIP_INTENSIDAD = "TIP_INTENSIDAD";
    public static final String U_TIP_FASE = "TIP_FASE";
    public static final String U_DIAMETRO = "DIAMETRO";
    public static final String U_LONGITUD_CONEXION = "LONGITUD_CONEXION";
    public static final String U_TIPO_MATERIAL = "TIPO_MATERIAL";
    public static final String U_TIPO_REGULADOR= "TIPO_REGULADOR";
    public static final String U_SIMBOLO_VAR= "SIMBOLO_VAR";
    public static final String U_TIP_CONEXION= "TIP_CONEXION";
    public static final String U_TIP_VIA= "TIP_VIA";
    public static final String U_TIP_CONEXION_SGD= "TIP_CONEXION_SGD";
    public static final String U_NUM_PUERTA= "NUM_PUERTA";
    public static final String U_IRREG_MEDIDOR= "IRREG_MEDIDOR";
    public static final String U_FECHA_INSTA= "FECHA_INSTA";
    public static final String U_FECHA_FABR= "FECHA_FABR";
    /**
     * "FECHA_ULT_REVISI", "FECHA_PROX_VERIFICAC" and "FECHA_PROXIMA_CALIBRAC" are kept exactly as
     * written, short endings included. Any lookup must use these exact characters.
     */
    public static final String U_FECHA_ULT_REVISI= "FECHA_ULT_REVISI";
    public static final String U_FECHA_PROX_VERIFICAC= "FECHA_PROX_VERIFICAC";
    public static final String U_FECHA_PROXIMA_CALIBRAC= "FECHA_PROXIMA_CALIBRAC";
    public static final String U_IND_BAJA_TEN= "IND_BAJA_TEN";
    public static final String U_IND_ACTA= "IND_ACTA";
    public static final String U_IND_FORMATO= "IND_FORMATO";
    public static final String U_CONDICION= "CONDICION";
    public static final String U_CSMO_PROM= "CSMO_PROM";
    public static final String U_CTE= "CTE";
    public static final String U_F_FABRIC= "F_FABRIC";
    public static final String U_F_INST= "F_INST";
    /**
     * "HORA_FIN" is not the uppercase form of HORA_FINAL, which holds "hora_final". U_HORA_INICIO
     * below does match HORA_INICIO ("hora_inicio") uppercased, so the start and end names follow
     * different patterns.
     */
    public static final String U_HORA_FIN= "HORA_FIN";
    public static final String U_HORA_INICIO= "HORA_INICIO";
    public static final String U_NUM_APA= "NUM_APA";
    /**
     * "TIP_CSMO", "CSMO" and "CSMO_PROM" in U_CSMO and U_CSMO_PROM all share the "CSMO" text but
     * are three distinct names.
     */
    public static final String U_TIP_CSMO= "TIP_CSMO";
}
