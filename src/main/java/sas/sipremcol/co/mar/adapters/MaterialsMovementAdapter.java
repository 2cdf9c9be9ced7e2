/*
 * Lists MaterialMovement entries for one kind of movement. The kind is set once in the constructor
 * and shared by every row. Each row shows the short description, the labelled reference, the
 * quantity with a unit suffix and the movement name. setMovements only replaces the list, so the
 * caller must notify the adapter before the rows change on screen.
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
import sas.sipremcol.co.mar.models.forAdapters.MaterialMovement;

public class MaterialsMovementAdapter extends RecyclerView.Adapter<MaterialsMovementAdapter.MaterialsViewHolder> {

    private ArrayList<MaterialMovement> movements;
    /**
     * Compared only with MovementTypes.ENTREGA, and every other value is treated as a return.
     */
    private int movementType;

    public MaterialsMovementAdapter(ArrayList<MaterialMovement> movements, int movementType) {
        this.movements = movements;
        this.movementType = movementType;
    }

    @NonNull
    @Override
    public MaterialsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_to_movement, parent, false);
        return new MaterialsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialsViewHolder holder, int position) {
        MaterialMovement materialMovement = movements.get(position);
        // Strings
        String reference = "Referencia: " + materialMovement.getReferencia();
        // For example, a quantity of 5 becomes "5 cant.".
        String quantity = materialMovement.getCantidad() + " cant.";
        // A type of 1 shows "ENTREGA", while 0, 2 or any other number shows "DEVOLUCION".
        String movement = movementType == MovementTypes.ENTREGA ? "ENTREGA" : "DEVOLUCION";
        // Interface update
        holder.textViewDescription.setText(materialMovement.getDescripcion_corta());
        holder.textViewReference.setText(reference);
        holder.textViewQuantity.setText(quantity);
        holder.textViewMovement.setText(movement);
    }

    @Override
    public int getItemCount() {
        return movements.size();
    }

    public ArrayList<MaterialMovement> getMovements() {
        // Returns the live list, so changes made through it appear only after the adapter is
        // notified.
        return movements;
    }

    public void setMovements(ArrayList<MaterialMovement> movements) {
        this.movements = movements;
    }

    public static class MaterialsViewHolder extends RecyclerView.ViewHolder {

        TextView textViewDescription, textViewReference, textViewQuantity, textViewMovement;

        public MaterialsViewHolder(View itemView) {
            super(itemView);
            textViewDescription = itemView.findViewById(R.id.text_view_description);
            textViewReference = itemView.findViewById(R.id.text_view_reference);
            textViewQuantity = itemView.findViewById(R.id.text_view_quantity);
            textViewMovement = itemView.findViewById(R.id.text_view_movement);
        }
    }

    /**
     * Interface fields are implicitly static and final, so ENTREGA acts as a constant, and no
     * constant is defined for returns.
     */
    private interface MovementTypes {
        int ENTREGA = 1;
    }
}
