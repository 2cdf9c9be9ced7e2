/*
 * Mutable row holder with text codes, address and coordinates, a float distance and a forceCheck
 * flag.
 */
package sas.sipremcol.co.mar.models.forAdapters

data class ItemTransfo(
    var ct: String = "",
    var mt: String = "",
    var direccion: String = "",
    var distancia: Float = 0f,
    var latitud: String = "",
    var longitud: String = "",
    var forceCheck: Boolean = false
)
