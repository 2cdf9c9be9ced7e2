/*
 * Records login and logout events in the login table, each with the user, company, device details
 * and a sync flag, and reads back the newest unsynced event of each kind. Instances built with a
 * Context run the queries; the field constructors carry row data, and the one taking contador is
 * used when rows are read back. Writes go through toContentValues, which maps the fields to
 * snake-case columns such as os_version, and rows are matched on contador. The lookups filter on
 * accion, using the Actions constants, and on actualizado equal to 0, then take the row with the
 * highest contador.
 */
package sas.sipremcol.co.mar.models.forDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

import sas.sipremcol.co.mar.database.AppDatabaseAccess;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;

public class Login extends AppDatabaseAccess implements Serializable {
    /**
     * Row key used by update and delete; toContentValues never writes it, so inserts don't set it.
     */
    private int contador;
    private String usuario;
    private String pass;
    private String fecha;
    private String hora;
    private String empresa;
    private String imei;
    private String OSVersion;
    private String APILevel;
    private String device;
    private String model;
    private String product;
    /**
     * Holds one of the Actions values, which the lookup queries filter on.
     */
    private String accion;
    /**
     * Both lookup queries only return rows where this is 0.
     */
    private int actualizado;
    /**
     * Needed by every database method; null when the instance came from a field constructor, so
     * those methods must be called on a Context-built instance.
     */
    private Context context;

    public Login() {
    }

    public Login(Context context) {
        this.context = context;
    }

    /**
     * Leaves contador at 0; insert does not write it either way.
     */
    public Login(
            String usuario,
            String pass,
            String fecha,
            String hora,
            String empresa,
            String imei,
            String OSVersion,
            String APILevel,
            String device,
            String model,
            String product,
            String accion,
            int actualizado
    ) {
        this.usuario = usuario;
        this.pass = pass;
        this.fecha = fecha;
        this.hora = hora;
        this.empresa = empresa;
        this.imei = imei;
        this.OSVersion = OSVersion;
        this.APILevel = APILevel;
        this.device = device;
        this.model = model;
        this.product = product;
        this.accion = accion;
        this.actualizado = actualizado;
    }

    public Login(
            int contador,
            String usuario,
            String pass,
            String fecha,
            String hora,
            String empresa,
            String imei,
            String OSVersion,
            String APILevel,
            String device,
            String model,
            String product,
            String accion,
            int actualizado
    ) {
        this.contador = contador;
        this.usuario = usuario;
        this.pass = pass;
        this.fecha = fecha;
        this.hora = hora;
        this.empresa = empresa;
        this.imei = imei;
        this.OSVersion = OSVersion;
        this.APILevel = APILevel;
        this.device = device;
        this.model = model;
        this.product = product;
        this.accion = accion;
        this.actualizado = actualizado;
    }

    public int getContador() {
        return contador;
    }

