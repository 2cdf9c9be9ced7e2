/*
 * Checks the two tutorial screens. TutorialUsoActivity is started by MainActivity after a login
 * until the user closes it once; TutorialEnviarBDActivity is started by FlujoInicialActivity after
 * it fails and records the failure in the excepciones table. Whether the usage tutorial appears
 * depends on the MOSTRAR_TUTORIAL_USO flag in the PREFERENCIA_TUTORIAL preferences. The first test
 * therefore reads that flag and then starts Main a second time. Every test begins with a login
 * sync for user 1045.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.ManagerOrden;

@RunWith(RobolectricTestRunner.class)
public class TutorialesTest extends ConServidor {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.sincronizarLogin("1045", "clave1045");
    }

    /** After a login Main shows the usage tutorial until it is paged through and closed once; the menu shows it again. */
    @Test
    public void showsTheUsageTutorialOnceAfterLogin() {
        MainActivity main = abrirMainTrasLogin();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialUsoActivity.class.getName(), intent.getComponent().getClassName());
        TutorialUsoActivity tutorial = Robolectric.buildActivity(TutorialUsoActivity.class, intent).setup().get();
        Button anterior = tutorial.findViewById(R.id.btn_atras);
        Button siguiente = tutorial.findViewById(R.id.btn_siguiente);
        // On the first page the left button reads Saltar. From page 1 onward it must read
        // Anterior.
        assertEquals("Saltar", anterior.getText().toString());
        // "Siguiente" pages through to the last page, whose button closes the tutorial
        ViewPager pager = tutorial.findViewById(R.id.pager_tutorial);
        // Siguiente is clicked getCount() - 1 times. With 4 pages, for example, the pager visits
        // pages 1, 2 and 3 and stops on the last one.
        for (int pagina = 1; pagina < pager.getAdapter().getCount(); pagina++) {
            siguiente.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pagina, pager.getCurrentItem());
            assertEquals("Anterior", anterior.getText().toString());
        }
        assertEquals("Cerrar tutorial", siguiente.getText().toString());
        // The adapter's getFragment gives the last page's own view, so the page title can be
        // checked there.
        View ultima = ((TutorialUsoActivity.PagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView();
        assertEquals("Envío", ((TextView) ultima.findViewById(R.id.txt_titulo_tutorial)).getText().toString());
        siguiente.performClick();
        assertTrue(tutorial.isFinishing());
        // Closing from the last page stores false. The read uses true as its default, so a value
        // that was never written would fail this check.
        assertFalse(app.getSharedPreferences(Constantes.Preferencias.PREFERENCIA_TUTORIAL, Context.MODE_PRIVATE)
                .getBoolean(Constantes.Preferencias.MOSTRAR_TUTORIAL_USO, true));

        // the next login: no tutorial
        MainActivity otra = abrirMainTrasLogin();
        // With the flag now false, the second start of Main launches no activity at all.
        assertNull(shadowOf(otra).getNextStartedActivity());

        // from the menu it opens anyway; Back asks before leaving
        shadowOf(otra).clickMenuItem(R.id.item_tutorial);
        intent = shadowOf(otra).getNextStartedActivity();
        assertEquals(TutorialUsoActivity.class.getName(), intent.getComponent().getClassName());
        tutorial = Robolectric.buildActivity(TutorialUsoActivity.class, intent).setup().get();
        // Back does not leave the tutorial at once. Only the confirmation dialog's positive button
        // finishes it.
        tutorial.onBackPressed();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("¿Seguro que quiere salir del tutorial?",
                ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tutorial.isFinishing());
    }

    /** The step screen fails on an order this device does not have: it records the exception and explains how to send the database. */
    @Test
    public void explainsHowToSendTheDatabaseWhenAStepFails() throws Exception {
        // With this order selected, FlujoInicialActivity is expected to hit a
        // NullPointerException, record it, and finish while still in create().
        ManagerOrden.setOrden(app, "90010004");
        // a screen that finishes in onCreate is not resumed
        FlujoInicialActivity flujo = Robolectric.buildActivity(FlujoInicialActivity.class).create().get();

        assertTrue(flujo.isFinishing());
        // The clase column holds the exception class as Class.toString() prints it, "class " plus
        // the full name, and observacion holds a fixed text.
        try (Cursor c = new AppDatabaseManager(app).realizarQuery("SELECT clase, observacion FROM excepciones", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("class java.lang.NullPointerException", c.getString(0));
            assertEquals("Error en procesamiento en el flujo inicial", c.getString(1));
        }
        Intent intent = shadowOf(flujo).getNextStartedActivity();
        assertEquals(TutorialEnviarBDActivity.class.getName(), intent.getComponent().getClassName());
        TutorialEnviarBDActivity tutorial = Robolectric.buildActivity(TutorialEnviarBDActivity.class, intent).setup().get();
        // Idles the main looper before checking that the tutorial image has a drawable.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) tutorial.findViewById(R.id.img_tuto_enviar_bd)).getDrawable());
        ArrayList<View> entendido = new ArrayList<>();
        tutorial.getWindow().getDecorView().findViewsWithText(entendido, "Entendido", View.FIND_VIEWS_WITH_TEXT);
        entendido.get(0).performClick();
        assertTrue(tutorial.isFinishing());
    }

    /** As LoginActivity opens Main after the login's sync. */
    private MainActivity abrirMainTrasLogin() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("show_whats_new", true)).setup().get();
    }
}
