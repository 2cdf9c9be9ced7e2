/*
 * Checks the detail screen for a request in PeticionesOrdenesFragment's list, reached by tapping
 * that request. The test writes an irregularity type and a request straight into the database and
 * marks the request generated with order 900777. It hosts the fragment in a plain
 * AppCompatActivity and taps the first row. The detail screen is then built from the intent that
 * tap started, and its state, order, NIC, analyst note and irregularity rows are read.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.fragments.PeticionesOrdenesFragment;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;
import sas.sipremcol.co.mar.modelsOLD.data.Posicion;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad;

@RunWith(RobolectricTestRunner.class)
public class DetallesPeticionOrdenActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets app state so the list holds only the request inserted below, making adapter
        // position 0 that request.
        AppTestSupport.resetAppState();
    }

    @Test
    public void showsTheRequestChosenInTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabaseManager db = new AppDatabaseManager(app);
        // The irregularity type with id 3 supplies the description SELLOS VIOLADOS, which the
        // detail list shows for the request's irregularity with id 3.
        db.ejecutarSQL("INSERT INTO irregularidades_tipo (id, cod_irreg, descripcion, codhgi) VALUES (?, ?, ?, ?)",
                new String[]{"3", "2", "SELLOS VIOLADOS", "H03"});
        // A request the server answered (it became order 900777), stored as the app stores it.
        PeticionOrden peticion = new PeticionOrden();
        peticion.setIdServer(30001);
        peticion.setNic("7001234");
        peticion.setDireccion("CALLE 50 No. 20 - 15");
        peticion.setNicReferencia("");
        peticion.setDireccionReferencia("");
        peticion.setNumMedidorMarca("4519101 ELSTER");
        peticion.setFecha("2024-03-05");
        peticion.setHora("10:15:00");
        peticion.setPosicion(new Posicion(10.9639, -74.7964));
        TipoIrregularidad irregularidad = new TipoIrregularidad();
        irregularidad.setId(3);
        irregularidad.setObservacion("Sello de la tapa roto");
        peticion.setTipoIrregularidades(new ArrayList<>(Collections.singletonList(irregularidad)));
        db.insertarPeticionOrden(peticion);
        // Moves request 30001 to GENERADA with order 900777 and the analyst note; the screen shows
        // these as Generada, Orden: 900777 and the observation line.
        db.actualizarEstadoPeticion(30001, PeticionOrden.Estados.GENERADA, "900777", "Orden generada");

        // The technician taps it in the list of requests.
        AppCompatActivity principal = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once; the idle that follows lets the list bind its
        // rows before position 0 is looked up.
        principal.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PeticionesOrdenesFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView lista = principal.findViewById(R.id.recycler_peticiones_ordenes);
        // The tap goes to the row's cont_item view, which carries the click handler, not to the
        // row itself.
        lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cont_item).performClick();
        Intent intent = shadowOf(principal).getNextStartedActivity();
        DetallesPeticionOrdenActivity activity = Robolectric.buildActivity(DetallesPeticionOrdenActivity.class, intent).setup().get();

        assertEquals("Generada", texto(activity, R.id.txt_estado_peticion));
        assertEquals("Orden: 900777", texto(activity, R.id.txt_orden_peticion));
        assertEquals("NIC: 7001234", texto(activity, R.id.txt_nic_peticion));
        assertEquals("Observación del analista: Orden generada", texto(activity, R.id.txt_observacion_analista_peticion));
        RecyclerView irregularidades = activity.findViewById(R.id.recycler_irregularidades_peticion);
        // The irregularity list binds only after the looper runs, so the view holder for position
        // 0 is fetched after the idle.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder fila = irregularidades.findViewHolderForAdapterPosition(0);
        // item_texto shows the type description looked up by id, and item_sub_texto shows the
        // observation stored with the request.
        assertEquals("SELLOS VIOLADOS", ((TextView) fila.itemView.findViewById(R.id.item_texto)).getText().toString());
        assertEquals("Sello de la tapa roto", ((TextView) fila.itemView.findViewById(R.id.item_sub_texto)).getText().toString());
    }

    private static String texto(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
