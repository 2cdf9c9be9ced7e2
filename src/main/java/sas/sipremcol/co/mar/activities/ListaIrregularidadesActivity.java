/*
 * Shows the irregularities stored in the local database as a list; tapping one opens a dialog to
 * pick a type for it and enter an observation, and confirming hands both back to the calling
 * activity as a result and closes this screen. onCreate fills the list and registers this activity
 * as the adapter's click listener. clickIrregularidad then builds and shows the dialog through
 * crearDialogo. The AppDatabaseManager created in onCreate serves both the list query and every
 * dialog's type query, so onCreate must run before any dialog is built.
 */
package sas.sipremcol.co.mar.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.IrregularidadesAdapter;
import sas.sipremcol.co.mar.adapters.SpnUnaLineaAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Irregularidad;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad;

public class ListaIrregularidadesActivity extends AppCompatActivity implements IrregularidadesAdapter.ListenerClick {

    /**
     * Result extra keys: when the result is RESULT_OK, the caller reads the chosen type's id and
     * the trimmed observation text under these names.
     */
    public static final String EXTRA_ID_TIPO_IRREGULARIDAD_SELECCIONADO = "extra_id_tipo_irregularidad_seleccionado";
    public static final String EXTRA_OBSERVACION = "extra_observacion";

    private AppDatabaseManager db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_irregularidades);

        db = new AppDatabaseManager(this);

        Toolbar toolbar = findViewById(R.id.toolbar_lista_irregularidades);
        setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null)
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerIrregularidades = findViewById(R.id.recycler_irregularidades);
        RecyclerView.LayoutManager lmIrregularidades = new LinearLayoutManager(this);
        recyclerIrregularidades.setLayoutManager(lmIrregularidades);

        ArrayList<Irregularidad> irregularidades = db.consultarIrregularidades();
        IrregularidadesAdapter irregularidadesAdapter = new IrregularidadesAdapter(irregularidades);
        // Registering this activity as listener routes taps to clickIrregularidad.
        irregularidadesAdapter.setListener(this);
        recyclerIrregularidades.setAdapter(irregularidadesAdapter);
    }

    /**
     * Builds a fresh dialog whose spinner lists the types queried for the tapped irregularity's
     * id; a new dialog and query happen on every tap.
     */
    private AlertDialog crearDialogo(int idIrreg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_tipo_irregularidad, null);

        Spinner spnTipoIrreg = view.findViewById(R.id.dialog_spn_tipo_irregularidad);
        EditText edtObservacion = view.findViewById(R.id.dialog_edt_observacion_irregularidad);

        ArrayList<TipoIrregularidad> tiposIrreg = db.consultarTipoIrregularidadesDeUnaOrden(idIrreg);
        // The spinner shows the strings from tipoIrregularidadesToStrings, but selection is
        // resolved against tiposIrreg with an offset of one, so that string list is expected to
        // hold one leading entry before the types.
        SpnUnaLineaAdapter irregularidadesAdapter = new SpnUnaLineaAdapter(this,  R.layout.item_texto, TipoIrregularidad.tipoIrregularidadesToStrings(tiposIrreg));
        spnTipoIrreg.setAdapter(irregularidadesAdapter);

        builder.setView(view)
                .setNegativeButton("cancelar", null)
                .setPositiveButton("agregar", (dialog, which) -> {
                    String observaciones = edtObservacion.getText().toString().trim();
                    // An observation that is empty after trimming returns before any result is
                    // set, so the screen stays open.
                    if (observaciones.isEmpty()){
                        edtObservacion.setError("Campo requerido");
                        edtObservacion.requestFocus();
                        return;
                    }

                    // Position 0 counts as no selection; position p maps to tiposIrreg.get(p - 1),
                    // for example position 2 gives the second queried type.
                    if (spnTipoIrreg.getSelectedItemPosition() == 0){
                        Toast.makeText(this, "Debe seleccionar un tipo de irregularidad", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    TipoIrregularidad tipoIrregularidad = tiposIrreg.get(spnTipoIrreg.getSelectedItemPosition()-1);
                    // The keyboard is hidden first so it does not stay open over the previous
                    // screen after finish.
                    InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_ID_TIPO_IRREGULARIDAD_SELECCIONADO, tipoIrregularidad.getId());
                    intent.putExtra(EXTRA_OBSERVACION, observaciones);
                    // The result must be set before finish() so the calling activity receives it.
                    setResult(RESULT_OK, intent);
                    finish();
                });

        return builder.create();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen without calling setResult, so the caller gets the default
        // canceled result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void clickIrregularidad(Irregularidad irregularidad, int posicion) {
        crearDialogo(irregularidad.getId()).show();
    }
}
