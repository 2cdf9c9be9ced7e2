/*
 * Lists ItemMateriales rows showing reference, description, quantity and state, and forwards a
 * long press on a row to a ListenerClikMateriales. The listener comes in through the constructor
 * and is stored in a public field that the view holders read at the moment of each press.
 * setMateriales replaces the backing list and redraws all rows.
 */
package sas.sipremcol.co.mar.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemMateriales;

public class MaterialeslAdapter extends RecyclerView.Adapter<MaterialeslAdapter.ViewHolder>{

    private ArrayList<ItemMateriales> materiales;
    private static final String TAG = "AdaptadorMat";

    public MaterialeslAdapter(ArrayList<ItemMateriales> materiales, ListenerClikMateriales listener) {
        this.materiales = materiales;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnLongClickListener{

        public TextView txtReferencia;
        public TextView txtDescripcion;
        public TextView txtCantidad;
        public TextView txtEstado;

        public ViewHolder(View itemView) {
            super(itemView);
             txtReferencia = (TextView) itemView.findViewById(R.id.txtvReferencia);
             txtDescripcion = (TextView) itemView.findViewById(R.id.txtvDescripcion);
             txtCantidad = (TextView) itemView.findViewById(R.id.txtvCantidad);
             txtEstado = (TextView) itemView.findViewById(R.id.txtvEstado);
            // The long-click listener is on the whole row; the four text fields only display
            // values.
            itemView.setOnLongClickListener(this);

        }



        @Override
        public boolean onLongClick(View v) {
            Log.v(TAG,"LOngCLick");

            // Presses made with no listener, or on a row with no valid adapter position during
            // removal or a full redraw, return false, so the long press is not consumed.
            if (listener!=null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.longClickMaterial(materiales.get(getAdapterPosition()),getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
            return false;
        }



    }

    public interface ListenerClikMateriales{
        public void longClickMaterial(ItemMateriales itemMaterial, int posicionItem);
    }

    /**
     * Public and mutable, so callers may replace or clear the listener after construction, and the
     * holders read it on every press.
     */
    public ListenerClikMateriales listener;


    @Override
    public MaterialeslAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vistaItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_materiales,parent,false);
        return new ViewHolder(vistaItem);
    }

    @Override
    public void onBindViewHolder(MaterialeslAdapter.ViewHolder holder, int position) {
        // Each getter result goes straight to setText and shows the fields of the item at this
        // position in the current list.
        holder.txtReferencia.setText(materiales.get(position).getReferencia());
        holder.txtDescripcion.setText(materiales.get(position).getDescripcion());
        holder.txtCantidad.setText(materiales.get(position).getCantidad());
        holder.txtEstado.setText(materiales.get(position).getEstado());

    }

    @Override
    public int getItemCount() {
        return materiales.size();
    }

    public void setMateriales(ArrayList<ItemMateriales> materiales) {
        this.materiales = materiales;
        notifyDataSetChanged();
    }
}
