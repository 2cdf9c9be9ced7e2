/*
 * Lists Aporte items as text rows with a check mark, and seleccionarAporte leaves exactly one item
 * selected. Selection is stored in each Aporte's own flag, which onBindViewHolder reads to show or
 * hide the check image. For that reason every flag change is followed by notifyItemChanged for its
 * row. Row clicks only report the item and its position to the Listener, and the caller decides
 * whether to select it.
 */
package sas.sipremcol.co.mar.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Aporte;

public class AporteAdapter extends RecyclerView.Adapter<AporteAdapter.AporteViewHolder> {

    private  ArrayList<Aporte> aportes;
    private Listener listener;

    public AporteAdapter(ArrayList<Aporte> aportes, Listener listener) {
        this.aportes = aportes;
        this.listener = listener;
    }

    @Override
    public AporteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View vistaItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple, parent, false);
        return new AporteViewHolder(vistaItem);

    }

    @Override
    public void onBindViewHolder(AporteViewHolder holder, int position) {
        Aporte aporte = aportes.get(position);
        holder.txt.setText(aporte.getDescripcion());

        // The else branch is needed because recycled views keep the check visibility of the item
        // they showed before.
        if (aporte.isSeleccionado()){
            holder.imgCheck.setVisibility(View.VISIBLE);
        }else {
            holder.imgCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return aportes.size();
    }

    public void setAportes(ArrayList<Aporte> aportes) {
        this.aportes = aportes;
        notifyDataSetChanged();
    }

    /**
     * Notifies only the rows whose flag actually changes, so untouched rows are not rebound.
     */
    public void desseleccionarTodos(){
        int pos = 0;
        for (Aporte a : aportes){
            if (a.isSeleccionado()){
                a.setSeleccionado(false);
                notifyItemChanged(pos);
            }
            pos++;
        }
    }

    /**
     * Clearing first keeps the selection single. For example, with item 2 selected,
     * seleccionarAporte(5) rebinds row 2 without the check and row 5 with it. pos must be a valid
     * index.
     */
    public void seleccionarAporte(int pos){
        desseleccionarTodos();
        aportes.get(pos).setSeleccionado(true);
        notifyItemChanged(pos);
    }

    public boolean hayAlgunoSeleccionado(){
        for (Aporte a : aportes){
            if (a.isSeleccionado()){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first selected item, or null when none is selected, which is the same condition
     * hayAlgunoSeleccionado checks.
     */
    public Aporte getSeleccionado() {
        for (Aporte a : aportes){
            if (a.isSeleccionado()){
                return a;
            }
        }
        return null;
    }

    /**
     * Removes by index without touching any selection flags, so removing the selected item leaves
     * nothing selected.
     */
    public void eliminarAporte(int posicion) {
        aportes.remove(posicion);
        notifyItemRemoved(posicion);
    }

    public class AporteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txt;
        private ImageView imgCheck;

        public AporteViewHolder(View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.item_aporte_texto);
            imgCheck = (ImageView) itemView.findViewById(R.id.item_aporte_img_check);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                listener.clickAporte(aportes.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    public interface Listener{
        void clickAporte(Aporte aporte, int posicion);
    }
}
