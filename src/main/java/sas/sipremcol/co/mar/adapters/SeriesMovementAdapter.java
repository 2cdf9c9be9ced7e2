/*
 * Shows a list of movements in a RecyclerView, one row per movement with its reference on one line
 * and all of its series joined in the text below. Rows are inflated from item_serie_to_movement,
 * and the adapter reads the list it holds by reference, so setMovements swaps that reference but
 * sends no change notification itself.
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
import sas.sipremcol.co.mar.models.forAdapters.SerieMovement;

public class SeriesMovementAdapter extends RecyclerView.Adapter<SeriesMovementAdapter.SeriesViewHolder> {
    /**
     * Shared with the caller by reference; getItemCount and onBindViewHolder both read it, so it
     * must not be null.
     */
    private ArrayList<SerieMovement> movements;

    public SeriesMovementAdapter(ArrayList<SerieMovement> movements) {
        this.movements = movements;
    }

    @NonNull
    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_serie_to_movement, parent, false);
        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, int position) {
        // Any exception while binding is caught and printed, so one bad movement does not stop the
        // rest of the list from drawing.
        try {
            SerieMovement serieMovement = movements.get(position);
            String reference = "Referencia: " + serieMovement.getReferencia();

            //Creamos una cadena de texto con todas las series del movimiento
            StringBuilder stringBuilder = new StringBuilder();
            if (serieMovement.getSeries() != null){
                // For series "A" and "B" the builder holds "Serie: A\nSerie: B\n" before the
                // trailing newline is cut; a null series list leaves the series text empty.
                for (SerieMovement.Serie serie : serieMovement.getSeries()) {
                    stringBuilder.append("Serie: ").append(serie.getSerie()).append("\n");
                }
                //Quitamos el ultimo salto de linea.
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length()-1);
                }
            }

            // Both texts are always set, so a recycled row never keeps another movement's texts.
            holder.textViewReference.setText(reference);
            holder.textViewSeries.setText(stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return movements.size();
    }

    /**
     * Looks up both text views once per inflated row so that binding only has to set text.
     */
    public static class SeriesViewHolder extends RecyclerView.ViewHolder {
        TextView textViewReference;
        TextView textViewSeries;

        public SeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewReference = itemView.findViewById(R.id.text_view_reference);
            textViewSeries = itemView.findViewById(R.id.text_view_series);
        }
    }

    public ArrayList<SerieMovement> getMovements() {
        return movements;
    }

    /**
     * Only replaces the reference; callers need to notify the adapter for the rows to redraw.
     */
    public void setMovements(ArrayList<SerieMovement> movements) {
        this.movements = movements;
    }
}
