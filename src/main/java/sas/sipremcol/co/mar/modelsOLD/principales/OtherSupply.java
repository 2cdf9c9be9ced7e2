package sas.sipremcol.co.mar.modelsOLD.principales;

/**
 * An appliance of the census that is not in the catalogue, for principal_censo_otros_datos
 * (descripcion, cantidad, vatios).
 */
public class OtherSupply {

    private String descripcion;
    /**
     * amount and watts go to the cantidad and vatios columns.
     */
    private int amount;
    private int watts;

    /**
     * Fixed at construction, since there are no setters.
     */
    public OtherSupply(String descripcion, int amount, int watts) {
        this.descripcion = descripcion;
        this.amount = amount;
        this.watts = watts;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getAmount() {
        return amount;
    }

    public int getWatts() {
        return watts;
    }
}
