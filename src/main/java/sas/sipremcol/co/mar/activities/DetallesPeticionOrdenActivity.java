/*
 * Loads one order request from the local database in onCreate, attaches its irregularity types
 * with a second query by the request's id, and fills read-only views and the irregularity list
 * from that object. Nothing is written back; the up button just finishes the screen.
 */
package sas.sipremcol.co.mar.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.TipoIrregularidadesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;

/**
 * Shows one stored order request (extra "id_peticion", the local id) with its state, the order it
 * became, its data and its irregularities.
 */
public class DetallesPeticionOrdenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalles_peticion_orden);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Petición de orden");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        AppDatabaseManager db = new AppDatabaseManager(this);
        // A missing extra gives 0, which is queried like any other id and reaches the not-found
        // path when no row has it.
        int idPeticion = getIntent().getIntExtra("id_peticion", 0);
        PeticionOrden peticion = db.consultarUnaPeticionesDeOrden("id = ?", new String[]{String.valueOf(idPeticion)});
        // The return after finish matters: finish only schedules closing, and the code below would
        // dereference the null request.
        if (peticion == null) {
            Toast.makeText(this, "No se encontró la petición", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The request row does not carry its irregularities. They are read by the request's local
        // id and stored on the object before the adapter gets the list.
        peticion.setTipoIrregularidades(db.consultarTipoIrregularidadesDePeticion(peticion.getId()));

        TextView txtEstado = findViewById(R.id.txt_estado_peticion);
        txtEstado.setText(PeticionOrden.pasarEstadoToTexto(peticion.getEstado()));
        // Text and background both derive from the same state value through PeticionOrden's static
        // helpers.
        txtEstado.setBackgroundResource(PeticionOrden.getResourseColoDeEstado(peticion.getEstado()));
        // Mientras está pendiente no hay número de orden
        ((TextView) findViewById(R.id.txt_orden_peticion)).setText("Orden: "
                + (peticion.getEstado() == PeticionOrden.Estados.PENDIENTE ? "Sin generar" : peticion.getOrden()));
        ((TextView) findViewById(R.id.txt_id_server_peticion)).setText("Petición N°: " + peticion.getIdServer());
        ((TextView) findViewById(R.id.txt_fecha_peticion)).setText("Fecha: " + peticion.getFecha() + " " + peticion.getHora());
        ((TextView) findViewById(R.id.txt_nic_peticion)).setText("NIC: " + peticion.getNic());
        ((TextView) findViewById(R.id.txt_direccion_peticion)).setText("Dirección: " + peticion.getDireccion());
        ((TextView) findViewById(R.id.txt_nic_referencia_peticion)).setText("NIC de referencia: " + peticion.getNicReferencia());
        ((TextView) findViewById(R.id.txt_direccion_referencia_peticion)).setText("Dirección de referencia: " + peticion.getDireccionReferencia());
        ((TextView) findViewById(R.id.txt_medidor_peticion)).setText("Medidor / marca: " + peticion.getNumMedidorMarca());
        ((TextView) findViewById(R.id.txt_posicion_peticion)).setText("Posición: "
                + peticion.getPosicion().getLatitud() + ", " + peticion.getPosicion().getLongitud());
        ((TextView) findViewById(R.id.txt_observacion_analista_peticion)).setText("Observación del analista: "
                + (peticion.getObservacionDeAnalista() == null ? "" : peticion.getObservacionDeAnalista()));

        RecyclerView recyclerIrregularidades = findViewById(R.id.recycler_irregularidades_peticion);
        recyclerIrregularidades.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the list attached a few lines above.
        recyclerIrregularidades.setAdapter(new TipoIrregularidadesAdapter(peticion.getTipoIrregularidades()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow closes this screen and returns to whatever opened it, instead of
        // using parent navigation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
