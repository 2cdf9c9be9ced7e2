/*
 * Shows the logged-in user's mobile orders in a list, loading them from the local database on a
 * background thread every time the fragment resumes. onCreateView builds the views and an empty
 * adapter. extraerOrdenesMovil then turns each database row into an ItemOrdenMovil; on the UI
 * thread it replaces the adapter contents, toggles the empty-state layout and reports the count to
 * the host activity. The options menu chooses a search field in criterioDeBusqueda, and Buscador
 * filters the loaded list by that field on each keystroke. Tapping a row stores its order number
 * through ManagerOrden and opens VerOrdenMovilActivity.
 */
package sas.sipremcol.co.mar.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Objects;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.activities.VerOrdenMovilActivity;
import sas.sipremcol.co.mar.adapters.OrdenAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOrdenes;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;

import timber.log.Timber;

public class OrdenesFragment extends Fragment{

    /**
     * Full, unfiltered result of the last load; Buscador filters this list and restores it when
     * the query is cleared, and it stays null until the first load finishes.
     */
    private ArrayList<ItemOrdenMovil> ordenes;
    private OrdenAdapter ordenAdapter;

    private final String TAG = "FragmentOrdenes";
    private LinearLayout layoutNoTieneOrdenes;
    private String usuario;
    private AppDatabaseManager appDatabaseManager;

    private ArrayList<OpenOrdenes> listOpenOrdenes;
    private ProgressBar progressBarOrdenes;
    /**
     * Holds the label of the option last tapped in the search dialog; Buscador compares it with
     * those labels, and any other value makes the filter use the address.
     */
    private String criterioDeBusqueda;

    // informa a la activity los cambios en el número de ordenes
    private ComunicadorConActivity comunicadorConActivity;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public OrdenesFragment() {};

