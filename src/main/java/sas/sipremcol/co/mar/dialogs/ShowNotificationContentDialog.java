/*
 * Shows, as a dialog, the materials and serial numbers that a notification carries as JSON
 * strings. getInstance packs the strings and two type codes into the fragment arguments, and
 * onViewCreated reads them back. instanceObjects then wires the toolbar and both lists. Only for
 * notification type 0 is the JSON parsed into the lists' adapters; types 1 and 2 show a short
 * toast and load nothing.
 */
package sas.sipremcol.co.mar.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.MaterialsMovementAdapter;
import sas.sipremcol.co.mar.adapters.SeriesMovementAdapter;
import sas.sipremcol.co.mar.models.forAdapters.MaterialMovement;
import sas.sipremcol.co.mar.models.forAdapters.SerieMovement;

public class ShowNotificationContentDialog extends DialogFragment {

    private Toolbar toolbar;
    private RecyclerView recyclerViewMaterials;
    private RecyclerView recyclerViewSeries;
    private TextView textViewSeriesEmpty;

    private MaterialsMovementAdapter materialsMovementAdapter;
    private SeriesMovementAdapter seriesMovementAdapter;

    /**
     * Copied from the arguments in onViewCreated. notificationType stays 0 when no arguments were
     * set, and 0 selects the loading branch.
     */
    private int notificationType;
    private int movementType;
    private String materials;
    private String series;
    private String albalineas;

    /**
     * The fragment manager recreates the dialog through this no-argument constructor, which is why
     * the inputs travel in the arguments bundle.
     */
    public ShowNotificationContentDialog() {
    }

    /**
     * Keeps the inputs in the arguments so they can be read again after the system recreates the
     * dialog. The keys written here must match the ones read in onViewCreated.
     */
    public static ShowNotificationContentDialog getInstance(String materials, String series, String albalineas, int movementType, int notiType){
        ShowNotificationContentDialog dialog = new ShowNotificationContentDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("notification_type", notiType);
        bundle.putInt("movement_type", movementType);
        bundle.putString("albalineas", albalineas);
        bundle.putString("materials_info", materials);
        bundle.putString("series_info", series);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if ( dialog != null ){
            int height = LinearLayout.LayoutParams.MATCH_PARENT;
            int width = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Window.setLayout takes the width first, so the window spans the full width and its
            // height wraps the content. getDialog() is null when the fragment is not shown as a
            // dialog, hence the check above.
            Objects.requireNonNull(dialog.getWindow()).setLayout(height, width);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_show_notification_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if ( getArguments() != null ){
            notificationType = getArguments().getInt("notification_type");
            movementType = getArguments().getInt("movement_type");
            albalineas = getArguments().getString("albalineas");
            materials = getArguments().getString("materials_info");
            series = getArguments().getString("series_info");
        }

        // instanceObjects must run before loading. It creates the adapters that
        // loadDataForNotifiedMovement fills, and it hands the materials adapter the movementType
        // read just above.
        instanceObjects(view);
        // Only type 0 loads content. Types 1 and 2 show a toast and leave both lists empty, and
        // any other value does nothing.
        switch (notificationType){
            case 0:
                loadDataForNotifiedMovement(materials, series);
                break;
            case 1:
                Toast.makeText(getContext(), "Still Working...", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getContext(), "Still Working...", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    private void instanceObjects(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        recyclerViewMaterials = view.findViewById(R.id.recycler_view_materials);
        recyclerViewSeries = view.findViewById(R.id.recycler_view_series);
        textViewSeriesEmpty = view.findViewById(R.id.text_view_series_empty);

        toolbar.setTitle("Descripción");
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            dismiss();
        });

        // Both adapters start with empty lists and are filled later through setMovements.
        materialsMovementAdapter = new MaterialsMovementAdapter(new ArrayList<>(), movementType);
        recyclerViewMaterials.setAdapter(materialsMovementAdapter);
        recyclerViewMaterials.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewMaterials.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext()), DividerItemDecoration.VERTICAL));

        seriesMovementAdapter = new SeriesMovementAdapter(new ArrayList<>());
        recyclerViewSeries.setAdapter(seriesMovementAdapter);
        recyclerViewSeries.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewSeries.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

    }


    /**
     * Each array element is turned back into a JSON string, and Gson maps it onto the model class.
     * Only fields whose names match the element's keys get filled.
     */
    private void loadDataForNotifiedMovement(String materials, String series) {
        ArrayList<MaterialMovement> movements = new ArrayList<>();
        ArrayList<SerieMovement> seriesMovementArrayList = new ArrayList<>();

        Gson gson = new Gson();

        // Load materials
        try {
            JSONArray jsonArray =  new JSONArray(materials);
            for ( int i = 0 ; i < jsonArray.length() ; i++ ){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                movements.add(gson.fromJson(jsonObject.toString(), MaterialMovement.class));
            }
            // The materials are handed over only after the whole array parses. A bad element jumps
            // to the catch, which leaves the materials list empty and the series unloaded.
            materialsMovementAdapter.setMovements(movements);

            // Load series
            if ( series != null ){
                jsonArray = new JSONArray(series);
                for ( int i = 0 ; i < jsonArray.length() ; i++ ){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    seriesMovementArrayList.add(gson.fromJson(jsonObject.toString(), SerieMovement.class));
                }
            }
            seriesMovementAdapter.setMovements(seriesMovementArrayList);

            // Example: a series of "[]" or null gives an empty list, so the empty-series text
            // shows; a single parsed element hides it.
            if ( seriesMovementArrayList.isEmpty() ) textViewSeriesEmpty.setVisibility(View.VISIBLE);
            else textViewSeriesEmpty.setVisibility(View.GONE);


        } catch (JSONException e) {
            // Parse errors are only logged, and the dialog stays open with whatever was set before
            // the failure.
            e.printStackTrace();
        }

    }


}
