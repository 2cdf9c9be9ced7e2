package sas.sipremcol.co.mar.activities;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.PruebaRSTAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.OtherSuplyDialog;
import sas.sipremcol.co.mar.modelsOLD.data.PrincipalPruebasMec;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.PruebasRST;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;

public class FlujoInicialActivity extends AppCompatActivity implements View.OnClickListener, AlarmasAdapter.Listener, ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener, OtherSuplyDialog.DialogListener{

    private AppDatabaseManager db;
    private TextView txtMedidorTapaVm, txtMedidorBorneraVm, txtCajaVm, txtSello4Vm, txtSello5Vm, txtNoHayImgCargas, txtNoHayImgPruebasAltas, txtNoHayImgPruebasBaja, txtNoHayImgPruebasFuncionamiento, txtNoHayImgDosificacion;
    private String orden;
    private ImageView imagen;
    private Sello selloDiligenciado1, selloDiligenciado2, selloDiligenciado3, selloDiligenciado4, selloDiligenciado5;
    private Spinner spnGiroPp, spnRozamientoPp, spnMedidorPp, spnConexionesPp, spnContinuidadPp, spnPruebasPp, spnDisplayPp, spnEstadoIntegradorPp, spnRequiereRevisionPp, spnNumeroFases;
    private EditText edtCorrienteN, edtCorrienteFN, edtVoltajeNT, edtVoltajeRS, edtVoltajeST, edtVoltajeRT;
    private LinearLayout contVoltRS, contVoltStAndRt, contDosificacion;
    private PruebaRSTAdapter pruebaAltasAdapter, pruebasBajaAdapter, cargasAdapter, dosificacionesAdapter;
    private ArrayList<String> sellos;
    private ImagenesAdapter imgCargasAdapter, imgPruebasAltasAdapter, imgPruebasBajaAdapter, imgPruebasFuncionamientoAdapter, imgDosificacionAdapter;

    /**
     * Fills up to five found-seal fields, in list order. The list index decides which field is
     * used and which image step is read: index 0 reads "VM_SE1", index 4 reads "VM_SE5". Seals
     * beyond the fifth are ignored. An empty list leaves every field hidden and untouched.
     */
    private void consultarAndLlenarCamposDeSellosEncontrados() {
        ArrayList<Sello> sellos = db.consultarSellosEncontrados(orden);
        if (sellos.size() > 0) {
            selloDiligenciado1 = sellos.get(0);
            txtMedidorTapaVm.setText(selloDiligenciado1.getSello());
            txtMedidorTapaVm.setVisibility(View.VISIBLE);
            ArrayList<Imagen> arrImg = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_SE1"});
            // Only the first image of the step is attached. If there is none, the path is reset to
            // null, so a previous path does not carry over.
            if (!arrImg.isEmpty()) {
                selloDiligenciado1.setRutaImg(arrImg.get(0).getRuta());
            } else {
                selloDiligenciado1.setRutaImg(null);
            }
            setearDatosSelloDiligenciado(selloDiligenciado1, 1);
        }
        if (sellos.size() > 1) {
            selloDiligenciado2 = sellos.get(1);
            txtMedidorBorneraVm.setText(selloDiligenciado2.getSello());
            txtMedidorBorneraVm.setVisibility(View.VISIBLE);
            ArrayList<Imagen> arrImg = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_SE2"});
            if (!arrImg.isEmpty()) {
                selloDiligenciado2.setRutaImg(arrImg.get(0).getRuta());
            } else {
                selloDiligenciado2.setRutaImg(null);
            }
            setearDatosSelloDiligenciado(selloDiligenciado2, 2);
        }
        if (sellos.size() > 2) {
            selloDiligenciado3 = sellos.get(2);
            txtCajaVm.setText(selloDiligenciado3.getSello());
            txtCajaVm.setVisibility(View.VISIBLE);
            ArrayList<Imagen> arrImg = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_SE3"});
            if (!arrImg.isEmpty()) {
                selloDiligenciado3.setRutaImg(arrImg.get(0).getRuta());
            } else {
                selloDiligenciado3.setRutaImg(null);
            }
            setearDatosSelloDiligenciado(selloDiligenciado3, 3);
        }
        if (sellos.size() > 3) {
            selloDiligenciado4 = sellos.get(3);
            txtSello4Vm.setText(selloDiligenciado4.getSello());
            txtSello4Vm.setVisibility(View.VISIBLE);
            ArrayList<Imagen> arrImg = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_SE4"});
            if (!arrImg.isEmpty()) {
                selloDiligenciado4.setRutaImg(arrImg.get(0).getRuta());
            } else {
                selloDiligenciado4.setRutaImg(null);
            }
            setearDatosSelloDiligenciado(selloDiligenciado4, 4);
        }
        if (sellos.size() > 4) {
            selloDiligenciado5 = sellos.get(4);
            txtSello5Vm.setText(selloDiligenciado5.getSello());
            txtSello5Vm.setVisibility(View.VISIBLE);
            ArrayList<Imagen> arrImg = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_SE5"});
            if (!arrImg.isEmpty()) {
                selloDiligenciado5.setRutaImg(arrImg.get(0).getRuta());
            } else {
                selloDiligenciado5.setRutaImg(null);
            }
            setearDatosSelloDiligenciado(selloDiligenciado5, 5);
        }

    }