    /**
     * Interfaz que debe implementar la activity para que el fragment pueda comunicarse con ella
     */
    public interface ComunicadorConActivity {
        /**
         * Receives the size of the freshly loaded order list, on the UI thread, after each load.
         */
        void cambioEnNumeroDeOrdenes(int nuevoNumero);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Habilitar el uso del menú en este fragmento
        setHasOptionsMenu(true);
        Timber.tag(TAG).v("onCreateView");

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Timber.tag(TAG).v("onCreateView");
        try {
            // The host activity must implement ComunicadorConActivity; if it doesn't, the error is
            // only logged and the field stays null.
            comunicadorConActivity = (ComunicadorConActivity) context;
        } catch (ClassCastException e) {
            Timber.tag(TAG).e("No se pudo castear activity en onAttach");
        }

    }
    /**
     * Repeats the same cast through the Activity overload, so the listener is set whichever attach
     * callback runs.
     */
    @Deprecated
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            comunicadorConActivity = (ComunicadorConActivity) activity;
        } catch (ClassCastException e) {
            Timber.tag(TAG).e("No se pudo castear activity en onAttach");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.tag(TAG).v("onCreateView");
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ordenes, container, false);

        // Both values are read later by the background thread in extraerOrdenesMovil, so this view
        // must be created before the first load.
        usuario = ManagerLogin.getUsuarioLogueado(getActivity());
        appDatabaseManager = new AppDatabaseManager(getActivity());

        progressBarOrdenes = (ProgressBar) v.findViewById(R.id.progressbar_ordenes);
        RecyclerView recyclerOrdenes = (RecyclerView) v.findViewById(R.id.recyclerOrdenes);
        layoutNoTieneOrdenes = (LinearLayout) v.findViewById(R.id.layout_no_tiene_ordenes);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerOrdenes.setLayoutManager(layoutManager);

        // This local list shadows the ordenes field, so the field stays null until
        // extraerOrdenesMovil assigns it.
        ArrayList<ItemOrdenMovil> ordenes = new ArrayList<>();

        // The adapter starts empty; rows appear only after extraerOrdenesMovil calls setOrdenes.
        recyclerOrdenes.setAdapter(ordenAdapter = new OrdenAdapter(ordenes, new ListenerClick()));

        return v;
    }

    /**
     * Hilo que extrae las ordenes dese la base de datos y las muestra en el recycler View.
     * @throws NullPointerException : progressBar ordenes pudo ser destruida, y por tanto también el recycler view.
     * usuario variable global, si es nulo es que se perdió
     * Manejamos las dos excepciones.
     */
    public void extraerOrdenesMovil() throws NullPointerException {
        // If the view is gone the progress bar is null; the NullPointerException is logged to
        // Crashlytics and loading still goes ahead.
        try {

            progressBarOrdenes.setVisibility(View.VISIBLE);
        } catch (NullPointerException error) {
            FirebaseCrashlytics.getInstance().log(error.toString());
        }
       new Thread(() -> {
           String estadoImg;
           try {
                // Runs on the worker thread; a NullPointerException raised here or by
                // requireNonNull below is caught at the end, and the update is skipped.
                listOpenOrdenes = appDatabaseManager.getOrdenesMovil(usuario);
                // A fresh list replaces the field, so later searches filter only the latest load.
                ordenes = new ArrayList<>();
                Timber.e("Size: %s, Usuario %s",listOpenOrdenes.size(),usuario);
                for (OpenOrdenes orden: listOpenOrdenes) {
                    // For example, 0 pending images gives "Lista para enviar" and 2 give "Falta
                    // enviar imagenes".
                    if (orden.getCantidadImgPendientes() == 0) {
                        estadoImg = "Lista para enviar";
                    } else {
                        estadoImg = "Falta enviar imagenes";
                    }
                    ordenes.add(new ItemOrdenMovil(orden.getTIP_OS(), orden.getNIC(), orden.getNUM_OS(),
                            orden.getDIRECCION(), orden.getESTADO2(), estadoImg));
                }
               // View changes must run on the main thread; requireNonNull throws when the fragment
               // has no activity, which leads to the catch below.
               Objects.requireNonNull(getActivity()).runOnUiThread(()-> {
                   // The empty-state layout shows only when the load returned no orders.
                   if (ordenes.size() > 0) {
                       layoutNoTieneOrdenes.setVisibility(View.GONE);
                   } else {
                       layoutNoTieneOrdenes.setVisibility(View.VISIBLE);
                   }
                   // Any filter the user had applied is replaced by the full new list.
                   ordenAdapter.setOrdenes(ordenes);

                   progressBarOrdenes.setVisibility(View.GONE);

                   // Lets the activity update its own display of the order count.
                   comunicadorConActivity.cambioEnNumeroDeOrdenes(ordenes.size());
               });

           } catch (NullPointerException error) {
               Timber.tag(TAG).v("activity destruida");
           }
       }).start();
    }

    /*
    ==================================
    METODOS DEL MENU DEL FRAGMENT
    ==================================
     */

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The search action view gets Buscador as its listener, so typing filters the list live.
        inflater.inflate(R.menu.menu_fragment_ordenes, menu);

        MenuItem itemSearch = menu.findItem(R.id.item_buscar);

        SearchView searchView = (SearchView) itemSearch.getActionView();
        searchView.setQueryHint("Buscar...");
        searchView.setOnQueryTextListener(new Buscador());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The search item opens a field chooser. The criterion is reset to "" and changes only
        // when an option is tapped, so pressing Aceptar straight away keeps "" and the filter
        // falls back to the address, matching the preselected index 3.
        if(item.getItemId() == R.id.item_buscar) {
            CharSequence[] opciones = {"Tipo", "Nic", "Orden", "Dirección"};
            criterioDeBusqueda = "";
            AlertDialog.Builder dialogoSeriesBuilder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
            dialogoSeriesBuilder.setTitle("Buscar por...")
                    .setSingleChoiceItems(opciones, 3, (dialog, which) -> criterioDeBusqueda = opciones[which] + "")
                    .setPositiveButton("Aceptar",null)
                    .setCancelable(false);
            // The dialog cannot be cancelled, and Aceptar has no listener, so it simply closes the
            // dialog.
            Dialog dialogoSeries = dialogoSeriesBuilder.create();
            dialogoSeries.show();
            return true;
        }
        // Other menu items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clase que usa RecyclerViewAdapter para obtener las acciones del usuario en el item
     */
    private class ListenerClick implements OrdenAdapter.ListenerClickOrden {

        /**
         * pasa la orden a manager  ejecuta activity
         */
        @Override
        public void onClickItem(ItemOrdenMovil orden, int posicion) {
            try {
                // Only the order number is stored for the next screen; if storing or starting
                // fails, the stack trace is printed and no screen opens.
                ManagerOrden.setOrden(getActivity(), orden.getOrden());
                Intent intent = new Intent(getActivity(), VerOrdenMovilActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /*
     * Filtra las ordenes del SearchView según el criterio de búsqueda seleccionado.
     */
    private class Buscador implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit to the SearchView's default behaviour; filtering
            // happens in onQueryTextChange.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {

            // Before the first load there is nothing to filter.
            if (ordenes == null) {
                return false;
            }
            // A blank or whitespace-only query shows the full list again.
            if (!s.trim().isEmpty()) {
                ArrayList<ItemOrdenMovil> contactosAux = new ArrayList<>();
                String criterio;
                for (ItemOrdenMovil contacto : ordenes) {
                    // The address is the default, so a criterion that matches no case filters by
                    // address.
                    criterio = contacto.getDireccion().toLowerCase();

                    switch (criterioDeBusqueda) {
                        case "Tipo":
                            criterio = contacto.getTipo().toLowerCase();
                            break;

                        case "Nic":
                            criterio = contacto.getNic().toLowerCase();
                            break;

                        case "Orden":
                            criterio = contacto.getOrden().toLowerCase();
                            break;

                        case "Dirección":
                            criterio = contacto.getDireccion().toLowerCase();
                            break;
                    }

                    // A case-insensitive substring match: query "Cal" with "Dirección" matches the
                    // address "calle 5".
                    if (criterio.contains(s.toLowerCase())) {
                        contactosAux.add(contacto);
                    }

                }
                // The filtered copy goes to the adapter while ordenes stays intact, so clearing
                // the query restores every row.
                ordenAdapter.setOrdenes(contactosAux);
            } else {
                // Si esta vacio retorno la lista original.
                ordenAdapter.setOrdenes(ordenes);
            }
            return false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so returning from VerOrdenMovilActivity shows the
        // current state; a NullPointerException is logged rather than crashing.
        try {
            extraerOrdenesMovil();
            Timber.tag(TAG).e("onResume cargamos lista ordenes");
        } catch (NullPointerException error) {
            FirebaseCrashlytics.getInstance().log(error.toString());
            Timber.tag(TAG).e("onResume "+ error.getClass() + " " + error.getMessage());
        }
    }
}
