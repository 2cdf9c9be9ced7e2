/*
 * Lists materials read from the database in a vertical list with dividers, reloading them each
 * time the fragment resumes. The view is inflated in onCreateView, wired in instanceObjects, and
 * then filled by loadMaterials.
 */
package sas.sipremcol.co.mar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import sas.sipremcol.co.mar.BuildConfig;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.MaterialsAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.Material;

import timber.log.Timber;

public class MaterialsFragment extends Fragment {

    private MaterialsAdapter materialsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_materials, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if ( BuildConfig.DEBUG ){
            // In debug builds, a Timber debug tree is planted each time the view is created.
            // Timber.tag applies only to the next log call.
            Timber.plant(new Timber.DebugTree());
            Timber.tag("MaterialsFragment");
        }

        instanceObjects(view);
        // On the first display, this load is followed by another one in onResume.
        loadMaterials();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMaterials();
    }

    private void instanceObjects(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        materialsAdapter = new MaterialsAdapter(new ArrayList<>());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(materialsAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext()), DividerItemDecoration.VERTICAL));
    }

    /**
     * Needs instanceObjects to have run first, since it writes to the adapter created there. Each
     * call opens a new AppDatabaseManager and replaces the whole list.
     */
    public void loadMaterials(){
        Timber.v("List of materials are Reloaded");
        AppDatabaseManager databaseManager = new AppDatabaseManager(getContext());
        ArrayList<Material> materialArrayList = databaseManager.queryMaterials();
        materialsAdapter.setMaterials(materialArrayList);
    }

}
