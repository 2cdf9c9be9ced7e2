/*
 * Shows seals (Sello) in a RecyclerView, each with editable serial and observation fields and an
 * availability label, and forwards every text change to a SellosListener with the row position.
 * The holders' watchers read the adapter's listener field on each change, so setting that field to
 * null during a bind mutes them until it is restored. The setters change the item in the list and
 * call notifyItemChanged. That rebinds the row under the same guard, so a value the listener
 * pushes back does not echo into it again.
 */
package sas.sipremcol.co.mar.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;

public class SellosAdapter extends RecyclerView.Adapter<SellosAdapter.SellosViewHolder>{

    //Vector de los sellos
    private ArrayList<Sello> sellos;

    /**
     * Read by the holders' watchers on every text change; it is null only while onBindViewHolder
     * runs.
     */
    private SellosListener listener;

    //Constructor
    public SellosAdapter(ArrayList<Sello> sellos, SellosListener listener) {
        this.sellos = sellos;
        this.listener = listener;
    }

    @Override
    public SellosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_serie, parent, false);
        return new SellosViewHolder(item);
    }

    @Override
    public void onBindViewHolder(SellosViewHolder holder, int position) {
        Sello sello = sellos.get(position);

        //Se quita el listener para que los setText no disparen los eventos
        SellosListener listenerTemp = this.listener;
        this.listener = null;

        String disponibilidad = "Disponibilidad";
        // Availability code 2 shows "No Disponible" and 3 shows "Disponible"; any other value
        // keeps the neutral "Disponibilidad" label.
        switch (sello.getDisponibilidad()){
            case 2: disponibilidad = "No Disponible";  break;
            case 3: disponibilidad = "Disponible";  break;
        }

        holder.txtDisponibilidad.setText(disponibilidad);

        //La serie
        holder.edtSerie.setText(sello.getSello());
        // Moves the cursor to the end of the restored text so further typing appends to it;
        // skipped for an empty serial, and the serial must be non-null.
        if (!sello.getSello().isEmpty())
            holder.edtSerie.setSelection(sello.getSello().length());

        //La observacion
        holder.edtObservacion.setText(sello.getObservacion());
        if (!sello.getObservacion().isEmpty())
            holder.edtObservacion.setSelection(sello.getObservacion().length());

        //Se restaura el listener
        this.listener = listenerTemp;
    }

    @Override
    public int getItemCount() {
        return this.sellos.size();
    }

    /**
     * Replaces the item at the position and rebinds only that row; the position must be within 0
     * to size-1, or ArrayList.set throws.
     */
    public void setSello(Sello sello, int posicion){
        this.sellos.set(posicion, sello);
        notifyItemChanged(posicion);
    }

    /**
     * Changes the stored Sello in place, so any other reference to that same object sees the new
     * serial and availability.
     */
    public void setSerieAndDisponibilidad (String serie, int disponibilidad, int posicion){

        this.sellos.get(posicion).setSello(serie);
        this.sellos.get(posicion).setDisponibilidad(disponibilidad);
        notifyItemChanged(posicion);
    }

    public void setObservacion (String observacion, int posicion){
        this.sellos.get(posicion).setObservacion(observacion);
        notifyItemChanged(posicion);
    }

    public class SellosViewHolder extends RecyclerView.ViewHolder{

        private final EditText edtSerie;
        private final EditText edtObservacion;
        private final TextView txtDisponibilidad;

        public SellosViewHolder(View itemView) {
            super(itemView);

            this.edtSerie = itemView.findViewById(R.id.edtSerie);
            this.edtObservacion = itemView.findViewById(R.id.edtObserva);
            this.txtDisponibilidad = itemView.findViewById(R.id.txtDisponibilidad);

            //Eventos
            this.edtSerie.addTextChangedListener(miSerieTextWatcher);
            this.edtObservacion.addTextChangedListener(miObservacionTextWatcher);
        }

        /**
         * Field initializers run right after super(itemView) and before the rest of the
         * constructor body, so this watcher already exists when the constructor registers it.
         */
        private TextWatcher miSerieTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                //No se implementa
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The position sent is getAdapterPosition(), which is NO_POSITION (-1) when the
                // holder is not bound to a current item; it is passed on unchanged.
                if (listener != null)
                    listener.onChangeSerie(charSequence.toString(), SellosViewHolder.this.getAdapterPosition());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //No se implementa
            }
        };

        private TextWatcher miObservacionTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                //No se implementa
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (listener != null)
                    listener.onChangeObservacion(charSequence.toString(), SellosViewHolder.this.getAdapterPosition());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //No se implementa
            }
        };
    }

    //Interface para exportar datos
    public interface SellosListener {
        void onChangeSerie(String nuevaSerie, int posicion);
        void onChangeObservacion(String nuevaObservacion, int posicion);
    }
}