    /**
     * Loads saved measurements, spinner choices and test images for the order into the form. When
     * no mec or baja row exists, the fields keep their current values.
     */
    private void consultarAndLlenarCamposDePruebasMedidor() {
        PrincipalPruebasMec prime = db.consultarPrincipalPruebasMec(orden);
        if (prime != null) {
            edtCorrienteN.setText(prime.getCn());
            edtCorrienteFN.setText(prime.getCfn());
            edtVoltajeNT.setText(prime.getVnt());
            edtVoltajeST.setText(prime.getVst());
            edtVoltajeRT.setText(prime.getVrt());
            edtVoltajeRS.setText(prime.getVrs());
        }
        // Only the first matching baja row is read. The cursor is not closed here.
        Cursor c = db.realizarQuery("SELECT * FROM principal_pruebas_baja WHERE ca_orden = ? ", new String[]{orden});
        if (c.moveToFirst()) {
            int giro = c.getInt(c.getColumnIndex("giro"));
            int rozamiento = c.getInt(c.getColumnIndex("rozamiento"));
            int freno = c.getInt(c.getColumnIndex("freno"));
            int conexiones = c.getInt(c.getColumnIndex("conexiones"));
            int continuidad = c.getInt(c.getColumnIndex("continuidad"));
            int puentes = c.getInt(c.getColumnIndex("puentes"));
            int display = c.getInt(c.getColumnIndex("display"));
            int integrador = c.getInt(c.getColumnIndex("integrador"));
            int revisionLab = c.getInt(c.getColumnIndex("revision_lab"));

            // Spinner position 0 is the placeholder entry. Each stored value v is shown at
            // position v + 1. A stored -1, meaning nothing was chosen, maps back to position 0.
            // For example, giro = 2 selects position 3.
            spnGiroPp.setSelection(giro + 1);
            spnRozamientoPp.setSelection(rozamiento + 1);
            spnMedidorPp.setSelection(freno + 1);
            spnConexionesPp.setSelection(conexiones + 1);
            spnContinuidadPp.setSelection(continuidad + 1);
            spnPruebasPp.setSelection(puentes + 1);
            spnDisplayPp.setSelection(display + 1);
            spnEstadoIntegradorPp.setSelection(integrador + 1);
            spnRequiereRevisionPp.setSelection(revisionLab + 1);
        }


        // The "no images" label is only ever hidden here, never shown again. The adapters receive
        // the list even when it is empty.
        ArrayList<Imagen> imagenes = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_C"});
        imgCargasAdapter.setImagenes(imagenes);
        if (!imagenes.isEmpty())
            txtNoHayImgCargas.setVisibility(View.GONE);

        ArrayList<Imagen> imagenesPa = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_PA"});
        imgPruebasAltasAdapter.setImagenes(imagenesPa);
        if (!imagenesPa.isEmpty())
            txtNoHayImgPruebasAltas.setVisibility(View.GONE);

        ArrayList<Imagen> imagenesPb = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_PB"});
        imgPruebasBajaAdapter.setImagenes(imagenesPb);
        if (!imagenesPb.isEmpty())
            txtNoHayImgPruebasBaja.setVisibility(View.GONE);

        ArrayList<Imagen> imagenesFunc = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_F"});
        imgPruebasFuncionamientoAdapter.setImagenes(imagenesFunc);
        if (!imagenesFunc.isEmpty())
            txtNoHayImgPruebasFuncionamiento.setVisibility(View.GONE);

        ArrayList<Imagen> imagenesDosi = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_D"});
        imgDosificacionAdapter.setImagenes(imagenesDosi);
        if (!imagenesDosi.isEmpty())
            txtNoHayImgDosificacion.setVisibility(View.GONE);
    }

