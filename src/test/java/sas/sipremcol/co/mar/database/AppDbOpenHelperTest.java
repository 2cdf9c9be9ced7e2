/*
 * Checks the app's SQLite setup under Robolectric, after each test's call to
 * AppTestSupport.resetAppState. The first test finds every schema constant by reflection and looks
 * for its table in sqlite_master. The second drops three tables and checks that an upgrade from
 * version 9 creates them again. The third inserts a login row through the database manager and
 * reads it back two ways.
 */
package sas.sipremcol.co.mar.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.helpers.DatabaseCreateTablesHelper;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;

@RunWith(RobolectricTestRunner.class)
public class AppDbOpenHelperTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetAppState();
    }

    @Test
    public void createsEveryTableTheSchemaDefines() throws Exception {
        // getWritableDatabase opens the database, running the helper's creation on first use, so
        // sqlite_master already lists the created tables when it is read.
        SQLiteDatabase db = AppDbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Set<String> tables = new HashSet<>();
        // Names are lowercased here and again when compared, so a constant written in another case
        // still matches its table.
        try (Cursor c = db.rawQuery("SELECT lower(name) FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        // Captures the first word after CREATE TABLE and skips an optional double quote; for
        // example, CREATE TABLE "open_ordenes" ( gives open_ordenes.
        Pattern create = Pattern.compile("CREATE TABLE\\s+\"?(\\w+)", Pattern.CASE_INSENSITIVE);
        int checked = 0;
        // getFields returns only public fields, and f.get(null) further down needs each
        // CREATE_TABLE_ field to be static.
        for (Field f : DatabaseCreateTablesHelper.class.getFields()) {
            // The two AND_ tables are defined but neither created nor used anywhere in the app.
            if (!f.getName().startsWith("CREATE_TABLE_") || f.getName().startsWith("CREATE_TABLE_AND_")) continue;
            Matcher m = create.matcher((String) f.get(null));
            // The field name is the failure message, so a constant whose SQL the pattern cannot
            // read is named in the report.
            assertTrue(f.getName(), m.find());
            assertTrue(f.getName() + " -> " + m.group(1), tables.contains(m.group(1).toLowerCase()));
            checked++;
        }
        // The lower bound stops the test passing when the name filter matches few or no constants.
        assertTrue(checked > 90);
    }

    @Test
    public void anUpgradeFromVersion9AddsTheTablesOfTheLaterVersions() {
        AppDbOpenHelper helper = AppDbOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // The table names are concatenated because DROP TABLE cannot take bound parameters.
        // Dropping them leaves a schema lacking these three tables before the upgrade runs.
        for (String tabla : new String[]{"ordenes_reprogramadas", "open_anom_reprogramada", "principal_gps_transfo"}) {
            db.execSQL("DROP TABLE " + tabla);
        }
        // onUpgrade is called directly with 9 as the old version and the current DATABASE_VERSION
        // as the new one.
        helper.onUpgrade(db, 9, DatabaseInstancesHelper.DATABASE_VERSION);
        for (String tabla : new String[]{"ordenes_reprogramadas", "open_anom_reprogramada", "principal_gps_transfo"}) {
            // This lookup compares the exact name, with no lowercasing as in the first test.
            try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tabla})) {
                assertTrue(tabla, c.moveToFirst());
            }
        }
    }

    @Test
    public void managerWritesAndReadsARow() {
        // The manager is built directly on the application context, not taken from the open
        // helper's getInstance.
        AppDatabaseManager manager = new AppDatabaseManager(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("usuario", "1045");
        values.put("empresa", "siprem_servienergia");
        values.put("accion", "login");
        // Any positive result from the insert passes.
        assertTrue(manager.realizarInsert("login", values) > 0);

        // The user was stored as the text "1045", but getUsuario is compared with the int 1045.
        assertEquals(1045, manager.getDatosLogin().getUsuario());
        try (Cursor c = manager.realizarQuery("SELECT empresa FROM login WHERE usuario = ?", new String[]{"1045"})) {
            assertTrue(c.moveToFirst());
            assertEquals("siprem_servienergia", c.getString(0));
        }
    }
}
