/*
 * Wraps a single list of PrincipalRespuestasSeguridad. The list is null until the setter runs, and
 * the getter returns the same list object rather than a copy, so changes made through it show
 * here.
 */
package sas.sipremcol.co.mar.modelsOLD.jsonResponse;

import java.util.ArrayList;

import sas.sipremcol.co.mar.modelsOLD.principales.PrincipalRespuestasSeguridad;

public class RespuestaPrincipalRespuestasSeguridad {

    private ArrayList<PrincipalRespuestasSeguridad> principal_respuestas_seguridad;

    public ArrayList<PrincipalRespuestasSeguridad> getPrincipal_respuestas_seguridad() {
        return principal_respuestas_seguridad;
    }

    public void setPrincipal_respuestas_seguridad(ArrayList<PrincipalRespuestasSeguridad> principal_respuestas_seguridad) {
        this.principal_respuestas_seguridad = principal_respuestas_seguridad;
    }

}
