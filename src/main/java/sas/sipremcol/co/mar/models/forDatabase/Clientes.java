/*
 * Holds one record of the TABLE_CLIENTES table and reads and writes it through the SQLiteDatabase
 * inherited from AppDatabaseAccess. Data objects come from the field constructor or the setters,
 * and a separate instance made with the Context constructor runs insert, update, delete and get.
 * toContentValues turns an object's fields into columns of the same names for writes, and
 * fromCursor copies the first row of a query back into a new object. update and delete match rows
 * by codcliente, and get reads the table with no filter.
 */
package sas.sipremcol.co.mar.models.forDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;

import sas.sipremcol.co.mar.database.AppDatabaseAccess;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;

public class Clientes extends AppDatabaseAccess implements Serializable {

    /**
     * codcliente is the key that update and delete match on. Each field below maps to a column of
     * exactly the same name in both toContentValues and fromCursor, so changing a column string on
     * one side only breaks the round trip.
     */
    private int codcliente;
    private String nombre;
    private String nif;
    private String direccion;
    private int codarea;
    private String localidad;
    private int codprovincia;
    private int codentidad;
    private String cuentabancaria;
    private String codpostal;
    private String telefono;
    private String movil;
    private String email;
    private String web;
    /**
     * borrado is stored and written like any other int column; none of the queries here filter on
     * it, so get can return a row whatever its value.
     */
    private int borrado;
    private int codsupervisor;
    private String tpo;
    /**
     * Date-named fields such as this one are plain Strings, written and read as text with no
     * parsing or format check here.
     */
    private String fecha_ingreso;
    private String brigada;
    private String operador_ingresa;
    private String operador_modifica;
    private String rh;
    private String nic;
    private String caja_compensacion;
    private String tarjeta_profesional;
    /**
     * fecha_nacimiento is set only through setFecha_nacimiento or fromCursor, since the field
     * constructor has no parameter for it.
     */
    private String fecha_nacimiento;
    private String sexo;
    /**
     * sueldo, hijos and the fields whose names begin with cod are ints read back with getInt,
     * while the text fields are Strings read with getString.
     */
    private int sueldo;
    private String contrato;
    private String fecha_contrato;
    private String fecha_retiro;
    private String estado_civil;
    private int hijos;
    private int codprofesion;
    private int codeps;
    private int codfondo;
    private int codarl;
    private String talla_camisa;
    private String talla_pantalon;
    private String talla_zapato;
    private int codcargo;
    private String vehiculo;
    private String anexo1;
    private String anexo2;

    /**
     * Context passed to initWriteableDatabase and initReadableDatabase; only the Context
     * constructor sets it, and toContentValues never writes it, so it is not part of the row.
     */
    private Context context;


    /**
     * Leaves every field at its default, 0 for ints and null for Strings and context; fromCursor
     * starts from this and fills fields only when a row exists.
     */
    public Clientes() {
    }

    /**
     * Builds the instance used to call the database methods; its own data fields stay at defaults,
     * and the record to write is passed in as an argument.
     */
    public Clientes(Context context) {
        this.context = context;
    }

