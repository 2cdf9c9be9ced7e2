/*
 * Checks that three activities are declared in the manifest and that each shows the data left by a
 * login sync for user 1045: the stock list, the map of orders, and the step tabs. The map's marker
 * panel opens an order. It then builds order 90010001 and hosts the meter-test tab fragment in a
 * bare activity. It checks that the fragment survives recreation and tries two of its save
 * buttons.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.fragments.pruebas.TabsPruebasFragment;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.utils.ManagerOrden;

/** The screens that repeat a fragment or a step, which nothing in the app opens: registered, and each opens on the synced data. */
@RunWith(RobolectricTestRunner.class)
public class PantallasRepetidasTest extends ConServidor {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every count and order code asserted below is read from the
        // data this sync leaves for user 1045.
        AppTestSupport.sincronizarLogin("1045", "clave1045");
    }

    @Test
    public void openWithTheSyncedData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<?> pantalla : new Class<?>[]{MaterialsListActivity.class, MapOrdersActivity.class, PasoPruebasActivity.class}) {
            // PackageManager.getActivityInfo throws NameNotFoundException for a component the
            // manifest does not declare, so the loop passes only if all three screens are
            // registered.
            assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, pantalla), 0));
        }

        // the technician's stock
        MaterialsListActivity materiales = Robolectric.buildActivity(MaterialsListActivity.class).setup().get();
        // Draining the main looper lets any posted loading reach the adapter before its item count
        // of 4 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((RecyclerView) materiales.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // the orders on the map; a marker, then its panel, open the order
        MapOrdersActivity mapa = Robolectric.buildActivity(MapOrdersActivity.class).setup().get();
        // A one-element array holds the map because the lambda can only capture an effectively
        // final local; the callback fills slot 0.
        GoogleMap[] googleMap = new GoogleMap[1];
        ((MapView) mapa.findViewById(R.id.mapview_fragment_map)).getMapAsync(m -> googleMap[0] = m);
        // The map callback and the markers arrive through the main looper, so it is idled before
        // googleMap[0] is used.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, googleMap[0].getMarkers().size());
        // Clicking the second of the three markers (index 1) must fill the detail panel with order
        // 90010002.
        googleMap[0].clickMarker(googleMap[0].getMarkers().get(1));
        assertEquals("90010002", ((TextView) mapa.findViewById(R.id.txt_det_orden)).getText().toString());
        mapa.findViewById(R.id.layout_detalles).performClick();
        // Robolectric records the intent instead of starting the activity, so the started screen
        // is checked by its class name.
        Intent ver = shadowOf(mapa).getNextStartedActivity();
        assertEquals(VerOrdenMovilActivity.class.getName(), ver.getComponent().getClassName());
        assertEquals("90010002", ManagerOrden.getOrden(app));

        PasoPruebasActivity pruebas = Robolectric.buildActivity(PasoPruebasActivity.class).setup().get();
        TabHost pestanas = pruebas.findViewById(R.id.tab_pruebas);
        assertEquals("TAB1", pestanas.getCurrentTabTag());
        // Tab indexes start at 0, so index 2 is the third tab, tagged TAB3.
        pestanas.setCurrentTab(2);
        assertEquals("TAB3", pestanas.getCurrentTabTag());

        // the four tabs of the meter tests of an order whose act and questionnaire were saved, with two found seals filled in
        AppDatabaseManager db = new AppDatabaseManager(app);
        // Order 90010001 is given an act numbered like the order, state 2, a questionnaire of
        // eleven 1 answers, and two found seals in states 2 and 1.
        FormVerOrdenMovil orden = db.datosOrden("90010001");
        orden.setActa("90010001");
        db.crearActa(orden, app, null);
        db.cambiaEstadoOrden("90010001", 2);
        db.llenaEncuestaOrden("90010001", 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, "");
        db.insertarSelloDiligenciado(new Sello("90010001", "P1010011", 2, 1, 1, 1, 1, "", null), 0);
        db.insertarSelloDiligenciado(new Sello("90010001", "P1010012", 1, 1, 1, 1, 1, "", null), 0);
        ManagerOrden.setOrden(app, "90010001");
        // A plain AppCompatActivity hosts the fragment; commitNow adds it to android.R.id.content
        // synchronously, before the looper is idled.
        ActivityController<AppCompatActivity> pantalla = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = pantalla.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TabsPruebasFragment.getInstance("90010001")).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TabsPruebasFragment tabs = (TabsPruebasFragment) host.getSupportFragmentManager().getFragments().get(0);
        List<Fragment> hijos = tabs.getChildFragmentManager().getFragments();
        assertEquals(4, hijos.size());
        // The child's simple class name is the failure message, so a child without a view is named
        // in the error.
        for (Fragment hijo : hijos) assertNotNull(hijo.getClass().getSimpleName(), hijo.getView());
        assertEquals(4, ((TabLayout) tabs.requireView().findViewById(R.id.tabs)).getTabCount());
        assertTrue(tabs.requireView().findViewById(R.id.cont_fragment_sellos_encontrados).isShown());
        // turned: the restored tabs keep their four children
        pantalla.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        tabs = (TabsPruebasFragment) pantalla.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(4, tabs.getChildFragmentManager().getFragments().size());

        // the found seal in state 2 is saved unchecked, the one in state 1 checked; a census with other watts that are no whole number is refused
        View sellos = tabs.requireView();
        sellos.findViewById(R.id.btn_guardar_sellos_encontrados).performClick();
        // The query joins sello_tapa and sello_bornera with '|', so tapa holds P1010011~0 (state
        // 2, unchecked) and bornera holds P1010012~1 (state 1, checked).
        assertEquals("P1010011~0|P1010012~1",
                AppTestSupport.dato("SELECT sello_tapa || '|' || sello_bornera FROM principal_2 WHERE ca_orden = '90010001'"));
        EditText otros = sellos.findViewById(R.id.edt_potencia_otros_aparatos);
        // 1.5 is not a whole number, so saving the census must set this error on the field.
        otros.setText("1.5");
        sellos.findViewById(R.id.btn_guardar_censo).performClick();
        assertEquals("La potencia debe ser un numero entero.", otros.getError());
    }
}
