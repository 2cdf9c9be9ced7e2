/*
 * Describes one measurement row in a list of tests: a numeric id that fixes the displayed title,
 * three text values for the R, S and T inputs, flags for which of those inputs to ask for, and a
 * maximum input length. The flags come either from a phase number (1, 2 or 3 ask for R, R-S or
 * R-S-T) or from explicit booleans; in the boolean case fases is set to NO_DEPENDE.
 * setValorRespectivo reuses the same phase numbers to pick which value to write, and clonar copies
 * every field into a new instance.
 */
package sas.sipremcol.co.mar.modelsOLD.forRecyclerView;

public class PruebasRST {
    /**
     * Phase selectors used both to choose the requested inputs and, in setValorRespectivo, to name
     * the R (1), S (2) or T (3) value; NO_DEPENDE marks a test built from explicit flags.
     */
    public interface Fases{
        int FASE_1 = 1, FASE_2 = 2, FASE_3 = 3, NO_DEPENDE = 4;
    }
    /**
     * Test identifiers 1 to 29 that getTitulo turns into display titles; several share a title,
     * such as CARGA_VOLTAJE_F_N and ALTA_VOLTAJE_F_N, which both give "Voltaje F-N".
     */
    public interface IDs{
        int
        CARGA_VOLTAJE_F_N = 1,
        CARGA_VOLTAJE_F_T = 2,
        CARGA_CTE_FASE_A = 3,
        ALTA_VOLTAJE_F_N = 4,
        ALTA_VOLTAJE_F_T = 5,
        ALTA_CTE_FASE_A = 6,
        ALTA_CTE_F_MAS_N = 7,
        ALTA_TIEMPO = 8,
        ALTA_VUELTAS = 9,
        ALTA_FACTOR_PRUEBA = 10,
        ALTA_VOLTAJE_N_T = 11,
        ALTA_RESULTADO_AVM = 12,
        BAJA_VOLTAJE = 13,
        BAJA_CORRIENTE = 14,
        BAJA_TIEMPO = 15,
        BAJA_VUELTAS = 16,
        BAJA_FACTOR_PRUEBA = 17,
        BAJA_RESULTADO_AVM = 18,
        DOSIFICACION_VOLTAJE_FN = 19,
        DOSIFICACION_CORRIENTE = 20,
        DOSIFICACION_LECTURA_INICIAL = 21,
        DOSIFICACION_LECTURA_FINAL = 22,
        DOSIFICACION_TIEMPO = 23,
        DOSIFICACION_ERROR_PRUEBA_AVM = 24,
        DOSIFICACION_ERROR_PRUEBA = 25,
        ALTA_ERROR_PRUEBA_AVM = 26,
        ALTA_ERROR_PRUEBA = 27,
        BAJA_ERROR_PRUEBA_AVM = 28,
        BAJA_ERROR_PRUEBA = 29
        ;
    }
    private String titulo;
    private String valorEdtR, valorEdtS, valorEdtT;
    private boolean pedirR, pedirS, pedirT;
    private int maxLengthR, id, fases;

    /**
     * Chains to PruebasRST(0), so the title is empty because no case matches 0, and all three
     * inputs are requested through FASE_3.
     */
    public PruebasRST() {
        this(0);
    }

