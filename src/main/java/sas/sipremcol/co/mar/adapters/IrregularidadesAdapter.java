/*
 * Shows Irregularidad items in a RecyclerView, one text row each, and reports taps on a row's main
 * text to a registered ListenerClick. The adapter keeps the list it is given rather than a copy.
 * The view holder reads that list through the outer adapter, so after setIrregularidades a tap
 * indexes the new list.
 */
package sas.sipremcol.co.mar.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Irregularidad;

public class IrregularidadesAdapter extends RecyclerView.Adapter<IrregularidadesAdapter.IrregularidadesViewHolder> {

    private ArrayList<Irregularidad> irregularidades;
    /**
     * Optional and set through setListener after construction; taps are ignored while it is null.
     */
    private ListenerClick listener;
    public interface  ListenerClick{
        public void clickIrregularidad(Irregularidad irregularidad,int posicion);
    }

    public IrregularidadesAdapter(ArrayList<Irregularidad> irregularidades) {
        this.irregularidades = irregularidades;
    }

    @Override
    public IrregularidadesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vistaItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_texto,parent,false);
        return new IrregularidadesViewHolder(vistaItem);
    }

    @Override
    public void onBindViewHolder(IrregularidadesViewHolder holder, int position) {
        holder.txtTexto.setText(irregularidades.get(position).getIrregularidad());
        // Passing null takes the GONE branch of setSubTexto, so every row has its sub-text hidden.
        holder.setSubTexto(null);

    }

    @Override
    public int getItemCount() {
        return irregularidades.size();
    }


   public void setIrregularidades(ArrayList<Irregularidad> irregularidades){
        this.irregularidades = irregularidades;
        // notifyDataSetChanged rebinds every visible row, since the new list may differ in size
        // and order from the old one.
        notifyDataSetChanged();
   }

    public ArrayList<Irregularidad> getIrregularidades() {
        return irregularidades;
    }

    public Irregularidad getIrregularidad(int posicion){
        return irregularidades.get(posicion);
    }

    public void setListener(ListenerClick listener) {
        this.listener = listener;
    }

    public class IrregularidadesViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        private TextView txtTexto;
        private TextView txtSubTexto;



        public IrregularidadesViewHolder(View itemView) {
            super(itemView);

            txtTexto=(TextView) itemView.findViewById(R.id.item_texto);
            txtSubTexto =(TextView) itemView.findViewById(R.id.item_sub_texto);
            // Only the main text view gets the click listener, so taps elsewhere in the row are
            // not reported.
            txtTexto.setOnClickListener(this);

        }

        public void setSubTexto(String subTexto) {

            // A blank string such as "  " is empty once trimmed, so it also hides the view.
            if (subTexto!=null && !subTexto.trim().isEmpty()){
                txtSubTexto.setVisibility(View.VISIBLE);
                txtSubTexto.setText(subTexto);
            }else {
                txtSubTexto.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while a row is being removed or the data is
            // being redrawn; such taps are dropped so the list is never indexed with -1.
            if (listener!=null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.clickIrregularidad(irregularidades.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