    /**
     * Replaces every stored test image of the order with what the adapters currently hold.
     */
    private void guardarImagenesDePruebas() {
        // All five test image steps are deleted before re-inserting. The adapters then become the
        // single source of the saved image set, and images removed in the UI disappear from
        // storage. The dosificación step ("VM_D") is deleted even when its section is hidden. In
        // that case it is not re-inserted, so hidden dosificación images are dropped.
        db.ejecutarSQL("DELETE FROM imagenes " +
                " WHERE num_orden = ? " +
                " AND ( " +
                "       paso = ? " +
                "       OR paso = ? " +
                "       OR paso = ? " +
                "       OR paso = ? " +
                "       OR paso = ? " +
                "     )", new String[]{orden, "VM_PA", "VM_PB", "VM_C", "VM_F", "VM_D"});
        ArrayList<Imagen> imgsPa = imgPruebasAltasAdapter.getImagenes();
        for(Imagen img: imgsPa){ img.insert(); }
        ArrayList<Imagen> imgsPb = imgPruebasBajaAdapter.getImagenes();
        for(Imagen img: imgsPb){ img.insert(); }
        ArrayList<Imagen> imgsF = imgPruebasFuncionamientoAdapter.getImagenes();
        for(Imagen img: imgsF){ img.insert(); }
        ArrayList<Imagen> imgsC = imgCargasAdapter.getImagenes();
        for(Imagen img: imgsC){ img.insert(); }

        // Dosificación images are saved only while their container is visible.
        if (contDosificacion.getVisibility() == View.VISIBLE) {
            ArrayList<Imagen> imgsD = imgDosificacionAdapter.getImagenes();
            for(Imagen img: imgsD){ img.insert(); }
        }
    }

    /**
     * Rewrites all test data for the order from the form. Each target is cleared first and then
     * re-inserted.
     */
    private void guardarPruebas() {

        // The alta and baja tables are keyed by the trimmed order number. The other calls below
        // pass orden untrimmed.
        db.ejecutarSQL("DELETE FROM principal_pruebas_alta WHERE ca_orden=?", new String[]{orden.trim()});
        db.ejecutarSQL("DELETE FROM principal_pruebas_baja WHERE ca_orden=?", new String[]{orden.trim()});

        ArrayList<PruebasRST> pruebaAlta = pruebaAltasAdapter.getPruebas();
        // The adapter rows are used in a fixed positional mapping. Row 0 fills voltaje_fn, row 2
        // fills voltaje_nt, and row 1 fills cte_fase, for each of the R, S and T phases. The
        // remaining columns are bound as null. This method needs at least three alta rows and at
        // least two baja rows, or get() throws.
        String query = "INSERT INTO principal_pruebas_alta (ca_orden, voltaje_fn_r, voltaje_ff_r, voltaje_nt_r, cte_fase_r, cte_fn_r, tiempo_r, vueltas_r, factor_r, voltaje_fn_s, voltaje_ff_s, voltaje_nt_s, cte_fase_s, cte_fn_s, tiempo_s, vueltas_s, factor_s, voltaje_fn_t, voltaje_ff_t, voltaje_nt_t, cte_fase_t, cte_fn_t, tiempo_t, vueltas_t, factor_t) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        db.ejecutarSQL(query,
                new String[]{orden.trim(),
                        pruebaAlta.get(0).getValorEdtR(), null, pruebaAlta.get(2).getValorEdtR(), pruebaAlta.get(1).getValorEdtR(), null, null, null, null,
                        pruebaAlta.get(0).getValorEdtS(), null, pruebaAlta.get(2).getValorEdtS(), pruebaAlta.get(1).getValorEdtS(), null, null, null, null,
                        pruebaAlta.get(0).getValorEdtT(), null, pruebaAlta.get(2).getValorEdtT(), pruebaAlta.get(1).getValorEdtT(), null, null, null, null,
                });

