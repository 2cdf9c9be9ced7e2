/*
 * Lists stored order requests from the local database and reloads them on resume and whenever a
 * local broadcast carrying ACTUALIZAR_LISTA_PETICIONES arrives. The receiver is registered in
 * onCreateView and unregistered in onDestroyView, so updates arrive only while the view exists.
 * Tapping a request opens DetallesPeticionOrdenActivity with that request's id.
 */
package sas.sipremcol.co.mar.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.activities.DetallesPeticionOrdenActivity;
import sas.sipremcol.co.mar.adapters.PeticionOrdenAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;

public class PeticionesOrdenesFragment extends Fragment implements PeticionOrdenAdapter.ListenerPeticionClick{

    public interface Acciones {
        /**
         * Other components send this action through LocalBroadcastManager to ask for a refresh of
         * the list.
         */
        String ACTUALIZAR_LISTA_PETICIONES = "PeticionesOrdenesFragment.ACTUALIZAR_LISTA_PETICIONES";
    }

    private AppDatabaseManager db;
    private PeticionOrdenAdapter peticionesAdapter;

    private LinearLayout contNoHayPeticiones;

    private MiReceriver receiver;

    // CICLO DE VIDA
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_peticiones_ordenes, container, false);

        // Se inicia el acceso a la base de datos para consultar
        db = new AppDatabaseManager(getContext());

        // Enlazar elementos xml
        enlazarXML(vista);



        // Crear la instancia del BroadcastReceiver
        receiver = new MiReceriver();

        // Crear un IntentFilter que escuche la acción de actualizar la lista de peticiones
        IntentFilter intentFilter = new IntentFilter();

        // Only this one action reaches the receiver.
        intentFilter.addAction(Acciones.ACTUALIZAR_LISTA_PETICIONES);

        // Registrar el receptor con el IntentFilter
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).registerReceiver(receiver, intentFilter);

        return vista;
    }

    @Override
    public void onResume() {
        super.onResume();
        // peticionesAdapter and db are created in onCreateView, which runs before onResume, so
        // both are set here.
        peticionesAdapter.setPeticiones(db.consultarPeticionesDeOrden());
        toggleVisibilidadNoHayPeticiones();
    }

    // FIN CICLO DE VIDA

    private void enlazarXML(View vista) {
        // Recycler View
        RecyclerView recyclerPeticiones = vista.findViewById(R.id.recycler_peticiones_ordenes);
        RecyclerView.LayoutManager lmPeticiones = new LinearLayoutManager(getContext());
        recyclerPeticiones.setLayoutManager(lmPeticiones);

        // Adapter
        recyclerPeticiones.setAdapter(peticionesAdapter = new PeticionOrdenAdapter(new ArrayList<>(), this));

        contNoHayPeticiones = vista.findViewById(R.id.layout_no_hay_peticiones_ordenes);
    }

    @Override
    public void onClickPeticionOrden(PeticionOrden peticionOrden, int posicion) {
        Intent intent = new Intent(getContext(), DetallesPeticionOrdenActivity.class);
        // DetallesPeticionOrdenActivity reads the request id under the "id_peticion" key.
        intent.putExtra("id_peticion", peticionOrden.getId());
        startActivity(intent);
    }

    private void toggleVisibilidadNoHayPeticiones() {
        // For example, 0 requests shows the "no requests" layout, and 3 hide it.
        contNoHayPeticiones.setVisibility(peticionesAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is null only if onCreateView never created it; the null check avoids
        // unregistering a receiver that was never registered.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).unregisterReceiver(receiver);
        }
    }

    private class MiReceriver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so the adapter and the
            // empty-state layout can be updated directly here.
            if (intent != null && intent.getAction() != null) {
                if (Acciones.ACTUALIZAR_LISTA_PETICIONES.equals(intent.getAction())) {
                    peticionesAdapter.setPeticiones(db.consultarPeticionesDeOrden());
                    toggleVisibilidadNoHayPeticiones();
                }
            }
        }
    }
}
