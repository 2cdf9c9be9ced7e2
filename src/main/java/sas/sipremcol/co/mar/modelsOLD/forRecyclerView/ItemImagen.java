package sas.sipremcol.co.mar.modelsOLD.forRecyclerView;

import sas.sipremcol.co.mar.modelsOLD.images.Imagen;

/**
 * A row of the images table for a list: an Imagen without database manager, built from its name,
 * step, path and state.
 */
public class ItemImagen extends Imagen {

    public ItemImagen(String nombre, String paso, String ruta, String estado) {
        // The other fields are empty strings, not null, and the database manager is null.
        super(null, nombre, paso, ruta, "", estado, "", "", "");
    }
}
