/*
 * Feeds a spinner with plain strings, using the platform's simple_spinner_item for the closed view
 * and the item_texto layout for each drop-down row. Both row builders inflate a new view on every
 * call and fill one text view from the items list. That list also drives getCount and getItem, so
 * replacing it through setItems changes what the spinner shows.
 */
package sas.sipremcol.co.mar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sas.sipremcol.co.mar.R;

public class SpnUnaLineaAdapter extends ArrayAdapter<String> {


    /**
     * Kept to fetch the layout inflater each time a row is built.
     */
    private Context context;
    /**
     * Source of every count and label; the list constructor keeps the caller's list itself, while
     * the array constructor copies the array into a new list.
     */
    private List<String> items;
    private LayoutInflater inflater;

    public SpnUnaLineaAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.context = context;
        // Because of the copy, later changes to the array do not reach the spinner.
        this.items = new ArrayList<>(objects.length);
        for (int i = 0; i < objects.length; i++) {
            this.items.add(objects[i]);
        }
    }

    public SpnUnaLineaAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }


    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public String getItem(int position) {
        return this.items.get(position);
    }


    /**
     * convertView is not reused, so each call inflates a fresh row; position must be within the
     * bounds of items.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);

        TextView label = (TextView) row.findViewById(android.R.id.text1);
        label.setText(this.items.get(position));

        return row;
    }

    public View getDropDownCustomView(int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_texto, parent, false);

        TextView label = (TextView) row.findViewById(R.id.item_texto);
        label.setText(this.items.get(position));

        return row;
    }


    /**
     * Replaces the list reference and redraws; the list given to the superclass constructor is
     * left as it was.
     */
    public void setItems(List<String> nuevosItems) {
        this.items = nuevosItems;
        notifyDataSetChanged(); // Notificar al adaptador que los datos han cambiado
    }

    /**
     * Same lookup as getItem.
     */
    public String obtenerItem(int posicion) {
        return this.items.get(posicion);
    }
}
