/*
 * Records login and logout events as rows of a local login table and answers questions about them,
 * such as who is logged in, their company, device id, last dates and today's state. Each write
 * stamps the current date as "yyyy-MM-dd" and time as "HH:mm:ss". Each read takes the newest
 * matching row by ordering on the contador column descending. Passwords are written and looked up
 * only through hashPass, so lookups by user and password match the stored hash. Every method
 * overwrites the shared static appDatabaseManager with a fresh instance built from the given
 * Context before it touches the table.
 */
package sas.sipremcol.co.mar.utils;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.models.forDatabase.Login;

import timber.log.Timber;

/**
 * Esta clase maneja la informacion de la tabla Login
 */
public class ManagerLogin {
    /**
     * Shared by all methods and replaced at the start of each call, so it always points at the
     * manager made by the most recent call.
     */
    private static AppDatabaseManager appDatabaseManager;


    /**
     * Writes a "login" row through a raw ContentValues insert. The plain password is hashed before
     * storing, and the caller supplies date, time and device id as already formatted strings.
     */
    public static void insertarLogin(Context c, String usuario, String pass, String fecha, String hora, String imei, String empresa) {
        ContentValues valores = new ContentValues();
        valores.put("usuario", usuario);
        valores.put("pass", hashPass(usuario, pass));
        valores.put("fecha", fecha);
        valores.put("hora", hora);
        valores.put("empresa", empresa);
        valores.put("imei", imei);
        valores.put("accion", "login");
        appDatabaseManager = new AppDatabaseManager(c);
        appDatabaseManager.realizarInsert("login", valores);
    }

    public static void insertarLogin(Context c, Login login) {
        String fecha, hora;
        fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        hora = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        String OSVersion = System.getProperty("os.version");
        String APILevel = String.valueOf(android.os.Build.VERSION.SDK_INT);
        String device = android.os.Build.DEVICE;
        String model = android.os.Build.MODEL;
        String product = android.os.Build.PRODUCT;

        login.setFecha(fecha);
        login.setHora(hora);
        login.setImei(getImeiNew(c));
        login.setOSVersion(OSVersion);
        login.setAPILevel(APILevel);
        login.setDevice(device);
        login.setModel(model);
        login.setProduct(product);
        login.setAccion("login");
        login.setActualizado(0);
        login.setPass(hashPass(login.getUsuario(), login.getPass()));


        appDatabaseManager = new AppDatabaseManager(c);
        appDatabaseManager.login().insert(login);
    }

