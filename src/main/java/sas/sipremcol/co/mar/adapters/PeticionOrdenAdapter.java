/*
 * Lists order requests in a RecyclerView and reports taps on a row to a ListenerPeticionClick with
 * the request and its position. Each bind fills blank fields with fallbacks. The state label and
 * the vertical line color come from static helpers in PeticionOrden, so the state mapping lives
 * there and not here. setPeticiones swaps the list that both binding and taps read.
 */
package sas.sipremcol.co.mar.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;

/**
 * Adapter para la lista de peticiones de ordenes
 */

public class PeticionOrdenAdapter extends RecyclerView.Adapter<PeticionOrdenAdapter.PeticionOrdenViewHolder> {

    private ArrayList<PeticionOrden> peticiones;
    private ListenerPeticionClick listener;

    public PeticionOrdenAdapter(ArrayList<PeticionOrden> peticiones, ListenerPeticionClick listener) {
        this.peticiones = peticiones;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PeticionOrdenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_peticion_orden, parent, false);
        return new PeticionOrdenViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull PeticionOrdenViewHolder holder, int position) {

        PeticionOrden peticion = peticiones.get(position);

        // Blank values (empty or only spaces) show as "---"; nic and meter number must be non-null
        // because trim() is called on them.
        holder.txtNic.setText(peticion.getNic().trim().isEmpty() ? "---" : peticion.getNic());
        holder.txtMedidor.setText(!peticion.getNumMedidorMarca().trim().isEmpty() ? peticion.getNumMedidorMarca() : "---");
        // State 1 shows the text "Sin generar" in place of the order number; any other state shows
        // getOrden().
        holder.txtOrden.setText(peticion.getEstado() == 1 ? "Sin generar" : peticion.getOrden());

        String direccion = peticion.getDireccion();

        // A blank address falls back to the reference address, which is shown as it comes, even if
        // that is blank too.
        if (direccion.trim().isEmpty())
            direccion = peticion.getDireccionReferencia();

        holder.txtDireccion.setText(direccion);
        holder.txtEstado.setText(PeticionOrden.pasarEstadoToTexto(peticion.getEstado()));
        holder.lineaVertical.setBackgroundResource(PeticionOrden.getResourseColoDeEstado(peticion.getEstado()));
    }

    @Override
    public int getItemCount() {
        return this.peticiones.size();
    }

    public void setPeticiones(ArrayList<PeticionOrden> peticiones) {
        this.peticiones = peticiones;
        notifyDataSetChanged();
    }

    public class PeticionOrdenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView txtNic;
        private final TextView txtMedidor;
        private final TextView txtDireccion;
        private final TextView txtEstado;
        private final TextView txtOrden;
        private final View lineaVertical;
        private final LinearLayout contItem;

        public PeticionOrdenViewHolder(View itemView) {
            super(itemView);

            txtNic = itemView.findViewById(R.id.item_txt_nic);
            txtMedidor = itemView.findViewById(R.id.item_txt_medidor);
            txtDireccion = itemView.findViewById(R.id.item_txt_direccion);
            txtEstado = itemView.findViewById(R.id.item_txt_estado);
            txtOrden = itemView.findViewById(R.id.item_txt_orden);
            lineaVertical = itemView.findViewById(R.id.linea_vertical);
            contItem = itemView.findViewById(R.id.cont_item);

            // Taps are caught on the inner cont_item layout, not on itemView, so only touches
            // inside that layout reach onClick.
            contItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int posicion = getAdapterPosition();
            // Ignores the tap when no listener is set or the holder has no current position
            // (NO_POSITION, -1), as can happen during a redraw.
            if (listener != null && posicion != RecyclerView.NO_POSITION)
                listener.onClickPeticionOrden(peticiones.get(posicion), posicion);
        }
    }

    public interface ListenerPeticionClick{
        void onClickPeticionOrden(PeticionOrden peticion, int posicion);
    }
}
