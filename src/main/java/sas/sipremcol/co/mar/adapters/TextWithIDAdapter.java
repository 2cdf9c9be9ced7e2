/*
 * Backs a spinner of TextWithID entries whose first entry is a "Seleccione" placeholder that the
 * adapter inserts itself. The closed spinner uses the platform's simple_spinner_dropdown_item
 * layout and open rows use item_texto, and both show getText of the entry at the position. Count
 * and item lookups read the same list field, so position 0 is the placeholder and real entries
 * start at 1.
 */
package sas.sipremcol.co.mar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.models.forAdapters.TextWithID;

public class TextWithIDAdapter extends ArrayAdapter<TextWithID> {
    private ArrayList<TextWithID> textWithIDArrayList;
    private Context context;

    public TextWithIDAdapter(@NonNull Context context, ArrayList<TextWithID> textWithIDArrayList) {
        super(context, R.layout.item_texto, textWithIDArrayList);
        this.textWithIDArrayList = textWithIDArrayList;
        // The placeholder is inserted into the list passed in, so the caller's list also grows by
        // one and its entries shift up one index.
        this.textWithIDArrayList.add(0, new TextWithID("Seleccione"));
        this.context = context;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Usamos un layout existente para el texto seleccionado
        View view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        TextView textView = view.findViewById(android.R.id.text1);
        // A new view is inflated on each call and convertView is not reused.
        textView.setText(textWithIDArrayList.get(position).getText());
        return view;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Usamos un layout personalizado para los elementos de la lista
        View view = inflater.inflate(R.layout.item_texto, parent,false);
        TextView textView = view.findViewById(R.id.item_texto);
        textView.setText(textWithIDArrayList.get(position).getText());
        return view;
    }

    /**
     * Also inserts a placeholder at index 0 of the new list before redrawing; a list of 3 entries
     * therefore shows 4 rows.
     */
    public void setTextWithIDArrayList(ArrayList<TextWithID> textWithIDArrayList) {
        this.textWithIDArrayList = textWithIDArrayList;
        this.textWithIDArrayList.add(0, new TextWithID("Seleccione"));
        notifyDataSetChanged();
    }

    public ArrayList<TextWithID> getTextWithIDArrayList() {
        return textWithIDArrayList;
    }

    @Override
    public TextWithID getItem(int position) {
        return textWithIDArrayList.get(position);
    }

    @Override
    public int getCount() {
        // Includes the placeholder row.
        return textWithIDArrayList.size();
    }
}
