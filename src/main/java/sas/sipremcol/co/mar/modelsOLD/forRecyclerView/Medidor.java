package sas.sipremcol.co.mar.modelsOLD.forRecyclerView;

import sas.sipremcol.co.mar.modelsOLD.open.OpenCodigos;

/**
 * A meter type: a code of open_codigos with its description.
 */
public class Medidor extends OpenCodigos {

    /**
     * Adds nothing to OpenCodigos. It only gives meter types a type of their own.
     */
    public Medidor(String cod, String descCod) {
        super(cod, descCod);
    }
}