    /**
     * @param fase 1: R, 2: R-S, 3: R-S-T
     */
    public PruebasRST(int id, String valorR, String valorS, String valorT, int fase){
        this.id = id;
        this.titulo = getTitulo(id);
        this.valorEdtR = valorR;
        this.valorEdtS = valorS;
        this.valorEdtT = valorT;
        // Each constructor starts the R input at a maximum length of six characters.
        this.maxLengthR = 6;
        // fases is not assigned in this constructor and stays 0; a phase outside 1-3 matches no
        // case, so all three flags keep their false default.
        switch (fase){
            case Fases.FASE_1:
                this.pedirR = true;
                this.pedirS = false;
                this.pedirT = false;
                break;
            case Fases.FASE_2:
                this.pedirR = true;
                this.pedirS = true;
                this.pedirT = false;
                break;
            case Fases.FASE_3:
                this.pedirR = true;
                this.pedirS = true;
                this.pedirT = true;
                break;
        }
    }
    /**
     * Empty values with FASE_3, so R, S and T are all requested.
     */
    public PruebasRST(int id){
        this(id,"","", "", Fases.FASE_3);
    }
    public PruebasRST(int id, boolean pedirR, boolean pedirS, boolean pedirT){
        this(id,"","", "", pedirR, pedirS, pedirT);
    }
    public PruebasRST(int id, String valorEdtR, String valorEdtS, String valorEdtT, boolean pedirR, boolean pedirS, boolean pedirT) {
        this.id = id;
        this.titulo = getTitulo(id);
        this.valorEdtR = valorEdtR;
        this.valorEdtS = valorEdtS;
        this.valorEdtT = valorEdtT;
        this.pedirR = pedirR;
        this.pedirS = pedirS;
        this.pedirT = pedirT;
        // Records that the requested inputs came from the booleans, not from a phase.
        this.fases = Fases.NO_DEPENDE;
        this.maxLengthR = 6;
    }
    /**
     * Builds through the no-argument constructor and overwrites every field. setTitulo must run
     * after setId, because setId recomputes the title from the id and would otherwise replace a
     * custom title copied from this instance.
     */
    public PruebasRST clonar(){
        PruebasRST prueba = new PruebasRST();
        prueba.setId(id);
        prueba.setMaxLengthR(maxLengthR);
        prueba.setPedirS(pedirS);
        prueba.setPedirR(pedirR);
        prueba.setPedirT(pedirT);
        prueba.setTitulo(titulo);
        prueba.setValorEdtR(valorEdtR);
        prueba.setValorEdtS(valorEdtS);
        prueba.setValorEdtT(valorEdtT);
        prueba.setFases(fases);
        return prueba;
    }
    /**
     * @param fase 1: R, 2: R-S, 3: R-S-T
     */
    public void setFase(int fase) {
        // Only the three request flags change here: fases keeps its old value. A phase outside
        // 1-3, NO_DEPENDE included, leaves the flags as they were, whereas in the constructor they
        // stay false.
        switch (fase){
            case Fases.FASE_1:
                this.pedirR = true;
                this.pedirS = false;
                this.pedirT = false;
                break;
            case Fases.FASE_2:
                this.pedirR = true;
                this.pedirS = true;
                this.pedirT = false;
                break;
            case Fases.FASE_3:
                this.pedirR = true;
                this.pedirS = true;
                this.pedirT = true;
                break;
        }
    }

