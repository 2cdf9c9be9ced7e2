/*
 * Wraps one list of PeticionOrden objects; the setter stores the given list itself, without
 * copying.
 */
package sas.sipremcol.co.mar.modelsOLD.data;

import java.util.ArrayList;

public class Respuesta {
    ArrayList<PeticionOrden> peticiones;


    public ArrayList<PeticionOrden> getPeticiones() {
        return peticiones;
    }

    public void setPeticiones(ArrayList<PeticionOrden> peticiones) {
        this.peticiones = peticiones;
    }
}
