package sas.sipremcol.co.mar.utils;

/**
 * Exposes the identifier of a bitmap rotation transformer.
 */
interface TransformacionRotarBitmap {
    /**
     * Identificador del transformador.
     * */
    public String getId();
}