    /**
     * Sets every data field except fecha_nacimiento and context, which stay null; parameter order
     * follows the field order with fecha_nacimiento left out, so a call must place sexo right
     * after tarjeta_profesional.
     */
    public Clientes(int codcliente, String nombre, String nif, String direccion, int codarea, String localidad,
                    int codprovincia, int codentidad, String cuentabancaria, String codpostal, String telefono,
                    String movil, String email, String web, int borrado, int codsupervisor, String tpo,
                    String fecha_ingreso, String brigada, String operador_ingresa, String operador_modifica,
                    String rh, String nic, String caja_compensacion, String tarjeta_profesional,
                    String sexo, int sueldo, String contrato, String fecha_contrato, String fecha_retiro,
                    String estado_civil, int hijos, int codprofesion, int codeps, int codfondo, int codarl,
                    String talla_camisa, String talla_pantalon, String talla_zapato, int codcargo,
                    String vehiculo, String anexo1, String anexo2) {
        this.codcliente = codcliente;
        this.nombre = nombre;
        this.nif = nif;
        this.direccion = direccion;
        this.codarea = codarea;
        this.localidad = localidad;
        this.codprovincia = codprovincia;
        this.codentidad = codentidad;
        this.cuentabancaria = cuentabancaria;
        this.codpostal = codpostal;
        this.telefono = telefono;
        this.movil = movil;
        this.email = email;
        this.web = web;
        this.borrado = borrado;
        this.codsupervisor = codsupervisor;
        this.tpo = tpo;
        this.fecha_ingreso = fecha_ingreso;
        this.brigada = brigada;
        this.operador_ingresa = operador_ingresa;
        this.operador_modifica = operador_modifica;
        this.rh = rh;
        this.nic = nic;
        this.caja_compensacion = caja_compensacion;
        this.tarjeta_profesional = tarjeta_profesional;
        this.sexo = sexo;
        this.sueldo = sueldo;
        this.contrato = contrato;
        this.fecha_contrato = fecha_contrato;
        this.fecha_retiro = fecha_retiro;
        this.estado_civil = estado_civil;
        this.hijos = hijos;
        this.codprofesion = codprofesion;
        this.codeps = codeps;
        this.codfondo = codfondo;
        this.codarl = codarl;
        this.talla_camisa = talla_camisa;
        this.talla_pantalon = talla_pantalon;
        this.talla_zapato = talla_zapato;
        this.codcargo = codcargo;
        this.vehiculo = vehiculo;
        this.anexo1 = anexo1;
        this.anexo2 = anexo2;
    }

    public int getCodcliente() {
        return codcliente;
    }

