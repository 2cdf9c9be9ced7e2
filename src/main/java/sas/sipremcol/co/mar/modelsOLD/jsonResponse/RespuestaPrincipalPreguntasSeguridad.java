/*
 * Wraps a single list of PrincipalPreguntasSeguridad. The list is null until the setter runs, and
 * the getter hands back that same list object, so callers that change it change this wrapper too.
 */
package sas.sipremcol.co.mar.modelsOLD.jsonResponse;

import java.util.ArrayList;

import sas.sipremcol.co.mar.modelsOLD.principales.PrincipalPreguntasSeguridad;

public class RespuestaPrincipalPreguntasSeguridad {

    private ArrayList<PrincipalPreguntasSeguridad> principal_preguntas_seguridad;

    public ArrayList<PrincipalPreguntasSeguridad> getPrincipal_preguntas_seguridad() {
        return principal_preguntas_seguridad;
    }

    public void setPrincipal_preguntas_seguridad(ArrayList<PrincipalPreguntasSeguridad> principal_preguntas_seguridad) {
        this.principal_preguntas_seguridad = principal_preguntas_seguridad;
    }

}
