/*
 * Shows a single tutorial picture, the tutorial drawable set as the Glide placeholder, and closes
 * when its acknowledge button is pressed.
 */
package sas.sipremcol.co.mar.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import sas.sipremcol.co.mar.R;

public class TutorialEnviarBDActivity extends AppCompatActivity {

    private ImageView imgTutorialEnviarBD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial_reportar_error);

        this.imgTutorialEnviarBD = findViewById(R.id.img_tuto_enviar_bd);

        Glide.with(this).load("").placeholder(R.drawable.tutorial_enviar_informe).into(imgTutorialEnviarBD);
    }

    public void clickEntendido(View v){

        finish();
    }
}
