/*
 * Collects a description, an amount and a wattage for another appliance, then hands the result to
 * the hosting activity. The add button checks that all three trimmed fields are filled and parses
 * amount and watts as integers. Only if every step succeeds does it build an OtherSupply, pass it
 * to the activity's onFinish and close itself. The hosting activity must implement DialogListener,
 * because the click handler casts getActivity() to that interface. Empty or non-numeric input puts
 * an error on a field and leaves the dialog open.
 */
package sas.sipremcol.co.mar.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.principales.OtherSupply;

/**
 * Agregar otro aparato.
 * {@link androidx.fragment.app.DialogFragment}
 */
public class OtherSuplyDialog extends DialogFragment {

    /**
     * A public no-argument constructor, which the fragment framework needs to recreate the
     * fragment.
     */
    public OtherSuplyDialog() {
    }

    public static OtherSuplyDialog newInstance() {
        OtherSuplyDialog fragment = new OtherSuplyDialog();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches to container only when container is non-null.
        return inflater.inflate(R.layout.dialog_other_supply, container);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // Makes the window span the full screen width, with its height fitted to the content.
            // This runs in onStart, when the dialog and its window exist.
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        TextView textViewDescription = view.findViewById(R.id.textinputedittext_description);
        TextView textViewAmount = view.findViewById(R.id.textinputedittext_amount);
        TextView textViewWatts = view.findViewById(R.id.textinputedittext_watts);

        Button buttonAddSupply = view.findViewById(R.id.button_add_supply);
        buttonAddSupply.setOnClickListener(v -> {
            // Emptiness is judged on trimmed text, so input made only of spaces counts as missing.
            if (!textViewDescription.getText().toString().trim().isEmpty()
                    && !textViewAmount.getText().toString().trim().isEmpty()
                    && !textViewWatts.getText().toString().trim().isEmpty()) {

                // Values are trimmed the same way as in the emptiness check.
                String description = Objects.requireNonNull(textViewDescription.getText()).toString().trim();
                String amount = Objects.requireNonNull(textViewAmount.getText()).toString().trim();
                String watts = Objects.requireNonNull(textViewWatts.getText()).toString().trim();

                // The cast throws ClassCastException if the host does not implement
                // DialogListener. getActivity() is null when the fragment is detached, which
                // requireNonNull further down turns into an exception.
                DialogListener dialogListener = (DialogListener) getActivity();
                // Integer.valueOf throws NumberFormatException when amount or watts is not a whole
                // number; the field is then marked and the dialog stays open.
                Integer amountValue;
                Integer wattsValue;
                try {
                    // After trimming, "12" gives 12, while "1.5", "12a" or a value outside the int
                    // range fail.
                    amountValue = Integer.valueOf(amount);
                } catch (NumberFormatException e) {
                    textViewAmount.setError("Valor no válido");
                    return;
                }
                try {
                    wattsValue = Integer.valueOf(watts);
                } catch (NumberFormatException e) {
                    textViewWatts.setError("Valor no válido");
                    return;
                }
                // The listener receives the appliance before dismiss runs, so the fragment is
                // still attached during onFinish.
                Objects.requireNonNull(dialogListener).onFinish(new OtherSupply(description, amountValue, wattsValue));
                dismiss();
            } else {
                // Only the first empty field gets an error on each click, checked in the order
                // description, amount, watts.
                if (textViewDescription.getText().toString().trim().isEmpty()) {
                    textViewDescription.setError("Este campo es obligatorio");
                } else if (textViewAmount.getText().toString().trim().isEmpty()) {
                    textViewAmount.setError("Este campo es obligatorio");
                } else if (textViewWatts.getText().toString().trim().isEmpty()) {
                    textViewWatts.setError("Este campo es obligatorio");
                }
            }
        });

        toolbar.setTitle("Agregar Otro Aparato");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        // The close icon dismisses without calling the listener, so nothing is added.
        toolbar.setNavigationOnClickListener(v -> dismiss());
    }

    /**
     * Interfaz para agregar nuevo aparato.
     */
    public interface DialogListener {
        /**
         * Called once for each successful add, with the parsed description, amount and watts.
         */
        void onFinish(OtherSupply otherSupply);
    }
}