    /**
     * Maps a test id to its display label; any id outside 1-29 returns an empty string rather than
     * null.
     */
    public String getTitulo(int id) {
        switch (id){
            case IDs.CARGA_VOLTAJE_F_N:
                return "Voltaje F-N";
            case IDs.CARGA_VOLTAJE_F_T:
                return "Voltaje F-T";
            case IDs.CARGA_CTE_FASE_A:
                return "CTE Fase(A)";
            case IDs.ALTA_VOLTAJE_F_N:
                return "Voltaje F-N";
            case IDs.ALTA_VOLTAJE_F_T:
                return "Voltaje F-T";
            case IDs.ALTA_CTE_FASE_A:
                return "CTE Fase(A)";
            case IDs.ALTA_CTE_F_MAS_N:
                return "CTE F+N(A)";
            case IDs.ALTA_TIEMPO:
                return "Tiempo (>60 seg)";
            case IDs.ALTA_VUELTAS:
                return "Vueltas";
            case IDs.ALTA_FACTOR_PRUEBA:
                return "Factor Prueba";
            case IDs.ALTA_VOLTAJE_N_T:
                return "Voltaje N-T";
            case IDs.ALTA_RESULTADO_AVM:
                return "Resultado AVM";
            case IDs.BAJA_VOLTAJE:
                return "Voltaje";
            case IDs.BAJA_CORRIENTE:
                return "Corriente";
            case IDs.BAJA_TIEMPO:
                return "Tiempo";
            case IDs.BAJA_VUELTAS:
                return "Vueltas";
            case IDs.BAJA_FACTOR_PRUEBA:
                return "Factor de prueba";
            case IDs.BAJA_RESULTADO_AVM:
                return "Resultado AVM";
            case IDs.DOSIFICACION_VOLTAJE_FN:
                return "Voltaje";
            case IDs.DOSIFICACION_CORRIENTE:
                return "Corriente";
            case IDs.DOSIFICACION_LECTURA_INICIAL:
                return "Lectura Inicial";
            case IDs.DOSIFICACION_LECTURA_FINAL:
                return "Lectura Final";
            case IDs.DOSIFICACION_TIEMPO:
                return "Tiempo";
            case IDs.DOSIFICACION_ERROR_PRUEBA_AVM:
                return "Error Prueba AVM";
            case IDs.DOSIFICACION_ERROR_PRUEBA:
                return "Error Prueba";
            case IDs.ALTA_ERROR_PRUEBA_AVM:
                return "Error Prueba AVM";
            case IDs.ALTA_ERROR_PRUEBA:
                return "Error Prueba";
            case IDs.BAJA_ERROR_PRUEBA_AVM:
                return "Error Prueba AVM";
            case IDs.BAJA_ERROR_PRUEBA:
                return "Error Prueba";
        }
        return "";
    }

    public boolean isPedirR() {
        return pedirR;
    }

    public int getId() {
        return id;
    }

    /**
     * Also refreshes the title from the new id, replacing any title set earlier with setTitulo.
     */
    public void setId(int id) {
        this.id = id;
        this.titulo = getTitulo(id);
    }

    public int getMaxLengthR() {
        return maxLengthR;
    }

    public void setMaxLengthR(int maxLengthR) {
        this.maxLengthR = maxLengthR;
    }

    public void setPedirR(boolean pedirR) {
        this.pedirR = pedirR;
    }

    public boolean isPedirS() {
        return pedirS;
    }

    public void setPedirS(boolean pedirS) {
        this.pedirS = pedirS;
    }

    public boolean isPedirT() {
        return pedirT;
    }

    public void setPedirT(boolean pedirT) {
        this.pedirT = pedirT;
    }

    public String getTitulo() {
        return titulo;
    }

    /**
     * Does not touch id, so the next setId call overwrites a title set here.
     */
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getValorEdtR() {
        return valorEdtR;
    }

    public void setValorEdtR(String valorEdtR) {
        this.valorEdtR = valorEdtR;
    }

    public String getValorEdtS() {
        return valorEdtS;
    }

    public void setValorEdtS(String valorEdtS) {
        this.valorEdtS = valorEdtS;
    }

    public String getValorEdtT() {
        return valorEdtT;
    }

    public void setValorEdtT(String valorEdtT) {
        this.valorEdtT = valorEdtT;
    }

    public int getFases() {
        return fases;
    }

    public void setFases(int fases) {
        this.fases = fases;
    }

    /**
     * Metodo para definir el valor de cualquiera de los edit text de las pruebas según sea la letra destino.
     */
    public void setValorRespectivo(int edtDestido, String valor){
        // For example, setValorRespectivo(Fases.FASE_2, "120") stores "120" in valorEdtS; any
        // other selector, NO_DEPENDE included, is ignored. The request flags are not consulted, so
        // a value can be written to an input that is not asked for.
        switch (edtDestido){
            case Fases.FASE_1:
                valorEdtR = valor;
                break;
            case Fases.FASE_2:
                valorEdtS = valor;
                break;
            case Fases.FASE_3:
                valorEdtT = valor;
                break;
        }
    }
}