    /**
     * Changing codcliente before update or delete changes which row they target, since both match
     * on this value.
     */
    public void setCodcliente(int codcliente) {
        this.codcliente = codcliente;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNif() {
        return nif;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public int getCodarea() {
        return codarea;
    }

    public void setCodarea(int codarea) {
        this.codarea = codarea;
    }

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public int getCodprovincia() {
        return codprovincia;
    }

    public void setCodprovincia(int codprovincia) {
        this.codprovincia = codprovincia;
    }

    public int getCodentidad() {
        return codentidad;
    }

    public void setCodentidad(int codentidad) {
        this.codentidad = codentidad;
    }

    public String getCuentabancaria() {
        return cuentabancaria;
    }

    public void setCuentabancaria(String cuentabancaria) {
        this.cuentabancaria = cuentabancaria;
    }

    public String getCodpostal() {
        return codpostal;
    }

    public void setCodpostal(String codpostal) {
        this.codpostal = codpostal;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getMovil() {
        return movil;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public int getBorrado() {
        return borrado;
    }

    public void setBorrado(int borrado) {
        this.borrado = borrado;
    }

    public int getCodsupervisor() {
        return codsupervisor;
    }

    public void setCodsupervisor(int codsupervisor) {
        this.codsupervisor = codsupervisor;
    }

    public String getTpo() {
        return tpo;
    }

    public void setTpo(String tpo) {
        this.tpo = tpo;
    }

    public String getFecha_ingreso() {
        return fecha_ingreso;
    }

    public void setFecha_ingreso(String fecha_ingreso) {
        this.fecha_ingreso = fecha_ingreso;
    }

    public String getBrigada() {
        return brigada;
    }

    public void setBrigada(String brigada) {
        this.brigada = brigada;
    }

    public String getOperador_ingresa() {
        return operador_ingresa;
    }

    public void setOperador_ingresa(String operador_ingresa) {
        this.operador_ingresa = operador_ingresa;
    }

    public String getOperador_modifica() {
        return operador_modifica;
    }

    public void setOperador_modifica(String operador_modifica) {
        this.operador_modifica = operador_modifica;
    }

    public String getRh() {
        return rh;
    }

    public void setRh(String rh) {
        this.rh = rh;
    }

    public String getNic() {
        return nic;
    }

    public void setNic(String nic) {
        this.nic = nic;
    }

    public String getCaja_compensacion() {
        return caja_compensacion;
    }

    public void setCaja_compensacion(String caja_compensacion) {
        this.caja_compensacion = caja_compensacion;
    }

    public String getTarjeta_profesional() {
        return tarjeta_profesional;
    }

    public void setTarjeta_profesional(String tarjeta_profesional) {
        this.tarjeta_profesional = tarjeta_profesional;
    }

    public String getFecha_nacimiento() {
        return fecha_nacimiento;
    }

    public void setFecha_nacimiento(String fecha_nacimiento) {
        this.fecha_nacimiento = fecha_nacimiento;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public int getSueldo() {
        return sueldo;
    }

    public void setSueldo(int sueldo) {
        this.sueldo = sueldo;
    }

    public String getContrato() {
        return contrato;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    public String getFecha_contrato() {
        return fecha_contrato;
    }

    public void setFecha_contrato(String fecha_contrato) {
        this.fecha_contrato = fecha_contrato;
    }

    public String getFecha_retiro() {
        return fecha_retiro;
    }

    public void setFecha_retiro(String fecha_retiro) {
        this.fecha_retiro = fecha_retiro;
    }

    public String getEstado_civil() {
        return estado_civil;
    }

    public void setEstado_civil(String estado_civil) {
        this.estado_civil = estado_civil;
    }

    public int getHijos() {
        return hijos;
    }

    public void setHijos(int hijos) {
        this.hijos = hijos;
    }

    public int getCodprofesion() {
        return codprofesion;
    }

    public void setCodprofesion(int codprofesion) {
        this.codprofesion = codprofesion;
    }

    public int getCodeps() {
        return codeps;
    }

    public void setCodeps(int codeps) {
        this.codeps = codeps;
    }

    public int getCodfondo() {
        return codfondo;
    }

    public void setCodfondo(int codfondo) {
        this.codfondo = codfondo;
    }

    public int getCodarl() {
        return codarl;
    }

    public void setCodarl(int codarl) {
        this.codarl = codarl;
    }

    public String getTalla_camisa() {
        return talla_camisa;
    }

    public void setTalla_camisa(String talla_camisa) {
        this.talla_camisa = talla_camisa;
    }

    public String getTalla_pantalon() {
        return talla_pantalon;
    }

    public void setTalla_pantalon(String talla_pantalon) {
        this.talla_pantalon = talla_pantalon;
    }

    public String getTalla_zapato() {
        return talla_zapato;
    }

    public void setTalla_zapato(String talla_zapato) {
        this.talla_zapato = talla_zapato;
    }

    public int getCodcargo() {
        return codcargo;
    }

    public void setCodcargo(int codcargo) {
        this.codcargo = codcargo;
    }

    public String getVehiculo() {
        return vehiculo;
    }

    public void setVehiculo(String vehiculo) {
        this.vehiculo = vehiculo;
    }

    public String getAnexo1() {
        return anexo1;
    }

    public void setAnexo1(String anexo1) {
        this.anexo1 = anexo1;
    }

    public String getAnexo2() {
        return anexo2;
    }

    public void setAnexo2(String anexo2) {
        this.anexo2 = anexo2;
    }

    /**
     * Builds the column map for insert and update from the given object, not from this instance,
     * putting each data field under the column of its own name. Unlike ArticulosCliente, the key
     * codcliente is included, so insert writes the caller's key and update rewrites it with the
     * same value it matches on.
     */
    private ContentValues toContentValues(Clientes clientes){
        ContentValues values = new ContentValues();
        values.put("codcliente" ,clientes.getCodcliente());
        // String fields that are null are put as null values, so the column is written as SQL NULL
        // rather than skipped.
        values.put("nombre" ,clientes.getNombre());
        values.put("nif" ,clientes.getNif());
        values.put("direccion" ,clientes.getDireccion());
        values.put("codarea" ,clientes.getCodarea());
        values.put("localidad" ,clientes.getLocalidad());
        values.put("codprovincia" ,clientes.getCodprovincia());
        values.put("codentidad" ,clientes.getCodentidad());
        values.put("cuentabancaria" ,clientes.getCuentabancaria());
        values.put("codpostal" ,clientes.getCodpostal());
        values.put("telefono" ,clientes.getTelefono());
        values.put("movil" ,clientes.getMovil());
        values.put("email" ,clientes.getEmail());
        values.put("web" ,clientes.getWeb());
        values.put("borrado" ,clientes.getBorrado());
        values.put("codsupervisor" ,clientes.getCodsupervisor());
        values.put("tpo" ,clientes.getTpo());
        values.put("fecha_ingreso" ,clientes.getFecha_ingreso());
        values.put("brigada" ,clientes.getBrigada());
        values.put("operador_ingresa" ,clientes.getOperador_ingresa());
        values.put("operador_modifica" ,clientes.getOperador_modifica());
        values.put("rh" ,clientes.getRh());
        values.put("nic" ,clientes.getNic());
        values.put("caja_compensacion" ,clientes.getCaja_compensacion());
        values.put("tarjeta_profesional" ,clientes.getTarjeta_profesional());
        // fecha_nacimiento is written even though the field constructor never sets it, so an
        // object built only that way writes null here.
        values.put("fecha_nacimiento" ,clientes.getFecha_nacimiento());
        values.put("sexo" ,clientes.getSexo());
        values.put("sueldo" ,clientes.getSueldo());
        values.put("contrato" ,clientes.getContrato());
        values.put("fecha_contrato" ,clientes.getFecha_contrato());
        values.put("fecha_retiro" ,clientes.getFecha_retiro());
        values.put("estado_civil" ,clientes.getEstado_civil());
        values.put("hijos" ,clientes.getHijos());
        values.put("codprofesion" ,clientes.getCodprofesion());
        values.put("codeps" ,clientes.getCodeps());
        values.put("codfondo" ,clientes.getCodfondo());
        values.put("codarl" ,clientes.getCodarl());
        values.put("talla_camisa" ,clientes.getTalla_camisa());
        values.put("talla_pantalon" ,clientes.getTalla_pantalon());
        values.put("talla_zapato" ,clientes.getTalla_zapato());
        values.put("codcargo" ,clientes.getCodcargo());
        values.put("vehiculo" ,clientes.getVehiculo());
        values.put("anexo1" ,clientes.getAnexo1());
        // anexo1 and anexo2 close the map; a new field needs a matching put here and a matching
        // set in fromCursor, or it is left out of the row.
        values.put("anexo2" ,clientes.getAnexo2());

        return values;
    }

    /**
     * Copies only the first row of the cursor into a new Clientes and closes the cursor; any
     * further rows are ignored.
     */
    private Clientes fromCursor(Cursor cursor){
        // The result is built with the no-argument constructor, so its context is null and it
        // serves as data, not for further queries.
        Clientes data = new Clientes();

        // On an empty result moveToFirst is false and the method returns the blank object with
        // default values, never null, so a null check cannot detect an empty table.
        if(cursor.moveToFirst()){

            // Each column is looked up by name with getColumnIndex, so the column order of SELECT
            // * does not matter.
            data.setCodcliente(
                cursor.getInt(cursor.getColumnIndex("codcliente")));

            data.setNombre(
                cursor.getString(cursor.getColumnIndex("nombre")));

            data.setNif(
                cursor.getString(cursor.getColumnIndex("nif")));

            data.setDireccion(
                cursor.getString(cursor.getColumnIndex("direccion")));

            data.setCodarea(
                cursor.getInt(cursor.getColumnIndex("codarea")));

            data.setLocalidad(
                cursor.getString(cursor.getColumnIndex("localidad")));

            data.setCodprovincia(
                cursor.getInt(cursor.getColumnIndex("codprovincia")));

            data.setCodentidad(
                cursor.getInt(cursor.getColumnIndex("codentidad")));

            data.setCuentabancaria(
                cursor.getString(cursor.getColumnIndex("cuentabancaria")));

            data.setCodpostal(
                cursor.getString(cursor.getColumnIndex("codpostal")));

            data.setTelefono(
                cursor.getString(cursor.getColumnIndex("telefono")));

            data.setMovil(
                cursor.getString(cursor.getColumnIndex("movil")));

            data.setEmail(
                cursor.getString(cursor.getColumnIndex("email")));

            data.setWeb(
                cursor.getString(cursor.getColumnIndex("web")));

            data.setBorrado(
                cursor.getInt(cursor.getColumnIndex("borrado")));

            data.setCodsupervisor(
                cursor.getInt(cursor.getColumnIndex("codsupervisor")));

            data.setTpo(
                cursor.getString(cursor.getColumnIndex("tpo")));

            data.setFecha_ingreso(
                cursor.getString(cursor.getColumnIndex("fecha_ingreso")));

            data.setBrigada(
                cursor.getString(cursor.getColumnIndex("brigada")));

            data.setOperador_ingresa(
                cursor.getString(cursor.getColumnIndex("operador_ingresa")));

            data.setOperador_modifica(
                cursor.getString(cursor.getColumnIndex("operador_modifica")));

            data.setRh(
                cursor.getString(cursor.getColumnIndex("rh")));

            data.setNic(
                cursor.getString(cursor.getColumnIndex("nic")));

            data.setCaja_compensacion(
                cursor.getString(cursor.getColumnIndex("caja_compensacion")));

            data.setTarjeta_profesional(
                cursor.getString(cursor.getColumnIndex("tarjeta_profesional")));

            data.setFecha_nacimiento(
                cursor.getString(cursor.getColumnIndex("fecha_nacimiento")));

            data.setSexo(
                cursor.getString(cursor.getColumnIndex("sexo")));

            data.setSueldo(
                cursor.getInt(cursor.getColumnIndex("sueldo")));

            data.setContrato(
                cursor.getString(cursor.getColumnIndex("contrato")));

            data.setFecha_contrato(
                cursor.getString(cursor.getColumnIndex("fecha_contrato")));

            data.setFecha_retiro(
                cursor.getString(cursor.getColumnIndex("fecha_retiro")));

            data.setEstado_civil(
                cursor.getString(cursor.getColumnIndex("estado_civil")));

            data.setHijos(
                cursor.getInt(cursor.getColumnIndex("hijos")));

            data.setCodprofesion(
                cursor.getInt(cursor.getColumnIndex("codprofesion")));

            data.setCodeps(
                cursor.getInt(cursor.getColumnIndex("codeps")));

            data.setCodfondo(
                cursor.getInt(cursor.getColumnIndex("codfondo")));

            data.setCodarl(
                cursor.getInt(cursor.getColumnIndex("codarl")));

            data.setTalla_camisa(
                cursor.getString(cursor.getColumnIndex("talla_camisa")));

            data.setTalla_pantalon(
                cursor.getString(cursor.getColumnIndex("talla_pantalon")));

            data.setTalla_zapato(
                cursor.getString(cursor.getColumnIndex("talla_zapato")));

            data.setCodcargo(
                cursor.getInt(cursor.getColumnIndex("codcargo")));

            data.setVehiculo(
                cursor.getString(cursor.getColumnIndex("vehiculo")));

            data.setAnexo1(
                cursor.getString(cursor.getColumnIndex("anexo1")));

            data.setAnexo2(
                cursor.getString(cursor.getColumnIndex("anexo2")));
        }
        // Closed on both paths, so the returned object holds copied values and no open cursor.
        cursor.close();
        return data;
    }

    /**
     * Returns what SQLiteDatabase.insert returns: the new row ID, or -1 when the insert fails.
     */
    public long insert(Clientes clientes){
        // Each database method first calls initWriteableDatabase or initReadableDatabase with the
        // context given to the Context constructor, then uses the inherited sqLiteDatabase.
        initWriteableDatabase(context);
        // toContentValues is given the argument, so the caller's record is written, not the fields
        // of this instance.
        return sqLiteDatabase.insert(DatabaseInstancesHelper.TABLE_CLIENTES , null, toContentValues(clientes));
    }

    /**
     * Rewrites every column of the rows whose codcliente equals the argument's and returns how
     * many rows changed, widened from int to long; 0 means no row had that key.
     */
    public long update(Clientes clientes){
        initWriteableDatabase(context);
        // For codcliente 7 the where clause is codcliente = ? with args {"7"}, so the value is
        // bound rather than pasted into the SQL.
        return sqLiteDatabase.update(DatabaseInstancesHelper.TABLE_CLIENTES , toContentValues(clientes),
                "codcliente = ?", new String[]{
                String.valueOf(clientes.getCodcliente()) });
    }

    /**
     * Deletes rows matching the argument's codcliente and returns the count removed; the
     * argument's other fields are not used.
     */
    public long delete(Clientes clientes){
        initWriteableDatabase(context);
        return sqLiteDatabase.delete(DatabaseInstancesHelper.TABLE_CLIENTES, "codcliente = ?",
                new String[]{String.valueOf(clientes.getCodcliente()) });
    }

    /**
     * Reads the whole table with no WHERE or ORDER BY and hands the cursor to fromCursor, so the
     * result is whichever row SQLite returns first, or a blank object when the table is empty.
     */
    public Clientes get(){
        initReadableDatabase(context);
        // The null args array matches a query with no ? placeholders.
        Cursor cursor= sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseInstancesHelper.TABLE_CLIENTES, null);
        return fromCursor(cursor);
    }

}
