/*
 * Shows irregularity types in a RecyclerView, each row with a description and an observation line
 * that is hidden when blank. The adapter edits its list in place: addTipoIrregularidad appends
 * only if no entry has the same id, eliminarTipoIrregularidad removes by position, and each sends
 * the matching item notification so only that row changes. A long press on a row reports the entry
 * and its position to an optional listener, set through the constructor or the setter.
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
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad;

public class TipoIrregularidadesAdapter extends RecyclerView.Adapter<TipoIrregularidadesAdapter.TipoIrregularidadesViewHolder> {

    /**
     * Edited in place by the add and remove methods, so the list passed in changes too.
     */
    private ArrayList<TipoIrregularidad> tipoIrregularidades;
    /**
     * Null when the one-argument constructor is used; long presses are then ignored.
     */
    private ListenerLongClickItem listenerLongClickItem;

    public TipoIrregularidadesAdapter(ArrayList<TipoIrregularidad> tipoIrregularidades) {
        this.tipoIrregularidades = tipoIrregularidades;
    }

    public TipoIrregularidadesAdapter(ArrayList<TipoIrregularidad> tipoIrregularidades, ListenerLongClickItem listenerLongClickItem) {
        this.tipoIrregularidades = tipoIrregularidades;
        this.listenerLongClickItem = listenerLongClickItem;
    }

    @NonNull
    @Override
    public TipoIrregularidadesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_texto, parent, false);
        return new TipoIrregularidadesViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull TipoIrregularidadesViewHolder holder, int position) {
        // Description and observation come from the same entry.
        holder.txtTexto.setText(tipoIrregularidades.get(position).getDescripcion());
        holder.setSubTexto(tipoIrregularidades.get(position).getObservacion());
    }

    @Override
    public int getItemCount() {
        return tipoIrregularidades.size();
    }

    /**
     * Inner class so the long-press handler can read the adapter's list and listener.
     */
    public class TipoIrregularidadesViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        private TextView txtTexto;
        private final TextView txtSubTexto;
        private final LinearLayout item;

        TipoIrregularidadesViewHolder(View itemView) {
            super(itemView);
            txtTexto = itemView.findViewById(R.id.item_texto);
            txtSubTexto = itemView.findViewById(R.id.item_sub_texto);
            item = itemView.findViewById(R.id.cont_item_texto);
            // Registered once per inflated row; the position is read at press time, so a recycled
            // row reports the entry it currently shows.
            item.setOnLongClickListener(this);
        }

        void setSubTexto(String subTexto) {
            // Whitespace-only text such as "  " counts as empty and hides the line; VISIBLE is set
            // again otherwise because a recycled row may have been hidden for an earlier entry.
            if (subTexto == null || subTexto.trim().isEmpty()) {
                txtSubTexto.setVisibility(View.GONE);
            } else {
                txtSubTexto.setVisibility(View.VISIBLE);
                txtSubTexto.setText(subTexto);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // NO_POSITION comes back while the row's position is unknown, such as after removal
            // but before layout finishes; passing it to get would throw.
            if (listenerLongClickItem != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listenerLongClickItem.longClickTipoIrregularidad(tipoIrregularidades.get(getAdapterPosition()), getAdapterPosition());
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    public void setTipoIrregularidades(ArrayList<TipoIrregularidad> tipoIrregularidades) {
        this.tipoIrregularidades = tipoIrregularidades;
        notifyDataSetChanged();
    }

    public ArrayList<TipoIrregularidad> getTipoIrregularidades() {
        return tipoIrregularidades;
    }

    public boolean addTipoIrregularidad(TipoIrregularidad tipoIrregularidad) {
        // Duplicates are matched by id alone; no other field is compared.
        boolean existe = estaEnElArray(tipoIrregularidad.getId());
        if (!existe) {
            tipoIrregularidades.add(tipoIrregularidad);
            // The new entry sits at the end, so with 3 entries it lands at index 3, which is size
            // - 1 after the add.
            notifyItemInserted(tipoIrregularidades.size() - 1);
            return true;
        }
        return false;
    }

    /**
     * Linear scan over every entry; returns false for an empty list.
     */
    public boolean estaEnElArray(int idTipoIrreg) {
        for (TipoIrregularidad irregularidad : tipoIrregularidades) {
            if (irregularidad.getId() == idTipoIrreg) {
                return true;
            }
        }
        return false;
    }

    public void setListenerLongClickItem(ListenerLongClickItem listenerLongClickItem) {
        this.listenerLongClickItem = listenerLongClickItem;
    }

    /**
     * Callback for long presses, receiving the entry and its adapter position.
     */
    public interface ListenerLongClickItem {
        void longClickTipoIrregularidad(TipoIrregularidad t, int posicion);
    }

    public void eliminarTipoIrregularidad(int posicion) {
        // Positions outside 0 to size - 1 are ignored instead of throwing.
        if (posicion >= 0 && posicion < tipoIrregularidades.size()) {
            tipoIrregularidades.remove(posicion);
            notifyItemRemoved(posicion);
        }
    }
}
