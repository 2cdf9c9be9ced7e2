/*
 * Shows Material entries as rows with description, reference and stock, with no click handling.
 * setMaterials stores the caller's list as is, replacing the old one, and redraws every row.
 */
package sas.sipremcol.co.mar.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.data.Material;

public class MaterialsAdapter extends RecyclerView.Adapter<MaterialsAdapter.MaterialsViewHolder> {

    private ArrayList<Material> materials;

    public MaterialsAdapter(ArrayList<Material> materials) {
        this.materials = materials;
    }

    @Override
    public MaterialsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's own width and height attributes are not turned into
        // layout parameters, so the RecyclerView gives each row its default ones.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material, null);
        return new MaterialsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MaterialsViewHolder holder, int position) {
        Material material = materials.get(position);
        holder.name.setText(material.getDescription());
        // String.valueOf turns each value into its text form before setText, whatever its type.
        holder.reference.setText(String.valueOf(material.getReference()));
        holder.stock.setText(String.valueOf(material.getStock()));
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    public  void setMaterials(ArrayList<Material> materials) {
        this.materials = materials;
        notifyDataSetChanged();
    }

    class MaterialsViewHolder extends RecyclerView.ViewHolder {

        TextView name, reference, stock;

        MaterialsViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.textview_name);
            reference = itemView.findViewById(R.id.textview_reference);
            stock = itemView.findViewById(R.id.textview_stock);
        }
    }
}
