/*
 * Lists the materials stored in the local database in a vertical RecyclerView with dividers. The
 * adapter is created empty in instanceObjects, and loadMaterials then queries the database and
 * hands the result to the adapter. Because onResume also calls loadMaterials, the list is re-read
 * each time the screen comes back to the front, and on first start the query runs twice, once from
 * onCreate and once from onResume.
 */
package sas.sipremcol.co.mar.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.MaterialsAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.Material;

import timber.log.Timber;

public class MaterialsListActivity extends AppCompatActivity {
    // Adapador para el recyclerview.
    private MaterialsAdapter materialsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_list);
        // The adapter must exist before loadMaterials passes it data, so this order matters.
        instanceObjects();
        loadMaterials();
    }


    private void instanceObjects() {
        // Toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Recyclerview.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // Toolbar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("Materiales Asignados");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        }

        // Adapter.
        materialsAdapter = new MaterialsAdapter(new ArrayList<Material>());
        // RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(materialsAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }


    public void loadMaterials() {
        Timber.v("List of materials are Reloaded");
        AppDatabaseManager databaseManager = new AppDatabaseManager(this);
        // A new database manager is made on each load, and the list it returns replaces whatever
        // the adapter showed before.
        ArrayList<Material> materialArrayList = databaseManager.queryMaterials();
        materialsAdapter.setMaterials(materialArrayList);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMaterials();
    }

    /***  Toolbar.  ***/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only finishes the activity, without the default back handling from super.
        finish();
    }

}
