/*
 * Home screen that shows the app version string and a logo, which Glide loads from a drawable
 * looked up by name at runtime.
 */
package sas.sipremcol.co.mar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import sas.sipremcol.co.mar.R;

public class InicioFragment extends Fragment {
    private TextView txtVersion;
    private ImageView imgLogo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_inicio, container, false);
        imgLogo = v.findViewById(R.id.imageViewLogo);
        txtVersion = v.findViewById(R.id.txt_version);
        txtVersion.setText(getContext().getString(R.string.app_version));
        Glide.with(this).load(getLogo()).into(imgLogo);
        return v;
    }

    public int getLogo(){
        // getIdentifier searches the host activity's package for a drawable of this name and
        // returns 0 when none exists. It needs the fragment attached, because it uses
        // getActivity().
        int resID = getResources().getIdentifier("logo_sipremcol_grande" , "drawable", getActivity().getPackageName());
        return resID;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