    /**
     * On Android 9 (API 28) and above, returns Settings.Secure.ANDROID_ID. Below that, returns the
     * telephony device id, but only when READ_PHONE_STATE is granted and the id is non-null.
     * Otherwise, or if any exception is thrown, it returns "INVALID_IMEI".
     */
    private static String getImeiNew(Context context) {

        final String invalidIMEI = "INVALID_IMEI";

        String imei;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            imei = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    Objects.requireNonNull(telephonyManager);

                    if (telephonyManager.getDeviceId() != null) {
                        imei = telephonyManager.getDeviceId();
                    } else {
                        imei = invalidIMEI;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imei = invalidIMEI;
                }
            } else {
                imei = invalidIMEI;
            }
        }

        return imei;
    }

    /**
     * Takes the last login object from the data layer and reinserts it with the current date and
     * time, accion "logout" and the given actualizado flag. User, company and the stored password
     * hash carry over unchanged. Nothing is written when there is no previous row.
     */
    public static void insertarLogout(Context c, int actualizado) {
        String fecha, hora;

        fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        hora = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        appDatabaseManager = new AppDatabaseManager(c);
        Login loginNew = appDatabaseManager.login().getLastLogin();
        if (loginNew == null) return;

        loginNew.setFecha(fecha);
        loginNew.setHora(hora);
        loginNew.setAccion("logout");
        loginNew.setActualizado(actualizado);

        appDatabaseManager.login().insert(loginNew);
    }//Fin Metodo

    /**
     * Copies usuario, the already stored pass hash and empresa from the newest "login" row into a
     * new "logout" row with actualizado 0. The hash is copied as is, not hashed again. When no
     * login row exists, nothing is inserted and the cursor is still closed.
     */
    public static void insertarLogout(Context c) {
        appDatabaseManager = new AppDatabaseManager(c);
        String fecha, hora;

        fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        hora = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());

        String query = "SELECT * FROM login WHERE accion='login' ORDER BY contador DESC LIMIT 1";
        Cursor cursor = appDatabaseManager.realizarQuery(query, null);

        if (cursor.moveToFirst()) {
            ContentValues valores = new ContentValues();
            valores.put("usuario", cursor.getString(cursor.getColumnIndex("usuario")));
            valores.put("pass", cursor.getString(cursor.getColumnIndex("pass")));
            valores.put("fecha", fecha);
            valores.put("hora", hora);
            valores.put("empresa", cursor.getString(cursor.getColumnIndex("empresa")));
            valores.put("accion", "logout");
            valores.put("actualizado", 0);
            appDatabaseManager.realizarInsert("login", valores);
        }
        cursor.close();

    }


    /**
     * Returns the user of the newest "login" row, or "" when there is none. The try-with-resources
     * closes the cursor. Only a database that cannot be opened is caught: it is logged and also
     * yields "", while other exceptions reach the caller.
     */
    public static String getUsuarioLogueado(Context c) {
        appDatabaseManager = new AppDatabaseManager(c);
        String query = "SELECT usuario FROM login WHERE accion=?  ORDER BY contador DESC LIMIT 1";
        String usuario = "";

        try (Cursor cursor = appDatabaseManager.realizarQuery(query, new String[]{"login"})) {
            if (cursor.moveToFirst()) {
                usuario = cursor.getString(cursor.getColumnIndex("usuario"));
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Timber.e("No se pudo abrir la base de datos");
        }
        return usuario;
    }//Fin Metodo

    /**
     * Company of the newest "login" row, or "" if the table has no login rows.
     */
    public static String getEmpresa(Context c) {
        String empresa;
        appDatabaseManager = new AppDatabaseManager(c);

        String query = "SELECT empresa FROM login WHERE accion=? ORDER BY contador DESC LIMIT 1";

        Cursor cursor = appDatabaseManager.realizarQuery(query, new String[]{"login"});

        empresa = "";

        if (cursor.moveToFirst()) {
            empresa = cursor.getString(cursor.getColumnIndex("empresa"));
        }
        cursor.close();

        return empresa;
    }//Fin Metodo

    /**
     * Unlike the other getters, this does not filter on accion, so the newest row of either kind
     * supplies the device id.
     */
    public static String getImei(Context c) {
        String imei;
        appDatabaseManager = new AppDatabaseManager(c);

        String query = "SELECT imei FROM login ORDER BY contador DESC LIMIT 1";

        Cursor cursor = appDatabaseManager.realizarQuery(query, null);

        imei = "";

        if (cursor.moveToFirst()) {
            imei = cursor.getString(cursor.getColumnIndex("imei"));
        }
        cursor.close();

        return imei;
    }//Fin Metodo

    /**
     * The login table keeps the password only as this PBKDF2 hash, salted with the user, so the
     * queries below compare the hash of the typed password.
     */
    private static String hashPass(String usuario, String pass) {
        // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key gives 32 bytes. Each byte
        // prints as two lowercase hex digits, so the result is always 64 characters long. The salt
        // is "login:" plus the user name, so the same password hashes differently for different
        // users. A null pass throws NullPointerException at toCharArray.
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(pass.toCharArray(), ("login:" + usuario).getBytes(), 10000, 256)).getEncoded();
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format(Locale.ROOT, "%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // An unavailable algorithm is rethrown unchecked, so callers of the lookup methods
            // need no checked exception handling.
            throw new IllegalStateException(e);
        }
    }

    /**
     * True if any row of either action exists for this user and password hash.
     */
    public static boolean primerLogin(Context c, String user, String pass) {
        appDatabaseManager = new AppDatabaseManager(c);

        String query = "SELECT * FROM login " +
                "WHERE usuario = ? AND pass = ?";
        Cursor cursor = appDatabaseManager.realizarQuery(query, new String[]{user, hashPass(user, pass)});

        return cursor.moveToFirst();
    }

    /**
     * Date string of this user's newest "login" row with a matching hash, or "" when none matches.
     */
    public static String fechaUltimoLogin(Context c, String user, String pass) {
        appDatabaseManager = new AppDatabaseManager(c);

        String query = "SELECT fecha FROM login " +
                "WHERE accion = ? AND usuario = ? AND pass = ? " +
                "ORDER BY contador DESC LIMIT 1";

        Cursor cursor = appDatabaseManager.realizarQuery(query, new String[]{"login", user, hashPass(user, pass)});
        String fecha;

        if (cursor.moveToFirst()) {
            fecha = cursor.getString(cursor.getColumnIndex("fecha"));
            cursor.close();
        } else {
            cursor.close();
            return "";
        }


        return fecha;
    }


    /**
     * Same lookup as fechaUltimoLogin but for "logout" rows, so comparing the two dates tells
     * which event happened on a later day.
     */
    public static String fechaUltimoLogout(Context c, String user, String pass) {
        appDatabaseManager = new AppDatabaseManager(c);

        String query = "SELECT fecha FROM login " +
                "WHERE accion = ? AND usuario = ? AND pass = ? " +
                "ORDER BY contador DESC LIMIT 1";

        Cursor cursor = appDatabaseManager.realizarQuery(query, new String[]{"logout", user, hashPass(user, pass)});

        String fecha;

        if (cursor.moveToFirst()) {
            fecha = cursor.getString(cursor.getColumnIndex("fecha"));
            cursor.close();
        } else {
            cursor.close();
            return "";
        }

        return fecha;
    }//Fin Metodo

    /**
     * True if this user logged in on fechaHoy, whatever happened afterwards. fechaHoy must use the
     * stored "yyyy-MM-dd" form to match.
     */
    public static boolean estaLogueadoHoy2(Context c, String user, String pass, String fechaHoy) {
        appDatabaseManager = new AppDatabaseManager(c);

        String query = "SELECT * FROM login " +
                "WHERE accion = ?  AND usuario = ? AND pass = ? AND fecha = ?";

        Cursor cursor = appDatabaseManager.realizarQuery(query, new String[]{"login", user, hashPass(user, pass), fechaHoy});
        return cursor.moveToFirst();
    }//Fin Metodo

    /**
     * Looks only at the newest row dated fechaHoy, of any user. For example, a login followed by a
     * logout on the same date makes the newest row "logout", so the result is false. With no row
     * for that date, the result is also false.
     */
    public static boolean estaLogueadoHoy(Context c, String fechaHoy) {
        appDatabaseManager = new AppDatabaseManager(c);

        String query = "SELECT accion FROM login " +
                "WHERE fecha = ? ORDER BY contador DESC LIMIT 1";

        Cursor cursor = appDatabaseManager.realizarQuery(query, new String[]{fechaHoy});

        if (cursor.moveToFirst()) {
            String ultimaAccion = cursor.getString(cursor.getColumnIndex("accion"));
            Timber.tag("ultimaAccion").v(ultimaAccion);
            cursor.close();
            return ultimaAccion.equals("login");
        } else {
            cursor.close();
            return false;
        }
    }//Fin Metodo

    /**
     * Returns "login" or "logout" from this user's newest row with a matching hash, or "" when the
     * user has no such row.
     */
    public static String ultimaAccion(Context c, String user, String pass) {
        appDatabaseManager = new AppDatabaseManager(c);

        String query = "SELECT accion FROM login " +
                "WHERE usuario = ? AND pass = ? ORDER BY contador DESC LIMIT 1";

        Cursor cursor = appDatabaseManager.realizarQuery(query, new String[]{user, hashPass(user, pass)});

        if (cursor.moveToFirst()) {
            String ultimaAccion = cursor.getString(cursor.getColumnIndex("accion"));
            cursor.close();
            return ultimaAccion;
        } else {
            cursor.close();
            return "";
        }
    }//Fin Metodo

}//fin clase
