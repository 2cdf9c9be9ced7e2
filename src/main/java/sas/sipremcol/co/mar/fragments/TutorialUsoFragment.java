/*
 * Shows one tutorial page: newInstance packs a title and a text into the arguments, and
 * onCreateView copies both into the page's two text views.
 */
package sas.sipremcol.co.mar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import sas.sipremcol.co.mar.R;

/**
 * One page of the usage tutorial: a title and a short text.
 */
public class TutorialUsoFragment extends Fragment {

    private static final String ARG_TITULO = "titulo";
    private static final String ARG_TEXTO = "texto";

    /**
     * Arguments survive the fragment being rebuilt by the system; onCreateView reads them without
     * a null check, so create the page only here.
     */
    public static TutorialUsoFragment newInstance(String titulo, String texto) {
        TutorialUsoFragment fragment = new TutorialUsoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITULO, titulo);
        args.putString(ARG_TEXTO, texto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false: the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_tutorial_uso, container, false);
        ((TextView) v.findViewById(R.id.txt_titulo_tutorial)).setText(getArguments().getString(ARG_TITULO));
        ((TextView) v.findViewById(R.id.txt_texto_tutorial)).setText(getArguments().getString(ARG_TEXTO));
        return v;
    }
}
