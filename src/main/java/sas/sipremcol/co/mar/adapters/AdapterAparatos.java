/*
 * Shows an editable list of appliance items, each row with a name and a quantity field, and keeps
 * the quantities the user types in the same list objects the adapter holds. Each row's TextWatcher
 * writes into the item at the row's current adapter position. As a result, getAparatos and
 * getTotal see the edited values without any save step. setAparatos swaps the whole list and
 * redraws every row.
 */
package sas.sipremcol.co.mar.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemAparato;

public class AdapterAparatos extends RecyclerView.Adapter<AdapterAparatos.ViewHolder> {

    private String TAG = "AdapterAparatos";
    /**
     * The list is held by reference and is not copied, so edits made in the rows change these
     * objects directly.
     */
    private ArrayList<ItemAparato> aparatos;

    public AdapterAparatos(ArrayList<ItemAparato> aparatos) {
        this.aparatos = aparatos;
    }

    @Override
    public AdapterAparatos.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View vistaItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aparato_censo, parent, false);
        return new AdapterAparatos.ViewHolder(vistaItem);

    }

    @Override
    public void onBindViewHolder(AdapterAparatos.ViewHolder holder, final int position) {


        holder.textoNombreAparato.setText(aparatos.get(position).getEquipo());

        int cantidad = aparatos.get(position).getCantidad();

        // A quantity of zero or less is shown as an empty field: 3 becomes "3" and 0 becomes "".
        // This setText also fires the row's TextWatcher.
        holder.edtCantidadAparato.setText( cantidad > 0 ? cantidad + "" : "");

    }

    public ArrayList<ItemAparato> getAparatos() {
        return aparatos;
    }

    @Override
    public int getItemCount() {
        return aparatos.size();
    }

    /**
     * Sums getCantidad() times getWatunidad() over every item. For example, 2 units at 60 and 1
     * unit at 100 give 220, and an empty list gives 0.
     */
    public double getTotal(){
        double total = 0;
        for (ItemAparato aparato : aparatos) {
            total = total + (aparato.getCantidad() * aparato.getWatunidad());
        }
        return total;
    }

    public void setAparatos(ArrayList<ItemAparato> aparatos) {
        this.aparatos = aparatos;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textoNombreAparato;
        public EditText edtCantidadAparato;


        public ViewHolder(View itemView) {
            super(itemView);

            textoNombreAparato = (TextView) itemView.findViewById(R.id.txt_nombre_aparato);
            edtCantidadAparato = (EditText) itemView.findViewById(R.id.edt_cantidad_aparato);

            edtCantidadAparato.addTextChangedListener(new ObservadorDeCambios());
        }

        private class ObservadorDeCambios implements TextWatcher {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Blank or whitespace-only text stores 0. Any other text is parsed as an integer
                // into the item at this row's current position.
                if (!s.toString().trim().isEmpty()) {
                    aparatos.get(getAdapterPosition()).setCantidad(Integer.parseInt("" + s));
                    Log.v(TAG, "cantidad actualizada a: " + s);
                } else {
                    aparatos.get(getAdapterPosition()).setCantidad(0);
                    Log.v(TAG, "cantidad actualizada a: 0");
                }
            }

            public void afterTextChanged(Editable s) {
            }

        }

    }



}
