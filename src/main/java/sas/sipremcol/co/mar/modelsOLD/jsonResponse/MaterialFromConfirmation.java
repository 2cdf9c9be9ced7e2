/*
 * Plain serializable holder of a material's description, code, quantity and movement type, with
 * one getter and setter per field and no checks on any value.
 */
package sas.sipremcol.co.mar.modelsOLD.jsonResponse;

import java.io.Serializable;

public class MaterialFromConfirmation implements Serializable
{

    private String description;

    /**
     * The three int fields start at 0 until their setters run.
     */
    private int codMaterial;

    private int quantity;

    private int typeMovement;

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getCodMaterial()
    {
        return codMaterial;
    }

    public void setCodMaterial(int codMaterial)
    {
        this.codMaterial = codMaterial;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }


    public int getTypeMovement()
    {
        return typeMovement;
    }

    public void setTypeMovement(int typeMovement)
    {
        this.typeMovement = typeMovement;
    }
}
