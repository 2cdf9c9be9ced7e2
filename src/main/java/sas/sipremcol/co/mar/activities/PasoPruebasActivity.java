/*
 * Shows a screen with three tabs, Datos Medidor, Pruebas and Censo, each bound to a content view
 * from activity_paso_pruebas.
 */
package sas.sipremcol.co.mar.activities;

import android.os.Bundle;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;

import sas.sipremcol.co.mar.R;

public class PasoPruebasActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paso_pruebas);
        TabHost tabs = findViewById(R.id.tab_pruebas);
        // setup must run before tabs are added to a TabHost found with findViewById.
        tabs.setup();

        TabHost.TabSpec spec = tabs.newTabSpec("TAB1");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Datos Medidor", null);
        tabs.addTab(spec);

        spec = tabs.newTabSpec("TAB2");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Pruebas", null);
        tabs.addTab(spec);

        spec = tabs.newTabSpec("TAB3");
        spec.setContent(R.id.tab3);
        spec.setIndicator("Censo", null);
        tabs.addTab(spec);

        // Opens on the first tab, Datos Medidor.
        tabs.setCurrentTab(0);

    }
}
