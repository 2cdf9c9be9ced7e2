package sas.sipremcol.co.mar;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;

/**
 * The fixture of the tests that run against the web service replacement: a fresh app state, the server on loopback
 * (the app's setting points at it), the application and its database; the server stops after each test.
 */
public abstract class ConServidor {

    protected ServidorSiprem servidor;
    protected Application app;
    protected AppDatabaseManager db;

    @Before
    public void arrancarServidor() throws Exception {
        // The reset comes before the server starts, so nothing a previous test left in the app
        // carries into this one.
        AppTestSupport.resetAppState();
        servidor = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        db = new AppDatabaseManager(app);
    }

    @After
    public void pararServidor() {
        // This runs after every test, failed ones too, so no server outlives its test.
        servidor.stop();
    }
}
