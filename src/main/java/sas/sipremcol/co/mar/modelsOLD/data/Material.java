package sas.sipremcol.co.mar.modelsOLD.data;

/**
 * An assigned material with its reference and the stock the technician holds.
 */
public class Material {

    private String description;
    private int reference;
    /**
     * There is no setter, so a changed stock needs a new Material.
     */
    private int stock;

    public Material(String description, int reference, int stock) {
        this.description = description;
        this.reference = reference;
        this.stock = stock;
    }

    public String getDescription() {
        return description;
    }

    public int getReference() {
        return reference;
    }

    public int getStock() {
        return stock;
    }
}
