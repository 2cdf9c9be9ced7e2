/*
 * Rounds to n decimals by scaling: 3.14159 with 2 gives 314.159, rounds to 314, then 3.14.
 */
package sas.sipremcol.co.mar.utils;

public class MatematicasUtils {

    public static double redondearDecimales(double valorInicial, int numeroDecimales) {
        double dividorDividendo = Math.pow(10, numeroDecimales);

        return (Math.round(valorInicial * dividorDividendo) / dividorDividendo);
    }
}