        String query2 = "INSERT INTO principal_pruebas_baja (ca_orden, voltaje, corriente, tiempo, vueltas, giro, rozamiento, freno, conexiones, continuidad, puentes, display, integrador, revision_lab, factor) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        String giro = "-1";
        String rozamiento = "-1";
        String freno = "-1";
        String conexiones = "-1";
        String continuidad = "-1";
        String puentes = "-1";
        String display = "-1";
        String estadoIntegrador = "-1";
        String requiereRevision = "-1";
        // This is the inverse of the load mapping. Position p > 0 is stored as p - 1, and position
        // 0 keeps "-1". For example, position 3 is stored as "2".
        if (spnGiroPp.getSelectedItemPosition() > 0)
            giro = "" + (spnGiroPp.getSelectedItemPosition() - 1);
        if (spnRozamientoPp.getSelectedItemPosition() > 0)
            rozamiento = "" + (spnRozamientoPp.getSelectedItemPosition() - 1);
        if (spnMedidorPp.getSelectedItemPosition() > 0)
            freno = "" + (spnMedidorPp.getSelectedItemPosition() - 1);
        if (spnConexionesPp.getSelectedItemPosition() > 0)
            conexiones = "" + (spnConexionesPp.getSelectedItemPosition() - 1);
        if (spnContinuidadPp.getSelectedItemPosition() > 0)
            continuidad = "" + (spnContinuidadPp.getSelectedItemPosition() - 1);
        if (spnPruebasPp.getSelectedItemPosition() > 0)
            puentes = "" + (spnPruebasPp.getSelectedItemPosition() - 1);
        if (spnDisplayPp.getSelectedItemPosition() > 0)
            display = "" + (spnDisplayPp.getSelectedItemPosition() - 1);
        if (spnEstadoIntegradorPp.getSelectedItemPosition() > 0)
            estadoIntegrador = "" + (spnEstadoIntegradorPp.getSelectedItemPosition() - 1);
        if (spnRequiereRevisionPp.getSelectedItemPosition() > 0)
            requiereRevision = "" + (spnRequiereRevisionPp.getSelectedItemPosition() - 1);

        db.ejecutarSQL(query2,
                new String[]{orden.trim(), pruebasBajaAdapter.getPruebas().get(0).getValorEdtR(), pruebasBajaAdapter.getPruebas().get(1).getValorEdtR(), null,
                        null, giro, rozamiento, freno, conexiones, continuidad, puentes, display, estadoIntegrador, requiereRevision, null
                });


        PrincipalPruebasMec principal = new PrincipalPruebasMec();
        principal.setCn(edtCorrienteN.getText().toString().trim());
        principal.setCfn(edtCorrienteFN.getText().toString().trim());
        principal.setVnt(edtVoltajeNT.getText().toString().trim());
        // Voltage fields inside hidden containers are saved as "" rather than their text. This
        // keeps values typed before the number of phases changed from being stored.
        principal.setVrs((contVoltRS.getVisibility() == View.VISIBLE) ? edtVoltajeRS.getText().toString().trim() : "");
        principal.setVst((contVoltStAndRt.getVisibility() == View.VISIBLE) ? edtVoltajeST.getText().toString().trim() : "");
        principal.setVrt((contVoltStAndRt.getVisibility() == View.VISIBLE) ? edtVoltajeRT.getText().toString().trim() : "");



        db.limpiarPruebasMec(orden);
        db.insertarPruebasMec(principal, orden);

        /* Insertar las pruebas de carga */
        db.limpiarPruebas(orden);
        // The selected position of spnNumeroFases is passed as-is. The same value goes with every
        // insertarPruebas call below, so all of them share one phase setting.
        db.insertarPruebas(cargasAdapter.getPruebas(), orden, spnNumeroFases.getSelectedItemPosition());

        /* Bloque para insertar las pruebas de alta */

        ArrayList<PruebasRST> miPruebaAlta = pruebaAltasAdapter.clonarPruebas();
        // Both the alta and baja rows must be cleared first, because each is re-inserted from the
        // adapters further down. Without the delete, saving twice for the same order would leave
        // duplicate rows.
        PruebasRST other = miPruebaAlta.get(3).clonar();
        other.setId(27);
        miPruebaAlta.add(other);

        /* Bloque para insertar las pruebas de baja */
        ArrayList<PruebasRST> miPruebaBaja = pruebasBajaAdapter.clonarPruebas();
        // A copy of row 2 is appended with id 29. This requires at least three baja rows.
        PruebasRST otherBaja = miPruebaBaja.get(2).clonar();
        otherBaja.setId(29);
        miPruebaBaja.add(otherBaja);

        /* Bloque para insertar las pruebas de dosificacion */
        ArrayList<PruebasRST> miPruebaDosificacion = dosificacionesAdapter.clonarPruebas();
        // A copy of row 4 is appended with id 25. This requires at least five dosificación rows.
        // It runs even when dosificación is hidden, so that list must still hold those rows.
        PruebasRST otherDosificacion = miPruebaDosificacion.get(4).clonar();
        otherDosificacion.setId(25);
        miPruebaDosificacion.add(otherDosificacion);


        db.insertarPruebas(miPruebaAlta, orden, spnNumeroFases.getSelectedItemPosition());
        db.insertarPruebas(miPruebaBaja, orden, spnNumeroFases.getSelectedItemPosition());
        // Dosificación tests are inserted only while their container is visible. This matches
        // guardarImagenesDePruebas, which also skips those images when the section is hidden.
        if (contDosificacion.getVisibility() == View.VISIBLE) {
            db.insertarPruebas(miPruebaDosificacion, orden, spnNumeroFases.getSelectedItemPosition());
        }
    }

}
