/*
 * Lists alarms by their description and lets the caller add alarms without duplicates or remove
 * them by position. A long press on a row reports the alarm and its position to the Listener given
 * at construction. The adapter does not change the list on a long press, so any removal is left to
 * the caller through eliminarAlarma.
 */
package sas.sipremcol.co.mar.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Alarma;

public class AlarmasAdapter extends RecyclerView.Adapter<AlarmasAdapter.AlarmasViewHolder> {

    private ArrayList<Alarma> alarmas;
    private Listener listener;

    public AlarmasAdapter(ArrayList<Alarma> alarmas, Listener listener) {
        this.alarmas = alarmas;
        this.listener = listener;
    }

    @Override
    public AlarmasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarma, parent, false);
        return new AlarmasViewHolder(item);
    }

    @Override
    public void onBindViewHolder(AlarmasViewHolder holder, int position) {
        Alarma alarma = alarmas.get(position);
        holder.nombre.setText(alarma.getDescripcion());
    }

    @Override
    public int getItemCount() {
        return alarmas.size();
    }

    public ArrayList<Alarma> getAlarmas() {
        return alarmas;
    }

    public void setAlarmas(ArrayList<Alarma> alarmas) {
        this.alarmas = alarmas;
        notifyDataSetChanged();
    }

    /**
     * Rejects an alarm whose getId() equals that of one already listed, returning false and
     * leaving the list unchanged. Otherwise it appends the alarm and notifies only the new last
     * row.
     */
    public boolean agregarAlarma(Alarma newAlarma){
        for (Alarma a : alarmas){
            if (a.getId() == newAlarma.getId()){
                return false;
            }
        }
        alarmas.add(newAlarma);
        notifyItemInserted( alarmas.size() - 1 );
        return true;
    }

    /**
     * The position must be a valid index in the list, and removal shifts every later row up by
     * one.
     */
    public void eliminarAlarma(int posicion) {
        alarmas.remove(posicion);
        notifyItemRemoved(posicion);
    }

    public class AlarmasViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        private TextView nombre;

        public AlarmasViewHolder(View itemView) {
            super(itemView);
            nombre = (TextView) itemView.findViewById(R.id.item_nombre_alarma);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // NO_POSITION is reported while a row is being removed or the data set is being
            // refreshed. Returning false in that case leaves the long press unconsumed.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.longClickAlarma(alarmas.get(getAdapterPosition()), getAdapterPosition());
                return true;
            } else {
                return false;
            }
        }
    }

    public interface Listener {
        void longClickAlarma(Alarma alarma, int posicion);
    }
}