    public void setContador(int contador) {
        this.contador = contador;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public String getAPILevel() {
        return APILevel;
    }

    public void setAPILevel(String APILevel) {
        this.APILevel = APILevel;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    public int getActualizado() {
        return actualizado;
    }

    public void setActualizado(int actualizado) {
        this.actualizado = actualizado;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Column names here must match those read in fromCursor and fromCursorOnlyOne; the field
     * OSVersion goes to os_version and APILevel to api_level. contador is left out so update never
     * rewrites the key.
     */
    private ContentValues toContentValues(Login login) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("usuario", login.getUsuario());
        contentValues.put("pass", login.getPass());
        contentValues.put("fecha", login.getFecha());
        contentValues.put("hora", login.getHora());
        contentValues.put("empresa", login.getEmpresa());
        contentValues.put("imei", login.getImei());
        contentValues.put("os_version", login.getOSVersion());
        contentValues.put("api_level", login.getAPILevel());
        contentValues.put("device", login.getDevice());
        contentValues.put("model", login.getModel());
        contentValues.put("product", login.getProduct());
        contentValues.put("accion", login.getAccion());
        contentValues.put("actualizado", login.getActualizado());

        return contentValues;
    }

    /**
     * Builds one Login per row, in cursor order, and closes the cursor afterwards, so the caller
     * cannot read from it again. An empty cursor gives an empty list.
     */
    private ArrayList<Login> fromCursor(Cursor cursor) {
        ArrayList<Login> logins = new ArrayList<>();

        // nos aseguramos de que existe al menos un registro
        // hacemos scroll sobre los elementos que tenemos
        if (cursor.moveToFirst()) {
            do {
                logins.add(new Login(
                        cursor.getInt(cursor.getColumnIndex("contador")),
                        cursor.getString(cursor.getColumnIndex("usuario")),
                        cursor.getString(cursor.getColumnIndex("pass")),
                        cursor.getString(cursor.getColumnIndex("fecha")),
                        cursor.getString(cursor.getColumnIndex("hora")),
                        cursor.getString(cursor.getColumnIndex("empresa")),
                        cursor.getString(cursor.getColumnIndex("imei")),
                        cursor.getString(cursor.getColumnIndex("os_version")),
                        cursor.getString(cursor.getColumnIndex("api_level")),
                        cursor.getString(cursor.getColumnIndex("device")),
                        cursor.getString(cursor.getColumnIndex("model")),
                        cursor.getString(cursor.getColumnIndex("product")),
                        cursor.getString(cursor.getColumnIndex("accion")),
                        cursor.getInt(cursor.getColumnIndex("actualizado"))
                ));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return logins;
    }

    /**
     * Keeps only the last row it reads, or null when the cursor is empty; with LIMIT 1 in the
     * calling query there is at most one row. Unlike fromCursor, this method does not close the
     * cursor.
     */
    private Login fromCursorOnlyOne(Cursor cursor) {
        Login login = null;

        // nos aseguramos de que existe al menos un registro
        // hacemos scroll sobre los elementos que tenemos
        if (cursor.moveToFirst()) {
            do {
                login = new Login(
                        cursor.getInt(cursor.getColumnIndex("contador")),
                        cursor.getString(cursor.getColumnIndex("usuario")),
                        cursor.getString(cursor.getColumnIndex("pass")),
                        cursor.getString(cursor.getColumnIndex("fecha")),
                        cursor.getString(cursor.getColumnIndex("hora")),
                        cursor.getString(cursor.getColumnIndex("empresa")),
                        cursor.getString(cursor.getColumnIndex("imei")),
                        cursor.getString(cursor.getColumnIndex("os_version")),
                        cursor.getString(cursor.getColumnIndex("api_level")),
                        cursor.getString(cursor.getColumnIndex("device")),
                        cursor.getString(cursor.getColumnIndex("model")),
                        cursor.getString(cursor.getColumnIndex("product")),
                        cursor.getString(cursor.getColumnIndex("accion")),
                        cursor.getInt(cursor.getColumnIndex("actualizado"))
                );
            } while (cursor.moveToNext());
        }

        return login;
    }

    public long insert(Login login) {
        this.initWriteableDatabase(context);
        // Returns the new row ID, or -1 on error.
        return sqLiteDatabase.insert(DatabaseInstancesHelper.TABLE_LOGIN, null, toContentValues(login));
    }

    public long update(Login login) {
        this.initWriteableDatabase(context);
        // Rewrites every mapped column of the row whose contador equals the argument's, and
        // returns the number of rows changed.
        return sqLiteDatabase.update(
                DatabaseInstancesHelper.TABLE_LOGIN,
                toContentValues(login),
                "contador = ?",
                new String[]{String.valueOf(login.getContador())}
        );
    }

    public long delete(Login login) {
        this.initWriteableDatabase(context);
        // Returns the number of deleted rows, 0 if no row has that contador.
        return sqLiteDatabase.delete(
                DatabaseInstancesHelper.TABLE_LOGIN,
                "contador = ?",
                new String[]{String.valueOf(login.getContador())}
        );
    }

    /**
     * Returns the newest login event with actualizado 0, or null when there is none. For example,
     * with rows contador 3 (login, 0), 5 (logout, 0) and 7 (login, 1), the filter keeps row 3
     * only, which is returned.
     */
    public Login getLastLogin() {
        this.initReadableDatabase(context);
        final String sql = "" +
                "SELECT * FROM " + DatabaseInstancesHelper.TABLE_LOGIN +
                " WHERE accion = ?" +
                " AND actualizado = ?" +
                " ORDER BY contador DESC LIMIT 1";
        final String[] selectionArgs = new String[]{Actions.LOGIN, "0"};

        // Values are bound through selectionArgs rather than concatenated; fromCursor closes the
        // cursor before the first element is picked.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
        ArrayList<Login> logins = fromCursor(cursor);
        return logins.isEmpty() ? null : logins.get(0);
    }

    /**
     * Same filter and ordering as getLastLogin, but for logout events. With rows contador 4 and 9,
     * both logout and actualizado 0, ORDER BY contador DESC LIMIT 1 returns row 9; when no row
     * matches, the result is null.
     */
    public Login getLastLogoutWithoutSync() {
        this.initReadableDatabase(context);
        final String sql = "" +
                "SELECT * FROM " + DatabaseInstancesHelper.TABLE_LOGIN +
                " WHERE accion = ?" +
                " AND actualizado = ?" +
                " ORDER BY contador DESC LIMIT 1";
        final String[] selectionArgs = new String[]{Actions.LOGOUT, "0"};

        Cursor cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
        return fromCursorOnlyOne(cursor);
    }

    // ================================================================
    // Interfaces
    // ================================================================
    public interface Actions {
        /**
         * Values stored in the accion column; getLastLogin matches LOGIN and
         * getLastLogoutWithoutSync matches LOGOUT.
         */
        String LOGIN = "login";
        String LOGOUT = "logout";
    }
}
