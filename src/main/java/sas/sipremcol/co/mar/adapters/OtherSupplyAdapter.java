/*
 * Lists other supplies in a RecyclerView, showing each one's description, amount and watts, and
 * passes row taps with their position to an AdapterListener. setSupply and deleteSupply change the
 * same list object given to the constructor, then redraw all rows.
 */
package sas.sipremcol.co.mar.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.principales.OtherSupply;

//Adapter
public class OtherSupplyAdapter extends RecyclerView.Adapter<OtherSupplyAdapter.SupplyViewHolder>{

    private ArrayList<OtherSupply> otherSupplies;

    private AdapterListener adapterListener;

    public OtherSupplyAdapter (ArrayList<OtherSupply> otherSupplies, AdapterListener adapterListener){
        this.otherSupplies = otherSupplies;
        this.adapterListener = adapterListener;
    }

    @NonNull
    @Override
    public SupplyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_other_supply, null);
        return new SupplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SupplyViewHolder supplyViewHolder, int position) {

        supplyViewHolder.textViewDescription.setText(otherSupplies.get(position).getDescripcion());
        // Amount and watts are turned into text with String.valueOf, so they show as plain
        // numbers.
        supplyViewHolder.textViewAmount.setText(String.valueOf(otherSupplies.get(position).getAmount()));
        supplyViewHolder.textViewKiloWatts.setText(String.valueOf(otherSupplies.get(position).getWatts()));

    }

    @Override
    public int getItemCount() {
        return otherSupplies.size();
    }

    public ArrayList<OtherSupply> getOtherSupplies(){
        return this.otherSupplies;
    }

    /**
     * Appends rather than replaces: the supply goes at the end of the list. That list is the
     * object passed to the constructor, so the caller's reference sees it grow too.
     */
    public void setSupply(OtherSupply otherSupply){
        this.otherSupplies.add(otherSupply);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to the given supply under OtherSupply.equals; if none
     * matches, the list is unchanged but all rows are still redrawn.
     */
    public void deleteSupply(OtherSupply otherSupply){
        this.otherSupplies.remove(otherSupply);
        notifyDataSetChanged();
    }

    class SupplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView textViewDescription;
        TextView textViewAmount;
        TextView textViewKiloWatts;

        SupplyViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewDescription = itemView.findViewById(R.id.textview_description);
            textViewAmount = itemView.findViewById(R.id.textview_amount);
            textViewKiloWatts = itemView.findViewById(R.id.textview_kilowatts);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be -1 during layout changes, and such taps are ignored.
            int position = this.getAdapterPosition();
            // A null listener is allowed and simply means taps do nothing.
            if (adapterListener != null && position != RecyclerView.NO_POSITION)
                adapterListener.onClick(otherSupplies.get(position), position);
        }
    }

    public interface AdapterListener{
        void onClick (OtherSupply os, int posicion);
    }

}
